/*
 * Shows two modal pickers over the fragment's activity: a follow list that loads more pages as its
 * grid is scrolled to the bottom, and a genre grid paged nine at a time by buttons or swipes. Both
 * pickers can be filtered from a search box. The follow dialog reads and writes followingarr and
 * the cached scroll fields, while the genre dialog works on genre1 as a copy of type_name_filter4
 * and keeps pagenog and nofpage in step with its page label. follow_unfollow_user posts one follow
 * or unfollow to the server and, on success, reloads the follow data; a blocked account is sent
 * back to the login screen. getDurationString turns a count of seconds into an hh:mm:ss string.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.torvavo.justori.utility.SwipeDetector
import com.torvavo.justori.utility.SwipeDetector.OnSwipeListener
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

// This file holds one section of the FragmentHelp class: the genre and follow
// selection dialogs, their scroll and search handling, and the follow/unfollow
// request. The members below are declared in other sections of the class and are used here:
//   fun guest_User_Popup()
//   fun twoDigitString(number: Int): String
//   fun GetFollowinglist(pageno: String)
//   fun Openpopup()
//   fun updatefollowlist()
//   fun getUserFollowingPreferences()
//   fun getUserGenrePreferences()
//   val type_name_filter5: ArrayList<Getfollowermodel>
//   class MyAdapterGenre
//   class MyAdapterFollow
//   companion object (setGridflagcg)
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Grid of the follow dialog, held in a field rather than a local so the scroll and search
     * listeners built in folloDialogShow reach the same view.
     */
    var gv_genre: GridView? = null
    /**
     * Genre adapter created in genreDialogShow and reused by its search box, which filters it and
     * sets it back on the grid.
     */
    var mga: MyAdapterGenre? = null
    private var preferences: SecurePreferences? = null
    /**
     * Full genre list; genre1 is refilled from it whenever the genre dialog opens or its search
     * text trims to empty.
     */
    var type_name_filter4: ArrayList<Getgenremodel>? = null
    var genre1: ArrayList<Getgenremodel>? = null

    /**
     * Current genre page, counting from 1; the page label is built from it and nofpage.
     */
    var pagenog = 1

    /**
     * Page number last requested from GetFollowinglist; it only grows, by one each time the follow
     * grid settles at its end.
     */
    var page_no_followlist = 1

    private var size = 0
    /**
     * Genre page count, the ceiling of the list size over nine, so 20 genres leave a remainder of
     * 2 and give 3 pages.
     */
    var nofpage = 0

    /**
     * Last positions reported by onScroll, cached here because onScrollStateChanged does not
     * receive them.
     */
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0

    /**
     * Follow entries behind the follow grid; they are reset from type_name_filter5 when the search
     * text is blank.
     */
    var followingarr: ArrayList<Getfollowermodel>? = ArrayList()

    /**
     * Builds and shows the follow dialog; it cannot be cancelled by back or an outside touch, so
     * only the save and close controls dismiss it.
     */
    private fun folloDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.followpopup)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        val ivclose = dialog.findViewById<ImageView>(R.id.iv_genre_close)


        gv_genre = dialog.findViewById<GridView>(R.id.fl_genre)
        gv_genre!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(viewInstance: AbsListView, scrollState: Int) {

                // Load the next page once the list has been scrolled to its end
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    // scrollState 0 is SCROLL_STATE_IDLE, so this fires once scrolling stops at
                    // the end; for example, first 10, visible 8 and total 18 gives 10 + 8 == 18,
                    // and the next page is requested.
                    page_no_followlist += 1

                    GetFollowinglist(page_no_followlist.toString())

                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {


                this@FragmentHelp.firstVisibleItem = firstVisibleItem
                this@FragmentHelp.visibleItemCount = visibleItemCount
                this@FragmentHelp.totalItemCount = totalItemCount
            }
        })


        gv_genre!!.setClickable(false)

        val saveBtn = dialog.findViewById<Button>(R.id.flsave)
        val nxt = dialog.findViewById<ImageView>(R.id.next)
        val prev = dialog.findViewById<ImageView>(R.id.prev)

        val srch = dialog.findViewById<EditText>(R.id.srchf)

        // One adapter serves the whole search session; each edit filters it and sets it on the
        // grid again.
        val mf = MyAdapterFollow()
        srch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                val str = s.toString()
                var start = 0
                var end = str.length - 1
                var skip = false

                // Skip characters up to and including space at both ends
                while (start <= end) {
                    // While skip is false the start index advances; the first non-blank flips
                    // skip, and end then moves back instead. For "  ab " start stops at 2 and end
                    // at 3, so the kept text is "ab".
                    val isBlank = (if (!skip) str[start] else str[end]).code <= 32

                    if (!skip) {
                        if (!isBlank) {
                            skip = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isBlank) {
                            break
                        } else {
                            end--
                        }
                    }
                }
                // An all-blank query, including an empty one where end starts at -1, restores the
                // full list before filtering; the untrimmed text is what goes to filter.
                if (str.subSequence(start, end + 1).toString() == "") {

                    followingarr!!.clear()
                    followingarr!!.addAll(type_name_filter5)
                    mf.filter(s.toString())
                    gv_genre!!.adapter = mf
                } else {
                    // The adapter is set again only while there are entries, so an empty
                    // followingarr leaves the grid as it was.
                    mf.filter(s.toString())
                    if (followingarr != null) {
                        if (followingarr!!.size > 0) {
                            gv_genre!!.adapter = mf

                        }
                    }

                }

            }
        })


        // Dismisses first, then saves the follow choices through getUserFollowingPreferences.
        saveBtn.setOnClickListener {
            dialog.dismiss()
            getUserFollowingPreferences()
        }
        ivclose.setOnClickListener { dialog.dismiss() }


        // On open, the grid gets an adapter only when entries are already loaded.
        if (followingarr != null) {
            if (followingarr!!.size > 0) {
                val mga = MyAdapterFollow()
                gv_genre!!.adapter = mga

            }
        }

        dialog.show()


    }

    /**
     * Posts one follow or unfollow for followerid; type "Y" follows and "N" unfollows, and only
     * those two values choose a toast.
     */
    private fun follow_unfollow_user(followerid: String, type: String) {
        val url = NetworkUtility.user_follow_unfollow
        val response = Response.Listener<String> { response ->
            try {
                // A missing success or blocked key makes getString throw, and the catch below only
                // prints the exception.
                val jonj = JSONObject(response)
                if (jonj.getString("success") == "0") {
                    // A blocked user is sent to LoginActivity, this activity is finished, and the
                    // app preferences are cleared.
                    if (jonj.getString("blocked") == "Y") {
                        AppData.blocked = true
                        startActivity(Intent(activity, LoginActivity::class.java))
                        requireActivity().finish()

                        val appPref = AppPreferences.getInstance()
                        appPref.clearAppPrefernces()
                    }
                }
                if (jonj.getString("success") == "1") {
                    if (jonj.getString("blocked") == "N") {
                        if (type == "Y") {
                            if (activity != null) {
                                Toast.makeText(activity, resources.getString(R.string.follow_msg), Toast.LENGTH_SHORT).show()
                            }
                        } else if (type == "N") {
                            if (activity != null) {
                                Toast.makeText(activity, resources.getString(R.string.unfollow_msg), Toast.LENGTH_SHORT).show()
                            }
                        }
                        // After a confirmed change, the follow list and following preferences are
                        // reloaded so the dialogs show the new state.
                        updatefollowlist()


                        getUserFollowingPreferences()
                    } else {
                        // A success of 1 with any blocked value other than N also returns to the
                        // login screen.
                        startActivity(Intent(activity, LoginActivity::class.java))
                        requireActivity().finish()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val errorListener = Response.ErrorListener { error ->
            try {
                // Toasts are shown only while the fragment is attached, since resources is read
                // from its host.
                if (activity != null && isAdded) {
                    // Timeouts and lost connections show the no-internet text; every other Volley
                    // error shows the server error text.
                    if (error is TimeoutError || error is NoConnectionError) {
                        Toast.makeText(activity, resources
                                .getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {

                        Toast.makeText(activity, resources
                                .getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val strReq = object : StringRequest(Request.Method.POST, url, response, errorListener) {

            // The form fields are put in a map and sent as the bytes of
            // NetworkUtility.encryptRequest's result instead of as plain POST params; ecd is
            // always 2.
            @Throws(AuthFailureError::class)
            override fun getBody(): ByteArray {
                val params = HashMap<String, String>()
                params["ecd"] = "2"

                params["fol_id"] = followerid
                params["follow_type"] = type

                return NetworkUtility.encryptRequest(params).toByteArray()
            }
        }
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(strReq)
        // One retry, with NetworkUtility.timeouttime as the initial timeout and Volley's default
        // backoff multiplier.
        strReq.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
    }

    /**
     * Builds and shows the genre dialog; genre1 and type_name_filter4 must be non-null before it
     * runs, because both are used with !!.
     */
    private fun genreDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_all_genre)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The soft keyboard is kept hidden when the dialog window takes focus.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.setCancelable(false)

        val gv = dialog.findViewById<GridView>(R.id.gv_genre)
        val ivclose = dialog.findViewById<ImageView>(R.id.iv_genre_close)
        val pgc = dialog.findViewById<TextView>(R.id.pagecount)
        val nxt = dialog.findViewById<ImageView>(R.id.next)
        val prev = dialog.findViewById<ImageView>(R.id.prev)

        val srch = dialog.findViewById<EditText>(R.id.srchg)
        val saveBtn = dialog.findViewById<Button>(R.id.gsave)
        genre1!!.clear()
        genre1!!.addAll(type_name_filter4!!)
        mga = MyAdapterGenre()


        // Nine genres are shown per page
        val size = genre1!!.size
        // Ceiling division: 18 genres give 2 pages and 19 give 3, while an empty list gives 0
        // here.
        nofpage = if (size % 9 == 0) size / 9 else size / 9 + 1
        // pagenog is not reset on open, so the label shows whatever page an earlier opening left
        // it on.
        pgc.text = "" + pagenog + " of " + nofpage
        gv.setClickable(false)

        val sw = SwipeDetector(gv)
        // A right swipe goes back a page and a left swipe goes forward, matching prev and nxt
        // below.
        sw.setOnSwipeListener { _, direction ->

            if (direction == OnSwipeListener.eDirection.RIGHT) {//Prev
                // The label shows the target page before pagenog changes, and a new adapter is set
                // so the grid redraws; setGridflagcg gets 0 when the page lands on 1 and 1 for any
                // later page.
                if (pagenog > 1) {
                    pgc.setText("" + (pagenog - 1) + " of " + nofpage)
                    val mga1 = MyAdapterGenre()
                    gv.adapter = mga1
                    if (pagenog == 2) {
                        pagenog = pagenog - 1
                        setGridflagcg(0)
                    } else {
                        pagenog -= 1
                        setGridflagcg(1)
                    }
                }
            }
            if (direction == OnSwipeListener.eDirection.LEFT) {//next
                if (pagenog < nofpage) {
                    pgc.text = "" + (pagenog + 1) + " of " + nofpage
                    setGridflagcg(1)
                    val mga1 = MyAdapterGenre()
                    gv.adapter = mga1
                    pagenog += 1
                }

            }
        }
        // Takes the same step as a left swipe, except that pagenog rises before setGridflagcg is
        // called rather than after.
        nxt.setOnClickListener { if (pagenog < nofpage) {
            pgc.text = "" + (pagenog + 1) + " of " + nofpage
            val mga = MyAdapterGenre()
            gv.adapter = mga
            pagenog += 1
            setGridflagcg(1)
        } }
        prev.setOnClickListener { if (pagenog > 1) {
            pgc.text = "" + (pagenog - 1) + " of " + nofpage

            val mga = MyAdapterGenre()
            gv.adapter = mga
            if (pagenog == 2) {
                pagenog = pagenog - 1
                setGridflagcg(0)
            } else {
                pagenog -= 1
                setGridflagcg(1)
            }

        } }
        srch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Every edit moves back to page 1 with flag 0 before afterTextChanged works out
                // the page count again.
                pagenog = 1
                setGridflagcg(0)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                val str = s.toString()
                var start = 0
                var end = str.length - 1
                var skip = false

                // Skip characters up to and including space at both ends
                while (start <= end) {
                    val isBlank = (if (!skip) str[start] else str[end]).code <= 32

                    if (!skip) {
                        if (!isBlank) {
                            skip = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isBlank) {
                            break
                        } else {
                            end--
                        }
                    }
                }
                // Blank text reloads genre1 from type_name_filter4 before filtering; in both
                // branches, nofpage is then worked out again from genre1's new size.
                if (str.subSequence(start, end + 1).toString() == "") {

                    genre1!!.clear()
                    genre1!!.addAll(type_name_filter4!!)
                    mga!!.filter(s.toString())
                    gv.adapter = mga
                    val size = genre1!!.size
                    nofpage = size % 9
                    nofpage = if (nofpage == 0) size / 9 else size / 9 + 1
                    // An empty result would give 0 pages, so the label reads "1 of 1" instead,
                    // since pagenog was reset to 1 before the edit.
                    if (nofpage == 0) nofpage = 1
                    pgc.text = "" + pagenog + " of " + nofpage
                } else {
                    mga!!.filter(s.toString())
                    gv.adapter = mga
                    val size = genre1!!.size
                    nofpage = size % 9
                    nofpage = if (nofpage == 0) size / 9 else size / 9 + 1
                    if (nofpage == 0) nofpage = 1
                    pgc.text = "" + pagenog + " of " + nofpage
                }

            }
        })


        // Saves through getUserGenrePreferences before dismissing.
        saveBtn.setOnClickListener {
            getUserGenrePreferences()
            dialog.dismiss()
        }
        ivclose.setOnClickListener { dialog.dismiss() }

        // The grid is filled with the shared adapter just before the dialog is shown.
        gv.adapter = mga

        dialog.show()


    }

    // Formats a number of seconds as hh:mm:ss
    private fun getDurationString(seconds: Int): String {
        // For 3725 seconds, hours is 1, minutes is 125 / 60 = 2 and secs is 5; hours do not wrap
        // at 24, so 90000 seconds gives 25.
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs)
    }

}
