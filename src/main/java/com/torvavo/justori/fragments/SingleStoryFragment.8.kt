/*
 * Turns JSON replies from a story-listing service into GetUserStoryListingModel rows shown in an
 * ObservableListView, reports failed requests as toasts, and flags newer stories than the one at
 * the top of the list. handleStoryListing is the main path: it parses one page, then replaces the
 * list (page "1"), refreshes the single row at posFlag (page "0"), or appends to the list (any
 * other page). allstorylist holds the rows the adapter shows, and AppData.storyarr is pointed at
 * whichever list was last filled. handleNewStoryCheck compares against allstorylist[0], so it
 * relies on a page-"1" load having filled that list first. Both handlers send a blocked account to
 * LoginActivity and finish the host activity.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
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

class SingleStoryFragment : Fragment() {
    private var lv: ObservableListView? = null

    /**
     * Set to the row count of allstorylist only when a page comes back empty; non-empty pages
     * leave it unchanged.
     */
    private var size: Int = 0
    /**
     * Index in allstorylist of the row a page-"0" response refreshes; it must be a valid index
     * whenever such a response arrives.
     */
    private var posFlag: Int = 0


    private var lv1: View? = null
    /**
     * Reset to 0 by handleNewStoryCheck once the new-story query returns at least one story.
     */
    private var newStoryFlag = 0
    /**
     * Rows the list adapter shows: rebuilt on page "1" and appended to on other pages except "0",
     * so those later pages need a page-"1" call to have run first.
     */
    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    /**
     * Scratch list for a page-"0" reply, holding fresh copies of stories; it is emptied right
     * after the matching row is copied into allstorylist.
     */
    private var allstorylistback: ArrayList<GetUserStoryListingModel>? = null

    private var pro: ProgressBar? = null
    private var tv_new_story: TextView? = null
    /**
     * Shown in place of the list when page "1" returns no stories, carrying the no-story message.
     */
    private var tv_nsf: TextView? = null
    var story_id: String? = ""

    /**
     * Looked up by lang_id to name the language in the empty-result message.
     */
    private var langarr: ArrayList<GetLangmodel>? = null
    /**
     * Looked up by genre_id to name the genre in the empty-result message.
     */
    private var genre1: ArrayList<Getgenremodel>? = null


    /**
     * Parses one page of stories and updates the list; pageNo picks replace ("1"), single-row
     * refresh ("0") or append (anything else), and lang_idd and cate_idd only shape the empty-page
     * message.
     */
    fun handleStoryListing(fragment: SingleStoryFragment, pageNo: String, lang_idd: String, cate_idd: String, response: String) {
        try {
            val jsnobj = JSONObject(response)
            Log.e("SingleStory", "Details >>  $jsnobj")

            // success "0" with blocked "Y" is the one case that also sets AppData.blocked and
            // clears stored preferences before opening the login screen.
            if (jsnobj.getString("success") == "0") {
                if (jsnobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            // The else at the end of this if runs closeLoader for every success value other than
            // "1", including the "0" case handled above.
            if (jsnobj.getString("success") == "1") {
                if (jsnobj.getString("blocked") == "Y") {
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                } else {
                    // Any non-blocked success first shows the list and hides the empty message; an
                    // empty page-"1" result hides the list again below.
                    lv!!.visibility = View.VISIBLE
                    tv_nsf!!.visibility = View.GONE
                    val jArr = jsnobj.getJSONArray("story_details")
                    if (jArr.length() != 0) {
                        // Only pages "1" and "0" create a new list; any other page adds to the
                        // existing allstorylist.
                        if (pageNo == "1") {
                            allstorylist = ArrayList()
                        } else if (pageNo == "0") {
                            allstorylistback = ArrayList()
                        }

                        for (i in 0 until jArr.length()) {
                            val gsmod = GetUserStoryListingModel()
                            val jj2 = jArr.getJSONObject(i)

                            // getString throws JSONException if a key is missing, which aborts the
                            // whole page, including hiding the progress bar; story_file is read
                            // with optString, so a missing value there does not throw.
                            gsmod.story_id = jj2.getString("story_id")

                            gsmod.story_file = jj2.optString("story_file")
                            gsmod.story_status = jj2.getString("story_status")

                            gsmod.play_later = jj2.getString("play_later")
                            gsmod.story_weblink = jj2.getString("story_weblink")

                            // strip leading and trailing whitespace
                            val s1 = jj2.getString("story_title")
                            // Trims characters at or below a space from both ends: st moves
                            // forward to the first such non-space, then lenNew moves back from the
                            // end. Example: "  ab " (length 5) stops st at 2, lenNew drops from 4
                            // to 3 at 'b' and then becomes 4, giving subSequence(2, 4) = "ab".
                            val len = s1.length
                            var st = 0
                            var lenNew = len - 1
                            var first = true
                            while (st <= lenNew) {
                                val index = if (first) st else lenNew
                                val p = s1[index] <= ' '
                                if (first) {
                                    if (!p) {
                                        first = false
                                    } else {
                                        st++
                                    }
                                } else {
                                    if (!p) {
                                        break
                                    }
                                    lenNew--
                                }
                            }
                            // lenNew points at the last kept character, so it is raised by one to
                            // form the exclusive end; for an all-blank title st runs to len and
                            // the result is empty, and for "" the loop never runs and
                            // subSequence(0, 0) is empty.
                            lenNew++
                            val storytitle = s1.subSequence(st, lenNew).toString()


                            gsmod.story_title = storytitle
                            gsmod.story_default_image = jj2.getString("story_default_image")
                            val narjobj = jj2.getJSONObject("narrator")
                            gsmod.narrator_id = narjobj.getString("narrator_id")
                            gsmod.short_name = narjobj.getString("short_name")
                            gsmod.person = narjobj.getString("person")

                            gsmod.background_color_code = narjobj.getString("background_color_code")
                            gsmod.foreground_color_code = narjobj.getString("foreground_color_code")
                            gsmod.follow_yn = narjobj.getString("follow_yn")

                            // strip leading and trailing whitespace
                            val s3 = narjobj.getString("name")
                            // Same two-ended trim as the title, applied to the narrator's name,
                            // with an if in place of the conditional expression to pick the index
                            // being checked.
                            val len2 = s3.length
                            var st2 = 0
                            var lenNew2 = len2 - 1
                            var first2 = true
                            while (st2 <= lenNew2) {
                                var index2 = st2
                                if (!first2) {
                                    index2 = lenNew2
                                }
                                val p = s3[index2] <= ' '
                                if (first2) {
                                    if (!p) {
                                        first2 = false
                                    } else {
                                        st2++
                                    }
                                } else {
                                    if (!p) {
                                        break
                                    }
                                    lenNew2--
                                }
                            }
                            lenNew2++
                            val name = s3.subSequence(st2, lenNew2).toString()

                            gsmod.name = name

                            gsmod.profile_photo = narjobj.getString("profile_photo")
                            gsmod.profile_photo_thumb = narjobj.getString("profile_photo_thumb")
                            gsmod.no_of_followers = narjobj.getString("no_of_followers")
                            val contryObj = jj2.getJSONObject("country")
                            gsmod.country_id = contryObj.getString("country_id")
                            gsmod.country_name = contryObj.getString("country_name")
                            gsmod.country_flag = contryObj.getString("country_flag")
                            val langObj = jj2.getJSONObject("language")
                            gsmod.lang_id = langObj.getString("lang_id")
                            gsmod.lang_name = langObj.getString("lang_name")
                            // strip leading and trailing whitespace
                            val s5 = langObj.getString("native_name")
                            // Same trim again, for the language's native name.
                            val len4 = s5.length
                            var st4 = 0
                            var lenNew4 = len4 - 1
                            var first4 = true
                            while (st4 <= lenNew4) {
                                val index4 = if (first4) st4 else lenNew4
                                val p = s5[index4] <= ' '
                                if (first4) {
                                    if (!p) {
                                        first4 = false
                                    } else {
                                        st4++
                                    }
                                } else {
                                    if (!p) {
                                        break
                                    }
                                    lenNew4--
                                }
                            }
                            lenNew4++
                            val native_name = s5.subSequence(st4, lenNew4).toString()

                            gsmod.native_name = native_name

                            gsmod.lang_code = langObj.getString("lang_code")
                            gsmod.color_code_hex = langObj.getString("color_code_hex")
                            gsmod.lang_foregroundcolor = langObj.getString("lang_foregroundcolor")
                            val CgryObj = jj2.getJSONObject("genre")
                            gsmod.genre_id = CgryObj.getString("genre_id")
                            gsmod.genre_name = CgryObj.getString("genre_name")
                            gsmod.genre_image = CgryObj.getString("genre_image")
                            val authrObj = jj2.getJSONObject("author")
                            gsmod.author_id = authrObj.getString("author_id")

                            // strip leading and trailing whitespace
                            val s6 = authrObj.getString("author_name")
                            // Same trim for the author name; a name made only of spaces or control
                            // characters becomes an empty string.
                            val len5 = s6.length
                            var st5 = 0
                            var lenNew5 = len5 - 1
                            var first5 = true
                            while (st5 <= lenNew5) {
                                val index5 = if (first5) st5 else lenNew5
                                val p = s6[index5] <= ' '
                                if (first5) {
                                    if (!p) {
                                        first5 = false
                                    } else {
                                        st5++
                                    }
                                } else {
                                    if (!p) {
                                        break
                                    }
                                    lenNew5--
                                }
                            }
                            lenNew5++
                            val author_name = s6.subSequence(st5, lenNew5).toString()

                            gsmod.author_name = author_name
                            gsmod.acknowledgement = jj2.getString("acknowledgement")
                            gsmod.translator_name = jj2.getString("translator_name")
                            gsmod.story_summary = jj2.getString("story_summary")
                            gsmod.narrator_note = jj2.getString("narrator_note")

                            gsmod.story_rating = jj2.getString("story_rating")
                            gsmod.publication_date = jj2.getString("publication_date")
                            gsmod.origin_type = jj2.getString("origin_type")
                            gsmod.read_out = jj2.getString("read_out")
                            gsmod.other_media = jj2.getString("other_media")
                            gsmod.other_media_desc = jj2.getString("other_media_desc")
                            gsmod.translated = jj2.getString("translated")
                            gsmod.age_restriction = jj2.getString("age_restriction")

                            gsmod.listen_count = jj2.getString("listen_count")
                            gsmod.share_count = jj2.getString("share_count")
                            gsmod.my_rating = jj2.getString("my_rating")
                            gsmod.story_rating_count = jj2.getString("story_rating_count")
                            gsmod.story_comment_count = jj2.getString("story_comment_count")
                            gsmod.moderation_no = jj2.getString("story_moderation_count")
                            gsmod.story_total_duration = jj2.getString("story_duration")

                            if (jj2.getJSONArray("tags").length() != 0) {
                                val tgarr = jj2.getJSONArray("tags")
                                for (j in 0 until tgarr.length()) {
                                    gsmod.tags = tgarr.getString(j)
                                }
                            }

                            if (jj2.getJSONArray("story_images").length() != 0) {
                                val jarr = jj2.getJSONArray("story_images")
                                for (j in 0 until jarr.length()) {
                                    val imgmod = StoryImageModel()
                                    val jobj = jarr.getJSONObject(j)

                                    imgmod.image_id = jobj.getString("image_id")
                                    imgmod.image_name = jobj.getString("image_name")
                                    imgmod.cover_image_thumb = jobj.getString("image_name_thumb")
                                    imgmod.title = jobj.getString("title")
                                    imgmod.description = jobj.getString("description")
                                    imgmod.cover_img = jobj.getString("cover_img")

                                    gsmod.story_images = imgmod
                                }
                            }


                            // AppData.storyarr is pointed at the list that receives the row, so
                            // after the loop it refers to the list this page filled.
                            if (pageNo == "0") {
                                allstorylistback!!.add(gsmod)
                                AppData.storyarr = allstorylistback
                            } else {
                                allstorylist!!.add(gsmod)
                                AppData.storyarr = allstorylist
                            }
                        }
                        // Page "1" installs a new MyAdp, which the later notifyDataSetChanged
                        // calls cast to BaseAdapter.
                        if (pageNo == "1") {
                            lv!!.adapter = MyAdp()
                        } else if (pageNo == "0") {

                            // Each fresh copy whose story_id matches the row at posFlag replaces
                            // that row in place, so only that one position in allstorylist
                            // changes; if no id matches, the list is left as it was.
                            for (j in allstorylistback!!.indices) {
                                if (allstorylist!![posFlag].story_id == allstorylistback!!.get(j).story_id) {
                                    allstorylist!!.set(posFlag, allstorylistback!!.get(j))
                                }
                            }
                            allstorylistback!!.clear()
                            System.gc()
                            val ss = lv!!.adapter as BaseAdapter
                            ss.notifyDataSetChanged()
                        } else {
                            val ss = lv!!.adapter as BaseAdapter
                            ss.notifyDataSetChanged()
                        }
                    } else {
                        // This inner catch takes any Exception, including a null langarr or genre1
                        // hit by !!, so a failed lookup leaves the list and message as they were
                        // set above.
                        try {
                            // An empty page other than "1" changes nothing on screen, because the
                            // rows already shown stay valid.
                            if (pageNo == "1") {
                                if (lang_idd == "" && cate_idd == "")
                                {
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound1))
                                } else if (lang_idd != "" && cate_idd == "") {
                                    var langname = ""
                                    for (i in 0 until langarr!!.size) {
                                        if (langarr!!.get(i).lang_id == lang_idd) {
                                            langname = langarr!!.get(i).lang_name
                                            break
                                        }
                                    }
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound) + " " + langname + ".")
                                } else if (lang_idd == "" && cate_idd != "") {
                                    var catname = ""
                                    for (i in 0 until genre1!!.size) {
                                        if (genre1!!.get(i).genre_id == cate_idd) {
                                            catname = genre1!!.get(i).genre_name
                                            break
                                        }
                                    }
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound) + " " + catname + ".")
                                } else {
                                    lv!!.visibility = View.GONE
                                    tv_nsf!!.visibility = View.VISIBLE
                                    tv_nsf!!.setText(fragment.resources.getString(R.string.nostoryfound1))
                                }
                            }

                            if (allstorylist != null) {
                                size = allstorylist!!.size
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else fragment.closeLoader()

            // Reached on every parsed reply, so the progress bar hides whether the page was used,
            // was empty or came from a blocked account; a JSONException earlier skips this line.
            pro!!.visibility = View.GONE
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a long toast for a failed listing request: TimeoutError and NoConnectionError get the
     * no-internet text, and every other VolleyError gets the server-error text.
     */
    fun showStoryListingError(fragment: SingleStoryFragment, e: VolleyError) {
        try {
            // The toast needs the fragment's activity and resources, so nothing is shown once the
            // fragment is detached.
            if (fragment.activity != null && fragment.isAdded) {
                val toast2 = if (e is TimeoutError || e is NoConnectionError) {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)
                } else {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                }
                toast2.show()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }


    }

    /**
     * Reads the new-story query reply and shows tv_new_story when its first story differs from the
     * top of the current list; blocked handling matches handleStoryListing.
     */
    fun handleNewStoryCheck(fragment: SingleStoryFragment, response: String) {
        try {
            val jsnobj = JSONObject(response)
            if (jsnobj.getString("success") == "0") {
                if (jsnobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (jsnobj.getString("success") == "1") {
                if (jsnobj.getString("blocked") == "Y") {
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                } else {
                    // This reply carries its stories under story_list, not story_details, and only
                    // the first entry is read.
                    val jArr = jsnobj.getJSONArray("story_list")
                    if (jArr.length() != 0) {
                        val jj2 = jArr.getJSONObject(0)
                        // Needs allstorylist to hold at least one row. A null or empty list throws
                        // an exception that is not a JSONException, so this catch does not take
                        // it. Matching ids leave tv_new_story as it was, so an earlier banner is
                        // not hidden here.
                        if (allstorylist!![0].story_id != jj2.getString("story_id")) {
                            tv_new_story!!.visibility = View.VISIBLE
                        }
                        // Reset whenever the reply has stories, whether or not a newer one was
                        // found; an empty story_list leaves the flag unchanged.
                        newStoryFlag = 0
                    }
                }
            } else fragment.closeLoader()
        } catch (e: JSONException) {
            // Only JSON errors are caught here; a reply with no success or blocked key throws and
            // is logged before any UI change.
            e.printStackTrace()
        }

    }
}
