/*
 * Shows a story screen's preference strip and its picker dialog, keeping the language, genre and
 * followed-user ids the server reports and drawing one view per entry. Network callbacks in the
 * companion parse a JSON reply and send blocked accounts to LoginActivity. Otherwise they hide
 * every slot in ivArray, ivArrayGenre or ivArrayFollowing, reveal slot i for entry i, and refill
 * selLang, selGenre or selFollowing. Tab handlers and onAutoTuneItemSelected share tabFlag: a tab
 * click records which list the grid shows, and a later item click uses it to pick which itemFlag
 * field gets the position and which adapter is rebuilt.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.squareup.picasso.Picasso
import org.json.JSONException
import org.json.JSONObject

class SingleStoryFragment : Fragment() {
    /**
     * Root of the inflated layout; the following callback looks up fimgl1 to fimgl5 through it, so
     * it must be set before that reply arrives.
     */
    private var rootView: View? = null
    /**
     * Language slots: entry i of user_lang_preference is drawn into element i, so the list needs
     * at least as many views as the reply has entries.
     */
    private var ivArray: ArrayList<TextView>? = null
    /**
     * Genre slots, filled by index the same way from user_genre_preference.
     */
    private var ivArrayGenre: ArrayList<ImageView>? = null
    /**
     * Followed-user image slots, filled by index from user_following_preference.
     */
    private var ivArrayFollowing: ArrayList<ImageView>? = null
    private var size = 0
    /**
     * Active picker tab as read by onAutoTuneItemSelected: 0 language, 1 genre, 2 following.
     */
    private var tabFlag = 0
    /**
     * Set to 1 or 2 by the two time handlers just before a new MyAdapterRecycler is attached.
     */
    private var timeflag = 0
    /**
     * When non-empty, each parsed following entry also triggers getUserStoryListing.
     */
    private var followingIdNow: String = ""
    /**
     * Holds 11111 until onAutoTuneItemSelected stores the grid position picked on the language
     * tab; the genre and following flags work the same way for their tabs.
     */
    private var itemFlagLang = 11111
    private var itemFlagGenre = 11111
    private var itemFlagFollow = 11111

    private var rvHourMin: RecyclerView? = null

    /**
     * Ids from the last successful preference reply; each list is cleared before refilling, so a
     * reply replaces its contents rather than adding to them.
     */
    private var selLang = ArrayList<String>()
    private var selGenre = ArrayList<String>()
    /**
     * Unlike the other two lists this one is nullable, so the callbacks reach it with !!.
     */
    private var selFollowing: ArrayList<String>? = ArrayList()

    /**
     * Passed as the last argument to getUserStoryListing from the following callback.
     */
    private var storyId: String? = ""

    /**
     * Shows rvHourMin and attaches a fresh adapter in mode 1; the next handler is identical except
     * that it writes 2.
     */
    private fun onTimeFlagOneClick(singleStoryFragment: SingleStoryFragment, view: View) {
        singleStoryFragment.rvHourMin!!.visibility = View.VISIBLE
        singleStoryFragment.timeflag = 1
        singleStoryFragment.rvHourMin!!.adapter = singleStoryFragment.MyAdapterRecycler()
    }

    private fun onTimeFlagTwoClick(singleStoryFragment: SingleStoryFragment, view: View) {
        singleStoryFragment.rvHourMin!!.visibility = View.VISIBLE
        singleStoryFragment.timeflag = 2
        singleStoryFragment.rvHourMin!!.adapter = singleStoryFragment.MyAdapterRecycler()
    }

    /**
     * Marks the language tab as current. Its background becomes transparent (colour 0) while the
     * other two tabs are painted white, only its arrow stays visible, and the grid gets a fresh
     * language adapter.
     */
    private fun onLanguageTabClick(
        tvLanguageTab: TextView,
        tvGenreTab: TextView,
        bundle: SingleStoryFragment,
        tvFollowingTab: TextView,
        ivLanguageArrow: ImageView,
        ivGenreArrow: ImageView,
        ivFollowingArrow: ImageView,
        gvAutoTune: GridView,
        v: View
    ) {
        tvLanguageTab.setBackgroundColor(0)
        tvGenreTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        tvFollowingTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        ivLanguageArrow.visibility = View.VISIBLE
        ivGenreArrow.visibility = View.INVISIBLE
        ivFollowingArrow.visibility = View.INVISIBLE
        gvAutoTune.adapter = bundle.MyAdapterLanguage()
        // Written last, so item clicks from now on are stored in itemFlagLang.
        bundle.tabFlag = 0
    }

    /**
     * Mirror of onLanguageTabClick for the genre tab, ending with tabFlag 1.
     */
    private fun onGenreTabClick(
        tvLanguageTab: TextView,
        bundle: SingleStoryFragment,
        tvGenreTab: TextView,
        tvFollowingTab: TextView,
        ivLanguageArrow: ImageView,
        ivGenreArrow: ImageView,
        ivFollowingArrow: ImageView,
        gvAutoTune: GridView,
        v: View
    ) {
        tvLanguageTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        tvGenreTab.setBackgroundColor(0)
        tvFollowingTab.setBackgroundColor(bundle.resources.getColor(R.color.white))
        ivLanguageArrow.visibility = View.INVISIBLE
        ivGenreArrow.visibility = View.VISIBLE
        ivFollowingArrow.visibility = View.INVISIBLE
        gvAutoTune.adapter = bundle.AtAdapterGenre()
        bundle.tabFlag = 1
    }

    companion object {
        // A blocked account is sent back to the login screen before the list is shown.
        private fun onUserFollowingPreferencesResponse(singleStoryFragment: SingleStoryFragment, response: String) {
            // A JSONException, such as a missing success or blocked key, is caught at the end and
            // only printed, so no slot changes and closeLoader is not called.
            try {
                val jsonResponse = JSONObject(response)
                // With success "0" and blocked "Y", the account is flagged, login opened, the
                // activity finished and preferences cleared. Execution then continues to the next
                // check.
                if (jsonResponse.getString("success") == "0" && jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
                // Any success other than "1", including the blocked case above, ends here after
                // closing the loader.
                if (jsonResponse.getString("success") != "1") {
                    singleStoryFragment.closeLoader()
                    return
                }
                // A success "1" reply with blocked "Y" also leaves for login, but without setting
                // AppData.blocked or clearing preferences.
                if (jsonResponse.getString("blocked") == "Y") {
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    return
                }
                // Every slot is hidden first so that slots beyond the new entry count stay hidden;
                // with 5 views and 2 entries, views 0 and 1 reappear and views 2 to 4 stay gone.
                for (i in 0 until singleStoryFragment.ivArrayFollowing!!.size) {
                    singleStoryFragment.ivArrayFollowing!![i].visibility = View.GONE
                }
                // Gives the five frames around the follow images a transparent background (colour
                // 0).
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(0)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(0)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(0)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(0)
                singleStoryFragment.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(0)
                singleStoryFragment.selFollowing!!.clear()
                val jsonArray = jsonResponse.getJSONArray("user_following_preference")
                // An empty list leaves every slot hidden and selFollowing empty.
                if (jsonArray.length() <= 0) {
                    return
                }
                // Entry i goes into view i, so the reply must not hold more entries than
                // ivArrayFollowing has views.
                for (i in 0 until jsonArray.length()) {
                    singleStoryFragment.ivArrayFollowing!![i].visibility = View.VISIBLE
                    val jsonObject = jsonArray.getJSONObject(i)
                    singleStoryFragment.selFollowing!!.add(jsonObject.getString("user_id"))
                    try {
                        if (singleStoryFragment.activity != null) {
                            // An empty profile_photo falls back to the bundled default_pic, and
                            // fit() scales either image to the view's size. Loading is skipped
                            // once the fragment has no activity.
                            if (jsonObject.getString("profile_photo") == "") {
                                Picasso.get().load(R.drawable.default_pic).fit()
                                    .into(singleStoryFragment.ivArrayFollowing!![i])
                            } else {
                                Picasso.get().load(jsonObject.getString("profile_photo")).fit()
                                    .into(singleStoryFragment.ivArrayFollowing!![i])
                            }
                        }
                        // Because this call sits inside the loop, three entries with
                        // followingIdNow set produce three getUserStoryListing calls, each with
                        // "1" as the first argument.
                        if (singleStoryFragment.followingIdNow != "") {
                            singleStoryFragment.getUserStoryListing("1", "", "", "", singleStoryFragment.storyId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Chooses the toast by error class: TimeoutError or NoConnectionError shows nointernetmsg,
         * and any other VolleyError shows servererrormsg. The toast appears only while the
         * fragment is attached. closeLoader sits after the try, so it runs in every case, even
         * when the toast fails.
         */
        private fun onUserFollowingPreferencesError(singleStoryFragment: SingleStoryFragment, error: VolleyError) {
            try {
                if (singleStoryFragment.activity != null && singleStoryFragment.isAdded) {
                    (if (error !is TimeoutError && error !is NoConnectionError)
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    else
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            singleStoryFragment.closeLoader()
        }

        /**
         * Uses the same block checks as the following callback, but an empty genre list needs no
         * early return: the loop runs zero times and every slot stays hidden.
         */
        private fun onUserGenrePreferencesResponse(singleStoryFragment: SingleStoryFragment, response: String) {
            try {
                val jsonResponse = JSONObject(response)
                if (jsonResponse.getString("success") == "0" && jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
                if (jsonResponse.getString("success") != "1") {
                    singleStoryFragment.closeLoader()
                    return
                }
                if (jsonResponse.getString("blocked") == "Y") {
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    return
                }
                for (i in 0 until singleStoryFragment.ivArrayGenre!!.size) {
                    singleStoryFragment.ivArrayGenre!![i].visibility = View.GONE
                }
                singleStoryFragment.selGenre.clear()
                val jsonArray = jsonResponse.getJSONArray("user_genre_preference")
                for (i in 0 until jsonArray.length()) {
                    singleStoryFragment.ivArrayGenre!![i].visibility = View.VISIBLE
                    val jsonObject = jsonArray.getJSONObject(i)
                    singleStoryFragment.selGenre.add(jsonObject.getString("genre_id"))
                    try {
                        if (singleStoryFragment.activity != null) {
                            // The genre_image string is loaded as given, without fit(), and any
                            // load failure is printed per entry.
                            Picasso.get().load(jsonObject.getString("genre_image"))
                                .into(singleStoryFragment.ivArrayGenre!![i])
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Same toast choice and closeLoader call as onUserFollowingPreferencesError.
         */
        private fun onUserGenrePreferencesError(singleStoryFragment: SingleStoryFragment, error: VolleyError) {
            try {
                if (singleStoryFragment.activity != null && singleStoryFragment.isAdded) {
                    (if (error !is TimeoutError && error !is NoConnectionError)
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    else
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            singleStoryFragment.closeLoader()
        }

        /**
         * Reaches the same outcomes as the other two callbacks through nested branches: a success
         * other than "1" only closes the loader, and a success "1" reply with blocked "Y" opens
         * login.
         */
        private fun onUserLanguagePreferencesResponse(singleStoryFragment: SingleStoryFragment, response: String) {
            try {
                val jsonResponse = JSONObject(response)
                if (jsonResponse.getString("success") == "0" && jsonResponse.getString("blocked") == "Y") {
                    AppData.blocked = true
                    singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                    singleStoryFragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
                if (jsonResponse.getString("success") == "1") {
                    if (jsonResponse.getString("blocked") == "Y") {
                        singleStoryFragment.startActivity(Intent(singleStoryFragment.activity, LoginActivity::class.java))
                        singleStoryFragment.requireActivity().finish()
                    } else {
                        for (i in 0 until singleStoryFragment.ivArray!!.size) {
                            singleStoryFragment.ivArray!![i].visibility = View.GONE
                        }
                        singleStoryFragment.selLang.clear()
                        val jsonArray = jsonResponse.getJSONArray("user_lang_preference")
                        for (i in 0 until jsonArray.length()) {
                            singleStoryFragment.ivArray!![i].visibility = View.VISIBLE
                            val jsonObject = jsonArray.getJSONObject(i)
                            val drawable = GradientDrawable()
                            drawable.shape = GradientDrawable.OVAL
                            // A hash is prefixed to the colour field, so "3F51B5" becomes
                            // "#3F51B5" and fills an oval drawn behind the code text.
                            drawable.setColor(Color.parseColor("#" + jsonObject.getString("lang_colorcode")))
                            singleStoryFragment.ivArray!![i].setBackgroundDrawable(drawable)
                            singleStoryFragment.ivArray!![i].text = jsonObject.getString("lang_code")
                            singleStoryFragment.ivArray!![i]
                                .setTextColor(Color.parseColor("#" + jsonObject.getString("lang_foregroundcolor")))
                            // selLang is filled in the same order as the visible slots, so slot i
                            // shows the code for selLang[i].
                            singleStoryFragment.selLang.add(jsonObject.getString("lang_id"))
                        }
                    }
                } else {
                    singleStoryFragment.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Same toast choice and closeLoader call as the other error callbacks.
         */
        private fun onUserLanguagePreferencesError(singleStoryFragment: SingleStoryFragment, error: VolleyError) {
            try {
                if (singleStoryFragment.activity != null && singleStoryFragment.isAdded) {
                    (if (error !is TimeoutError && error !is NoConnectionError)
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                    else
                        Toast.makeText(
                            singleStoryFragment.activity,
                            singleStoryFragment.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            singleStoryFragment.closeLoader()
        }

        /**
         * Stores the picked position for the current tab and rebuilds that tab's adapter so the
         * grid redraws. For example, on the genre tab (tabFlag 1), tapping the fourth cell sets
         * itemFlagGenre to 3. Any other tabFlag value changes nothing.
         */
        private fun onAutoTuneItemSelected(
            singleStoryFragment: SingleStoryFragment,
            gvAutoTune: GridView,
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            if (singleStoryFragment.tabFlag == 0) {
                singleStoryFragment.itemFlagLang = position
                gvAutoTune.adapter = singleStoryFragment.MyAdapterLanguage()
            }
            if (singleStoryFragment.tabFlag == 1) {
                singleStoryFragment.itemFlagGenre = position
                gvAutoTune.adapter = singleStoryFragment.ATMyAdapterGenre()
            }
            if (singleStoryFragment.tabFlag == 2) {
                singleStoryFragment.itemFlagFollow = position
                gvAutoTune.adapter = singleStoryFragment.MyAdapterFollowing()
            }
        }

        /**
         * Closes the dialog whichever view was clicked; onAutoTuneDialogDismissClick below does
         * the same.
         */
        private fun dismissAutoTuneDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun getLanglist(bundle: SingleStoryFragment, error: VolleyError) {
            handleLanglistError(bundle, error)
        }

        /**
         * Passes its arguments unchanged to showGenreDialog.
         */
        @JvmStatic
        fun genreDialogShow3(bundle: SingleStoryFragment, gvAutoTune: GridView, texten: TextView, ok: View) {
            showGenreDialog(bundle, gvAutoTune, texten, ok)
        }

        private fun onAutoTuneDialogDismissClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }

}
