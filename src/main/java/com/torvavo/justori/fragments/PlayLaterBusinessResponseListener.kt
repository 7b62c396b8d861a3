/*
 * Turns the play-later list response into story models and starts playback of the first story.
 * onResponse parses the JSON. A "blocked" value of "Y" under success "0" or "1" sets
 * AppData.blocked, opens LoginActivity, finishes the host activity and clears preferences.
 * Otherwise, on success "1", it refills the FragmentLibrary's playlater_arr from story_list, saves
 * it to preferences, plays entry 0 and then empties the list. If the list is empty it opens the
 * library dialog instead.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the play-later list response: sends blocked users back to the login
 * screen, fills the fragment's playlater_arr from "story_list" and starts playing
 * the first story, or shows the library dialog when the list is empty.
 */
internal class PlayLaterBusinessResponseListener(
    private val library: FragmentLibrary,
    private val resetFlag: String
) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {
            // Malformed text throws JSONException here, which skips everything down to the catch
            // and the closing closeLoader call.
            val jobj = JSONObject(response)

            // Each getString on a missing key throws JSONException, so a response without
            // "success" ends handling at this point.
            if (jobj.getString("success") == "0") {
                // Under success "0", the "blocked" key must also be present, or the rest of the
                // try block is skipped.
                val blocked_yn = jobj.getString("blocked")
                if (blocked_yn == "Y") {
                    AppData.blocked = true
                    // requireActivity throws IllegalStateException when the fragment is detached,
                    // and the catch below only handles JSONException.
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    // Login is started before the host activity finishes, and preferences are
                    // cleared only after both calls return.
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            // As in the "0" branch, a blocked "1" response sets AppData.blocked, opens login and
            // clears preferences.
            if (jobj.getString("success") == "1") {
                val blocked_yn = jobj.getString("blocked")
                if (blocked_yn == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // With resetFlag "1" the field gets a fresh list, so any earlier holder of the
                    // old list keeps its contents; otherwise the existing list is emptied in place
                    // below.
                    if (resetFlag == "1") {
                        library.playlater_arr = ArrayList()
                    }

                    // The clear runs only when a list exists.
                    if (library.playlater_arr != null) {
                        library.playlater_arr!!.clear()
                    }
                    // A missing "story_list" throws JSONException before any story is parsed.
                    val storylist = jobj.getJSONArray("story_list")

                    // Cover image of the last parsed story image, passed on to playback
                    var coverimagestring = ""
                    // Every key below is read with getString or getJSONObject, so one missing key
                    // in any entry aborts the loop and leaves playlater_arr holding only the
                    // entries parsed before it.
                    for (i in 0 until storylist.length()) {
                        val listingModel = GetUserStoryListingModel()
                        val job_list = storylist.getJSONObject(i)
                        listingModel.story_id = job_list.getString("story_id")
                        listingModel.setStory_status(job_list.getString("story_status"))
                        listingModel.play_later = job_list.getString("play_later")
                        listingModel.story_weblink = job_list.getString("story_weblink")
                        // trim { it <= ' ' } strips leading and trailing spaces and control
                        // characters, e.g. " Tale\n" becomes "Tale".
                        listingModel.story_title = job_list.getString("story_title").trim { it <= ' ' }
                        listingModel.setStory_default_image(job_list.getString("story_default_image"))
                        // The nested narrator, country, language, genre and author objects are
                        // flattened into fields of the same model.
                        val narrator = job_list.getJSONObject("narrator")
                        listingModel.narrator_id = narrator.getString("narrator_id")
                        listingModel.short_name = narrator.getString("short_name")
                        listingModel.background_color_code = narrator.getString("background_color_code")
                        listingModel.foreground_color_code = narrator.getString("foreground_color_code")
                        listingModel.follow_yn = narrator.getString("follow_yn")
                        listingModel.name = narrator.getString("name").trim { it <= ' ' }
                        listingModel.profile_photo = narrator.getString("profile_photo")
                        listingModel.profile_photo_thumb = narrator.getString("profile_photo_thumb")
                        listingModel.no_of_followers = narrator.getString("no_of_followers")
                        val country = job_list.getJSONObject("country")
                        listingModel.country_id = country.getString("country_id")
                        listingModel.country_name = country.getString("country_name")
                        listingModel.country_flag = country.getString("country_flag")
                        val language = job_list.getJSONObject("language")
                        listingModel.lang_id = language.getString("lang_id")
                        listingModel.lang_name = language.getString("lang_name")
                        listingModel.native_name = language.getString("native_name").trim { it <= ' ' }
                        listingModel.lang_code = language.getString("lang_code")
                        listingModel.lang_code = language.getString("lang_code")
                        listingModel.color_code_hex = language.getString("color_code_hex")
                        listingModel.lang_foregroundcolor = language.getString("lang_foregroundcolor")
                        val genre = job_list.getJSONObject("genre")
                        listingModel.genre_id = genre.getString("genre_id")
                        listingModel.genre_name = genre.getString("genre_name")
                        listingModel.genre_image = genre.getString("genre_image")
                        val author = job_list.getJSONObject("author")
                        listingModel.author_id = author.getString("author_id")
                        listingModel.author_name = author.getString("author_name").trim { it <= ' ' }
                        listingModel.acknowledgement = job_list.getString("acknowledgement")
                        listingModel.translator_name = job_list.getString("translator_name")
                        listingModel.story_summary = job_list.getString("story_summary")
                        listingModel.narrator_note = job_list.getString("narrator_note")
                        listingModel.true_story = job_list.getString("true_story")
                        listingModel.read_out_own_words_name = job_list.getString("read_out_own_words_name")
                        listingModel.story_rating = job_list.getString("story_rating")
                        listingModel.publication_date = job_list.getString("publication_date")
                        listingModel.origin_type = job_list.getString("origin_type")
                        listingModel.read_out = job_list.getString("read_out")
                        listingModel.other_media = job_list.getString("other_media")
                        listingModel.other_media_desc = job_list.getString("other_media_desc")
                        listingModel.translated = job_list.getString("translated")
                        listingModel.age_restriction = job_list.getString("age_restriction")
                        listingModel.listen_count = job_list.getString("listen_count")
                        listingModel.share_count = job_list.getString("share_count")
                        listingModel.my_rating = job_list.getString("my_rating")
                        listingModel.story_rating_count = job_list.getString("story_rating_count")
                        listingModel.story_comment_count = job_list.getString("story_comment_count")

                        // Each tag is passed to setTags one call at a time and also appended to
                        // library.tagList. That list is not cleared here, so tags from earlier
                        // responses and duplicates stay in it.
                        if (job_list.getJSONArray("tags").length() != 0) {
                            val tags_arr = job_list.getJSONArray("tags")
                            for (k in 0 until tags_arr.length()) {
                                listingModel.setTags(tags_arr.getString(k))
                                library.tagList.add(tags_arr.get(k).toString())
                            }
                        }

                        // Each image becomes its own StoryImageModel, with "image_name_thumb"
                        // stored as cover_image_thumb.
                        if (job_list.getJSONArray("story_images").length() != 0) {
                            val story_images = job_list.getJSONArray("story_images")
                            for (k in 0 until story_images.length()) {
                                val storyimgmodel = StoryImageModel()
                                val story_image_list = story_images.getJSONObject(k)
                                storyimgmodel.image_id = story_image_list.getString("image_id")
                                storyimgmodel.image_name = story_image_list.getString("image_name")
                                storyimgmodel.cover_image_thumb = story_image_list.getString("image_name_thumb")
                                storyimgmodel.title = story_image_list.getString("title")
                                storyimgmodel.description = story_image_list.getString("description")
                                storyimgmodel.cover_img = story_image_list.getString("cover_img")
                                // Holds the cover_img of the final image of the first story, the
                                // one played below.
                                if (i == 0) coverimagestring = story_image_list.getString("cover_img")
                                listingModel.setStory_images(storyimgmodel)
                            }
                        }

                        // Entries are appended in response order, so index 0 is the first
                        // story_list entry.
                        library.playlater_arr!!.add(listingModel)
                    }

                    // The list is saved to preferences while it still holds the stories, before
                    // the clear that follows playback.
                    if (library.playlater_arr!!.size > 0) {
                        AppPreferences.getInstance().saveplaylistarray(library.playlater_arr)
                        library.callplaylistFragment(false)
                        (library.activity as MainActivity).showOrHideHeaderCategory(false)

                        // Position 0 matches the entry played below.
                        library.playListPos = 0
                        // Despite their names, these hold the first entry's story_id and
                        // story_title, and libraryType holds its narrator name.
                        val narraotId = library.playlater_arr!![0].story_id
                        val narraotName = library.playlater_arr!![0].story_title
                        val storyImage = library.playlater_arr!![0].story_images
                        val libraryType = library.playlater_arr!![0].name
                        // coverimagestring came from this same first story, so the cover passed
                        // matches the story played.
                        library.playStorySection(narraotId, narraotName, storyImage, coverimagestring, libraryType)
                        // playlater_arr is empty when this path returns.
                        library.playlater_arr!!.clear()
                        // Marks autostream playback as on and empties the autostream and down_play
                        // preferences.
                        AppPreferences.getInstance().saveautostream_playing("true")
                        AppPreferences.getInstance().saveautostream("")
                        AppPreferences.getInstance().savedown_play("")
                        AppData.from_at_lib = false
                    } else {
                        // With no stories, the "playlater" dialog opens and the autostream playing
                        // flag is reset to empty.
                        library.Play_Libary_Dialog("playlater")
                        AppPreferences.getInstance().saveautostream_playing("")
                    }
                }
            } else {
                // Any success value other than "1", including "0", lands here.
                library.closeLoader()
            }

            library.closeLoader()

        } catch (e: JSONException) {
            // Only JSONException is caught, and nothing already added to playlater_arr or tagList
            // is undone.
            e.printStackTrace()
        }

        // This runs after the try/catch, so the loader also closes when a JSONException stops
        // parsing early.
        library.closeLoader()
    }
}
