package com.torvavo.justori

import android.os.AsyncTask
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.AndroidMultiPartEntity
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.apache.http.HttpEntity
import org.apache.http.HttpResponse
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils

class EditBusinessStoryAfterPublish : BaseActivity() , PickiTCallbacks {



    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()

    val posi = 0

    companion object {
        var dName1: ArrayList<GetStorylistingmodel>? = null
    }

    var totalSize: Long = 0




    /**
     * The yyyyMMddHHmmss pattern with Locale.US gives ASCII digits whatever the device locale, for
     * example 20240105093012.
     */
    private fun getUniqueImageName():String{
        var uniqueName:String=""
        val localDateFormat= SimpleDateFormat("yyyyMMddHHmmss",Locale.US).format(Date())
        uniqueName=localDateFormat
        return uniqueName
    }

    var checkposition = 0

    val desc_changed=ArrayList<String>()

    var sm: GetStorylistingmodel? = null
    var et_new_title: EditText? = null
    var other_media: String? = null
    var raedout: String? = null
    var origin: String? = null
    var myPdfPath: String? = null
    var storyPdfFile: File? = null
    var rd_private: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var ed_summary: EditText? = null
    var ed_behindstory: EditText? = null
    var ed_story_me: EditText? = null
    var age_restriction: String? = null
    var tagl: String = ""
    var true_story: String? = null
    var txt_orig_me: EditText? = null
    var txt_publication_me: EditText? = null
    var txt_translation_me: EditText? = null
    var translation: String? = null


    var param_genre_id: String = ""
    var param_author_name: String = ""
    var param_author_id: String = ""
    var param_lang_id: String = ""
    var param_accent_id: String = ""
    var businessOwnerEmailId: String? = null
    lateinit var followersIds: String


    ////=============== On publish story
    inner class SavePublishToServer : AsyncTask<Any, Int, String>() {


        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            // values[0] is the percentage computed in the progress listener from bytes written
            // over totalSize.
            progressDialog?.setMessage("Uploaded " + values[0]!!+"%")
        }

        override fun onPreExecute() {
            // Deleted image ids are computed before the loader opens and before any request field
            // is read.
            Generate_deleted_imagesIDs()
            OpenLoader(this@EditBusinessStoryAfterPublish)

            // The story being edited is always the entry at posi, which is 0, in the shared dName1
            // list; dName1 must be set and non-empty before the task starts.
            sm = GetStorylistingmodel()
            sm = Companion.dName1!![posi]
            // These helpers run on the main thread before the upload so the fields read in
            // doInBackground, such as origin, raedout, tagl and true_story, are filled in first.
            origintype()
            checreadoutstatus()
            truestory()
            craeteack()
            gettag()
            checkstorysuitable()
            checkprivacystatus()
            checrackcontribution()
            super.onPreExecute()
        }

        override fun doInBackground(vararg p0: Any?): String? {
            return this.uploadFile()
        }

