/*
 * Shows one story and hosts two pop-up pickers: a paged genre grid and a follower grid that loads
 * further pages when scrolled to its end. Both pickers have a search box. Fragment fields carry
 * state between the dialog builders, their listeners and the network callbacks. genre1 is refilled
 * from type_name_filter4, followingarr from type_name_filter5, and pagenog and nofpage hold the
 * genre paging. Follow and unfollow requests go out through Volley. The public on... methods
 * receive network and click callbacks and forward them, with the fragment passed explicitly, to
 * private handlers.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.torvavo.justori.R
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.NetworkUtility
import com.torvavo.justori.utility.SwipeDetector
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley

class SingleStoryFragment : Fragment() {

    /**
     * These three fields are copied from the follower grid's onScroll on every scroll event.
     * onScrollStateChanged reads them later to decide whether the list has reached its end.
     */
    private var firstVisibleItem = 0
    /**
     * Working list shown by the genre dialog. It must be non-null before genreDialogShow runs,
     * because it is cleared and refilled there with !!.
     */
    var genre1: ArrayList<Getgenremodel>? = null
    var gv_genre: GridView? = null
    var mga: MyAdapterGenre? = null
    /**
     * Number of nine-item genre pages, recomputed whenever the genre list is refilled or searched.
     */
    var nofpage = 0
    private var size = 0
    private var tabFlag = 0
    private var totalItemCount = 0
    var type_name_filter4: ArrayList<Getgenremodel>? = null
    private var visibleItemCount = 0
    /**
     * One-based index of the genre page being shown. genreDialogShow does not reset it; only the
     * search box's beforeTextChanged sets it back to 1.
     */
    var pagenog = 1
    /**
     * Passed as the last argument of the first story listing request.
     */
    private var story_id: String? = ""

    /**
     * Starts empty rather than null, so the size checks in folloDialogShow pass on first use. An
     * empty search refills it from type_name_filter5.
     */
    var followingarr: ArrayList<Getfollowermodel>? = ArrayList()

    /**
     * Makes the following tab the active one: its background goes transparent while the other two
     * tabs turn white, and only its arrow stays visible. It then points the grid at a following
     * adapter and records tab 2 in tabFlag.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun selectFollowingTab(
        tvLanguageTab: TextView, fragment: SingleStoryFragment, tvGenreTab: TextView,
        tvFollowingTab: TextView, ivLanguageArrow: ImageView, ivGenreArrow: ImageView,
        ivFollowingArrow: ImageView, gvAutoTune: GridView, view: View
    ) {
        tvLanguageTab.setBackgroundColor(fragment.resources.getColor(R.color.white))
        tvGenreTab.setBackgroundColor(fragment.resources.getColor(R.color.white))
        tvFollowingTab.setBackgroundColor(Color.TRANSPARENT)
        ivLanguageArrow.visibility = View.INVISIBLE
        ivGenreArrow.visibility = View.INVISIBLE
        ivFollowingArrow.visibility = View.VISIBLE
        gvAutoTune.adapter = fragment.MyAdapterFollowing()
        fragment.tabFlag = 2
    }

    /**
     * These public one-line methods forward each callback to the matching private handler on the
     * given fragment.
     */
    fun onPlayLaterLoaded(fragment: SingleStoryFragment, s: String, s1: String) {
        fragment.setPlayLater(fragment, s, s1)
    }

    fun onUserLanguageError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.handleUserLanguageError(fragment, e)
    }

    fun onCreateViewClick(view: View) {
        dismissCreateView(view)
    }

    fun onShareStoryLoaded(fragment: SingleStoryFragment, s: String) {
        fragment.handleShareStoryLoaded(fragment, s)
    }

    /**
     * Requests page "1" of the user's story listing with the three filter arguments blank and the
     * current story_id.
     */
    private fun callInitialWebService() {
        getUserStoryListing("1", "", "", "", story_id)
    }

    fun onSelectedFollowerError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.handleSelectedFollowerError(fragment, e)
    }

    fun onUserRateStoryLoaded(fragment: SingleStoryFragment, s: String) {
        fragment.handleUserRateStoryLoaded(fragment, s)
    }

    fun onShareStoryError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.handleShareStoryError(fragment, e)
    }

    fun onAutoTuneDismiss(dialog: Dialog, view: View) {
        dismissAutoTuneDialog(dialog, view)
    }

    /**
     * Builds a follower-picker dialog that cannot be cancelled, so it closes only through its
     * close or save listeners. The grid is kept in gv_genre so the search watcher can swap its
     * adapter.
     */
    private fun folloDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.followpopup)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        val btn_close_dialog = dialog.findViewById<View>(R.id.iv_genre_close) as ImageView
        gv_genre = dialog.findViewById<View>(R.id.fl_genre) as GridView

        gv_genre!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                totalItemCount: Int
            ) {
                this@SingleStoryFragment.firstVisibleItem = firstVisibleItem
                this@SingleStoryFragment.visibleItemCount = visibleItemCount
                this@SingleStoryFragment.totalItemCount = totalItemCount
            }

            // scrollState 0 is the idle state. Example: with 20 items scrolled past, 12 visible
            // and 32 in total, 20 + 12 = 32, so a request is made.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Load the next page once the list has come to rest at its end
                if (this@SingleStoryFragment.firstVisibleItem + this@SingleStoryFragment.visibleItemCount == this@SingleStoryFragment.totalItemCount
                    && scrollState == 0
                ) {
                    // The counter rises before the request, so each time the list comes to rest at
                    // its end the following page is asked for.
                    this@SingleStoryFragment.page_no_followlist++
                    GetFollowinglist(this@SingleStoryFragment.page_no_followlist.toString())
                }
            }
        }
        )


        gv_genre!!.isClickable = false
        val btn_save = dialog.findViewById<View>(R.id.flsave) as Button
        val btn_next = dialog.findViewById<View>(R.id.next) as ImageView
        val btn_prev = dialog.findViewById<View>(R.id.prev) as ImageView
        val tv_filter_follow = dialog.findViewById<View>(R.id.srchf) as EditText


        // A single adapter instance is reused for every keystroke, so filtering always works on
        // the same object.
        val myadapterfollow = MyAdapterFollow()
        ///SEARCH CODE
        tv_filter_follow!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // On an empty query the full follower list is restored from type_name_filter5
                // before filtering, so clearing the box shows everyone again.
                if (s.toString().trim { it <= ' ' }.isEmpty()) {
                    followingarr!!.clear()
                    followingarr!!.addAll(this@SingleStoryFragment.type_name_filter5)
                    myadapterfollow.filter(s.toString())
                } else {
                    myadapterfollow.filter(s.toString())
                    // When the follower list is null or empty these returns leave the grid's
                    // current adapter in place.
                    if (this@SingleStoryFragment.followingarr == null) return
                    if (this@SingleStoryFragment.followingarr!!.size <= 0) return
                }
                this@SingleStoryFragment.gv_genre!!.adapter = myadapterfollow
            }
        })
        btn_save!!.setOnClickListener(onClick(dialog,
            this@SingleStoryFragment, 4))
        btn_close_dialog.setOnClickListener(FollowDialogCloseListener(dialog,
            this@SingleStoryFragment))
        // An adapter is attached only when followers already exist; otherwise the grid stays empty
        // until a search sets one.
        if (followingarr != null) {
            if (followingarr!!.size > 0) {
                gv_genre!!.adapter = MyAdapterFollow()
            }
        }

        dialog.show()
    }

    /**
     * Creates a new request queue for each call. The success listener is given the follow flag,
     * and the router is given code 17.
     */
    private fun follow_unfollow_user(followerid: String, follow: String) {
        val url: String = NetworkUtility.user_follow_unfollow
        val request: Request<*>
        request = FollowUnfollowRequest(followerid, follow, url,
            FollowUnfollowResponseListener(this@SingleStoryFragment, follow),
            SingleStoryResponseRouter(this@SingleStoryFragment, 17))
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(request)
        // Volley's DefaultRetryPolicy with one retry and a backoff multiplier of 1 adds the
        // current timeout to itself, so a first attempt of T milliseconds gets a retry of 2T.
        request.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)

    }

    /**
     * Shows a toast only while the fragment is attached to an activity. Timeouts and missing
     * connections show the no-internet message; any other error shows the server message.
     * Exceptions thrown while showing the toast are caught and printed.
     */
    private fun showFollowUnfollowError(fragment: SingleStoryFragment, e: VolleyError) {
        try {
            if (fragment.activity != null && fragment.isAdded) {
                if (e is TimeoutError || e is NoConnectionError) {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(fragment.activity, fragment.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun onFollowUnfollowError(fragment: SingleStoryFragment, e: VolleyError) {
        fragment.showFollowUnfollowError(fragment, e)
    }

    fun onAutoTuneClick(fragment: SingleStoryFragment, view: View) {
        fragment.handleAutoTuneClick(fragment, view)
    }

    fun onFrequentFollowersLoaded(fragment: SingleStoryFragment, index: String, s: String) {
        fragment.handleFrequentFollowersLoaded(fragment, index, s)
    }

    fun onOpenCircleFollowerSelect(fragment: SingleStoryFragment, view: View) {
        fragment.handleOpenCircleFollowerSelect(fragment, view)
    }

    /**
     * Refills genre1 from type_name_filter4 each time the dialog opens, so any filtering left from
     * an earlier search is discarded. Both lists must be non-null.
     */
    private fun genreDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_all_genre)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.setCancelable(false)
        val fl_genre = dialog.findViewById<View>(R.id.gv_genre) as GridView
        val btn_close_dialog = dialog.findViewById<View>(R.id.iv_genre_close) as ImageView
        val txtpgcnt = dialog.findViewById<View>(R.id.pagecount) as TextView
        val btn_next = dialog.findViewById<View>(R.id.next) as ImageView
        val btn_prev = dialog.findViewById<View>(R.id.prev) as ImageView
        val tv_filter = dialog.findViewById<View>(R.id.srchg) as EditText
        val btn_save = dialog.findViewById<View>(R.id.gsave) as Button
        genre1!!.clear()
        genre1!!.addAll(type_name_filter4!!)

        mga = MyAdapterGenre()
        // Nine genres are shown per page
        val fqcst = genre1!!.size % 9
        // This is a ceiling division. For example, 20 genres give 20 / 9 = 2 with remainder 2, so
        // 3 pages; 18 genres give exactly 2 pages. An empty list gives 0 here, whereas the search
        // paths raise it to 1.
        nofpage = genre1!!.size / 9
        if (fqcst != 0) nofpage += 1
        txtpgcnt.text = "$pagenog of $nofpage"
        fl_genre!!.isClickable = false
        // A right-to-left swipe moves forward a page and a left-to-right swipe moves back, with
        // the same logic as the next and previous buttons.
        SwipeDetector(fl_genre).setOnSwipeListener(object : SwipeDetector.OnSwipeEvent {
            override fun SwipeEventDetected(v: View, swipeType: SwipeDetector.SwipeTypeEnum) {
                if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    // pagenog is kept between 1 and nofpage. The scroll target is gridflagcg * 9 +
                    // 9. Going from page 1 to 2 sets gridflagcg to 2 and scrolls to position 27.
                    // Going from page 3 to 2 sets it to 0 and scrolls to position 9. Going from
                    // page 2 to 1 sets it to -1 and scrolls to 0.
                    if (pagenog + 1 <= nofpage) {
                        pagenog++
                        gridflagcg = pagenog
                        txtpgcnt.text = "$pagenog of $nofpage"
                        fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
                    }
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    if (pagenog - 1 != 0) {
                        pagenog--
                        gridflagcg = pagenog - 2
                        txtpgcnt.text = "$pagenog of $nofpage"
                        fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
                    }
                }
            }
        })
        // The buttons repeat the swipe logic, so both inputs update the same page state and label.
        btn_next.setOnClickListener { v ->
            if (pagenog + 1 <= nofpage) {
                pagenog++
                gridflagcg = pagenog
                txtpgcnt.text = "$pagenog of $nofpage"
                fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
            }
        }
        btn_prev.setOnClickListener { v ->
            if (pagenog - 1 != 0) {
                pagenog--
                gridflagcg = pagenog - 2
                txtpgcnt.text = "$pagenog of $nofpage"
                fl_genre.smoothScrollToPosition(gridflagcg * 9 + 9)
            }
        }
        btn_save!!.setOnClickListener(onClick(this,
            dialog, 0))
        //SEARCH CODE
        tv_filter!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }


            // Runs before every edit, so each keystroke restarts the page counter at 1.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                pagenog = 1
                gridflagcg = 0
            }

            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim { it <= ' ' }
                // An empty query restores the full genre list before filtering. The page count is
                // then taken from genre1's size after filtering.
                if (text.isEmpty()) {

                    genre1!!.clear()
                    genre1!!.addAll(type_name_filter4!!)
                    mga!!.filter(s.toString())
                    fl_genre.adapter = mga
                    val fqcs = genre1!!.size % 9
                    this@SingleStoryFragment.nofpage = genre1!!.size / 9
                    if (fqcs != 0) this@SingleStoryFragment.nofpage += 1
                    // The page count is raised to at least 1, so a search with no matches shows "1
                    // of 1" rather than "1 of 0".
                    if (nofpage == 0) nofpage = 1
                    txtpgcnt.text = "$pagenog of $nofpage"

                } else {
                    mga!!.filter(s.toString())
                    fl_genre.adapter = mga
                    val fqcst = genre1!!.size % 9
                    this@SingleStoryFragment.nofpage = genre1!!.size / 9
                    if (fqcst != 0) this@SingleStoryFragment.nofpage += 1
                    if (nofpage == 0) nofpage = 1
                    txtpgcnt.text = "$pagenog of $nofpage"
                }
            }

        })
        btn_close_dialog.setOnClickListener(GenreDialogCloseListener(dialog,
            this@SingleStoryFragment))


        // The adapter is attached before the dialog is shown, so the grid is filled when it first
        // appears.
        fl_genre.adapter = mga


        dialog.show()
    }

    /**
     * Splits a number of seconds into hours, minutes and seconds. For 3725, hours = 3725 / 3600 =
     * 1, minutes = 125 / 60 = 2 and secs = 5; each part goes through twoDigitString and the parts
     * are joined with colons. Hours are not capped, so 90000 seconds gives 25 hours.
     */
    private fun getDurationString(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs)
    }


}
