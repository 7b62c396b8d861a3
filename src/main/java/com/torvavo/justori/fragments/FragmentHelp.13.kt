/*
 * Turns a story-listing JSON response into GetUserStoryListingModel objects and shows them in an
 * ObservableListView, or shows a "no story found" message when nothing comes back. The pageNo
 * argument picks the mode. "1" starts a fresh allstorylist and sets a new adapter. "0" parses into
 * allstorylistback and uses it to replace the single entry at posFlag. Any other value appends to
 * allstorylist and refreshes the adapter. A blocked account is sent to LoginActivity, the host
 * activity is finished and app preferences are cleared. Volley failures become a toast instead.
 * langarr and genre1 are read only to name the active filter in the empty message.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the listing state that onUserStoryListingResponse fills; that handler receives the
 * fragment as the help parameter and reads and writes these fields through it rather than through
 * this.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Every tag of every parsed story is appended here, and nothing in this class clears it, so
     * tags from successive responses accumulate.
     */
    private var tagList: java.util.ArrayList<String> = ArrayList()// Story Tags list
    private var genre1: java.util.ArrayList<Getgenremodel>? = null// genre filter list
    private var langarr: java.util.ArrayList<GetLangmodel>? = null// language filter list
    private var lv1: View? = null
    private var lv: ObservableListView? = null//List Listview
    private var tv_nsf: TextView? = null// textview for no record found
    /**
     * Only updated when a response carries no stories, from the current allstorylist size.
     */
    private var size = 0// size of all story array
    /**
     * Must point at a valid index of allstorylist before a page "0" response arrives; for example,
     * 3 means the fourth story is swapped for its reloaded copy.
     */
    private var posFlag = 0// position of the story to refresh in allstorylist
    private var allstorylist: java.util.ArrayList<GetUserStoryListingModel>? =
        null//Listing of all story of user
    /**
     * Filled only by page "0" responses, matched against allstorylist by story_id, then emptied.
     */
    private var allstorylistback: java.util.ArrayList<GetUserStoryListingModel>? =
        null//Reloaded stories used to refresh entries of allstorylist



    /**
     * Runs on a successful HTTP reply. Any missing key or wrong JSON type throws JSONException,
     * which ends parsing at that point. Stories already added stay in the list, and the adapter is
     * not refreshed for that response.
     */
    private fun onUserStoryListingResponse(help: FragmentHelp, pageNo: String, langId: String, genreId: String, responce: String) {
        try {
            val mainObject=JSONObject(responce)
            // On success "0" with blocked "Y", the user is sent to login before the activity is
            // finished. requireActivity throws if the fragment is no longer attached. Execution
            // then falls through to the else branch below, which calls closeLoader.
            if (mainObject.getString("success") == "0" && mainObject.getString("blocked") == "Y") {
                AppData.blocked =true
                help.startActivity(
                    Intent(
                        help.activity,
                        LoginActivity::class.java
                    )
                )
                help.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }

            if (mainObject.getString("success") == "0" && mainObject.getString("blocked") == "Y") {
                AppData.blocked =true
                help.startActivity(
                    Intent(
                        help.activity,
                        LoginActivity::class.java
                    )
                )
                help.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            // Only success "1" reaches the parsing path; every other value of success goes to
            // closeLoader.
            if (mainObject.getString("success") == "1") {
                // Even on success, a blocked account is logged out the same way, and nothing is
                // parsed.
                if (mainObject.getString("blocked") == "Y") {
                    help.startActivity(
                        Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                    )
                    help.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // The list is made visible before the payload is checked; the empty-result
                    // branch hides it again for page "1" only.
                    help.lv!!.visibility = View.VISIBLE
                    help.tv_nsf!!.visibility = View.GONE

                    if(mainObject.getJSONArray("story_list").length()!=0){

                        // A page number other than "0" or "1" creates no list, so allstorylist
                        // must already exist from an earlier page "1" response.
                        if (pageNo == "1") {
                            help.allstorylist = java.util.ArrayList()
                        } else if (pageNo == "0") {
                            help.allstorylistback = java.util.ArrayList()
                        }
                        val jsonArray=mainObject.getJSONArray("story_list")
                        // All fields are read with getString and getJSONObject, so each story must
                        // carry the narrator, country, language, genre and author objects and
                        // every listed key.
                        for(i in 0 until jsonArray.length()) {

                            val iS = GetUserStoryListingModel()

                            val jsonObject=jsonArray.getJSONObject(i)


                            iS.story_id=(jsonObject.getString("story_id"))
                            iS.story_status=(jsonObject.getString("story_status"))
                            iS.play_later=(jsonObject.getString("play_later"))
                            iS.story_weblink=(jsonObject.getString("story_weblink"))
                            // This trim predicate strips leading and trailing spaces and control
                            // characters, the same rule as Java's String.trim.
                            iS.story_title=(jsonObject.getString("story_title").trim { it <= ' ' })
                            iS.story_default_image=(jsonObject.getString("story_default_image"))

                            val objectNarrator=jsonObject.getJSONObject("narrator")
                            iS.narrator_id=(objectNarrator.getString("narrator_id"))
                            iS.short_name=(objectNarrator.getString("short_name"))

                            iS.background_color_code=(objectNarrator.getString("background_color_code"))
                            iS.foreground_color_code=(objectNarrator.getString("foreground_color_code"))
                            iS.follow_yn=(objectNarrator.getString("follow_yn"))
                            iS.name=(objectNarrator.getString("name").trim { it <= ' ' })
                            iS.profile_photo=(objectNarrator.getString("profile_photo"))
                            iS.profile_photo_thumb=(objectNarrator.getString("profile_photo_thumb"))
                            iS.no_of_followers=(objectNarrator.getString("no_of_followers"))

                            val objectCountry=jsonObject.getJSONObject("country")
                            iS.country_id=(objectCountry.getString("country_id"))
                            iS.country_name=(objectCountry.getString("country_name"))
                            iS.country_flag=(objectCountry.getString("country_flag"))

                            val objectLang=jsonObject.getJSONObject("language")
                            iS.lang_id=(objectLang.getString("lang_id"))
                            iS.lang_name=(objectLang.getString("lang_name"))

                            iS.native_name=(objectLang.getString("native_name").trim { it <= ' ' })
                            iS.lang_code=(objectLang.getString("lang_code"))
                            iS.lang_code=(objectLang.getString("lang_code"))
                            iS.color_code_hex=(objectLang.getString("color_code_hex"))
                            iS.lang_foregroundcolor=(objectLang.getString("lang_foregroundcolor"))

                            val objectGenre=jsonObject.getJSONObject("genre")
                            iS.genre_id=(objectGenre.getString("genre_id"))
                            iS.genre_name=(objectGenre.getString("genre_name"))
                            iS.genre_image=(objectGenre.getString("genre_image"))

                            val objectAuthor=jsonObject.getJSONObject("author")
                            iS.author_id =objectAuthor.getString("author_id")
                            iS.author_name =objectAuthor.getString("author_name").trim { it <= ' ' }

                            iS.acknowledgement =(jsonObject.getString("acknowledgement"))
                            iS.translator_name =(jsonObject.getString("translator_name"))
                            iS.story_summary =(jsonObject.getString("story_summary"))
                            iS.narrator_note =(jsonObject.getString("narrator_note"))
                            iS.true_story =(jsonObject.getString("true_story"))
                            iS.read_out_own_words_name =(jsonObject.getString("read_out_own_words_name"))
                            iS.story_rating =(jsonObject.getString("story_rating"))
                            iS.publication_date =(jsonObject.getString("publication_date"))
                            iS.origin_type =(jsonObject.getString("origin_type"))
                            iS.read_out =(jsonObject.getString("read_out"))
                            iS.translated =(jsonObject.getString("translated"))
                            iS.age_restriction =(jsonObject.getString("age_restriction"))
                            iS.listen_count =(jsonObject.getString("listen_count"))
                            iS.share_count =(jsonObject.getString("share_count"))
                            iS.my_rating =(jsonObject.getString("my_rating"))
                            iS.story_rating_count =(jsonObject.getString("story_rating_count"))
                            iS.story_comment_count =(jsonObject.getString("story_comment_count"))
                            iS.moderation_no =(jsonObject.getString("story_moderation_count"))
                            iS.story_total_duration =(jsonObject.getString("story_duration"))
                            iS.other_media =(jsonObject.getString("other_media"))
                            iS.other_media_desc =(jsonObject.getString("other_media_desc"))

                            // Each tag is written to iS.tags in turn, so after the loop the model
                            // holds the last tag, while tagList receives all of them.
                            if(jsonObject.getJSONArray("tags").length()!=0) {
                                val jsonArrayTags = jsonObject.getJSONArray("tags")
                                for(k in 0 until jsonArrayTags.length()) {
                                    iS.tags = jsonArrayTags.getString(k).toString()
                                    help.tagList.add(jsonArrayTags.get(k).toString())
                                }
                            }

                            if(jsonObject.getJSONArray("story_images").length()!=0) {

                                val arrImage = jsonObject.getJSONArray("story_images")

                                // Builds one StoryImageModel per entry and hands each to
                                // setStory_images in array order; image_name_thumb is stored as
                                // cover_image_thumb.
                                for(k in 0 until arrImage.length()) {
                                    val image = StoryImageModel()
                                    val imageObj=arrImage.getJSONObject(k)
                                    image.image_id = imageObj.getString("image_id")
                                    image.image_name = imageObj.getString("image_name")
                                    image.cover_image_thumb = imageObj.getString("image_name_thumb")
                                    image.title = imageObj.getString("title")
                                    image.description = imageObj.getString("description")
                                    image.cover_img = imageObj.getString("cover_img")
                                    iS.setStory_images(image)
                                }
                            }

                            // AppData.storyarr is pointed at the same list object being filled,
                            // not at a copy, so later changes to that list are visible through it.
                            if (pageNo == "0") {
                                help.allstorylistback!!.add(iS)
                                AppData.storyarr=help.allstorylistback
                            } else {
                                help.allstorylist!!.add(iS)
                                AppData.storyarr=help.allstorylist
                            }
                        }

                        // A new MyAdp is attached only for page "1"; the other modes rely on that
                        // adapter already being set on lv.
                        if (pageNo == "1") {
                            help.lv!!.adapter = help.MyAdp()

                        } else if (pageNo == "0") {
                            // Example: posFlag is 2 and allstorylist[2].story_id is "57". If
                            // allstorylistback[0] also has story_id "57", allstorylist[2] becomes
                            // that reloaded object. Clearing the back list afterwards does not
                            // undo this, because the entry holds the object itself.
                            // AppData.storyarr still references the now-empty back list.
                            for (m in help.allstorylistback!!.indices) {
                                if (help.allstorylist!![help.posFlag].story_id == help.allstorylistback!![m].story_id)
                                    help.allstorylist!![help.posFlag] = help.allstorylistback!![m]
                            }
                            help.allstorylistback!!.clear()
                            System.gc()
                            // The cast assumes lv holds a BaseAdapter from an earlier page "1"
                            // response; otherwise it throws, and the outer catch does not handle
                            // that exception type.
                            val sAdp = help.lv!!.adapter as BaseAdapter
                            sAdp.notifyDataSetChanged()
                        } else {
                            // Stories for this page were already appended to allstorylist above,
                            // so a notify is enough to show them.
                            val sAdp = help.lv!!.adapter as BaseAdapter
                            sAdp.notifyDataSetChanged()
                        }
                    } else {
                        // No stories returned: show the matching "no story found" message
                        try {
                            // Only the first page shows an empty message. An empty later page
                            // leaves the list as it was, except that it was set visible above.
                            if(pageNo=="1"){
                                var strgeName = ""
                                // The message depends on which filters are set: none, language
                                // only, genre only, or both.
                                if (langId == "" && genreId == "") {
                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text=help.resources.getString(R.string.nohelpstoryfound)

                                } else if (langId != "" && genreId == "") {

                                    // The language name comes from langarr by lang_id. If langarr
                                    // is null or has no match, the name stays empty and the
                                    // message ends with just a space and a period.
                                    if (help.langarr != null) {
                                        for (i in help.langarr!!.indices) {
                                            if (help.langarr!![i].lang_id == langId) {
                                                strgeName = help.langarr!![i].lang_name
                                                break
                                            }
                                        }
                                    }

                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text= (help.resources.getString(R.string.nohelpstoryfound_under) +" " +strgeName+".")

                                } else if (langId == "" && genreId != "") {
                                    // genre1 is dereferenced without a null check, so it must
                                    // already be loaded when a genre-only filter returns no
                                    // stories.
                                    for (i in help.genre1!!.indices) {
                                        if(help.genre1!![i].genre_id==genreId){
                                            strgeName = help.genre1!![i].genre_name
                                            break
                                        }
                                    }
                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text= (help.resources.getString(R.string.nohelpstoryfound_under) +" " +strgeName+".")

                                } else {
                                    help.lv!!.visibility = View.GONE
                                    help.tv_nsf!!.visibility = View.VISIBLE
                                    help.tv_nsf!!.text=help.resources.getString(R.string.nohelpstoryfound)
                                }
                            }
                            // A missing list leaves size at its previous value.
                            if(help.allstorylist!=null){
                                help.size = help.allstorylist!!.size// total number of stories
                            }
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }

                }
            } else {

                // Reached for any success value other than "1", including after the blocked
                // redirect above.
                help.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a long toast for a failed listing request. Timeout and no-connection errors get the
     * no-internet text, and every other Volley error gets the server-error text.
     */
    private fun onUserStoryListingError(error: VolleyError) {
        try {
            // Both checks avoid touching resources or creating a toast once the fragment has left
            // its activity, where getResources would throw.
            if (activity != null) {
                if (isAdded) {
                    val toast: Toast
                    toast = if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    }
                    toast.show()
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()

        }

    }
}