        private fun uploadFile(): String {

            val httpClient: HttpClient = DefaultHttpClient()
            val postRequest = HttpPost(NetworkUtility.create_update_story)
            var responseString: String? = null
            try {

                // Reports the upload progress as a percentage of the whole entity
                val entity: MultipartEntity = AndroidMultiPartEntity(
                    AndroidMultiPartEntity.ProgressListener { num ->
                        publishProgress(((num.toFloat() / totalSize) * 100).toInt())
                    }
                )

                val inner_image_model = Inner_storyimages_model()


                if(imgFilePathArray != null && imgFilePathArray!!.size > 0)
                {
                    for (i in 0 until imgFilePathArray!!.size)
                    {
                        val inner_image_model = imgFilePathArray!![i]

                        val imgName = inner_image_model.image_name
                        val sourcefile = File(imgName)
                        // desc_changed must hold at least as many entries as imgFilePathArray,
                        // indexed the same way, or this throws IndexOutOfBoundsException inside
                        // the upload.
                        val desc = desc_changed[i]
                        val imageid = inner_image_model.image_id

                        // Images already on the server are sent by id, local ones as files
                        if (imgName.startsWith(
                                "http://"
                            ) || imgName.startsWith("https://")) {
                            entity.addPart(
                                "story_img[$i][image_id]",
                                StringBody(imageid)
                            )
                            // The title is a timestamp to the second, so every image in one upload
                            // usually gets the same title.
                            entity.addPart(
                                "story_img[$i][title]",
                                StringBody(getUniqueImageName())
                            )
                            entity.addPart(
                                "story_img[$i][description]",
                                StringBody(desc))


                            // Exactly one image, the one whose index equals checkposition, is sent
                            // with cover_img "Y"; all others get "N".
                            if (checkposition == i) {
                                entity.addPart(
                                    "story_img[$i][cover_img]",
                                    StringBody("Y")
                                )

                            } else {
                                entity.addPart(
                                    "story_img[$i][cover_img]",
                                    StringBody("N")
                                )
                            }
                        }
                        else
                        {
                            // A local entry with a blank name is skipped entirely, so its index is
                            // missing from the story_img array and the sent indices can have gaps.
                            if(imgName.trim()!="")
                            {

                                entity.addPart(
                                    "story_img[$i][image_name]",
                                    FileBody(sourcefile)
                                )
                                entity.addPart(
                                    "story_img[$i][title]",
                                    StringBody(getUniqueImageName())
                                )
                                entity.addPart(
                                    "story_img[$i][description]",
                                    StringBody(desc))

                                if (checkposition == i) {
                                    entity.addPart(
                                        "story_img[$i][cover_img]",
                                        StringBody("Y")
                                    )

                                } else {
                                    entity.addPart(
                                        "story_img[$i][cover_img]",
                                        StringBody("N")
                                    )
                                }

                            }


                        }

                    }

                }

                // The PDF part is added only when myPdfPath is non-blank; storyPdfFile is expected
                // to be set whenever that path is.
                if(myPdfPath!=null && myPdfPath!!.trim()!="")
                {
                    entity.addPart("story_file", FileBody(storyPdfFile))
                }
                entity.addPart(
                    "user_id",
                    StringBody(AppPreferences.getInstance().getuser_id())
                )
                // Free text fields are encoded as UTF-8 explicitly so non-ASCII titles, names and
                // tags arrive intact.
                entity.addPart(
                    "story_title",
                    StringBody(
                        et_new_title!!.text.toString()
                        ,Charset.forName("UTF-8")
                    )
                )
                entity.addPart(
                    "story_id",
                    StringBody(sm!!.story_id)
                )


                // An empty param value means the field was not changed, so the value from the
                // loaded story in sm is sent instead; the same rule applies to language, author
                // and accent below.
                if (param_genre_id == "") {

                    var getgenre_id: String? = null
                    getgenre_id = sm!!.genre_id

                    entity.addPart("genre_id", StringBody(getgenre_id))
                }
                else
                {
                    entity.addPart("genre_id", StringBody(param_genre_id))

                }


                entity.addPart("check_token", StringBody(NetworkUtility.check_token))

                entity.addPart("app_version", StringBody(AppPreferences.getInstance().getappversion()))
                entity.addPart("platform", StringBody(NetworkUtility.platform))
                entity.addPart("lang_code", StringBody(AppPreferences.getInstance().getlangcode()))

                if (param_lang_id == "") {
                    entity.addPart("lang_id", StringBody(sm!!.lang_id))
                } else {
                    entity.addPart("lang_id", StringBody(param_lang_id))
                }

                entity.addPart("device_id", StringBody(AppPreferences.getInstance().getdeviceid()))

                if (param_author_id == "") {
                    entity.addPart("author_id", StringBody(sm!!.author_id))
                } else {
                    entity.addPart("author_id", StringBody(param_author_id))
                }

                if (param_author_name == "") {
                    entity.addPart(
                        "author_name",
                        StringBody(sm!!.author_name, Charset.forName("UTF-8"))
                    )
                } else {

                    entity.addPart(
                        "author_name",
                        StringBody(param_author_name, Charset.forName("UTF-8"))
                    )
                }


                if (param_accent_id == "") {
                    // The accent choice is sent as lang_locale_id, and without an edit it falls
                    // back to the story's country_id.
                    entity.addPart("lang_locale_id", StringBody(sm!!.country_id))
                } else {
                    entity.addPart("lang_locale_id", StringBody(param_accent_id))
                }

                // Both private and business stories are sent with the Private status; only the
                // private choice carries follower ids, and followersIds must be initialised by
                // then or this throws.
                if (rd_private!!.isChecked) {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    entity.addPart("private_story_follower_ids", StringBody(followersIds))

                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                }
                else if(findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked)
                {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    entity.addPart(
                        "private_story_follower_ids",
                        StringBody("")
                    )
                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))

                }
                else {
                    entity.addPart("story_status", StringBody(NetworkUtility.Published))
                    entity.addPart("private_story_follower_ids", StringBody(""))
                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                }

