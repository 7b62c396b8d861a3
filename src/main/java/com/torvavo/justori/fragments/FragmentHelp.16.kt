/*
 * Turns Volley responses and errors into UI updates for a story-list fragment. Each companion
 * handler parses a JSON body and checks its "success" and "blocked" flags. It then does one of
 * three things: sends the user to LoginActivity (usually after clearing app preferences), patches
 * one row of allstorylist and refreshes the list adapter, or shows a Toast. Every handler takes
 * the fragment as its first argument and reads its private fields directly, so it depends on state
 * set earlier: share_count_pos must name the chosen row before a share response arrives, and
 * rootView, lv and allstorylist must be non-null or the `!!` calls throw. Error handlers show the
 * no-internet message for TimeoutError and NoConnectionError, show the server-error message for
 * any other failure, and show anything only while the fragment is attached.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.BaseAdapter
import android.widget.PopupMenu
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements MainActivity.OnBackPressedListenerLocal so the hosting activity can hand back presses
 * to this fragment; the companion handlers read and write its private fields directly.
 */
class FragmentHelp() : Fragment(), MainActivity.OnBackPressedListenerLocal {
    private var rootView: View? = null
    /**
     * Rows of the story list, indexed by the same positions the list view uses; handlers
     * dereference it with `!!`, so it must be loaded before any response is handled.
     */
    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    private var lv: ObservableListView? = null
    /**
     * Row whose share count a share response updates; written in handleSharePopupClick before the
     * request and read when the reply arrives, so a second share started before the first reply
     * overwrites it.
     */
    private var share_count_pos: Int = 0

    private var sharingIntent: Intent? = null
    private var share_story_id: String? = null
    private var storyid_share: String? = null
    private var v: View? = null

    /**
     * These three filter values are passed unchanged to every getUserStoryListing reload, so a
     * refresh keeps the current language, genre and following filter.
     */
    private var langIdNow: String = ""
    private var genreIdNow: String = ""
    private var followingIdNow: String = ""

    /**
     * The three selection lists are always cleared together before followers are fetched for an
     * in-app share, so each share starts with nothing selected.
     */
    private var selFollowerscircle: ArrayList<String>? = ArrayList()
    private var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    private var selFollowers: ArrayList<String>? = ArrayList()
    /**
     * Narrator of the story last sent to social media, set together with share_count_pos just
     * before the chooser opens.
     */
    private var nar_id: String = ""

