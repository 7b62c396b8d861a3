/*
 * Parses server JSON replies for circles, circle followers and frequent followers into model lists
 * on a FragmentHelp instance, then fills its grid or opens a confirm dialog from them. Each
 * response handler first checks the "success" and "blocked" flags: a blocked account clears saved
 * preferences, starts LoginActivity and finishes the host activity before any parsing. The
 * companion functions take the fragment explicitly and write its private fields, so the list
 * fields are rebuilt by whichever response arrives last. The same class also switches the visible
 * tab section, animating the language section's height, and handles guest dialog clicks.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.VerifyOtp_Guest
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the tab flags, the grid, the empty-state text and the parsed lists that the companion
 * handlers read and overwrite; it also acts as a back-press listener for MainActivity.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    companion object {
        /**
         * Turns a circle-list reply into arr_circle_n, one GetCircleModel per "circle_list" entry
         * with its nested followers, then shows the grid or the "no circles" message.
         */
        private fun onMyCircleListResponse(fragment: FragmentHelp, response: String) {


            try {
                val obj = JSONObject(response)
                val success = obj.getString("success")
                // With success "0", a blocked account also sets AppData.blocked before leaving for
                // login. If "blocked" is absent, getString throws JSONException and the catch
                // below takes over.
                if (obj.getString("success") == "0") {

                    val blockedy = obj.getString("blocked")
                    if (blockedy == "Y") {
                        AppData.blocked=true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    }
                }

                // With success "1", a blocked account goes to login without touching
                // AppData.blocked; otherwise the list is parsed.
                if (success == "1") {
                    val blockedy = obj.getString("blocked")
                    if (blockedy == "Y") {

                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    } else {
                        // Both lists are replaced on every reply rather than appended to, so
                        // earlier circles never survive a new response.
                        fragment. arr_circle_n = ArrayList<GetCircleModel?>()
                        fragment. arr_circle_backup = ArrayList<GetCircleModel?>()
                        val arrcircle = obj.getJSONArray("circle_list")
                        for (j in 0 until arrcircle.length()) {
                            val model = GetCircleModel()
                            model.circle_id = (arrcircle.getJSONObject(j).getString("circle_id"))
                            model.circle_name = (arrcircle.getJSONObject(j).getString("circle_name"))
                            model.group_photo = (arrcircle.getJSONObject(j).getString("group_photo"))
                            // Each circle carries its own "follower_details" array; any missing
                            // key in any entry throws and aborts the whole parse, leaving
                            // arr_circle_n partly filled.
                            val arrfollower: JSONArray = arrcircle.getJSONObject(j).getJSONArray("follower_details")
                            val list = ArrayList<CircleInnerFolModel>()
                            for (k in 0 until arrfollower.length()) {
                                val modelcunt = CircleInnerFolModel()
                                modelcunt.follower_id = (arrfollower.getJSONObject(k).getString("follower_id"))
                                modelcunt.follower_name = (arrfollower.getJSONObject(k).getString("follower_name"))
                                modelcunt.short_name = (arrfollower.getJSONObject(k).getString("short_name"))
                                modelcunt.background_color_code = (arrfollower.getJSONObject(k).getString("background_color_code"))
                                modelcunt.foreground_color_code = (arrfollower.getJSONObject(k).getString("foreground_color_code"))
                                modelcunt.follower_email = (arrfollower.getJSONObject(k).getString("follower_email"))
                                modelcunt.profile_photo = (arrfollower.getJSONObject(k).getString("profile_photo"))
                                modelcunt.is_admin = (arrfollower.getJSONObject(k).getString("is_admin"))
                                // Circle admins are left out of the member list
                                if (arrfollower.getJSONObject(k).getString("is_admin") == "N") {
                                    list.add(modelcunt)
                                }
                            }
                            model.follower_details = list
                            fragment.arr_circle_n!!.add(model)
                        }
                        // A reply with an empty "circle_list" clears the grid adapter and shows
                        // the nocirclemsg string, provided no_txt exists.
                        if (fragment. arr_circle_n != null && fragment. arr_circle_n!!.size > 0) {
                            fragment. no_txt?.visibility = View.GONE
                            // A new adapter is built on each reply; it reads arr_circle_n, so the
                            // list must be complete before this line.
                            fragment.gv_voice_note!!.adapter = fragment.MyCirclelistAdp_new()
                            fragment. closeLoader()
                        } else {
                            fragment. gv_voice_note!!.adapter = null
                            if (fragment. no_txt != null) {
                                fragment. no_txt!!.visibility = View.VISIBLE
                                fragment. no_txt!!.text=fragment.resources.getString(R.string.nocirclemsg)
                            }
                        }
                    }
                } else {

                    fragment.  closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Runs after every outcome, including a caught JSONException, so the loader is closed
            // whether or not parsing succeeded.
            fragment.  closeLoader()

        }

        /**
         * Parses "followers_listing" into a fresh arr_foll_details and, when at least one follower
         * arrives, calls dialog_circle_confirm.
         */
        private fun onSelectedFollowerDetailsResponse(fragment: FragmentHelp, response: String) {


            try {
                val obj = JSONObject(response)
                val success = obj.getString("success")
                if (obj.getString("success") == "0") {

                    val blockedy = obj.getString("blocked")
                    if (blockedy == "Y") {
                        AppData.blocked=true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    }
                }

                if (success == "1") {
                    val blockedy = obj.getString("blocked")
                    if (blockedy == "Y") {

                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    } else {
                        // Unlike the circle parser, no is_admin filter is applied here; every
                        // entry in the array is kept.
                        fragment. arr_foll_details = ArrayList<CircleInnerFolModel?>()
                        val arrcircle = obj.getJSONArray("followers_listing")
                        for (j in 0 until arrcircle.length()) {
                            val modelcunt = CircleInnerFolModel()
                            modelcunt.follower_id = (arrcircle.getJSONObject(j).getString("follower_id"))
                            modelcunt.follower_name = (arrcircle.getJSONObject(j).getString("follower_name"))
                            modelcunt.short_name = (arrcircle.getJSONObject(j).getString("short_name"))
                            modelcunt.background_color_code = (arrcircle.getJSONObject(j).getString("background_color_code"))
                            modelcunt.foreground_color_code = (arrcircle.getJSONObject(j).getString("foreground_color_code"))
                            modelcunt.follower_email = (arrcircle.getJSONObject(j).getString("follower_email"))
                            modelcunt.profile_photo = (arrcircle.getJSONObject(j).getString("profile_photo"))
                            fragment.arr_foll_details!!.add(modelcunt)
                        }
                        // An empty listing opens no dialog; only the closeLoader call after the
                        // try block runs.
                        if (fragment. arr_foll_details != null && fragment. arr_foll_details!!.size > 0) {
                            fragment.dialog_circle_confirm()
                            fragment. closeLoader()

                        }
                    }
                } else {

                    fragment.  closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            fragment.  closeLoader()

        }

        /**
         * Closes the guest dialog first, then starts VerifyOtp_Guest from the fragment's activity.
         */
        private fun onGuestVerifyClick(dialog: Dialog, fragment: FragmentHelp, view: View) {
            dialog.dismiss()
            fragment.startActivity(Intent(fragment.activity, VerifyOtp_Guest::class.java))
        }

        /**
         * Dismisses the guest dialog without starting anything else.
         */
        private fun onGuestDismissClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Update callback for genlay's height animation: copies the current animated value into
         * genlay's layout height each frame. The cast to Int requires the animator to have been
         * built with int values.
         */
        private fun onGenreLayoutAnimationUpdate(fragment: FragmentHelp, v: ValueAnimator) {
            val valueAnimator = v
            var layoutParams: ViewGroup.LayoutParams? = fragment.genlay!!.getLayoutParams()
            layoutParams!!.height = valueAnimator.animatedValue as Int
            fragment.genlay!!.setLayoutParams(layoutParams)
        }

        /**
         * Parses "frequent_followers" into followerarr. A str of "0" clears the existing list
         * first; any other value appends, which builds up a paged list across calls.
         */
        private fun onFrequentFollowersResponse(fragment: FragmentHelp, str: String, response: String) {


            try {
                // The progress bar is hidden before parsing starts, so it is also hidden when the
                // JSON fails to parse.
                fragment. vn_pb_loading?.visibility = View.GONE
                val obj = JSONObject(response)
                val success = obj.getString("success")
                if (obj.getString("success") == "0") {

                    val blockedy = obj.getString("blocked")
                    if (blockedy == "Y") {
                        AppData.blocked=true
                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    }
                }

                if (success == "1") {
                    val blockedy = obj.getString("blocked")
                    if (blockedy == "Y") {

                        val currentAccount =
                            Intent(fragment.activity, LoginActivity::class.java)
                        fragment.startActivity(currentAccount)
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()

                    } else {

                        // The first call creates the list; after that, only str "0" empties it.
                        // For example, 20 existing entries plus str "1" and 5 new entries give 25.
                        if (fragment. followerarr == null) {
                            fragment. followerarr = ArrayList<Getfollowermodel?>()
                        } else {
                            if (str == "0") {
                                fragment. followerarr!!.clear()
                            }
                        }

                        val arrcircle = obj.getJSONArray("frequent_followers")
                        for (j in 0 until arrcircle.length()) {
                            // The reply's follower_* keys are stored in the model's following_*
                            // fields.
                            val modelcunt = Getfollowermodel()
                            modelcunt.following_id =
                                (arrcircle.getJSONObject(j).getString("follower_id"))
                            modelcunt.following_email =
                                (arrcircle.getJSONObject(j).getString("follower_email"))
                            modelcunt.background_color_code =
                                (arrcircle.getJSONObject(j).getString("background_color_code"))
                            modelcunt.following_name =
                                (arrcircle.getJSONObject(j).getString("follower_name"))
                            modelcunt.foreground_color_code =
                                (arrcircle.getJSONObject(j).getString("foreground_color_code"))
                            modelcunt.profile_photo =
                                (arrcircle.getJSONObject(j).getString("profile_photo"))
                            modelcunt.short_name =
                                (arrcircle.getJSONObject(j).getString("short_name"))
                            modelcunt.blocked =
                                (arrcircle.getJSONObject(j).getString("blocked"))
                             modelcunt.follow_yn =
                                 (arrcircle.getJSONObject(j).getString("follow_yn"))

                            fragment. followerarr!!.add(modelcunt)
                        }
                        // Fewer than 20 entries and more than 0 gets a new MyGvAdapter_c, for
                        // example 12 entries. Exactly 0 shows the nofrequentfollowermsg text. 20
                        // or more only refreshes the current adapter, which must already be set
                        // and be a BaseAdapter, or the cast fails.
                        if (fragment. followerarr!!.size > 0&&fragment. followerarr!!.size < 20) {
                            fragment.gv_voice_note!!.adapter = fragment.MyGvAdapter_c()
                            fragment. no_txt?.visibility = View.GONE
                        } else if (fragment. followerarr!!.size < 20) {
                            fragment. gv_voice_note!!.adapter = null
                            fragment. no_txt?.text=fragment.resources.getString(R.string.nofrequentfollowermsg)
                            fragment. no_txt?.visibility = View.VISIBLE

                        } else {
                            (fragment. gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                            fragment. no_txt?.visibility = View.GONE
                        }

                    }
                } else {
                    fragment. closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Reached after both branches and after a caught exception, so closeLoader can run
            // twice for one reply.
            fragment. closeLoader()

        }

        /**
         * Selects the language tab: sets only flaglan among the four tab flags, resets page to 1,
         * reloads language preferences, shows only langlay and grows it from its current height to
         * finalHeight.
         */
        private fun onLanguageTabClick(fragment: FragmentHelp, finalHeight: Int, view: View) {
            fragment. flaglan = true
            fragment. flaggenre = false
            fragment. flagfollo = false
            fragment. flagautotune = false
            fragment. page = 1
            fragment. getUserLanguagePreferences()
            fragment. genlay!!.visibility = View.GONE
            fragment. folllay!!.visibility = View.GONE
            fragment. atlay!!.visibility = View.GONE
            fragment. langlay!!.visibility = View.VISIBLE
            // The arguments are left, top, right and bottom drawables. The selected tab gets the
            // up arrow below its text, and the other three get their icons above it.
            fragment. lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up)
            fragment. genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, 0)
            fragment. following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, 0)
            fragment. autotunes!!.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.autotune,
                0,
                0
            )

            // The 0 to 1 range is only a placeholder that setIntValues replaces. A freshly created
            // animator is not running, so the expansion branch always runs.
            val valueAnimator = ValueAnimator.ofInt(0, 1)
            if (!valueAnimator.isRunning) {

                //Expansion case
                valueAnimator.setIntValues(fragment.langlay!!.layoutParams.height, finalHeight)
                // The expansion takes 500 ms. Each frame writes the animated height back through
                // setLayoutParams, which makes langlay lay itself out again.
                valueAnimator.duration = 500.toLong()
                valueAnimator.addUpdateListener { animation ->
                    var layoutParams: ViewGroup.LayoutParams? = fragment.langlay!!.layoutParams
                    layoutParams!!.height = animation.animatedValue as Int
                    fragment.langlay!!.setLayoutParams(layoutParams)
                }

                valueAnimator.start()

            }

        }
    }

    /**
     * Holds the empty-state message; the handlers null-check it before use.
     */
    private var no_txt: TextView? = null
    private var langlay: LinearLayout? = null
    private var genlay: LinearLayout? = null
    private var folllay: LinearLayout? = null
    private var atlay: LinearLayout? = null
    private var lang: TextView? = null
    private var genre: TextView? = null
    /**
     * flaglan, flaggenre, flagfollo and flagautotune mark the selected tab; onLanguageTabClick
     * leaves exactly one of them true.
     */
    private var flagfollo = false
    private var following: TextView? = null
    private var autotunes: TextView? = null
    private var flaggenre = false
    private var flagautotune = false

    /**
     * Page counter that is reset to 1 when the language tab is chosen.
     */
    private var page = 1
    private var gv_voice_note: GridView? = null
    private var vn_pb_loading: ProgressBar? = null
    /**
     * Frequent followers, kept across calls so that later pages append to it; the grid adapter
     * reads it.
     */
    private var followerarr: ArrayList<Getfollowermodel?>? = null
    /**
     * Circles without admin members, rebuilt on each circle-list reply.
     */
    private var arr_circle_n: ArrayList<GetCircleModel?>? = null
    private var size = 0
    /**
     * Starts true, so the language tab counts as selected before any tab click.
     */
    private var flaglan = true
    /**
     * Set to a new empty list on each circle-list reply; the parse loop only fills arr_circle_n.
     */
    private var arr_circle_backup: ArrayList<GetCircleModel?>? = null
    /**
     * Followers of the selected circle, rebuilt on each listing reply before the confirm dialog
     * opens.
     */
    private var arr_foll_details: ArrayList<CircleInnerFolModel?>? = null

}
