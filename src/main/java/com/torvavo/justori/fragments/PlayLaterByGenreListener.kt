/*
 * Handles the server's string reply for the library screen's play-later list. The reply is parsed
 * as JSON. A blocked account is sent to LoginActivity, the host activity is finished and stored
 * preferences are cleared. On success, each entry of "story_list" becomes a
 * GetUserStoryListingModel with its nested narrator, country, language, genre, author, tags and
 * images, and is added to library.playlater_arr. That list is saved to AppPreferences, the
 * playlist view is opened and the first story is started through playStorySection, after which the
 * in-memory list is emptied. The loader is closed after the try block, including when a
 * JSONException was caught.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.util.Log
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * pageNo is only compared with "1" to decide whether library.playlater_arr gets a new list. The
 * fragment reference is used for navigation, shared state and UI calls throughout.
 */
class PlayLaterByGenreListener(private val library: FragmentLibrary, private val pageNo: String) :
    Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {
            Log.e("response", "response By com.torvavo.justori.models.profile.Genre >>  $response")

            // A reply that is not valid JSON throws JSONException here, which skips everything up
            // to the catch and then closes the loader.
            val jobj = JSONObject(response)

            // When "success" is not "0", the && stops before "blocked" is read. When it is "0" and
            // "blocked" is absent, getString throws JSONException and the rest of the method is
            // skipped.
            if (jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                library.requireActivity().finish()
                // Processing continues after this block; with "success" still "0", it reaches the
                // closeLoader call in the non-success branch below.
                AppPreferences.getInstance().clearAppPrefernces()
            }

            val sucess_status = jobj.getString("success")
            // Runs the same check again on the same object. It is skipped once the check above
            // has marked the account blocked.
            if (!AppData.blocked && jobj.getString("success") == "0" && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                library.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            // Only the exact string "1" counts as success; any other value, such as "0" or "2",
            // just closes the loader.
            if (sucess_status == "1") {
                // A reply can report success and still mark the account blocked; this branch
                // handles that case the same way as the checks above.
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    library.startActivity(
                        Intent(
                            library.requireActivity(),
                            LoginActivity::class.java
                        )
                    )
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // An empty "story_list" leaves playlater_arr as it was and shows the
                    // play-later dialog.
                    val storyList = jobj.getJSONArray("story_list")
                    if (storyList.length() != 0) {
                        // Page "1" always gets a new list. For other pages, the existing list
                        // object is reused only if one already exists.
                        if (pageNo == "1") {
                            library.playlater_arr = ArrayList()
                        }
                        // The list is emptied before parsing on every page, so after the loop it
                        // holds exactly this reply's stories, in reply order.
                        if (library.playlater_arr != null) {
                            library.playlater_arr!!.clear()
                        }

                        // Keeps the cover_img of the last image of the first story parsed. That
                        // value is what is passed to playStorySection below.
                        var cover_mage = ""
                        // Each key is read with getString, getJSONObject or getJSONArray, which
                        // throw JSONException when the key is missing. One malformed story ends
                        // the loop, leaves the stories parsed so far in playlater_arr and skips
                        // the saving and playback below.
                        for (k in 0 until storyList.length()) {
                            val storyModal = GetUserStoryListingModel()
                            val storyObj = storyList.getJSONObject(k)
                            storyModal.setStory_id(storyObj.getString("story_id"))
                            storyModal.setStory_status(storyObj.getString("story_status"))
                            storyModal.setPlay_later(storyObj.getString("play_later"))
                            storyModal.setStory_weblink(storyObj.getString("story_weblink"))
                            // The trim predicate it <= ' ' strips leading and trailing spaces and
                            // control characters, so "  Title\n" becomes "Title".
                            storyModal.setStory_title(storyObj.getString("story_title")
                                .trim { it <= ' ' })
                            storyModal.setStory_default_image(storyObj.getString("story_default_image"))
                            val narratorObj = storyObj.getJSONObject("narrator")
                            storyModal.setNarrator_id(narratorObj.getString("narrator_id"))
                            storyModal.setShort_name(narratorObj.getString("short_name"))
                            storyModal.setPerson(narratorObj.getString("person"))
                            storyModal.setBackground_color_code(narratorObj.getString("background_color_code"))
                            storyModal.setForeground_color_code(narratorObj.getString("foreground_color_code"))
                            storyModal.setFollow_yn(narratorObj.getString("follow_yn"))

                            storyModal.setName(narratorObj.getString("name")
                                .trim { it <= ' ' })
                            storyModal.setProfile_photo(narratorObj.getString("profile_photo"))
                            storyModal.setProfile_photo_thumb(narratorObj.getString("profile_photo_thumb"))
                            storyModal.setNo_of_followers(narratorObj.getString("no_of_followers"))

                            val countryObj = storyObj.getJSONObject("country")
                            storyModal.setCountry_id(countryObj.getString("country_id"))
                            storyModal.setCountry_name(countryObj.getString("country_name"))
                            storyModal.setCountry_flag(countryObj.getString("country_flag"))
                            val languageObj = storyObj.getJSONObject("language")
                            storyModal.setLang_id(languageObj.getString("lang_id"))
                            storyModal.setLang_name(languageObj.getString("lang_name"))

                            storyModal.setNative_name(languageObj.getString("native_name")
                                .trim { it <= ' ' })

                            storyModal.setLang_code(languageObj.getString("lang_code"))
                            storyModal.setLang_code(languageObj.getString("lang_code"))
                            storyModal.setColor_code_hex(languageObj.getString("color_code_hex"))
                            storyModal.setLang_foregroundcolor(languageObj.getString("lang_foregroundcolor"))
                            /**Genre Model*/
                            val genreModel = storyObj.getJSONObject("genre")
                            storyModal.setGenre_id(genreModel.getString("genre_id"))
                            storyModal.setGenre_name(genreModel.getString("genre_name"))
                            storyModal.setGenre_image(genreModel.getString("genre_image"))

                            /**Author Model*/
                            val authorModel = storyObj.getJSONObject("author")
                            storyModal.setAuthor_id(authorModel.getString("author_id"))

                            storyModal.setAuthor_name(authorModel.getString("author_name")
                                .trim { it <= ' ' })

                            storyModal.setAcknowledgement(storyObj.getString("acknowledgement"))
                            storyModal.setTranslator_name(storyObj.getString("translator_name"))
                            storyModal.setStory_summary(storyObj.getString("story_summary"))
                            storyModal.setNarrator_note(storyObj.getString("narrator_note"))
                            storyModal.setTrue_story(storyObj.getString("true_story"))
                            storyModal.setRead_out_own_words_name(storyObj.getString("read_out_own_words_name"))
                            storyModal.setStory_rating(storyObj.getString("story_rating"))
                            storyModal.setPublication_date(storyObj.getString("publication_date"))
                            storyModal.setOrigin_type(storyObj.getString("origin_type"))
                            storyModal.setRead_out(storyObj.getString("read_out"))
                            storyModal.setOther_media(storyObj.getString("other_media"))
                            storyModal.setOther_media_desc(storyObj.getString("other_media_desc"))
                            storyModal.setTranslated(storyObj.getString("translated"))
                            storyModal.setAge_restriction(storyObj.getString("age_restriction"))
                            storyModal.setListen_count(storyObj.getString("listen_count"))
                            storyModal.setShare_count(storyObj.getString("share_count"))
                            storyModal.setModeration_no(storyObj.getString("story_moderation_count"))
                            storyModal.setStory_total_duration(storyObj.getString("story_duration"))
                            storyModal.setMy_rating(storyObj.getString("my_rating"))
                            storyModal.setStory_rating_count(storyObj.getString("story_rating_count"))
                            storyModal.setStory_comment_count(storyObj.getString("story_comment_count"))

                            // tagList is only appended to and never cleared here, so tags from
                            // earlier replies and repeated tags stay in it. A story with tags
                            // ["a","b"] calls setTags twice and adds two entries.
                            if (storyObj.getJSONArray("tags").length() != 0) {
                                val tagArray = storyObj.getJSONArray("tags")
                                for (l in 0 until tagArray.length()) {
                                    storyModal.setTags(tagArray.getString(l))
                                    library.tagList.add(tagArray[l].toString())
                                }
                            }

                            if (storyObj.getJSONArray("story_images").length() != 0) {
                                val imagesArray = storyObj.getJSONArray("story_images")
                                for (m in 0 until imagesArray.length()) {
                                    val storyImageModel = StoryImageModel()
                                    val imageObj = imagesArray.getJSONObject(m)
                                    storyImageModel.setImage_id(imageObj.getString("image_id"))
                                    storyImageModel.setImage_name(imageObj.getString("image_name"))
                                    storyImageModel.setCover_image_thumb(imageObj.getString("image_name_thumb"))
                                    storyImageModel.setTitle(imageObj.getString("title"))
                                    storyImageModel.setDescription(imageObj.getString("description"))
                                    storyImageModel.setCover_img(imageObj.getString("cover_img"))
                                    if (k == 0) cover_mage = imageObj.getString("cover_img")

                                    storyModal.setStory_images(storyImageModel)
                                }
                            }
                            // The model is added only after all its fields, tags and images have
                            // been read, so a story that fails partway is never added.
                            library.playlater_arr!!.add(storyModal)
                        }

                        if (library.playlater_arr!!.size > 0) {
                            // The whole parsed list is saved to preferences before playback
                            // starts; the in-memory copy is cleared only afterward.
                            AppPreferences.getInstance()
                                .saveplaylistarray(library.playlater_arr)
                            library.callplaylistFragment(false)
                            (library.activity as MainActivity?)!!.showOrHideHeaderCategory(false)
                            // Position 0 matches the element whose values are passed to
                            // playStorySection.
                            library.playListPos = 0
                            // All arguments come from element 0 and are read before the clear
                            // below. Clearing first would make the index lookup throw
                            // IndexOutOfBoundsException.
                            library.playStorySection(
                                library.playlater_arr!![0]
                                    .getStory_id(),
                                library.playlater_arr!![0]
                                    .getStory_title(),
                                library.playlater_arr!![0]
                                    .getStory_images(),
                                cover_mage,
                                library.playlater_arr!![0]
                                    .getName()
                            )
                            library.playlater_arr!!.clear()
                            // The playback path stores "true" for autostream_playing and empty
                            // strings for autostream and down_play. Both dialog paths store an
                            // empty autostream_playing instead.
                            AppPreferences.getInstance()
                                .saveautostream_playing("true")
                            AppPreferences.getInstance().saveautostream("")
                            AppPreferences.getInstance().savedown_play("")
                            AppData.from_at_lib = false
                        } else {
                            library.Play_Libary_Dialog("playlater")
                            AppPreferences.getInstance().saveautostream_playing("")
                        }
                    } else {
                        library.Play_Libary_Dialog("playlater")
                        AppPreferences.getInstance().saveautostream_playing("")
                    }
                }
            } else {
                library.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Runs whether the try block finished normally or through the JSONException catch, so a
        // failed parse still hides the loader. On the non-success branch, this is the second call.
        library.closeLoader()
    }
}
