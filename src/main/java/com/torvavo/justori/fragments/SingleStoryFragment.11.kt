/*
 * Backs a list of story entries and handles sharing and rating them. A share menu choice does one
 * of two things. The in-app share clears the selection lists and requests followers. The
 * other-apps share opens a chooser with a text share intent. Both record the row index in
 * share_count_pos, so the later share responses know which entry gets the new share_count. A
 * rating response reloads the listing with the saved language, genre, following and story filters.
 * Every response handler checks the success and blocked flags and sends a blocked user to
 * LoginActivity, while the error handlers pick a toast from the Volley error type.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.SwipeDetector
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import org.json.JSONException
import org.json.JSONObject

class SingleStoryFragment  : Fragment(){

    companion object {
        @JvmStatic
        fun onGenreListError(fragment: SingleStoryFragment, e: VolleyError) = genreListErrorHandler(fragment, e)

        @JvmStatic
        fun onFrequentFollowersError(fragment: SingleStoryFragment, e: VolleyError) = frequentFollowersErrorHandler(fragment, e)

        @JvmStatic
        fun onFollowingListError(fragment: SingleStoryFragment, e: VolleyError) = followingListErrorHandler(fragment, e)

        @JvmStatic
        fun showAutoTuneDialogFirst(
            firstText: TextView,
            secondText: TextView,
            fragment: SingleStoryFragment,
            thirdText: TextView,
            firstIcon: ImageView,
            secondIcon: ImageView,
            thirdIcon: ImageView,
            grid: GridView,
            rootView: View
        ) = autoTuneFirstHandler(
                firstText, fragment, secondText, thirdText,
                firstIcon, secondIcon, thirdIcon, grid, rootView
            )

        @JvmStatic
        fun showAutoTuneDialogSecond(
            firstText: TextView,
            secondText: TextView,
            fragment: SingleStoryFragment,
            thirdText: TextView,
            firstIcon: ImageView,
            secondIcon: ImageView,
            thirdIcon: ImageView,
            grid: GridView,
            rootView: View
        ) = autoTuneSecondHandler(
                firstText, fragment, secondText, thirdText,
                firstIcon, secondIcon, thirdIcon, grid, rootView
            )

        @JvmStatic
        fun onCreateViewItemClick(fragment: SingleStoryFragment, position: Int, rootView: View) =
            onCreateViewItemHandler(fragment, position, rootView)

        @JvmStatic
        fun onGenreListLoaded(fragment: SingleStoryFragment, s: String) =
            genreListLoadedHandler(fragment, s)

        @JvmStatic
        fun onUserLanguagePreferencesLoaded(fragment: SingleStoryFragment, s: String) =
            userLanguagePreferencesHandler(fragment, s)

        @JvmStatic
        fun onSelectedFollowerDetails(fragment: SingleStoryFragment, s: String) =
            selectedFollowerDetailsHandler(fragment, s)

        @JvmStatic
        fun showCircleFollowerSelectDialog(
            fragment: SingleStoryFragment,
            input: EditText,
            layout1: LinearLayout,
            layout2: LinearLayout,
            layout3: LinearLayout,
            icon1: ImageView,
            icon2: ImageView,
            icon3: ImageView,
            rootView: View
        ) = circleFollowerSelectHandler(
                fragment, input, layout1, layout2, layout3, icon1, icon2, icon3, rootView
            )

        @JvmStatic
        fun onMyCircleListError(fragment: SingleStoryFragment, e: VolleyError) =
            myCircleListErrorHandler(fragment, e)

        @JvmStatic
        fun handleCircleMembersDialog(dialog: Dialog, fragment: SingleStoryFragment, rootView: View) =
            dialogCircleMembersHandler(dialog, fragment, rootView)

        @JvmStatic
        fun onOpenPopupClick(fragment: SingleStoryFragment, grid: GridView, pageCount: TextView, rootView: View) =
            openPopupHandler(fragment, grid, pageCount, rootView)

        @JvmStatic
        fun showGenreDialog(
            fragment: SingleStoryFragment,
            grid: GridView,
            pageCount: TextView,
            rootView: View,
            ste: SwipeDetector.SwipeTypeEnum
        ) = genreDialogHandler(fragment, grid, pageCount, rootView, ste)
    }

    //region Variables
    private var lv: ObservableListView? = null
    /**
     * Entries are looked up by row position, so an index here must line up with the adapter
     * position used by the menu and the response handlers.
     */
    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    /**
     * Holds the story id picked for an in-app share; storyid_share below holds the one picked for
     * sharing through other apps.
     */
    private var share_story_id: String? = null
    private var sharingIntent:Intent?=null
    private var storyid_share: String? = null
    /**
     * Written when a share option is chosen and read later by both share responses. Whichever
     * entry sits at this index when the response arrives receives the new share_count.
     */
    private var share_count_pos = 0
    private var v: View? = null
    /**
     * These three filters, together with story_id, are passed again on every reload after a
     * rating, so the reload keeps the current selection.
     */
    private var langIdNow:String=""
    private var genreIdNow:String=""
    private var followingIdNow:String=""
    private var story_id:String?=""
    /**
     * Selection lists for in-app sharing, all cleared before each new in-app share so earlier
     * picks do not carry over.
     */
    private var selFollowerscircle:ArrayList<String>? = ArrayList()
    private var selfollower_fromcircle:ArrayList<String>?= ArrayList()
    private var selFollowers:ArrayList<String>? = ArrayList()
    /**
     * Narrator id of the story last shared through other apps.
     */
    private var nar_id:String=""
    //endregion

    /*
    * Re-binds the visible list row at position through the adapter without reloading the whole list
    */
    private fun updateItemAtPosition(position: Int) {
        val listview = lv
        // Child views are indexed from the first visible row. For example, position 12 with
        // firstVisiblePosition 9 gives child index 3.
        val visiblePosition = listview!!.firstVisiblePosition
        val view = lv!!.getChildAt(position - visiblePosition)
        // Passing the existing row view lets the adapter rebind it in place; the returned view is
        // not used.
        lv!!.adapter.getView(position, view, lv)
    }

    // Share popup menu: in-app share to followers/circles, or share through other apps
    private fun onShareMenuItemClick(position: Int, popup: PopupMenu, item: MenuItem): Boolean {
        // Items are matched by their displayed title against string resources, so the menu titles
        // must come from these same resources.
        if (item.title == resources.getString(R.string.justorian_share)) {
            share_story_id = allstorylist!![position].getStory_id()
            share_count_pos = position
            popup.dismiss()
            selFollowerscircle?.clear()
            selFollowers?.clear()
            selfollower_fromcircle?.clear()
            // The follower list is requested with argument "1" after the loader opens.
            OpenLoader(activity)
            GetFollowerlist_forcircle("1")
        } else if (item.title == resources.getString(R.string.social_media)) {
            val weblink = allstorylist!![position].getStory_weblink()
            storyid_share = allstorylist!![position].getStory_id()
            // Built by joining the listen_story text, the title, the by text, the author name, the
            // weblink and sharemsg3, each separated by a single space.
            val shareText = resources.getString(R.string.listen_story) + " " +
                    allstorylist!![position].getStory_title() + " " +
                    resources.getString(R.string.by) + " " +
                    allstorylist!![position].getAuthor_name() + " " +
                    weblink + " " + resources.getString(R.string.sharemsg3)
            sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent!!.type = "text/plain"
            sharingIntent!!.putExtra(Intent.EXTRA_TEXT, shareText)
            share_count_pos = position
            nar_id = allstorylist!![position].getNarrator_id()
            // Request code 5 identifies this chooser when its result returns to the fragment.
            startActivityForResult(Intent.createChooser(sharingIntent, "Share using"), 5)
        }

        // Returns true for every item, so the click counts as handled even when the title matches
        // neither option.
        return true
    }

    // Story share response: updates the share count of the shared story in the list
    private fun onShareStoryResponse(s: String?) {
        try {
            val obj_data = JSONObject(s)
            // If success or blocked is missing, getString throws a JSONException that is caught
            // below, and nothing else runs. When blocked is "Y", success is "0", so the success
            // "1" branch below is skipped.
            if (obj_data.getString("success") == "0" && obj_data.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (obj_data.getString("success") == "1") {
                if (obj_data.getString("blocked") == "N") {
                    if (obj_data.has("share_count")) {
                        val shareCount = obj_data.getString("share_count")
                        // The new model is replaced at once; the listed entry is changed in place
                        // and notifyDataSetChanged redraws the rows. Example:
                        // {"success":"1","blocked":"N","share_count":"7"} sets "7" on the entry at
                        // share_count_pos.
                        var model = GetUserStoryListingModel()
                        model = allstorylist!![share_count_pos]
                        model.setShare_count(shareCount.toString())
                        (lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                } else {
                    // Success "1" with any blocked value other than "N" also returns to
                    // LoginActivity, but preferences are not cleared on this path.
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onShareStoryError(e: VolleyError?) {
        try {
            // A null activity or a fragment that is not added means it is detached, so no toast is
            // shown.
            if (activity != null && isAdded) {
                // TimeoutError and NoConnectionError are treated as connectivity failures and get
                // the no-internet message; every other error gets the server-error message.
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    // In-app share response: updates the share count and notifies the selected users
    private fun onShareUserStoryResponse(s: String?) {
        try {
            val obj_data = JSONObject(s)
            if (obj_data.getString("success") == "0" && obj_data.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (obj_data.getString("success") == "1") {
                // Unlike the plain share response, blocked "Y" with success "1" here also clears
                // preferences.
                if (obj_data.getString("blocked") == "Y") {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.share_story_msg), Toast.LENGTH_LONG).show()
                    if (obj_data.has("share_count")) {
                        val shareCount = obj_data.getString("share_count")
                        var model = GetUserStoryListingModel()
                        model = allstorylist!![share_count_pos]
                        model.setShare_count(shareCount.toString())
                        (lv!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                    // push_data is read with getJSONObject, so it must come together with
                    // user_ids; both are handed to sendpush for the selected users.
                    if (obj_data.has("user_ids")) {
                        val user_ids = obj_data.getString("user_ids")
                        val push_data = obj_data.getJSONObject("push_data")
                        sendpush(user_ids, push_data)
                    }
                }
            } else {
                // The loader is closed on every path that gets through JSON parsing without an
                // exception.
                closeLoader()
            }
            closeLoader()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onShareUserStoryError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    // Rating response: reloads the story listing on success
    private fun onRateStoryResponse(s: String?) {
        try {
            val obj_data = JSONObject(s)
            if (obj_data.getString("success") == "0" && obj_data.getString("blocked") == "Y") {
                AppData.blocked = true
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            val status = obj_data.getString("success")
            // Status "1" reloads the listing from "0" with the saved filters. Status "0" means the
            // rating was refused and shows blocked_rating. Any other value only closes the loader.
            if (status == "1") {
                if (obj_data.getString("blocked") == "Y") {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    requireActivity().finish()
                } else {
                    getUserStoryListing("0", langIdNow, genreIdNow, followingIdNow, story_id)
                }
            } else if (status == "0") {
                closeLoader()
                Toast.makeText(activity, "" + resources.getString(R.string.blocked_rating), Toast.LENGTH_SHORT).show()
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun onRateStoryError(e: VolleyError?) {
        try {
            if (activity != null && isAdded) {
                if (e !is TimeoutError && e !is NoConnectionError) {
                    Toast.makeText(activity, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        // Runs after every error, even when the fragment is detached and no toast was shown, so
        // the listing also reloads after a failed rating.
        getUserStoryListing("0", langIdNow, genreIdNow, followingIdNow, story_id)
    }

}
