/*
 * Shows the user's language and genre preferences from server JSON as preset badge and image
 * slots, marks the stored choice, and drives a story playlist player. Both preference handlers
 * first check for a blocked account, which sends the user to LoginActivity and clears
 * AppPreferences. On success they hide every slot, then fill and show one slot per returned entry,
 * so the slot lists must be built before any response arrives. Volley errors show a toast and
 * always call closeLoader. The player path runs callPlayerWithSection, then onPlayerPrepared, with
 * onSeekDue driving seekUpdation until flag is set.
 */
package com.torvavo.justori.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.fragments.AllReviewsFragment
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.squareup.picasso.Picasso
import org.json.JSONException
import org.json.JSONObject

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    private var rootView: View? = null
    /**
     * Filter ids passed to getUserStoryListing; callInitialWebService sets only langIdNow, so the
     * genre and following ids stay empty unless set elsewhere.
     */
    private var langIdNow = ""
    private var genreIdNow = ""
    private var followingIdNow = ""
    /**
     * onPlayerPrepared dismisses this with !!, so it must be assigned before a player finishes
     * preparing.
     */
    private var pd1: ProgressDialog? = null

    private var ll_header: LinearLayout? = null
    private var ll_footer: LinearLayout? = null
    /**
     * refreshStories resets this to 1 for a fresh listing.
     */
    private var page = 1
    /**
     * Index into allStorySection of the current item; callPlayerWithSection changes it only after
     * callPlayer returns.
     */
    private var playListPos = 0
    private var size = 0
    /**
     * While true, onSeekDue skips seekUpdation.
     */
    private var flag: Boolean = false
    /**
     * onPlayerPrepared reads this field with !!, not its player argument, so it must hold the same
     * instance being prepared.
     */
    private var mPlayer: MediaPlayer? = null

    private var ltime: TextView? = null


    private var allStorySection: ArrayList<StorySectionListModel>? = ArrayList()

    private var sb_player: SeekBar? = null
    private var vw_flaggall: View? = null
    private var vw_flagg1: View? = null
    private var vw_flagg2: View? = null
    private var vw_flagg3: View? = null
    private var vw_flagg4: View? = null
    private var vw_flagg5: View? = null
    /**
     * Genre image slots, filled in response order; a response must not return more entries than
     * there are slots.
     */
    private var iv_array_genre: ArrayList<ImageView>? = null
    private var vw_flag1: View? = null
    private var vw_flag2: View? = null
    private var vw_flag3: View? = null
    private var vw_flag4: View? = null
    private var vw_flag5: View? = null
    private var tv_new_story: TextView? = null

    /**
     * Language badge TextViews, filled in response order like the genre slots.
     */
    private var iv_array: ArrayList<TextView>? = null
    /**
     * Ids in the order shown; both lists are cleared and rebuilt on every successful response.
     */
    private var selLang: ArrayList<String> = ArrayList()
    private var selGenre: ArrayList<String> = ArrayList()

    private fun onGenrePreferencesResponse(s: String) {
        try {
            val jo = JSONObject(s)
            // A blocked account with success "0" also sets AppData.blocked; nothing returns here,
            // so control then reaches the success check and, since success is not "1",
            // closeLoader.
            if (jo.getString("success") == "0" && jo.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                // Preferences are cleared after finish is requested, so the stored values still
                // exist while the activity closes.
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jo.getString("success") == "1") {
                if (jo.getString("blocked") == "Y") {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Hide every slot first so slots past the new list length stay hidden when the
                    // list shrinks.
                    for (i in 0 until iv_array_genre!!.size) {
                        iv_array_genre!![i].visibility = View.GONE
                    }
                    selGenre.clear()
                    val genreView = AppPreferences.getInstance().get_genreView()
                    val ja = jo.getJSONArray("user_genre_preference")
                    for (i in 0 until ja.length()) {
                        iv_array_genre!![i].visibility = View.VISIBLE
                        val jsonObject = ja.getJSONObject(i)
                        selGenre.add(jsonObject.getString("genre_id"))
                        // Image loading is skipped once detached, and a load failure is only
                        // logged, so the rest of the loop still runs.
                        try {
                            if (activity != null) {
                                Picasso.get().load(jsonObject.getString("genre_image")).into(iv_array_genre!![i])
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // genre_id must be an integer string. Example: a stored genreView of 7 and
                        // a third entry with genre_id "7" give i = 2, which shows vw_flagg3 and
                        // tints gimgl3.
                        if (genreView == jsonObject.getString("genre_id").toInt()) {
                            // Only the first five positions have a highlight; a matching entry at
                            // index 5 or later is shown but not marked.
                            when (i) {
                                0 -> {
                                    vw_flagg1!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                1 -> {
                                    vw_flagg2!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                2 -> {
                                    vw_flagg3!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                3 -> {
                                    vw_flagg4!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                4 -> {
                                    vw_flagg5!!.visibility = View.VISIBLE
                                    rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                            }
                        }
                    }
                    // 100 marks the "all genres" selection
                    if (genreView == 100) {
                        vw_flaggall!!.visibility = View.VISIBLE
                        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.parseColor("#ebdafc"))
                    }
                }
            } else {
                // Only a response whose success is not "1" closes the loader here; the success
                // path leaves it to other code.
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Timeout and no-connection errors show the no-internet message; every other Volley error
     * shows the server-error message. The toast needs an attached fragment, but closeLoader runs
     * in every case.
     */
    private fun onGenrePreferencesError(e: VolleyError) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeLoader()
    }

    /**
     * Same flow as the genre handler, but each slot becomes an oval badge coloured from the
     * response. The success "1" blocked branch here does not clear preferences; only the success
     * "0" branch does.
     */
    private fun onLanguagePreferencesResponse(s: String) {
        try {
            val jo = JSONObject(s)
            if (jo.getString("success") == "0" && jo.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jo.getString("success") == "1") {
                if (jo.getString("blocked") == "Y") {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                } else {
                    for (i in 0 until iv_array!!.size) {
                        iv_array!![i].visibility = View.GONE
                    }
                    selLang.clear()
                    val ja = jo.getJSONArray("user_lang_preference")
                    val langView = AppPreferences.getInstance().get_langView_help()
                    for (i in 0 until ja.length()) {
                        iv_array!![i].visibility = View.VISIBLE
                        val jsonObject = ja.getJSONObject(i)
                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.OVAL
                        // Colour codes arrive without '#', so "ff8800" becomes "#ff8800";
                        // Color.parseColor throws IllegalArgumentException on a malformed code.
                        drawable.setColor(Color.parseColor("#" + jsonObject.getString("lang_colorcode")))
                        iv_array!![i].setBackgroundDrawable(drawable)
                        iv_array!![i].text = jsonObject.getString("lang_code")
                        iv_array!![i].setTextColor(Color.parseColor("#" + jsonObject.getString("lang_foregroundcolor")))
                        selLang.add(jsonObject.getString("lang_id"))
                        if (langView == jsonObject.getString("lang_id").toInt()) {
                            // The when yields the flag view to show after tinting that position's
                            // row; indexes past 4 continue to the next entry, so they are never
                            // marked.
                            val flagView: View = when (i) {
                                0 -> {
                                    rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag1!!
                                }
                                1 -> {
                                    rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag2!!
                                }
                                2 -> {
                                    rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag3!!
                                }
                                3 -> {
                                    rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag4!!
                                }
                                4 -> {
                                    rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.parseColor("#ebdafc"))
                                    vw_flag5!!
                                }
                                else -> continue
                            }
                            flagView.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onLanguagePreferencesError(e: VolleyError) {
        try {
            if (activity != null && isAdded) {
                (if (e !is TimeoutError && e !is NoConnectionError)
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                else
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG)).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        closeLoader()
    }

    /**
     * Requests the language list, then the preferences, then reads the stored language id and asks
     * for the first page of stories with the current filters.
     */
    private fun callInitialWebService() {
        GetLanglist()
        // The getter runs for its effect alone, and the value it returns is thrown away.
        userLanguagePreferences
        langIdNow = AppPreferences.getInstance().get_langIdNow_help()
        getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
    }

    private fun onSeekDue() {
        if (!flag) {
            seekUpdation()
        }
    }

    /**
     * The seek bar maximum is set from the duration in milliseconds before playback starts, so
     * seekUpdation works against the right range.
     */
    private fun onPlayerPrepared(player: MediaPlayer) {
        sb_player!!.max = mPlayer!!.duration
        ltime!!.text = milliSecondsToTimer(mPlayer!!.duration.toLong())
        mPlayer!!.start()
        // Puts the playing player into the shared AppData.mp slot.
        AppData.mp = mPlayer
        seekUpdation()
        pd1!!.dismiss()
    }


    /**
     * "Next" and "Stop" check only the upper bound, and any other call checks only pos < 0.
     * Example: with 3 sections, Next at pos 3 returns early, and a previous step to pos -1 also
     * returns.
     */
    private fun callPlayerWithSection(pos: Int, call: String) {
        if (call == "Next") {
            if (pos >= allStorySection!!.size) return
        } else if (call == "Stop") {
            if (pos >= allStorySection!!.size) return
        } else {
            if (pos < 0) return
        }
        callPlayer(allStorySection!![pos].getFile_path())
        // Set after callPlayer, so an exception from callPlayer leaves the old position in place.
        playListPos = pos
    }

    /**
     * Hides the ll_main_extra overlay and restores the footer, header and activity header. The
     * category header then follows the fragment in ll_main: FragmentLibrary and AllReviewsFragment
     * show it, FragmentLounge hides it, and any other fragment leaves it as it is.
     */
    private fun closeHelpClick(view: View) {
        requireActivity().findViewById<View>(R.id.ll_main_extra).visibility = View.GONE
        if (ll_footer != null) {
            if (ll_footer!!.visibility == View.GONE) {
                ll_footer!!.visibility = View.VISIBLE
            }
        }
        if (ll_header != null) {
            ll_header!!.visibility = View.VISIBLE
        }
        // The try also covers the MainActivity cast, so a host of another type only logs and skips
        // the header-menu call.
        try {
            if (requireActivity().findViewById<View>(R.id.actheader) != null) {
                requireActivity().findViewById<View>(R.id.actheader).visibility = View.VISIBLE
            }
            (activity as MainActivity?)!!.showOrHideHeaderMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.ll_main)
        if (fragment is FragmentLibrary) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        } else if (fragment is FragmentLounge) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(false)
        } else if (fragment is AllReviewsFragment) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        }
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc()
    }

    /**
     * Hides the new-story banner, resets paging to 1 and reloads page "1" with the current
     * language, genre and following filters.
     */
    private fun refreshStories(view: View) {
        tv_new_story!!.visibility = View.GONE
        page = 1
        getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow)
    }

    /**
     * Takes a click and does nothing with it.
     */
    private fun noOpClick(view: View) {}

    /**
     * Asks the runtime for a garbage collection before opening the genre dialog.
     */
    private fun genreClick(view: View) {
        System.gc()
        genreDialogShow()
    }
}
