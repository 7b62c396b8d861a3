package com.torvavo.justori

import android.os.AsyncTask
import android.util.Log
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.AndroidMultiPartEntity
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList

import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils

// Edits an already published story; SavePublishToServer builds the multipart story request
// and posts it to the server.
class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks{
    var sm: GetStorylistingmodel? = null
    var origin: String? = null
    var raedout: String? = null
    var other_media: String? = null
    var true_story: String? = null
    var age_restriction: String? = null
    var translation: String? = null
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    var myPdfPath: String? = null
    var storyPdfFile: File? = null
    lateinit var  followersIds: String
    var businessOwnerEmailId: String? = null
    val desc_changed = ArrayList<String>()
    var tagl = ""
    var param_genre_id = ""
    var param_author_name = ""
    var param_author_id = ""
    var param_lang_id = ""
    var param_accent_id = ""
    var et_new_title: EditText? = null
    var rd_private: RadioButton? = null
    var txt_translation_me: EditText? = null
    var rd_told_oth_media: RadioButton? = null
    var ed_story_me: EditText? = null
    var ed_summary: EditText? = null
    var ed_behindstory: EditText? = null
    var txt_orig_me: EditText? = null
    var txt_publication_me: EditText? = null
    inner class SavePublishToServer : AsyncTask<Any?, Any?, Any?>() {
        /**
         * Runs off the main thread, yet it reads the view fields and radio buttons directly, so
         * those views must stay alive until the upload completes.
         */
        protected override fun doInBackground(vararg params: Any?): String? {
            return uploadFile()
        }

        @SuppressWarnings("deprecation")
        private fun uploadFile(): String {
            var responseString: String
            val httpclient: HttpClient = DefaultHttpClient()
            val httppost = HttpPost(NetworkUtility.create_update_story)
            try {
                // The entity reports upload progress through TransferSwipeListener, which gets
                // this task and the activity.
                val entity = AndroidMultiPartEntity(
                    TransferSwipeListener(
                        this, this@EditStoryAfterPublish, 1
                    )
                )
                val modal = Inner_storyimages_model()
                if (imgFilePathArray != null && imgFilePathArray!!.size > 0) {
                    for (i in 0 until imgFilePathArray!!.size) {
                        val image = imgFilePathArray!![i].image_name
                        val file: File? = File(image)
                        // desc_changed is read by the same index as imgFilePathArray, so it must
                        // hold at least as many entries as there are images or this throws
                        // IndexOutOfBoundsException.
                        val desc = desc_changed[i]
                        val image_id = imgFilePathArray!![i].image_id
                        // Images whose name is an http or https URL are already on the server, so
                        // only their image_id is sent; any other non-blank name is treated as a
                        // local path and uploaded as a file part.
                        if (image!!.startsWith("http://") || image.startsWith("https://")) {
                            entity.addPart("story_img[" + i + "][image_id]", StringBody(image_id))
                            Log.e("Param", "story_img[" + i + "][image_id]" + StringBody(image_id))
                            entity.addPart("story_img[" + i + "][title]", StringBody(uniqueImageName))
                            Log.e("Param", "story_img[" + i + "][title]" + StringBody(uniqueImageName))
                            entity.addPart("story_img[" + i + "][description]", StringBody(desc))
                            Log.e("Param", "story_img[" + i + "][description]" + StringBody(desc))
                            // checkposition marks the cover image; exactly one index gets "Y" when
                            // it matches a position in the list, and every image gets "N" when it
                            // matches none.
                            if (checkposition == i) {
                                entity.addPart("story_img[" + i + "][cover_img]", StringBody("Y"))
                                Log.e("Param", "story_img[" + i + "][cover_img] " + StringBody("Y"))
                            } else {
                                entity.addPart("story_img[" + i + "][cover_img]", StringBody("N"))
                                Log.e("Param", "story_img[" + i + "][cover_img] " + StringBody("N"))
                            }
                        } else {
                            // A blank name, after trimming spaces and control characters, adds no
                            // parts at all for that index, so the story_img indices sent to the
                            // server can have gaps.
                            if (image.trim { it <= ' ' }.isNotEmpty()) {
                                entity.addPart("story_img[" + i + "][image_name]", FileBody(file!!))
                                Log.e("Param", "story_img[" + i + "][image_name]")
                                entity.addPart("story_img[" + i + "][title]", StringBody(uniqueImageName))
                                Log.e("Param", "story_img[" + i + "][title]" + StringBody(uniqueImageName))
                                entity.addPart("story_img[" + i + "][description]", StringBody(desc))
                                Log.e("Param", "story_img[" + i + "][description]" + StringBody(desc))
                                if (checkposition == i) {
                                    entity.addPart("story_img[" + i + "][cover_img]", StringBody("Y"))
                                    Log.e("Param", "story_img[" + i + "][cover_img]" + StringBody("Y"))
                                } else {
                                    entity.addPart("story_img[" + i + "][cover_img]", StringBody("N"))
                                    Log.e("Param", "story_img[" + i + "][cover_img]" + StringBody("N"))
                                }
                            }
                        }
                    }
                }
                // The PDF part is driven by myPdfPath, but the file sent is storyPdfFile, so both
                // must be set together before this task runs.
                if (myPdfPath != null) {
                    if (myPdfPath!!.trim { it <= ' ' }.isNotEmpty()) {
                        val file = storyPdfFile
                        entity.addPart("story_file", FileBody(file))
                        Log.e("Param", "story_file")
                    }
                }
                entity.addPart("user_id", StringBody(AppPreferences.getInstance().getuser_id()))
                Log.e("Param", "user_id" + AppPreferences.getInstance().getuser_id())
                // Free-text fields are encoded as UTF-8 explicitly; the parts built with plain
                // StringBody use that class's default charset instead.
                entity.addPart("story_title", StringBody(et_new_title!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "story_title" + StringBody(et_new_title!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("story_id", StringBody(sm!!.story_id))
                Log.e("Param", "story_id" + StringBody(sm!!.story_id))
                // Each empty param_* field falls back to the value already stored on the published
                // story in sm, so fields the user did not change are resent unchanged rather than
                // cleared.
                if (param_genre_id == "") {
                    sm!!.genre_id
                    entity.addPart("genre_id", StringBody(sm!!.genre_id))
                    Log.e("Param", "genre_id" + StringBody(sm!!.genre_id))
                } else {
                    entity.addPart("genre_id", StringBody(param_genre_id))
                    Log.e("Param", "genre_id" + StringBody(param_genre_id))
                }
                entity.addPart("check_token", StringBody(NetworkUtility.check_token))
                Log.e("Param", "check_token" + StringBody(NetworkUtility.check_token))
                entity.addPart("app_version", StringBody(AppPreferences.getInstance().getappversion()))
                Log.e("Param", "app_version" + StringBody(AppPreferences.getInstance().getappversion()))
                entity.addPart("platform", StringBody(NetworkUtility.platform))
                Log.e("Param", "platform" + StringBody(NetworkUtility.platform))
                entity.addPart("lang_code", StringBody(AppPreferences.getInstance().getlangcode()))
                Log.e("Param", "lang_code" + StringBody(AppPreferences.getInstance().getlangcode()))
                if (param_lang_id == "") {
                    sm!!.lang_id
                    entity.addPart("lang_id", StringBody(sm!!.lang_id))
                    Log.e("Param", "lang_id" + StringBody(sm!!.lang_id))
                } else {
                    entity.addPart("lang_id", StringBody(param_lang_id))
                    Log.e("Param", "lang_id" + StringBody(param_lang_id))
                }
                entity.addPart("device_id", StringBody(AppPreferences.getInstance().getdeviceid()))
                Log.e("Param", "device_id" + StringBody(AppPreferences.getInstance().getdeviceid()))
                if (param_author_id == "") {
                    sm!!.author_id
                    entity.addPart("author_id", StringBody(sm!!.author_id))
                    Log.e("Param", "author_id" + StringBody(sm!!.author_id))
                } else {
                    entity.addPart("author_id", StringBody(param_author_id))
                    Log.e("Param", "author_id" + StringBody(param_author_id))
                }
                if (param_author_name == "") {
                    sm!!.author_name
                    entity.addPart("author_name", StringBody(sm!!.author_name, Charset.forName("UTF-8")))
                    Log.e("Param", "author_name" + StringBody(sm!!.author_name, Charset.forName("UTF-8")))
                } else {
                    entity.addPart("author_name", StringBody(param_author_name, Charset.forName("UTF-8")))
                    Log.e("Param", "author_name" + StringBody(param_author_name, Charset.forName("UTF-8")))
                }
                // param_accent_id maps to lang_locale_id and its fallback is sm.country_id, not a
                // field named for an accent.
                if (param_accent_id == "") {
                    sm!!.country_id
                    entity.addPart("lang_locale_id", StringBody(sm!!.country_id))
                    Log.e("Param", "lang_locale_id" + StringBody(sm!!.country_id))
                } else {
                    entity.addPart("lang_locale_id", StringBody(param_accent_id))
                    Log.e("Param", "lang_locale_id" + StringBody(param_accent_id))
                }
                // The private radio button wins over the business one; both send the Private
                // status, but only the private branch sends followersIds, which is lateinit and
                // throws if never assigned.
                if (rd_private!!.isChecked) {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    Log.e("Param", "story_status" + StringBody(NetworkUtility.Private))
                    // Every branch sends private_story_follower_ids, empty when not private, so
                    // the field is always present in the request.
                    entity.addPart("private_story_follower_ids", StringBody(followersIds))
                    Log.e("Param", "private_story_follower_ids" + StringBody(followersIds))
                } else if (findViewById<AppCompatRadioButton>(R.id.rd_business).isChecked) {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    Log.e("Param", "story_status" + StringBody(NetworkUtility.Private))
                    entity.addPart("private_story_follower_ids", StringBody(""))
                    Log.e("Param", "private_story_follower_ids" + StringBody(""))
                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                    Log.e("Param", "business_owner_email" + StringBody(businessOwnerEmailId))
                } else {
                    entity.addPart("story_status", StringBody(NetworkUtility.Published))
                    Log.e("Param", "story_status" + StringBody(NetworkUtility.Published))
                    entity.addPart("private_story_follower_ids", StringBody(""))
                    Log.e("Param", "private_story_follower_ids" + StringBody(""))
                }
                // ack_2, uniqueImageName, checkposition and totalSize are members of the enclosing
                // activity, reached from this inner class.
                entity.addPart("acknowledgement", StringBody(ack_2, Charset.forName("UTF-8")))
                Log.e("Param", "acknowledgement" + StringBody(ack_2, Charset.forName("UTF-8")))
                entity.addPart("origin_type", StringBody(origin))
                Log.e("Param", "origin_type" + StringBody(origin))
                entity.addPart("read_out", StringBody(raedout))
                Log.e("Param", "read_out" + StringBody(raedout))
                // read_out is already added above, so the else branch adds a second read_out part;
                // ed_story_me supplies other_media_desc in one branch and read_out_own_words_name
                // in the other.
                if (rd_told_oth_media!!.isChecked) {
                    entity.addPart("other_media", StringBody(other_media))
                    Log.e("Param", "other_media" + StringBody(other_media))
                    entity.addPart("other_media_desc", StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                    Log.e("Param", "other_media_desc" + StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                } else {
                    entity.addPart("read_out", StringBody(raedout))
                    Log.e("Param", "read_out" + StringBody(raedout))
                    entity.addPart("read_out_own_words_name", StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                    Log.e("Param", "read_out_own_words_name" + StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                }
                entity.addPart("story_summary", StringBody(ed_summary!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "story_summary" + StringBody(ed_summary!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("moderator_id", StringBody(""))
                Log.e("Param", "moderator_id" + StringBody(""))
                entity.addPart("narrator_note", StringBody(ed_behindstory!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "narrator_note" + StringBody(ed_behindstory!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("translated", StringBody(translation))
                Log.e("Param", "translated" + StringBody(translation))
                entity.addPart("age_restriction", StringBody(age_restriction))
                Log.e("Param", "age_restriction" + StringBody(age_restriction))
                entity.addPart("tags", StringBody(tagl, Charset.forName("UTF-8")))
                Log.e("Param", "tags" + StringBody(tagl, Charset.forName("UTF-8")))
                entity.addPart("true_story", StringBody(true_story))
                Log.e("Param", "true_story" + StringBody(true_story))
                entity.addPart("adopted_name", StringBody(txt_orig_me!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "adopted_name" + StringBody(txt_orig_me!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("publication_name", StringBody(txt_publication_me!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "publication_name" + StringBody(txt_publication_me!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("translator_name", StringBody(txt_translation_me!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "translator_name" + StringBody(txt_translation_me!!.text.toString(), Charset.forName("UTF-8")))
                // Gson serializes the whole entity object here only for logging; it does not
                // affect what is sent.
                Log.e("Param", "Params" + Gson().toJson(entity))
                // totalSize is set from the finished entity before sending, so all parts must be
                // added above this line for the size to be complete.
                totalSize = entity.contentLength
                httppost.entity = entity
                val response = httpclient.execute(httppost)
                val r_entity = response.entity
                val statusCode = response.statusLine.statusCode
                // Only status 200 returns the response body; any other status returns an error
                // text, so callers must tell the two apart by content.
                responseString = if (statusCode == 200) { // Server response
                    EntityUtils.toString(r_entity)
                } else {
                    "Error occurred! Http Status Code: $statusCode"
                }
            } catch (e: ClientProtocolException) {
                responseString = e.toString()
                closeLoader()
            } catch (e: IOException) {
                responseString = e.toString()
            }
            return responseString
        }
    }
}
