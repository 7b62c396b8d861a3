/*
 * Handles the server's reply to the business play-later request by parsing its JSON and either
 * sending a blocked user back to login or filling the library fragment's playlater_arr with story
 * models. When stories come back, the list is saved to preferences, the playlist view is shown and
 * a PlayerFragment is started on the first story, after which the in-memory list is emptied; when
 * none come back, a library dialog is shown instead. All state it touches lives in
 * FragmentLibrary, AppData and AppPreferences, so the fragment must still be attached when the
 * reply arrives, since requireActivity throws IllegalStateException otherwise.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.os.Bundle
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * pageNo is compared with the exact string "1" to decide whether a new list is created.
 */
class BusinessPlayLaterResponseListener(private val library: FragmentLibrary,
    private val pageNo: String
) : Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {
            // A malformed body makes JSONObject throw JSONException, which is caught below, so
            // nothing is parsed and only the loader is closed.
            val jobj = JSONObject(response)
            // getString throws JSONException when success or blocked is absent, which also ends in
            // the catch; for success "0" only a blocked value of "Y" does anything here.
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    library.startActivity(
                        Intent(
                            library.requireActivity(),
                            LoginActivity::class.java
                        )
                    )
                    library.requireActivity().finish()
                    // Preferences are cleared only after the login screen is started and the host
                    // activity is finished, so the stored user id and other values are gone when
                    // the user logs in again.
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (jobj.getString("success") == "1") {
                val blocked = jobj.getString("blocked")
                // When success is "1" and blocked is "Y", the global flag is set, the user is sent
                // to login and preferences are cleared.
                if (blocked == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // For page "1" a new list is created; in either case the list is then emptied,
                    // so it ends up holding only the stories from this reply.
                    if (pageNo == "1") {
                        library.playlater_arr = ArrayList()
                    }
                    if (library.playlater_arr != null) {
                        library.playlater_arr!!.clear()
                    }
                    // story_list must be an array whose elements each hold narrator, country,
                    // language, genre and author objects and every string field read below; if one
                    // is missing, getJSONObject or getString throws and the reply is dropped with
                    // the list only partly filled.
                    val jsonArray = jobj.getJSONArray("story_list")
                    val story_count = jsonArray.length()
                    for (j in 0 until story_count) {
                        val getstorylist = GetUserStoryListingModel()
                        val obj_list = jsonArray.getJSONObject(j)
                        getstorylist.story_id = obj_list.getString("story_id")
                        getstorylist.story_status = obj_list.getString("story_status")
                        getstorylist.play_later = obj_list.getString("play_later")
                        getstorylist.story_weblink = obj_list.getString("story_weblink")
                        // The predicate it <= ' ' trims spaces and control characters from both
                        // ends, so " Old Tale\n" becomes "Old Tale".
                        getstorylist.story_title = obj_list.getString("story_title").trim { it <= ' ' }
                        getstorylist.story_default_image = obj_list.getString("story_default_image")


                        // Narrator Infotmation

                        val jobnadar = obj_list.getJSONObject("narrator")
                        getstorylist.narrator_id = jobnadar.getString("narrator_id")
                        getstorylist.short_name = jobnadar.getString("short_name")
                        getstorylist.background_color_code = jobnadar.getString("background_color_code")
                        getstorylist.foreground_color_code = jobnadar.getString("foreground_color_code")
                        getstorylist.follow_yn = jobnadar.getString("follow_yn")
                        getstorylist.name = jobnadar.getString("name").trim { it <= ' ' }
                        getstorylist.profile_photo = jobnadar.getString("profile_photo")
                        getstorylist.profile_photo_thumb = jobnadar.getString("profile_photo_thumb")
                        getstorylist.no_of_followers = jobnadar.getString("no_of_followers")


                        //Country Information
                        val jobcountry = obj_list.getJSONObject("country")
                        getstorylist.country_id = jobcountry.getString("country_id")
                        getstorylist.country_name = jobcountry.getString("country_name")
                        getstorylist.country_flag = jobcountry.getString("country_flag")


                        //Language Information
                        val joblang = obj_list.getJSONObject("language")
                        getstorylist.lang_id = joblang.getString("lang_id")
                        getstorylist.lang_name = joblang.getString("lang_name")
                        getstorylist.native_name = joblang.getString("native_name").trim { it <= ' ' }
                        getstorylist.lang_code = joblang.getString("lang_code")
                        getstorylist.lang_code = joblang.getString("lang_code")
                        getstorylist.color_code_hex = joblang.getString("color_code_hex")
                        getstorylist.lang_foregroundcolor = joblang.getString("lang_foregroundcolor")


                        //Genre Infroamation
                        val jobgenre = obj_list.getJSONObject("genre")
                        getstorylist.genre_id = jobgenre.getString("genre_id")
                        getstorylist.genre_name = jobgenre.getString("genre_name")
                        getstorylist.genre_image = jobgenre.getString("genre_image")


                        //Author Infroamation
                        val jobauthor = obj_list.getJSONObject("author")
                        getstorylist.author_id = jobauthor.getString("author_id")
                        getstorylist.author_name = jobauthor.getString("author_name").trim { it <= ' ' }
                        // From here the fields come from the story object again, not from the
                        // author object.
                        getstorylist.acknowledgement = obj_list.getString("acknowledgement")
                        getstorylist.translator_name = obj_list.getString("translator_name")
                        getstorylist.story_summary = obj_list.getString("story_summary")
                        getstorylist.narrator_note = obj_list.getString("narrator_note")
                        getstorylist.true_story = obj_list.getString("true_story")
                        getstorylist.read_out_own_words_name = obj_list.getString("read_out_own_words_name")
                        getstorylist.story_rating = obj_list.getString("story_rating")
                        getstorylist.publication_date = obj_list.getString("publication_date")

                        getstorylist.origin_type = obj_list.getString("origin_type")
                        getstorylist.read_out = obj_list.getString("read_out")
                        getstorylist.other_media = obj_list.getString("other_media")
                        getstorylist.other_media_desc = obj_list.getString("other_media_desc")
                        getstorylist.translated = obj_list.getString("translated")
                        getstorylist.age_restriction = obj_list.getString("age_restriction")


                        getstorylist.listen_count = obj_list.getString("listen_count")
                        getstorylist.share_count = obj_list.getString("share_count")
                        getstorylist.my_rating = obj_list.getString("my_rating")
                        getstorylist.story_rating_count = obj_list.getString("story_rating_count")
                        getstorylist.story_comment_count = obj_list.getString("story_comment_count")


                        // getJSONArray throws when tags is missing, so the key is required even
                        // though an empty array is allowed; each tag goes onto the story model and
                        // also into the fragment's shared tagList, which this listener only adds
                        // to, so tags from earlier stories and replies stay there and duplicates
                        // are kept.
                        if (obj_list.getJSONArray("tags").length() != 0) {
                            val tagarray = obj_list.getJSONArray("tags")
                            for (k in 0 until tagarray.length()) {
                                getstorylist.setTags(tagarray.getString(k))
                                library.tagList.add(tagarray[k].toString())
                            }
                        }

                        // Like tags, story_images must be present; each element becomes a
                        // StoryImageModel appended to the story in array order.
                        if (obj_list.getJSONArray("story_images").length() != 0) {
                            val jobstoryimage = obj_list.getJSONArray("story_images")
                            for (l in 0 until jobstoryimage.length()) {
                                val obj_image = StoryImageModel()
                                val obj_images = jobstoryimage.getJSONObject(l)
                                obj_image.image_id = obj_images.getString("image_id")
                                obj_image.image_name = obj_images.getString("image_name")
                                // The reply's image_name_thumb field is stored under
                                // cover_image_thumb.
                                obj_image.cover_image_thumb = obj_images.getString("image_name_thumb")
                                obj_image.title = obj_images.getString("title")
                                obj_image.description = obj_images.getString("description")
                                obj_image.cover_img = obj_images.getString("cover_img")
                                getstorylist.setStory_images(obj_image)
                            }
                        }
                        // Stories are added in story_list order, so index 0 is the first story of
                        // the reply.
                        library.playlater_arr!!.add(getstorylist)
                    }
                    if (library.playlater_arr!!.isNotEmpty()) {
                        // The list is saved before it is cleared further down; the player only
                        // gets the first story's id, title and narrator name through its
                        // arguments.
                        AppPreferences.getInstance().saveplaylistarray(library.playlater_arr)

                        library.callplaylistFragment(false)
                        (library.activity as MainActivity?)!!.showOrHideHeaderCategory(false)
                        // Position 0 matches the first story passed to the player below.
                        library.playListPos = 0
                        val player = PlayerFragment()
                        val bundle = Bundle()
                        bundle.putString("comingfrom", "library")
                        bundle.putString("fromplaylater", "business")
                        // Index 0 exists here because of the isNotEmpty check above.
                        bundle.putString("storyid", library.playlater_arr!![0].story_id)
                        bundle.putString("storyname", library.playlater_arr!![0].story_title)
                        bundle.putString("storyspeaker", library.playlater_arr!![0].name)
                        player.arguments = bundle
                        // fragmentManager is nullable and !! throws NullPointerException if it is
                        // null; the player replaces whatever sits in container R.id.mp, tagged
                        // "key1", and commit only schedules the transaction, so the swap happens
                        // after this method returns.
                        library.fragmentManager!!.beginTransaction().replace(
                            R.id.mp, player, "key1"
                        ).commit()
                        // Clearing comes after the bundle has copied the first story's values;
                        // clearing earlier would leave index 0 empty.
                        library.playlater_arr!!.clear()
                        // autostream_playing is set to "true" while autostream and down_play are
                        // reset to empty strings.
                        AppPreferences.getInstance().saveautostream_playing("true")
                        AppPreferences.getInstance().saveautostream("")
                        AppPreferences.getInstance().savedown_play("")
                        com.torvavo.justori.AppData.from_at_lib = false
                    } else {
                        // An empty story_list leads here, so the dialog is opened with "playlater"
                        // and autostream_playing is reset.
                        library.Play_Libary_Dialog("playlater")
                        AppPreferences.getInstance().saveautostream_playing("")
                    }
                }
            } else {
                // A success value other than "1", including "0" without a block, only closes the
                // loader.
                library.closeLoader()
            }
            library.closeLoader()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Runs after the try whether parsing finished or a JSONException was caught, so the loader
        // is closed in both cases.
        library.closeLoader()
    }
}