                entity.addPart(
                    "acknowledgement",
                    StringBody(getAck_2(), Charset.forName("UTF-8"))
                )

                entity.addPart("origin_type", StringBody(origin))
                entity.addPart("read_out", StringBody(raedout))

                // Only one of the two text groups is sent, chosen by rd_told_oth_media, and the
                // same ed_story_me text fills either other_media_desc or read_out_own_words_name.
                if (rd_told_oth_media!!.isChecked) {
                    entity.addPart("other_media", StringBody(other_media))
                    entity.addPart(
                        "other_media_desc",
                        StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8"))
                    )
                } else {
                    // In this branch read_out is added a second time, so the request carries two
                    // read_out parts with the same value.
                    entity.addPart("read_out", StringBody(raedout))
                    entity.addPart(
                        "read_out_own_words_name",
                        StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8"))
                    )

                }



                entity.addPart(
                    "story_summary",
                    StringBody(ed_summary!!.text.toString(), Charset.forName("UTF-8"))
                )

                entity.addPart("moderator_id", StringBody(""))

                entity.addPart(
                    "narrator_note",
                    StringBody(ed_behindstory!!.text.toString(), Charset.forName("UTF-8"))
                )

                entity.addPart("translated", StringBody(translation))
                entity.addPart("age_restriction", StringBody(age_restriction))
                entity.addPart("tags", StringBody(tagl, Charset.forName("UTF-8")))
                entity.addPart("true_story", StringBody(true_story))
                entity.addPart(
                    "adopted_name",
                    StringBody(txt_orig_me!!.text.toString(), Charset.forName("UTF-8"))
                )
                entity.addPart(
                    "publication_name",
                    StringBody(txt_publication_me!!.text.toString(), Charset.forName("UTF-8"))
                )
                entity.addPart(
                    "translator_name",
                    StringBody(txt_translation_me!!.text.toString(), Charset.forName("UTF-8"))
                )
                entity.addPart(
                    "takeover_YN",
                    StringBody("Y", Charset.forName("UTF-8"))
                )


                // totalSize is read from the entity before execute, because the progress listener
                // divides by it while the body is written; leaving it at zero would make every
                // progress report an infinite or meaningless percentage.
                totalSize = entity.contentLength
                postRequest.entity = entity
                val response: HttpResponse = httpClient.execute(postRequest)
                val r_entity: HttpEntity = response.entity
                val statusCode: Int = response.statusLine.statusCode
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity)


                }
                else
                {
                    responseString = ("Error occurred! Http Status Code: ${statusCode}")

                }
            }
            catch (e: ClientProtocolException)
            {
                responseString = e.toString()

                // The loader is closed here only for protocol errors; other outcomes leave closing
                // it to later code.
                closeLoader()
            }
            catch (e: IOException)
            {
                responseString = e.toString()
            }
            // Every path assigns responseString, either the body, an error line with the status
            // code, or the exception text, so the caller always gets a string and must tell
            // success from failure by its content.
            return responseString!!
        }

    }

    ////=== Track web view
    inner class Callback : WebViewClient() {

        /**
         * Returning false lets the WebView load every link itself instead of handing it to another
         * app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }


}
