package com.torvavo.justori

import android.os.AsyncTask
import android.util.Log
import android.widget.EditText
import android.widget.RadioButton
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.AndroidMultiPartEntity
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import org.apache.http.HttpEntity
import org.apache.http.HttpResponse
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    lateinit var followersIds: String
    var txt_orig_me: EditText? = null
    var txt_publication_me: EditText? = null
    var txt_translation_me: EditText? = null
    var sm: GetStorylistingmodel? = null
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList<Inner_storyimages_model>()
    val desc_changed: ArrayList<String> = ArrayList<String>()
    var true_story: String? = null

    var myPdfPath: String? = null


    var rd_business: RadioButton? = null
    var rd_private: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var ed_behindstory: EditText? = null
    var ed_summary: EditText? = null

    var storyPdfFile: File? = null
    var origin: String? = null
    var other_media: String? = null
    var ed_story_me: EditText? = null
    var businessOwnerEmailId: String? = null
    var translation: String? = null
    var age_restriction: String? = null
    var raedout: String? = null

    var tagl = ""

    /**
     * Runs the upload off the main thread. The result passed on from doInBackground is the
     * server's response text on HTTP 200, otherwise an error string built here.
     */
    inner class SavePublishToServer : AsyncTask<Any?, Any?, Any?>() {
        protected override fun doInBackground(vararg params: Any?): Any? {
            return uploadFile()
        }

        /**
         * Returns the response body on status 200, "Error occurred! Http Status Code: N" for any
         * other status, or the exception text for protocol and I/O failures. Null-assertion
         * failures and index errors are not caught here and propagate out of the task.
         */
        private fun uploadFile(): String {
            var responseString: String
            Log.e(
                "businessOwnerEmailId",
                "businessOwnerEmailId >>>$businessOwnerEmailId"
            )
            val httpclient: HttpClient = DefaultHttpClient()
            val create_update_story: String? = NetworkUtility.create_update_story
            val httppost: HttpPost = HttpPost(create_update_story)
            // Mirrors each multipart field as a "name > value" string for logging only; nothing in
            // this list is sent.
            val paramList_2: ArrayList<String> = ArrayList<String>()

            try {
                val manme: Inner_storyimages_model = Inner_storyimages_model()

                // Reports upload progress as a percentage of the total request size
                val multipartContent = AndroidMultiPartEntity { num ->
                    publishProgress(((num / totalSize.toFloat()) * 100).toInt())
                }


                // A null or empty image list sends no story_img parts at all.
                if (imgFilePathArray != null && imgFilePathArray!!.size > 0) {
                    var i = 0
                    val size = imgFilePathArray!!.size
                    while (i < size) {
                        val inner_storyimages_model: Inner_storyimages_model =
                            imgFilePathArray!!.get(i)
                        // Every list entry must have a non-null image_name, or the null assertion
                        // throws before anything is sent.
                        val file_name: String = inner_storyimages_model.image_name!!
                        val sourceFile: File = File(file_name)
                        // desc_changed is read by the same index, so it must hold at least as many
                        // entries as imgFilePathArray.
                        val description: String = desc_changed.get(i)
                        val imageId: String? = inner_storyimages_model.image_id
                        //if file not on server then upload the file, otherwise send the id of the file and its description
                        if (!(file_name.startsWith("http://") || file_name.startsWith("https://"))) {
                            // A blank local path skips the entry but still advances i, so the
                            // story_img indexes sent can have gaps. For example, with entries 0
                            // and 2 valid and 1 blank, only story_img[0] and story_img[2] are
                            // sent.
                            if (file_name.trim { it <= ' ' }.toString() != "") {
                                multipartContent.addPart(
                                    "story_img[" + i + "][image_name]",
                                    FileBody(sourceFile)
                                )
                                paramList_2.add("story_img[" + i + "][image_name]> sourceFile")
                                multipartContent.addPart(
                                    "story_img[" + i + "][title]",
                                    StringBody(getUniqueImageName())
                                )
                                // getUniqueImageName is called again for the log line, so the
                                // logged title matches the sent one only if that call returns the
                                // same value each time.
                                paramList_2.add("story_img[" + i + "][title]> " + getUniqueImageName())
                                multipartContent.addPart(
                                    "story_img[" + i + "][description]",
                                    StringBody(description)
                                )
                                paramList_2.add("story_img[" + i + "][description]> " + description)
                                // Exactly one entry is flagged as cover when checkposition is an
                                // index that gets uploaded. If it points at a skipped blank entry
                                // or is out of range, every entry is sent with N.
                                if (checkposition == i) {
                                    multipartContent.addPart(
                                        "story_img[" + i + "][cover_img]",
                                        StringBody("Y")
                                    )
                                    paramList_2.add("story_img[" + i + "][cover_img]> Y")
                                } else {
                                    multipartContent.addPart(
                                        "story_img[" + i + "][cover_img]",
                                        StringBody("N")
                                    )
                                    paramList_2.add("story_img[" + i + "][cover_img]> N")
                                }
                            }
                        } else {
                            // set image id and description
                            multipartContent.addPart(
                                "story_img[" + i + "][image_id]",
                                StringBody(imageId)
                            )
                            paramList_2.add("story_img[" + i + "][image_id] > " + imageId)
                            multipartContent.addPart(
                                "story_img[" + i + "][title]",
                                StringBody(getUniqueImageName())
                            )
                            paramList_2.add("story_img[" + i + "][title] > " + getUniqueImageName())
                            multipartContent.addPart(
                                "story_img[" + i + "][description]",
                                StringBody(description)
                            )
                            paramList_2.add("story_img[" + i + "][description] > " + description)
                            if (checkposition == i) {
                                multipartContent.addPart(
                                    "story_img[" + i + "][cover_img]",
                                    StringBody("Y")
                                )
                                paramList_2.add("story_img[" + i + "][cover_img]> Y")
                            } else {
                                multipartContent.addPart(
                                    "story_img[" + i + "][cover_img]",
                                    StringBody("N")
                                )
                                paramList_2.add("story_img[" + i + "][cover_img]> N")
                            }
                        }
                        i++
                    }
                }

                //Add story_file

                if (myPdfPath != null && myPdfPath!!.trim { it <= ' ' }.toString() != "") {
                    // sourceFile may be null
                    val sourceFile: File? = storyPdfFile
                    multipartContent.addPart("story_file", FileBody(sourceFile))
                    paramList_2.add("story_file> pdfFile here")
                }

                //Prepare parameter list

                multipartContent.addPart("user_id", StringBody(AppPreferences.getInstance().getuser_id()))
                paramList_2.add("user_id > " + AppPreferences.getInstance().getuser_id())

                // Free-text fields are encoded as UTF-8 explicitly. Fields built without a charset
                // use StringBody's default, so non-ASCII text should go through the UTF-8 form.
                multipartContent.addPart("story_title", StringBody(sm!!.story_title, Charset.forName("UTF-8")))
                paramList_2.add("story_title > " + sm!!.story_title)

                multipartContent.addPart("story_id", StringBody(sm!!.story_id))
                paramList_2.add("story_id > " + sm!!.story_id)

                multipartContent.addPart("genre_id", StringBody(sm!!.genre_id))
                paramList_2.add("genre_id > " + sm!!.genre_id)

                multipartContent.addPart("check_token", StringBody(NetworkUtility.check_token))
                paramList_2.add("check_token > " + NetworkUtility.check_token)
                multipartContent.addPart(
                    "app_version",
                    StringBody(AppPreferences.getInstance().getappversion())
                )
                paramList_2.add("app_version > " + AppPreferences.getInstance().getappversion())
                multipartContent.addPart("platform", StringBody(NetworkUtility.platform))
                paramList_2.add("platform > " + NetworkUtility.platform)

                multipartContent.addPart("lang_code", StringBody(AppPreferences.getInstance().getlangcode()))
                paramList_2.add("lang_code > " + AppPreferences.getInstance().getlangcode())
                multipartContent.addPart("lang_id", StringBody(sm!!.lang_id))
                paramList_2.add("lang_id > " + sm!!.lang_id)

                multipartContent.addPart("device_id", StringBody(AppPreferences.getInstance().getdeviceid()))
                paramList_2.add("device_id > " + AppPreferences.getInstance().getdeviceid())

                multipartContent.addPart("author_id", StringBody(sm!!.author_id))
                paramList_2.add("author_id > " + sm!!.author_id)

                multipartContent.addPart("author_name", StringBody(sm!!.author_name, Charset.forName("UTF-8")))
                paramList_2.add("author_name > " + sm!!.author_name)

                multipartContent.addPart("lang_locale_id", StringBody(sm!!.country_id))
                paramList_2.add("lang_locale_id > " + sm!!.country_id)

                // Status rules when confirmed: private sends Private with followersIds, business
                // sends Private with the owner's email, and neither sends Published. When not
                // confirmed the status is always Draft, and the private choice only decides
                // whether followersIds are sent.
                if (flagconfirm) {
                    if (rd_private!!.isChecked() == false) {
                        if (rd_business!!.isChecked() == true) {
                            multipartContent.addPart(
                                "story_status",
                                StringBody(NetworkUtility.Private)
                            )
                            paramList_2.add("story_status > " + NetworkUtility.Private)
                            multipartContent.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                            paramList_2.add("business_owner_email > " + businessOwnerEmailId)
                        } else {
                            multipartContent.addPart(
                                "story_status",
                                StringBody(NetworkUtility.Published)
                            )
                            paramList_2.add("story_status > " + NetworkUtility.Published)
                        }
                        // The follower field is always present; it is empty whenever the private
                        // option is not checked.
                        multipartContent.addPart("private_story_follower_ids", StringBody(""))
                        paramList_2.add("private_story_follower_ids > ")
                    } else {
                        multipartContent.addPart(
                            "story_status",
                            StringBody(NetworkUtility.Private)
                        )
                        paramList_2.add("story_status > " + NetworkUtility.Private)
                        // followersIds is lateinit, so it must be assigned before a private story
                        // is uploaded, or reading it throws.
                        multipartContent.addPart("private_story_follower_ids", StringBody(followersIds))
                        paramList_2.add("private_story_follower_ids > " + followersIds)
                    }

                    //If Flag confirm 0
                } else {
                    if (rd_private!!.isChecked() == false) {
                        multipartContent.addPart(
                            "story_status",
                            StringBody(NetworkUtility.Draft)
                        )
                        paramList_2.add("story_status > " + NetworkUtility.Draft)
                        multipartContent.addPart("private_story_follower_ids", StringBody(""))
                        paramList_2.add("private_story_follower_ids > ")
                    } else {
                        multipartContent.addPart(
                            "story_status",
                            StringBody(NetworkUtility.Draft)
                        )
                        paramList_2.add("story_status > " + NetworkUtility.Draft)
                        multipartContent.addPart("private_story_follower_ids", StringBody(followersIds))
                        paramList_2.add("private_story_follower_ids > " + followersIds)
                    }
                }


                multipartContent.addPart("acknowledgement", StringBody(ack_2, Charset.forName("UTF-8")))
                paramList_2.add("acknowledgement > " + ack_2)


                multipartContent.addPart(
                    "story_summary",
                    StringBody(ed_summary!!.getText().toString(), Charset.forName("UTF-8"))
                )
                paramList_2.add("story_summary > " + ed_summary!!.getText())
                multipartContent.addPart("moderator_id", StringBody(""))
                paramList_2.add("moderator_id > ")
                multipartContent.addPart(
                    "narrator_note",
                    StringBody(ed_behindstory!!.getText().toString(), Charset.forName("UTF-8"))
                )
                paramList_2.add("narrator_note > " + ed_behindstory!!.getText())

                multipartContent.addPart("origin_type", StringBody(origin))
                paramList_2.add("origin_type > " + origin)

                // Exactly one of the two groups is sent: other_media with its description, or
                // read_out with the name. The same ed_story_me text fills whichever description
                // field applies.
                if (rd_told_oth_media!!.isChecked() == true) {
                    multipartContent.addPart("other_media", StringBody(other_media))
                    paramList_2.add("other_media > " + other_media)
                    multipartContent.addPart(
                        "other_media_desc",
                        StringBody(ed_story_me!!.getText().toString(), Charset.forName("UTF-8"))
                    )
                    paramList_2.add("other_media_desc > " + ed_story_me!!.getText())
                } else {
                    multipartContent.addPart("read_out", StringBody(raedout))
                    paramList_2.add("read_out > " + raedout)
                    multipartContent.addPart(
                        "read_out_own_words_name",
                        StringBody(ed_story_me!!.getText().toString(), Charset.forName("UTF-8"))
                    )
                    paramList_2.add("read_out_own_words_name > " + ed_story_me!!.getText())
                }

                multipartContent.addPart("translated", StringBody(translation))

                paramList_2.add("translated > " + translation)


                multipartContent.addPart("age_restriction", StringBody(age_restriction))
                paramList_2.add("age_restriction > " + age_restriction)

                multipartContent.addPart("tags", StringBody(tagl, Charset.forName("UTF-8")))
                paramList_2.add("tags > " + tagl)

                multipartContent.addPart("true_story", StringBody(true_story))
                paramList_2.add("true_story > " + true_story)

                multipartContent.addPart(
                    "adopted_name",
                    StringBody(txt_orig_me!!.getText().toString(), Charset.forName("UTF-8"))
                )
                paramList_2.add("adopted_name > " + txt_orig_me!!.getText())

                multipartContent.addPart(
                    "publication_name",
                    StringBody(txt_publication_me!!.getText().toString(), Charset.forName("UTF-8"))
                )
                paramList_2.add("publication_name > " + txt_publication_me!!.getText())

                multipartContent.addPart(
                    "translator_name",
                    StringBody(txt_translation_me!!.getText().toString(), Charset.forName("UTF-8"))
                )
                paramList_2.add("translator_name > " + txt_translation_me!!.getText())


                Log.e("", "" + Gson().toJson(paramList_2))
                System.out.println(">>> Param List >>> " + Gson().toJson(paramList_2))

                // Assigned before any write so that the progress lambda divides by this request's
                // length. For example, 250 bytes written of 1000 reports 25.
                totalSize = multipartContent.contentLength

                // Send it
                httppost.setEntity(multipartContent)

                // Execute HTTP Post Request
                val ostream = ByteArrayOutputStream()
                // Serializes the entire body, file bytes included, into memory only to log it. The
                // bytes are decoded with the platform default charset, and execute writes the
                // entity again.
                multipartContent.writeTo(ostream)
                val s: String = String(ostream.toByteArray())
                Log.e("multipartEntitty:", "" + s)
                val response: HttpResponse = httpclient.execute(httppost)
                val r_entity: HttpEntity = response.entity
                val statusCode: Int = response.getStatusLine().statusCode
                // Only 200 counts as success; any other status, including other 2xx codes, becomes
                // the error string and its body is not read.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity)
                } else {
                    responseString = ("Error occurred! "
                            + "Http Status Code: "
                            + statusCode)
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
