/*
 * Handles the play-later list reply for FragmentLibrary. A "blocked" value of "Y" sends the user
 * to LoginActivity and clears stored preferences; this applies whether success is "0" or "1".
 * Otherwise, on success, it rebuilds the fragment's playlater_arr from play_later_list and saves
 * it to preferences. It then starts playback of the first story and empties the list, while an
 * empty reply opens a dialog instead. closeLoader runs after the try block, so it is reached after
 * parse errors as well as normal replies.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class PlaylaterListResponseListener(
    private val library: FragmentLibrary,
    private val resetFlag: String
) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        // A reply that is not a JSON object throws JSONException, which is caught below and skips
        // everything that follows.
        try {
            val jobject = JSONObject(response)
            
            // getString throws JSONException when "success" or "blocked" is absent, which aborts
            // the whole reply.
            if (jobject.getString("success") == "0") {
                val blockStatus = jobject.getString("blocked")
                if (blockStatus == "Y") {
                    AppData.blocked = true
                    // If the fragment has no activity, navigation is skipped, but preferences are
                    // still cleared.
                    library.activity?.let { it.startActivity(Intent(it, LoginActivity::class.java)); it.finish() }
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            
            if (jobject.getString("success") == "1") {
                val blockedStatus = jobject.getString("blocked")
                if (blockedStatus == "Y") {
                    // A blocked user on success goes to login, sets AppData.blocked and clears
                    // preferences.
                    AppData.blocked = true
                    library.activity?.let { it.startActivity(Intent(it, LoginActivity::class.java)); it.finish() }
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // With resetFlag "1" the list is replaced by a new instance. Otherwise
                    // playlater_arr must already be non-null, since entries are later added to it
                    // with a non-null assertion.
                    if (resetFlag == "1") {
                        library.playlater_arr = ArrayList()
                    }
                    
                    // The list is emptied in both cases, so it ends up holding only this reply's
                    // stories.
                    if (library.playlater_arr != null) {
                        library.playlater_arr!!.clear()
                    }
                    
                    val playarry = jobject.getJSONArray("play_later_list")
                    val play_size = playarry.length()
                    // Holds the cover_img of the last image of the first story parsed. With two
                    // stories of two images each, the value comes from story 1, image 2.
                    var cover_image_thumb_uri = ""
                    
                    // Each entry must carry every key read below, including the narrator, country,
                    // language, genre and author objects. One missing key throws and stops the
                    // loop, leaving the list holding only the entries parsed so far.
                    for (i in 0 until play_size) {
                        val m = GetUserStoryListingModel()
                        m.story_id = playarry.getJSONObject(i).getString("story_id")
                        m.story_status = playarry.getJSONObject(i).getString("story_status")
                        m.play_later = playarry.getJSONObject(i).getString("play_later")
                        m.story_weblink = playarry.getJSONObject(i).getString("story_weblink")
                        // The trim predicate strips leading and trailing characters at or below a
                        // space, so control characters go along with spaces.
                        m.story_title = playarry.getJSONObject(i).getString("story_title").trim { it <= ' ' }
                        m.story_default_image = playarry.getJSONObject(i).getString("story_default_image")
                        m.narrator_id = playarry.getJSONObject(i).getJSONObject("narrator").getString("narrator_id")
                        m.short_name = playarry.getJSONObject(i).getJSONObject("narrator").getString("short_name")
                        m.background_color_code = playarry.getJSONObject(i).getJSONObject("narrator").getString("background_color_code")
                        m.foreground_color_code = playarry.getJSONObject(i).getJSONObject("narrator").getString("foreground_color_code")
                        m.follow_yn = playarry.getJSONObject(i).getJSONObject("narrator").getString("follow_yn")
                        m.name = playarry.getJSONObject(i).getJSONObject("narrator").getString("name").trim { it <= ' ' }
                        m.profile_photo = playarry.getJSONObject(i).getJSONObject("narrator").getString("profile_photo")
                        m.profile_photo_thumb = playarry.getJSONObject(i).getJSONObject("narrator").getString("profile_photo_thumb")
                        m.no_of_followers = playarry.getJSONObject(i).getJSONObject("narrator").getString("no_of_followers")
                        m.country_id = playarry.getJSONObject(i).getJSONObject("country").getString("country_id")
                        m.country_name = playarry.getJSONObject(i).getJSONObject("country").getString("country_name")
                        m.country_flag = playarry.getJSONObject(i).getJSONObject("country").getString("country_flag")
                        m.lang_id = playarry.getJSONObject(i).getJSONObject("language").getString("lang_id")
                        m.lang_name = playarry.getJSONObject(i).getJSONObject("language").getString("lang_name")
                        m.native_name = playarry.getJSONObject(i).getJSONObject("language").getString("native_name").trim { it <= ' ' }
                        m.lang_code = playarry.getJSONObject(i).getJSONObject("language").getString("lang_code")
                        m.lang_code = playarry.getJSONObject(i).getJSONObject("language").getString("lang_code")
                        m.color_code_hex = playarry.getJSONObject(i).getJSONObject("language").getString("color_code_hex")
                        m.lang_foregroundcolor = playarry.getJSONObject(i).getJSONObject("language").getString("lang_foregroundcolor")
                        m.genre_id = playarry.getJSONObject(i).getJSONObject("genre").getString("genre_id")
                        m.genre_name = playarry.getJSONObject(i).getJSONObject("genre").getString("genre_name")
                        m.genre_image = playarry.getJSONObject(i).getJSONObject("genre").getString("genre_image")
                        m.author_id = playarry.getJSONObject(i).getJSONObject("author").getString("author_id")
                        m.author_name = playarry.getJSONObject(i).getJSONObject("author").getString("author_name").trim { it <= ' ' }
                        m.acknowledgement = playarry.getJSONObject(i).getString("acknowledgement")
                        m.translator_name = playarry.getJSONObject(i).getString("translator_name")
                        m.story_summary = playarry.getJSONObject(i).getString("story_summary")
                        m.narrator_note = playarry.getJSONObject(i).getString("narrator_note")
                        m.true_story = playarry.getJSONObject(i).getString("true_story")
                        m.read_out_own_words_name = playarry.getJSONObject(i).getString("read_out_own_words_name")
                        m.story_rating = playarry.getJSONObject(i).getString("story_rating")
                        m.publication_date = playarry.getJSONObject(i).getString("publication_date")
                        m.origin_type = playarry.getJSONObject(i).getString("origin_type")
                        m.read_out = playarry.getJSONObject(i).getString("read_out")
                        m.other_media = playarry.getJSONObject(i).getString("other_media")
                        m.other_media_desc = playarry.getJSONObject(i).getString("other_media_desc")
                        m.translated = playarry.getJSONObject(i).getString("translated")
                        m.age_restriction = playarry.getJSONObject(i).getString("age_restriction")
                        m.listen_count = playarry.getJSONObject(i).getString("listen_count")
                        m.share_count = playarry.getJSONObject(i).getString("share_count")
                        m.my_rating = playarry.getJSONObject(i).getString("my_rating")
                        m.story_rating_count = playarry.getJSONObject(i).getString("story_rating_count")
                        m.story_comment_count = playarry.getJSONObject(i).getString("story_comment_count")
                        
                        // getJSONArray throws if "tags" is absent; only an empty array is skipped.
                        if (playarry.getJSONObject(i).getJSONArray("tags").length() != 0) {
                            val tagarry = playarry.getJSONObject(i).getJSONArray("tags")
                            val tagsize = tagarry.length()
                            
                            for (j in 0 until tagsize) {
                                m.setTags(tagarry.getString(j))
                                // Every tag also goes into the fragment-wide tagList, which this
                                // listener never clears, so tags from repeated replies accumulate
                                // there.
                                library.tagList.add(tagarry[j].toString())
                            }
                        }
                        
                        if (playarry.getJSONObject(i).getJSONArray("story_images").length() != 0) {
                            val imgarry = playarry.getJSONObject(i).getJSONArray("story_images")
                            val imgsize = imgarry.length()
                            
                            for (k in 0 until imgsize) {
                                val sm = StoryImageModel()
                                sm.image_id = imgarry.getJSONObject(k).getString("image_id")
                                sm.image_name = imgarry.getJSONObject(k).getString("image_name")
                                // The image's image_name_thumb value is stored in the model's
                                // cover_image_thumb field.
                                sm.cover_image_thumb = imgarry.getJSONObject(k).getString("image_name_thumb")
                                sm.title = imgarry.getJSONObject(k).getString("title")
                                sm.description = imgarry.getJSONObject(k).getString("description")
                                sm.cover_img = imgarry.getJSONObject(k).getString("cover_img")
                                if (i == 0) cover_image_thumb_uri = imgarry.getJSONObject(k).getString("cover_img")
                                m.setStory_images(sm)
                            }
                        }
                        
                        // The model is added only after all its tags and images are attached.
                        library.playlater_arr!!.add(m)
                    }
                    
                    if (library.playlater_arr!!.size > 0) {
                        // The list is saved to preferences before the first story plays and before
                        // the in-memory list is emptied.
                        AppPreferences.getInstance().saveplaylistarray(library.playlater_arr)
                        library.callplaylistFragment(false)
                        // The play position is set to 0 to match the first story, which is passed
                        // to playStorySection.
                        library.playListPos = 0
                        val story_id = library.playlater_arr!![0].story_id
                        val story_title = library.playlater_arr!![0].story_title
                        val story_images = library.playlater_arr!![0].getStory_images()
                        val name = library.playlater_arr!![0].name
                        // The cover URI passed here is the one taken from the first story's
                        // images; it stays empty when that story has no images.
                        library.playStorySection(story_id, story_title, story_images, cover_image_thumb_uri, name)
                        // After this, playlater_arr is empty whenever this branch has run.
                        library.playlater_arr!!.clear()
                        // Auto-stream playing is set to "true", and the auto-stream and down_play
                        // values are reset to empty.
                        AppPreferences.getInstance().saveautostream_playing("true")
                        AppPreferences.getInstance().saveautostream("")
                        AppPreferences.getInstance().savedown_play("")
                        AppData.from_at_lib = false
                    } else {
                        // With no stories, the dialog is opened with the "playlater" mode, and the
                        // auto-stream playing flag is cleared.
                        library.Play_Libary_Dialog("playlater")
                        AppPreferences.getInstance().saveautostream_playing("")
                    }
                }
            } else {
                library.closeLoader()
            }
            // On a successful parse, closeLoader runs here and again after the catch, so it must
            // tolerate repeated calls.
            library.closeLoader()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This call runs on every path that completes or catches a JSONException. Together with
        // the earlier calls, it means closeLoader runs two or three times per reply.
        library.closeLoader()
    }
}