    companion object {
        /**
         * Works in two stages: the first try checks the flags and returns early unless the request
         * succeeded and the user is not blocked; only then does the second try show the message,
         * clear the language highlights and reload.
         */
        private fun handleLanguagePreferencesUpdate(help: FragmentHelp, response: String) {
            var json: JSONObject
            try {
                json = JSONObject(response)
                // A blocked reply with success "0" marks the app as blocked, opens login and
                // clears preferences, but does not return here; it then falls into the else below,
                // which closes the loader and returns.
                if (json.getString("success") == "0") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // Trace: {"success":"1","blocked":"N","msg":"Saved"} passes both checks and
                // reaches the Toast, while {"success":"1","blocked":"Y"} opens login without
                // clearing preferences or setting AppData.blocked.
                if (json.getString("success") == "1") {
                    if (json.getString("blocked") == "Y") {
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        return
                    }
                } else {
                    help.closeLoader()
                    return
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }

            // Catches Exception broadly, so a missing "msg" key or a null rootView is only logged
            // and skips the rest of the refresh.
            try {
                Toast.makeText(help.activity, "" + json.getString("msg"), Toast.LENGTH_SHORT)
                    .show()
                // All five language views lose their background, so none is highlighted until the
                // preferences are fetched again on the next line.
                help.rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT)
                help.rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT)
                // The first argument here is "1", while the rating handlers reload with "0"; the
                // language preferences are requested right after the listing.
                help.getUserStoryListing("1",  help.langIdNow, help.genreIdNow,  help.followingIdNow)
                help.getUserLanguagePreferences()


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Picks the Toast text by error type; closeLoader sits outside the try, so it runs even
         * when the fragment is detached or the Toast fails.
         */
        private fun handleLanguagePreferencesError(help: FragmentHelp, error: VolleyError?) {
            try {
                // Fragment.resources needs an attached context, so the check comes before either
                // getString call.
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            help.closeLoader()
        }

        /**
         * Marks row story_num as play-later only when success is "1" and blocked is exactly "N";
         * with success "1", any other blocked value sends the user to login.
         */
        private fun handlePlayLaterResponse(help: FragmentHelp, story_num: Int, response: String) {
            try {
                val mainObject = JSONObject(response)
                // With success "0" and blocked "Y", the user is redirected and preferences are
                // cleared; execution still continues to the checks and closeLoader below.
                if (mainObject.getString("success") == "0") {
                    if (mainObject.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (mainObject.getString("success") == "1") {
                    if (mainObject.getString("blocked") == "N") {
                        // The model is changed in place and the adapter is told to redraw;
                        // story_num must be a valid index into allstorylist.
                        help.allstorylist!!.get(story_num).play_later = "Y"
                        (help.lv!!.getAdapter() as BaseAdapter).notifyDataSetChanged()
                        Toast.makeText(
                            help.activity, help.allstorylist!!.get(story_num).story_title +
                                    " " + help.resources.getString(R.string.playlaterlist_msg),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // Runs for every parsed reply, including after a login redirect, but is skipped
                // when parsing throws.
                help.closeLoader()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Reports the failure with a Toast only; the list and the loader are left as they are.
         */
        private fun handlePlayLaterError(help: FragmentHelp, error: VolleyError?) {
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Updates the share count of the row at share_count_pos when the reply carries one; this
         * handler never calls closeLoader.
         */
        private fun handleShareStoryResponse(help: FragmentHelp, response: String) {
            try {
                val mainObject = JSONObject(response)
                if (mainObject.getString("success") == "0") {
                    if (mainObject.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (mainObject.getString("success") == "1") {
                    if (mainObject.getString("blocked") == "N") {
                        // If the reply has no "share_count", the row keeps its old value; when
                        // present, the string is stored as-is.
                        if (mainObject.has("share_count")) {
                            val share_count = mainObject.getString("share_count")


                            var feed_messages: GetUserStoryListingModel  = GetUserStoryListingModel()

                            // Example: with share_count_pos 3 and "share_count":"12",
                            // allstorylist[3].share_count becomes "12" and the list redraws.
                            val data: GetUserStoryListingModel =
                                help.allstorylist!!.get(help.share_count_pos)


                            data.share_count = share_count
                            (help.lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                        }
                    } else {
                        // When success is "1", any blocked value other than "N" redirects to login
                        // here without clearing preferences.
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Same Toast choice as the other error handlers; nothing is reloaded.
         */
        private fun handleShareStoryError(help: FragmentHelp, error: VolleyError?) {
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Handles the reply to an in-app share with followers: shows a confirmation, updates the
         * row's share count and forwards push data when the server returns recipients.
         */
        private fun handleShareUserStoryResponse(help: FragmentHelp, response: String) {
            try {
                val mainObject = JSONObject(response)
                if (mainObject.getString("success") == "0") {
                    if (mainObject.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (mainObject.getString("success") == "1") {
                    // Unlike the play-later and share-story handlers, a blocked reply with success
                    // "1" also clears app preferences here.
                    if (mainObject.getString("blocked") == "Y") {
                        val i = Intent(
                            help.activity,
                            LoginActivity::class.java
                        )
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.share_story_msg), Toast.LENGTH_LONG
                        )
                            .show()
                        // Same in-place update as handleShareStoryResponse, keyed on
                        // share_count_pos as set by handleSharePopupClick.
                        if (mainObject.has("share_count")) {
                            val share_count = mainObject.getString("share_count")
                            var feed_messages: GetUserStoryListingModel = GetUserStoryListingModel()


                            val data: GetUserStoryListingModel =
                                help.allstorylist!!.get(help.share_count_pos)


                            data.share_count = share_count
                            (help.lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                        }
                        // Push is sent only when "user_ids" is present, and "push_data" must then
                        // also be an object; otherwise getJSONObject throws and the catch skips
                        // closeLoader.
                        if (mainObject.has("user_ids")) {
                            val user_ids = mainObject.getString("user_ids")
                            val push_data = mainObject.getJSONObject("push_data")
                            help.sendpush(user_ids, push_data)
                        }
                    }
                } else {
                    help.closeLoader()
                }
                // Reached for every parsed reply, including after a login redirect, so the loader
                // opened before GetFollowerlist_forcircle closes here.
                help.closeLoader()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Shows only a Toast; the list and the loader are left unchanged.
         */
        private fun handleShareUserStoryError(help: FragmentHelp, error: VolleyError?) {
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Chooses an action by comparing the menu item title with localized strings, so titles
         * must match those resources exactly; any other item does nothing, yet the click is still
         * consumed by returning true.
         */
        private fun handleSharePopupClick(
            help: FragmentHelp,
            position: Int,
            popup: PopupMenu,
            item: MenuItem
        ): Boolean {
            if (item.title == help.resources
                    .getString(R.string.justorian_share)
            ) {
                // Story id and row are recorded before the followers request, because the later
                // share reply reads share_count_pos to pick the row to update.
                help.share_story_id = help.allstorylist!!.get(position).story_id
                help.share_count_pos = position

                popup.dismiss()
                // Safe calls are used because the lists are declared nullable, although they start
                // out as empty lists.
                help.selFollowerscircle?.clear()
                help.selFollowers?.clear()
                help.selfollower_fromcircle?.clear()

                // Opens the loader, then requests the first page ("1") of followers.
                help.OpenLoader(help.activity)
                help.GetFollowerlist_forcircle("1")
            } else if (item.title
                    == help.resources.getString(R.string.social_media)
            ) {
                val WebL = help.allstorylist!!.get(position).story_weblink
                help.storyid_share = help.allstorylist!!.get(position).story_id


                // Built from localized pieces with single spaces: listen_story, title, by, author
                // name, web link, then sharemsg3.
                val message =
                    help.resources.getString(R.string.listen_story) + " " + help.allstorylist!!.get(
                        position
                    ).story_title + " " + help.resources.getString(R.string.by) + " " +
                            help.allstorylist!!.get(position).author_name + " " + WebL + " " +
                            help.resources.getString(R.string.sharemsg3)
                // ACTION_SEND with text/plain lets any app that accepts plain text appear in the
                // chooser.
                help.sharingIntent = Intent(Intent.ACTION_SEND)
                help.sharingIntent!!.setType("text/plain")
                help.sharingIntent!!.putExtra(Intent.EXTRA_TEXT, message)

                help.share_count_pos = position
                help.nar_id = help.allstorylist!!.get(position).narrator_id
                // The result returns to this fragment with request code 5.
                help.startActivityForResult(
                    Intent.createChooser(
                        help.sharingIntent,
                        "Share using"
                    ), 5
                )
            }
            return true
        }

        /**
         * Reloads the listing after a successful rating and shows the blocked-rating message when
         * success is "0".
         */
        private fun handleRateStoryResponse(help: FragmentHelp, response: String) {
            try {
                val json = JSONObject(response)
                if (json.getString("success") == "0") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }

                // Success is read a second time so each outcome below is handled once the block
                // check is done.
                val success = json.getString("success")

                if (success == "1") {
                    if (json.getString("blocked") == "Y") {
                        val i = Intent(help.activity, LoginActivity::class.java)
                        help.startActivity(i)
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        // Reloads instead of closing the loader here, so the refreshed listing
                        // shows the new rating.
                        help.getUserStoryListing("0", help.langIdNow, help.genreIdNow, help.followingIdNow)
                    }

                } else if (success == "0") {
                    help.closeLoader()
                    Toast.makeText(
                        help.activity, "" + help.resources.getString(R.string.blocked_rating),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Any success value other than "0" or "1" just closes the loader.
                    help.closeLoader()
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * After reporting the error, the listing is reloaded with "0" whether or not the fragment
         * is attached.
         */
        private fun handleRateStoryError(help: FragmentHelp, error: VolleyError?) {
            try {
                if (help.activity != null && help.isAdded) {
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(
                            help.activity,
                            help.resources.getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            help.activity, help.resources
                                .getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            help.getUserStoryListing("0",  help.langIdNow, help.genreIdNow,  help.followingIdNow)
        }
    }

    // Re-binds the row view at the given adapter position, if it is currently visible.
    private fun updateItemAtPosition(position: Int) {
        // Child views are numbered from the first visible row. Example: position 12 with first
        // visible 10 gives child 2. A row off screen gives a null child.
        val firstVisiblePosition = lv!!.firstVisiblePosition
        val childAt = lv!!.getChildAt(position - firstVisiblePosition)
        // getView receives the existing child as convertView, so an adapter that reuses it rebinds
        // the row in place; the returned view is not used.
        lv!!.adapter.getView(position, childAt, lv)
    }
}
