/*
 * The library: the app's landing page and the footer's Library. It lists every story the user may
 * hear (get_user_story_listing), ten a page, loading the next page when the list is scrolled to its
 * end, and shows a banner when a newer story has come in. Above the list sit the user's language,
 * genre and following preference slots (get/set_user_*_preference): tapping a slot filters the
 * list by it, tapping "all" drops that filter. The footer's Filter (showFilter) picks the genres of
 * the slots, and Auto-stream (dialog_autostream_list) plays the play-later list or a genre of the
 * library. The request and
 * listener classes beside it take it as their owner and hold the reply handling; this class holds
 * the state, the views of library_fragment and the adapters.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvavo.justori.adapters.ActionClickListener
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.models.StoryDetailsModel
import com.torvavo.justori.models.StoryList
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.GetUserStoryListingAutotune
import com.torvavo.justori.utility.NetworkUtility
import org.json.JSONException
import org.json.JSONObject

/**
 * Its state is public vars and lists that the outside request and listener classes, which are
 * given this fragment, can read and fill. The methods here start requests through send, and the
 * replies land back in those fields or in the inline handlers below.
 */
class FragmentLibrary : Fragment() {
    /**
     * The inflated library_fragment layout; findview and the genre slot handler look up their
     * views through it, so it must be set before findview runs.
     */
    var rootView: View? = null
    var rv_library: RecyclerView? = null
    /**
     * The new-story banner; tapping it (wired in onCreateView) hides it, reloads page one and
     * scrolls the list to the top.
     */
    var tv_new_story: TextView? = null
    /**
     * The "no stories" text: after each page reply it shows only when storyList is still empty and
     * hides otherwise.
     */
    var tv_nsf: TextView? = null

    // The follower dialog's views; the follower listeners fill them.
    var d3: Dialog? = null
    var gv_voice_note: GridView? = null
    var gv_genre: GridView? = null
    var no_txt: TextView? = null
    var vn_pb_loading: ProgressBar? = null
    /**
     * The single loader dialog; OpenLoader keeps one that is already showing rather than stacking
     * a second, and closeLoader dismisses it but keeps the reference.
     */
    var pd: Dialog? = null

    /**
     * Markers under the five language slots; onLangSlotClick hides all five and then shows at most
     * the one for the chosen slot.
     */
    var vw_flag1: View? = null
    var vw_flag2: View? = null
    var vw_flag3: View? = null
    var vw_flag4: View? = null
    var vw_flag5: View? = null
    /**
     * Markers under the five genre slots, handled like the language markers but with vw_flaggall
     * for the all-genres cell.
     */
    var vw_flagg1: View? = null
    var vw_flagg2: View? = null
    var vw_flagg3: View? = null
    var vw_flagg4: View? = null
    var vw_flagg5: View? = null
    /**
     * Markers under the five following slots, with vw_flaggall_foll for the all-followings cell.
     */
    var vw_flagf1: View? = null
    var vw_flagf2: View? = null
    var vw_flagf3: View? = null
    var vw_flagf4: View? = null
    var vw_flagf5: View? = null
    /**
     * Marker for the all-genres cell (gimgal); onGenreSlotClick shows it only for slot -1.
     */
    var vw_flaggall: View? = null
    /**
     * Marker for the all-followings cell (fimgal); onFollowingSlotClick shows it only for slot -1.
     */
    var vw_flaggall_foll: View? = null

    // The five slots of each preference row: language codes, genre images, following photos.
    var iv_array: ArrayList<TextView?>? = null
    var iv_array_genre: ArrayList<ImageView?>? = null
    var iv_array_following: ArrayList<ImageView?>? = null
    var iv_array_following_tv: ArrayList<TextView?>? = null

    // The stories shown; the adapter holds the same list.
    var storyList: ArrayList<StoryList>? = ArrayList()
    /**
     * Ids already in storyList, used to skip a story that a later page repeats; reload clears it
     * together with the list.
     */
    val storyIds = ArrayList<String>()
    // The name of each story's narrator (the user who published it), by story id.
    val narrators = HashMap<String, String>()
    // The user id of each story's narrator, by story id.
    val narratorIds = HashMap<String, String>()
    /**
     * Built in onCreateView over storyList itself, so rows appear by adding to storyList and
     * calling notifyDataSetChanged.
     */
    var storyListAdapter: CategorySingleViewAdapter? = null

    // The next page to load, and the paging flags the scroll listener reads.
    var index = 1
    /**
     * Cleared when a page reply arrives and by onRequestError, so a failed or finished page lets
     * paging go on.
     */
    var isLoading = false
    /**
     * True once a page brings fewer than the ten stories asked for, e.g. 7 stories on page 3.
     */
    var isLastPage = false
    /**
     * onResume sends the new-story check only while this is 0 and sets it to 1 when it does.
     */
    var newStoryFlag = 0

    /**
     * The filters sent with each page request; an empty string means no filter on that field.
     * onCreateView restores all three from AppPreferences.
     */
    var langIdNow = ""
    var genreIdNow = ""
    /**
     * Either one following id or, for the all-followings cell, the slot ids joined by commas, e.g.
     * "4,9,12".
     */
    var followingIdNow = ""
    /**
     * Sent unchanged as user_col and user_col_val with each page request; this class only reads
     * them.
     */
    var user_col = ""
    var user_col_val = ""
    /**
     * Used only by the auto-stream play-later request in MyAutostreamListAdp.
     */
    var user_col_playlater = ""
    var user_col_val_playlater = ""

    // Ids of the slots, in slot order.
    val selLang = ArrayList<String>()
    /**
     * The slot click handlers ignore an index at or past the size of the matching list, so a tap
     * on an empty slot does nothing.
     */
    val selGenre = ArrayList<String>()
    /**
     * Edited in place by the followings grid (at most five ids) and put back from a copy when the
     * picker is closed without saving.
     */
    val selFollowing = ArrayList<String>()

    var playlater_arr: ArrayList<GetUserStoryListingModel>? = ArrayList()
    val tagList = ArrayList<String>()
    var playListPos = 0
    var share_count_pos = 0

    /**
     * The followings grid reads this list; when it is null or empty the picker shows the
     * no-followers text instead.
     */
    var followerarr: ArrayList<Getfollowermodel>? = null
    var followingarr: ArrayList<Getfollowermodel>? = null
    var type_name_filter5 = ArrayList<Getfollowermodel>()
    var langarr: ArrayList<GetLangmodel>? = null
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    /**
     * The genres the filter dialog and the auto-stream rows list; either falls back to an empty
     * list when this is null.
     */
    var genre1: ArrayList<Getgenremodel?>? = null
    var type_name_filter4: ArrayList<Getgenremodel?>? = null
    /**
     * The rows of MyCirclelistAdp_new; it must be set before that grid lays out.
     */
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    /**
     * The follower page last asked for, stored by GetFollowerlist before its request goes out.
     */
    var page_no_followlist = 1

    /**
     * Restores the saved filters before wiring the list, so the first page request carries them;
     * the adapter wraps storyList itself, so the reply handler and reload work on the same list
     * the rows show.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.library_fragment, container, false)
        findview()
        // A missing stored id becomes an empty string, which means no filter.
        langIdNow = AppPreferences.getInstance()._langIdNow ?: ""
        genreIdNow = AppPreferences.getInstance()._genreIdNow ?: ""
        followingIdNow = AppPreferences.getInstance()._followingIdNow ?: ""

        val layoutManager = LinearLayoutManager(activity)
        rv_library!!.layoutManager = layoutManager
        storyListAdapter = CategorySingleViewAdapter(this, storyList!!)
        rv_library!!.adapter = storyListAdapter
        // Paging lives in the scroll listener, which gets this fragment so it can read the paging
        // fields and ask for the next page.
        rv_library!!.addOnScrollListener(LibraryPaginationScrollListener(layoutManager, this))

        tv_new_story!!.setOnClickListener {
            tv_new_story!!.visibility = View.GONE
            reload()
            rv_library!!.scrollToPosition(0)
        }
        // Each slot's click goes on the parent of its image or text, so the whole slot cell is the
        // tap target; i is captured per iteration, so the third cell always calls with 2.
        for (i in 0 until 5) {
            (iv_array!![i]!!.parent as View).setOnClickListener { onLangSlotClick(i) }
            (iv_array_genre!![i]!!.parent as View).setOnClickListener { onGenreSlotClick(i) }
            (iv_array_following!![i]!!.parent as View).setOnClickListener { onFollowingSlotClick(i) }
        }
        // gimgal and fimgal are the "all" cells, passing -1; the follow button asks for page 1 of
        // the followers.
        rootView!!.findViewById<View>(R.id.gimgal).setOnClickListener { onGenreSlotClick(-1) }
        rootView!!.findViewById<View>(R.id.fimgal).setOnClickListener { onFollowingSlotClick(-1) }
        rootView!!.findViewById<View>(R.id.follow).setOnClickListener { GetFollowerlist("1") }

        // These requests are sent one after another but their replies come back in no fixed order.
        GetGenrelist()
        getUserLanguagePreferences()
        getUserGenrePreferences()
        // The following preferences' reply loads the first page when no following filter is set.
        getUserFollowingPreferences()
        // With a saved following filter, page 1 is asked for at once with all three saved filters.
        if (followingIdNow != "") {
            getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow, AppData.search_key, user_col, user_col_val)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Coming back to a filled list, ask whether a newer story has come in.
        if (storyList!!.isNotEmpty() && newStoryFlag == 0) {
            // Set before sending, so a second resume while the first check is out sends no second
            // one.
            newStoryFlag = 1
            // The check asks for page 1 under the language and genre filters only; the following
            // filter is not passed.
            val request = GetUserStoryListingCheckNewRequest("1", langIdNow, genreIdNow, NetworkUtility.get_user_story_listing,
                GetUserStoryListingCheckNewListener(this), FragmentLibraryErrorListener(this, 1))
            send(request)
        }
    }

    /**
     * Binds every view field from rootView; it must run after inflation and before any slot click
     * or reply touches these fields.
     */
    fun findview() {
        val root = rootView!!
        rv_library = root.findViewById(R.id.liblist)
        tv_new_story = root.findViewById(R.id.tv_new_story)
        tv_nsf = root.findViewById(R.id.tv_nsf)
        vw_flag1 = root.findViewById(R.id.vw_flag1)
        vw_flag2 = root.findViewById(R.id.vw_flag2)
        vw_flag3 = root.findViewById(R.id.vw_flag3)
        vw_flag4 = root.findViewById(R.id.vw_flag4)
        vw_flag5 = root.findViewById(R.id.vw_flag5)
        vw_flagg1 = root.findViewById(R.id.vw_flagg1)
        vw_flagg2 = root.findViewById(R.id.vw_flagg2)
        vw_flagg3 = root.findViewById(R.id.vw_flagg3)
        vw_flagg4 = root.findViewById(R.id.vw_flagg4)
        vw_flagg5 = root.findViewById(R.id.vw_flagg5)
        vw_flagf1 = root.findViewById(R.id.vw_flagf1)
        vw_flagf2 = root.findViewById(R.id.vw_flagf2)
        vw_flagf3 = root.findViewById(R.id.vw_flagf3)
        vw_flagf4 = root.findViewById(R.id.vw_flagf4)
        vw_flagf5 = root.findViewById(R.id.vw_flagf5)
        vw_flaggall = root.findViewById(R.id.vw_flaggall)
        vw_flaggall_foll = root.findViewById(R.id.vw_flaggall_foll)
        // Index i in each of these lists is slot i, the same index the click handlers use in
        // selLang, selGenre and selFollowing; e.g. img1 is slot 0.
        iv_array = arrayListOf(root.findViewById(R.id.img1), root.findViewById(R.id.img2), root.findViewById(R.id.img3), root.findViewById(R.id.img4), root.findViewById(R.id.img5))
        iv_array_genre = arrayListOf(root.findViewById(R.id.gimg1), root.findViewById(R.id.gimg2), root.findViewById(R.id.gimg3), root.findViewById(R.id.gimg4), root.findViewById(R.id.gimg5))
        iv_array_following = arrayListOf(root.findViewById(R.id.fimg1), root.findViewById(R.id.fimg2), root.findViewById(R.id.fimg3), root.findViewById(R.id.fimg4), root.findViewById(R.id.fimg5))
        iv_array_following_tv = arrayListOf(root.findViewById(R.id.fsht1), root.findViewById(R.id.fsht2), root.findViewById(R.id.fsht3), root.findViewById(R.id.fsht4), root.findViewById(R.id.fsht5))
    }

    /**
     * Each request here waits NetworkUtility.timeouttime and is retried once; with backoff
     * multiplier 1 Volley's retry waits twice as long (t + t × 1). All requests share the queue
     * from RequestHelpers.
     */
    fun send(request: Request<*>) {
        request.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f)
        val queue = RequestHelpers.queue(activity)
        queue.add(request)
    }

    /** Empties the list and loads the first page with the current filters. */
    private fun reload() {
        // Back to page 1 so the next scroll asks for page 2; storyIds is cleared too, or the new
        // first page would be dropped as duplicates.
        index = 1
        storyIds.clear()
        // removeAll clears storyList itself, since the adapter holds that same list.
        storyListAdapter!!.removeAll()
        getUserStoryListing("1", langIdNow, genreIdNow, followingIdNow, AppData.search_key, user_col, user_col_val)
    }

    // A slot filters the list by its language; the marker moves to it.
    private fun onLangSlotClick(i: Int) {
        // Taps on slots with no id yet do nothing, e.g. with two languages saved, slots 2 to 4.
        if (i >= selLang.size) return
        val flags = arrayOf(vw_flag1, vw_flag2, vw_flag3, vw_flag4, vw_flag5)
        // Tapping the slot already chosen turns the language filter off: all markers hide,
        // langIdNow becomes empty and the saved language view becomes 0.
        val same = langIdNow == selLang[i]
        for (f in flags) f!!.visibility = View.INVISIBLE
        langIdNow = if (same) "" else selLang[i]
        if (!same) flags[i]!!.visibility = View.VISIBLE
        AppPreferences.getInstance().save_langIdNow(langIdNow)
        // The saved language view takes the id as an Int, so slot ids must parse as integers here.
        AppPreferences.getInstance().save_langView(if (same) 0 else selLang[i].toInt())
        reload()
    }

    // Slot -1 is "all genres" (genre view 100).
    private fun onGenreSlotClick(i: Int) {
        // -1 always passes this check, even with no genres saved, so the all cell works on an
        // empty row.
        if (i >= selGenre.size) return
        val flags = arrayOf(vw_flagg1, vw_flagg2, vw_flagg3, vw_flagg4, vw_flagg5)
        val ids = intArrayOf(R.id.gimgl1, R.id.gimgl2, R.id.gimgl3, R.id.gimgl4, R.id.gimgl5)
        // Every marker and highlight is cleared first, including those of empty slots, and then
        // only the chosen cell is marked.
        for (k in 0 until 5) {
            flags[k]!!.visibility = View.INVISIBLE
            rootView!!.findViewById<View>(ids[k]).setBackgroundColor(Color.TRANSPARENT)
        }
        vw_flaggall!!.visibility = View.INVISIBLE
        rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)
        // Unlike the language row, tapping the chosen genre again keeps it chosen; only the all
        // cell clears the genre filter.
        if (i < 0) {
            genreIdNow = ""
            vw_flaggall!!.visibility = View.VISIBLE
            rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.parseColor("#ebdafc"))
            AppPreferences.getInstance().save_genreView(100)
        } else {
            genreIdNow = selGenre[i]
            flags[i]!!.visibility = View.VISIBLE
            rootView!!.findViewById<View>(ids[i]).setBackgroundColor(Color.parseColor("#ebdafc"))
            // As with languages, the genre id must parse as an Int for the saved genre view.
            AppPreferences.getInstance().save_genreView(genreIdNow.toInt())
        }
        // Saved before reload, so onCreateView restores the same filter next time.
        AppPreferences.getInstance().save_genreIdNow(genreIdNow)
        reload()
    }

    // Slot -1 is "all followings" (following view 100).
    private fun onFollowingSlotClick(i: Int) {
        if (i >= selFollowing.size) return
        val flags = arrayOf(vw_flagf1, vw_flagf2, vw_flagf3, vw_flagf4, vw_flagf5)
        for (f in flags) f!!.visibility = View.INVISIBLE
        vw_flaggall_foll!!.visibility = View.INVISIBLE
        if (i < 0) {
            // Joins the slot ids, e.g. ["4","9"] gives "4,9"; with no slots saved the result is
            // empty, which means no following filter.
            followingIdNow = selFollowing.joinToString(",")
            vw_flaggall_foll!!.visibility = View.VISIBLE
            AppPreferences.getInstance().save_followingView(100)
        } else {
            followingIdNow = selFollowing[i]
            flags[i]!!.visibility = View.VISIBLE
            // The following id must parse as an Int for the saved following view.
            AppPreferences.getInstance().save_followingView(followingIdNow.toInt())
        }
        AppPreferences.getInstance().save_followingIdNow(followingIdNow)
        reload()
    }

    /**
     * Loads one page of the library. Page "1" opens the loader; the reply appends the page's
     * stories that are not shown yet and moves index to the next page.
     */
    fun getUserStoryListing(page_no: String, lang_id: String, genre_id: String, following_id: String,
                            search_key: String, user_col: String, user_col_val: String) {
        // MainActivity commits the library twice at start; a reply reaching the removed one loads nothing.
        if (!isAdded) return
        // Here only page 1 opens the loader; later pages load behind the list.
        if (page_no == "1") OpenLoader()
        val request = object : StringRequest(Method.POST, NetworkUtility.get_user_story_listing,
            // A reply to a filter that a later slot tap has replaced is dropped.
            { response -> if (listOf(lang_id, genre_id, following_id) == listOf(langIdNow, genreIdNow, followingIdNow)) onStoryListingResponse(page_no, response) },
            FragmentLibraryErrorListener(this, 0)) {
            // Volley calls this when it builds the body, after this method has returned; it reads
            // the captured arguments, not the current fields, so the body matches the filters the
            // reply is checked against.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                // Ten a page is also the size onStoryListingResponse compares against to set
                // isLastPage.
                params["per_page"] = "10"
                params["page_no"] = page_no
                params["lang_id"] = lang_id
                params["genre_id"] = genre_id
                params["following_id"] = following_id
                params["story_title"] = ""
                params["tags"] = ""
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                // search_key is left out when empty rather than sent blank.
                if (search_key != "") params["search_key"] = search_key
                params["user_col"] = user_col
                params["user_col_val"] = user_col_val
                return params
            }
        }
        send(request)
    }

    /**
     * Handles one page: a blocked account is logged out, a reply without success 1 changes
     * nothing, and otherwise narrators are recorded and the new stories appended.
     */
    private fun onStoryListingResponse(page_no: String, response: String) {
        // Cleared before parsing, so a malformed reply still lets paging ask again.
        isLoading = false
        closeLoader()
        try {
            val json = JSONObject(response)
            // With blocked Y the user goes to the login screen, this activity finishes and saved
            // preferences are cleared; success 0 there also sets AppData.blocked.
            if (json.getString("blocked") == "Y") {
                if (json.getString("success") == "0") AppData.blocked = true
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
                requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
                return
            }
            // Any success other than "1" leaves the list, index and isLastPage as they were.
            if (json.getString("success") != "1") return
            // Gson reads the same body into models; a missing story_list gives an empty page.
            val page = Gson().fromJson(response, StoryDetailsModel::class.java).storyList ?: ArrayList()
            val arr = json.getJSONArray("story_list")
            // Narrator name and id are read per story id from the raw JSON; a story already shown
            // just has its entries overwritten.
            for (i in 0 until arr.length()) narrators[arr.getJSONObject(i).getString("story_id")] = arr.getJSONObject(i).getJSONObject("narrator").getString("name").trim()
            for (i in 0 until arr.length()) narratorIds[arr.getJSONObject(i).getString("story_id")] = arr.getJSONObject(i).getJSONObject("narrator").getString("narrator_id")
            // Counted before duplicates are dropped, so a full page of repeats still counts as
            // full.
            isLastPage = page.size < 10
            for (story in page) {
                // Null entries and ids already in storyIds are skipped, so each story appears
                // once.
                if (story != null && !storyIds.contains(story.storyId)) {
                    storyIds.add(story.storyId!!)
                    storyList!!.add(story)
                }
            }
            // The next page follows the one answered, e.g. a page 3 reply sets index to 4; an
            // empty page leaves index unchanged.
            if (page.isNotEmpty()) index = page_no.toInt() + 1
            storyListAdapter!!.notifyDataSetChanged()
            tv_nsf!!.visibility = if (storyList!!.isEmpty()) View.VISIBLE else View.GONE
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun getUserGenrePreferences() {
        // The listener is cast to the Response.Listener<String?> type the request takes; a failure
        // goes to the shared error handling.
        send(UserGenrePreferencesRequest(NetworkUtility.get_user_genre_preference, UserGenrePreferencesListener(this) as Response.Listener<String?>, FragmentLibraryErrorListener(this, 2)))
    }

    fun getUserLanguagePreferences() {
        send(UserLanguagePreferencesRequest(NetworkUtility.get_user_language_preference, UserLanguagePreferencesListener(this) as Response.Listener<String?>, FragmentLibraryErrorListener(this, 3)))
    }

    fun getUserFollowingPreferences() {
        send(UserFollowingPreferencesRequest(NetworkUtility.get_user_following_preference, UserFollowingPreferencesListener(this), FragmentLibraryErrorListener(this, 4)))
    }

    fun set_user_genre_preference(genre_ids: String) {
        // The loader opened here stays until the reply handling or onRequestError closes it;
        // genre_ids is a comma list, as showFilter builds it.
        OpenLoader()
        send(SetUserGenrePreferenceStringRequest(genre_ids, NetworkUtility.set_user_genre_preference, SetUserGenrePreferenceResponseListener(this), FragmentLibraryErrorListener(this, 5)))
    }

    fun set_user_lang_preference(lang_ids: String) {
        OpenLoader()
        send(SetUserLanguagePreferencesStringRequest(lang_ids, NetworkUtility.set_user_lang_preference, SetUserLanguagePreferencesResponseListener(this), FragmentLibraryErrorListener(this, 6)))
    }

    fun set_user_following_preference(following_ids: String) {
        OpenLoader()
        send(SetUserFollowingPreferenceStringRequest(following_ids, NetworkUtility.set_user_following_preference, SetUserFollowingPreferenceResponseListener(this), FragmentLibraryErrorListener(this, 7)))
    }

    fun GetGenrelist() {
        // Sends only the session fields that commonRequest adds, with an empty extra map.
        send(commonRequest(NetworkUtility.genre_list, GenreListListener(this), 8, HashMap()))
    }

    /** One page of the user's followers (FollowerCircleListener reads followers_list), to pick the following slots from. */
    fun GetFollowerlist(pageno: String) {
        // Stored as an Int before sending, so pageno must be a number string.
        page_no_followlist = pageno.toInt()
        send(commonRequest(NetworkUtility.user_followers_listing, FollowerCircleListener(this, pageno), 10, hashMapOf("page_no" to pageno)))
    }

    // A POST with the session fields every call sends, plus the given ones.
    fun commonRequest(url: String, listener: Response.Listener<String?>, errorMode: Int, extra: HashMap<String, String>): StringRequest {
        // Copies extra first, so a session field with the same name overwrites the caller's value.
        return object : StringRequest(Method.POST, url, listener, FragmentLibraryErrorListener(this, errorMode)) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>(extra)
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                return params
            }
        }
    }

    /** Re-reads the following slots after a follow or unfollow. */
    fun updatefollowlist() {
        getUserFollowingPreferences()
    }

    /**
     * position is the row's adapter index, handed on to SetPlayLaterListener with the reply.
     */
    fun set_play_later(storyid: String, position: Int) {
        OpenLoader()
        val request = object : StringRequest(Method.POST, NetworkUtility.set_my_play_later_list,
            SetPlayLaterListener(this, position), FragmentLibraryErrorListener(this, 11)) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["story_id"] = storyid
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                return params
            }
        }
        send(request)
    }

    /**
     * No loader is opened here; the rating goes as Float.toString, e.g. 4 stars becomes "4.0".
     */
    fun userRateStory(storyid: String, rating: Float) {
        val request = object : StringRequest(Method.POST, NetworkUtility.user_rate_story,
            UserRateStoryListener(this), FragmentLibraryErrorListener(this, 12)) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["story_id"] = storyid
                params["rating_value"] = rating.toString()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                return params
            }
        }
        send(request)
    }

    /** Asks for the story's sections; the reply plays the published ones. */
    fun playStorySection(story_id: String, story_title: String, story_images: ArrayList<StoryImageModel>, cover_image: String, name: String) {
        // No loader is opened here, though onPlayStorySectionResponse closes any that is showing.
        send(PlayStorySectionStringRequest(story_id, NetworkUtility.play_story_section,
            FragmentLibraryResponseListener(this, story_id, story_title, story_images, cover_image, name, 1), FragmentLibraryErrorListener(this, 13)))
    }

    /** Opens the story's page over the library, as FragmentLounge does (only MainActivity holds ll_main_extra). */
    fun openStory(story_id: String) {
        // A null container ends the call before anything is shown.
        val extra = requireActivity().findViewById<View>(R.id.ll_main_extra) ?: return
        extra.visibility = View.VISIBLE
        val page = SingleStoryFragment()
        page.arguments = Bundle().apply { putString("story_id", story_id) }
        // Replaces whatever page sits in the container, under the tag "sf".
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.ll_main_extra, page, "sf").commit()
    }

    /** The auto-stream list was fetched and saved as the playlist: show it and play its first story. */
    fun storyfetchcompleted() {
        // Reads the saved playlist back; a null or empty list ends the call with nothing shown.
        val list = AppPreferences.getInstance().getplaylistarray()
        if (list == null || list.isEmpty()) return
        // The playlist page opens first, with fromdownload false, and then playback of its first
        // entry is asked for.
        callplaylistFragment(false)
        // Entries are read as GetUserStoryListingModel; missing images, cover or name become empty
        // values.
        val first = list[0] as GetUserStoryListingModel
        playStorySection(first.story_id, first.story_title, first.story_images ?: ArrayList(), first.story_default_image ?: "", first.name ?: "")
    }

    /** Opens the playlist over the library, as FragmentLounge does. */
    fun callplaylistFragment(from: Boolean) {
        // Any failure, such as no container or an empty saved playlist at index 0, is caught and
        // printed, leaving the library as it is.
        try {
            requireActivity().findViewById<View>(R.id.ll_main_extra).visibility = View.VISIBLE
            // PlayListFragment, named by class until it builds beside this one.
            val playlistFragment = requireActivity().supportFragmentManager.fragmentFactory
                .instantiate(requireActivity().classLoader, "com.torvavo.justori.fragments.PlayListFragment")
            val bundle = Bundle()
            bundle.putBoolean("fromdownload", from)
            // The page gets the story id of the first saved playlist entry.
            bundle.putString("story_id", (AppPreferences.getInstance().getplaylistarray()[0] as GetUserStoryListingModel).story_id)
            bundle.putString("from", "At_lib")
            playlistFragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.ll_main_extra, playlistFragment, "playlistkey").commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tells the user that the chosen auto-stream list holds no story and offers the library
     * instead: yes fetches its first page under the current filters, and storyfetchcompleted
     * plays it, as the Lounge's offer does.
     */
    fun Play_Libary_Dialog(type: String) {
        // A reply that lands after the library was left shows nothing.
        val dialog = Dialog(activity ?: return)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.play_libary_dialog)
        // The message opens with the no-play-later text for type "playlater" and with the no-story
        // text for any other type, then adds the library offer.
        dialog.findViewById<TextView>(R.id.deletetext).text =
            resources.getString(if (type == "playlater") R.string.noplaylater_msg else R.string.nostoryfound) + " " + resources.getString(R.string.play_libary_msg)
        dialog.findViewById<View>(R.id.yes).setOnClickListener {
            dialog.dismiss()
            // The library auto-stream page counter goes back to 1, so the fetch starts from the
            // first page.
            AppData.page_no_lib_at = 1
            // Uses the same filters as the visible list, including user_col and user_col_val.
            GetUserStoryListingAutotune().getUserStoryListing(requireActivity(), requireActivity(), "1", langIdNow, genreIdNow, followingIdNow,
                AppData.search_key, user_col, user_col_val, "library", requireActivity().supportFragmentManager)
        }
        dialog.findViewById<View>(R.id.no).setOnClickListener { onDialogCancelClick(dialog, it) }
        dialog.findViewById<View>(R.id.iv_delete_close).setOnClickListener { onDialogCloseClick(dialog, it) }
        dialog.show()
    }

    /** The footer's Filter: pick the genres of the genre slots. */
    fun showFilter() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_filter)
        // The dialog edits a copy of selGenre, so closing it without Apply leaves the slots as
        // they were.
        val chosen = ArrayList(selGenre)
        val list = dialog.findViewById<ListView>(R.id.filter_list)
        list.adapter = MyFilterListAdp(this, genre1 ?: ArrayList(), chosen)
        // Reset clears only the copy and redraws the ticks; nothing is sent until Apply.
        dialog.findViewById<View>(R.id.btn_reset).setOnClickListener {
            chosen.clear()
            (list.adapter as BaseAdapter).notifyDataSetChanged()
        }
        dialog.findViewById<View>(R.id.btn_apply).setOnClickListener {
            dialog.dismiss()
            // Sends the chosen ids comma-joined, e.g. "3,7"; an empty choice sends an empty
            // string.
            set_user_genre_preference(chosen.joinToString(","))
        }
        dialog.findViewById<View>(R.id.iv_warning_close).setOnClickListener { onDialogCloseClick(dialog, it) }
        dialog.show()
    }

    /** The footer's Auto-stream: the play-later list, or a genre of the library, played as one playlist. */
    fun dialog_autostream_list() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_autostream_list)
        val list = dialog.findViewById<ListView>(R.id.lv_autostream)
        list.adapter = MyAutostreamListAdp(this)
        // The dialog closes before the row's request starts; the tapped row view is passed on.
        list.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            dialog.dismiss()
            MyAutostreamListAdp.onItemClick(this, position, view)
        }
        dialog.show()
    }

    /**
     * Not cancelable, so back does not hide it; it stays until closeLoader runs.
     */
    fun OpenLoader() {
        // A loader already showing is kept, so overlapping requests share one, and the first
        // closeLoader hides it for all of them.
        if (pd != null && pd!!.isShowing) return
        pd = Dialog(requireActivity())
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pd!!.setContentView(R.layout.dialog_loader)
        pd!!.findViewById<TextView>(R.id.avi_text).text = resources.getString(R.string.pleasewait)
        pd!!.setCancelable(false)
        pd!!.show()
    }

    /**
     * Does nothing when no loader was ever made; dismissing one already hidden has no effect.
     */
    fun closeLoader() {
        if (pd != null) {
            pd!!.dismiss()
        }
    }

    /** The followings to pick the following slots from; save sets the following preference. */
    fun opencircle_follower_SelectDialog() {
        // A picker still showing is dismissed first, so reopening replaces it rather than stacking
        // a second.
        if (d3 != null && d3!!.isShowing) d3!!.dismiss()
        d3 = Dialog(requireActivity())
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d3!!.setContentView(R.layout.dialog_voice_note_send)
        gv_voice_note = d3!!.findViewById(R.id.gv_voice_note)
        no_txt = d3!!.findViewById(R.id.no_txt)
        vn_pb_loading = d3!!.findViewById(R.id.vn_pb_loading)
        val save = d3!!.findViewById<Button>(R.id.voice_send)
        save.text = resources.getString(R.string.save)
        save.setOnClickListener {
            d3!!.dismiss()
            // Sends selFollowing comma-joined as it stands after the grid taps, e.g. "4,9".
            set_user_following_preference(selFollowing.joinToString(","))
        }
        // Closing without saving puts the following slots' ids back as they were.
        val saved = ArrayList(selFollowing)
        // A cancel, such as back, also puts the saved ids back.
        d3!!.setOnCancelListener { selFollowing.clear(); selFollowing.addAll(saved) }
        d3!!.findViewById<View>(R.id.iv_voce_note_close).setOnClickListener {
            selFollowing.clear()
            selFollowing.addAll(saved)
            onDialogCloseClick(d3!!, it)
        }
        // The grid is built from followerarr as it is now; with none, the no-followers text shows
        // instead.
        if (followerarr != null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.adapter = MyGvAdapter_c()
        } else {
            gv_voice_note!!.adapter = null
            no_txt!!.visibility = View.VISIBLE
            no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
        }
        d3!!.show()
    }

    /** The followings grid: a tick marks those in the following slots. */
    inner class MyGvAdapter_c : BaseAdapter() {
        /**
         * Reads followerarr, which opencircle_follower_SelectDialog checks is non-empty before it
         * sets this adapter.
         */
        override fun getCount(): Int = followerarr!!.size
        override fun getItem(position: Int): Any = followerarr!![position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = convertView ?: layoutInflater.inflate(R.layout.gridview_following_row, parent, false)
            val follower = followerarr!![position]
            v.findViewById<TextView>(R.id.tv_foll_row).text = follower.following_name
            val tick = v.findViewById<ImageView>(R.id.iv_genre_tick)
            // Ticks are recomputed from selFollowing on each bind, so a recycled row shows its own
            // follower's state.
            tick.visibility = if (selFollowing.contains(follower.following_id)) View.VISIBLE else View.INVISIBLE
            v.setOnClickListener {
                // A tap on a ticked follower removes it; on an unticked one it adds it only while
                // fewer than five are picked, so a sixth tap changes nothing and shows no message.
                if (selFollowing.remove(follower.following_id)) tick.visibility = View.INVISIBLE
                else if (selFollowing.size < 5) {
                    selFollowing.add(follower.following_id)
                    tick.visibility = View.VISIBLE
                }
            }
            return v
        }
    }

    /** The circles grid, shown by the circle list's reply. */
    inner class MyCirclelistAdp_new : BaseAdapter() {
        /**
         * Reads arr_circle_n, which must be set before this grid lays out.
         */
        override fun getCount(): Int = arr_circle_n!!.size
        override fun getItem(position: Int): Any = arr_circle_n!![position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = convertView ?: layoutInflater.inflate(R.layout.gridview_following_row, parent, false)
            v.findViewById<TextView>(R.id.tv_foll_row).text = arr_circle_n!![position].circle_name
            return v
        }
    }

    /** The filter's rows: a genre's name and image, a tick when chosen. */
    class MyFilterListAdp(private val library: FragmentLibrary, private val genres: ArrayList<Getgenremodel?>,
                          val chosen: ArrayList<String>) : BaseAdapter() {
        override fun getCount(): Int = genres.size
        override fun getItem(position: Int): Any? = genres[position]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.filter_list_row_layout, parent, false)
            // Entries of genres must not be null here.
            val genre = genres[position]!!
            v.findViewById<TextView>(R.id.filter_txt).text = genre.genre_name
            val check = v.findViewById<ImageView>(R.id.img_check)
            // The tick follows the dialog's working copy, not selGenre, so Reset shows as all
            // ticks gone.
            check.visibility = if (chosen.contains(genre.genre_id)) View.VISIBLE else View.INVISIBLE
            // A failure raised by the image call is printed and the row still shows its name.
            try {
                Picasso.get().load(genre.genre_image).into(v.findViewById<ImageView>(R.id.filter_img))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The click goes through the static handler with the row and its tick view.
            v.setOnClickListener { onFilterItemClick(check, v, library, position, it) }
            return v
        }

        companion object {
            // Up to five genres: a tap adds or drops the row's genre.
            @JvmStatic
            fun onFilterItemClick(check: ImageView, row: View, library: FragmentLibrary, position: Int, view: View) {
                // Finds the adapter through the row's parent ListView; a row with no such parent
                // ends the click.
                val adapter = ((row.parent as? ListView)?.adapter as? MyFilterListAdp) ?: return
                val id = adapter.genres[position]!!.genre_id
                // Five is the cap: with five chosen, an unchosen row is refused with a toast and
                // chosen stays as it was, while a chosen row can still be dropped.
                if (adapter.chosen.remove(id)) {
                    check.visibility = View.INVISIBLE
                } else if (adapter.chosen.size < 5) {
                    adapter.chosen.add(id)
                    check.visibility = View.VISIBLE
                } else {
                    Toast.makeText(library.activity, library.resources.getString(R.string.genremaxcount), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Auto-stream's rows: the play-later list, then the library's genres: a genre's row plays the
     * library's stories of that genre under the language and following filters
     * (PlayLaterByGenreRequest), whose listener shows the playlist over MainActivity.
     */
    class MyAutostreamListAdp(private val library: FragmentLibrary) : BaseAdapter() {
        /**
         * Genre rows appear only when the host activity is MainActivity; elsewhere only the
         * play-later row is listed.
         */
        private val genres: List<Getgenremodel?> = if (library.activity is MainActivity) library.genre1 ?: ArrayList() else ArrayList()
        /**
         * Row 0 is the play-later list, so genre k sits at row k + 1; e.g. with three genres the
         * count is 4.
         */
        override fun getCount(): Int = 1 + genres.size
        override fun getItem(position: Int): Any? = if (position == 0) null else genres[position - 1]
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.autostream_list_row, parent, false)
            v.findViewById<TextView>(R.id.tv_autostream_name).text =
                if (position == 0) library.resources.getString(R.string.playlaterlist) else genres[position - 1]!!.genre_name
            return v
        }

        companion object {
            @JvmStatic
            fun onItemClick(library: FragmentLibrary, position: Int, view: View) {
                // The loader opens before either request is sent.
                library.OpenLoader()
                if (position == 0) {
                    // The play-later list is asked for with an empty page_no, per_page 0 and its
                    // own user_col pair.
                    library.send(library.commonRequest(NetworkUtility.get_my_play_later_list, PlaylaterListResponseListener(library, "1") as Response.Listener<String?>, 14,
                        hashMapOf("page_no" to "", "per_page" to "0", "user_col" to library.user_col_playlater, "user_col_val" to library.user_col_val_playlater)))
                } else {
                    // Reads genre1 directly rather than the adapter's copy; the row index minus
                    // one picks the genre.
                    val genre = library.genre1!![position - 1]!!
                    library.send(PlayLaterByGenreRequest(genre.genre_id, AppData.search_key, library, NetworkUtility.get_user_story_listing,
                        PlayLaterByGenreListener(library, "1"), FragmentLibraryErrorListener(library, 15)))
                }
            }
        }
    }

    /** The library's story rows; it holds the fragment's storyList. */
    class CategorySingleViewAdapter(private val library: FragmentLibrary, private val list: ArrayList<StoryList>) :
        RecyclerView.Adapter<CategorySingleViewAdapter.DashboardHolder>() {

        class DashboardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tv_story_title: TextView = itemView.findViewById(R.id.tv_story_title)
            val tv_narrator_name: TextView = itemView.findViewById(R.id.tv_narrator_name)
            val tv_listen_count: TextView = itemView.findViewById(R.id.tv_listen_count)
            val tv_share_count: TextView = itemView.findViewById(R.id.tv_share_count)
            val tv_publication_date: TextView = itemView.findViewById(R.id.tv_publication_date)
            val playlater: TextView = itemView.findViewById(R.id.playlater)
            val rb_rating: RatingBar = itemView.findViewById(R.id.rb_rating)
            val tv_story_rating_count: TextView = itemView.findViewById(R.id.tv_story_rating_count)
            val iv_start_story: ImageView = itemView.findViewById(R.id.iv_start_story)
            val iv_story_image: ImageView = itemView.findViewById(R.id.iv_story_image)
            val mkSlider: View = itemView.findViewById(R.id.mkSlider)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardHolder =
            DashboardHolder(LayoutInflater.from(parent.context).inflate(R.layout.liblistitems, parent, false))

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: DashboardHolder, position: Int) {
            val story = list[position]
            holder.tv_story_title.text = story.storyTitle
            // The narrator name comes from narrators, filled by each page reply; a story with no
            // entry shows no name.
            holder.tv_narrator_name.text = library.narrators[story.storyId]
            holder.tv_listen_count.text = story.listenCount
            holder.tv_share_count.text = story.shareCount
            holder.tv_publication_date.text = story.publicationDate
            // The play-later button hides once the story is in the play-later list (playLater
            // "Y").
            holder.playlater.visibility = if (story.playLater == "Y") View.GONE else View.VISIBLE
            // Detached first, so setting the stored rating below reaches no listener.
            holder.rb_rating.setOnRatingBarChangeListener(null)
            // The row's stars, an indicator on the story page, take the reader's rating here;
            // narrators cannot rate their own story, so theirs stay an indicator.
            holder.rb_rating.setIsIndicator(AppPreferences.getInstance().getuser_id() == library.narratorIds[story.storyId])
            // A missing or non-numeric rating shows as 0 stars.
            holder.rb_rating.rating = story.storyRating?.toFloatOrNull() ?: 0f
            holder.tv_story_rating_count.text = "(" + story.storyRatingCount + ")"
            // position is captured at bind time and used to find the story when the rating
            // changes.
            holder.rb_rating.setOnRatingBarChangeListener { bar, rating, fromUser -> onHolderRatingChanged(holder, library, position, bar, rating, fromUser) }
            holder.playlater.setOnClickListener { library.set_play_later(story.storyId!!, position) }
            holder.iv_start_story.setOnClickListener { onCategoryItemClick(library, this, position, it) }
            // Title and image both open the story's page; the start button plays it instead.
            holder.tv_story_title.setOnClickListener { library.openStory(story.storyId!!) }
            holder.iv_story_image.setOnClickListener { library.openStory(story.storyId!!) }
        }

        /** Empties the list (it is the fragment's storyList) and the rows. */
        fun removeAll() {
            list.clear()
            notifyDataSetChanged()
        }

        companion object {
            // Plays the story of the row.
            @JvmStatic
            fun onCategoryItemClick(library: FragmentLibrary, adapter: CategorySingleViewAdapter, position: Int, view: View) {
                // The story is read from the adapter's list at the bound position.
                val story = adapter.list[position]
                val images = ArrayList<StoryImageModel>()
                // The narrator name falls back to an empty string when none was recorded.
                library.playStorySection(story.storyId!!, story.storyTitle ?: "", images, story.storyDefaultImage ?: "", library.narrators[story.storyId] ?: "")
            }

            // ViewClickRouter kind 5 carries no row: the click does nothing.
            @JvmStatic
            fun onItemViewClick(view: View) {
            }

            // Shows or hides the row's slider.
            @JvmStatic
            fun onHolderClick(holder: DashboardHolder, view: View) {
                // Each tap flips the slider between visible and gone.
                holder.mkSlider.visibility = if (holder.mkSlider.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

            // A rating the user gives is sent to the server.
            @JvmStatic
            fun onHolderRatingChanged(holder: DashboardHolder, library: FragmentLibrary, position: Int, bar: RatingBar, rating: Float, fromUser: Boolean) {
                // The story id is looked up in the fragment's storyList, the same list the adapter
                // shows.
                if (fromUser) library.userRateStory(library.storyList!![position].storyId!!, rating)
            }
        }
    }

    companion object {
        // The library's dialogs: each of these buttons only closes its dialog.
        @JvmStatic fun onDialogCloseClick(dialog: Dialog, view: View) = dialog.dismiss()
        /**
         * Like onDialogCloseClick, each of these ignores the view and only dismisses the dialog.
         */
        @JvmStatic fun onDialogCancelClick(dialog: Dialog, view: View) = dialog.dismiss()
        @JvmStatic fun onDialogOkClick(dialog: Dialog, view: View) = dialog.dismiss()
        @JvmStatic fun onDialogDismissClick(dialog: Dialog, view: View) = dialog.dismiss()
        @JvmStatic fun onDialogConfirmClick(dialog: Dialog, view: View) = dialog.dismiss()
        @JvmStatic fun onDialogBackClick(dialog: Dialog, view: View) = dialog.dismiss()

        // The shared routers' library cases (GridItemClickRouter kind 0, FragmentPopupMenuItemListener
        // mode 1): the library has no grid or row menu that builds them, so a click changes nothing.
        @JvmStatic fun onLibraryGridItemClick(fragment: FragmentLibrary, grid: GridView, parent: AdapterView<*>, view: View, position: Int, id: Long) {}
        /**
         * Returning false reports the menu item as not handled.
         */
        @JvmStatic fun onPopupMenuItemClick(fragment: FragmentLibrary, position: Int, popup: PopupMenu, item: MenuItem): Boolean = false

        // Every request of the library fails the same way: the loader closes, and a toast tells
        // a lost connection from a server error.
        private fun onRequestError(fragment: FragmentLibrary, e: VolleyError) {
            // isLoading is cleared so paging can ask again after a failed page.
            fragment.isLoading = false
            fragment.closeLoader()
            try {
                // No toast when the fragment has left its activity.
                if (fragment.activity != null && fragment.isAdded) {
                    // Timeouts and lost connections get the no-internet text; every other Volley
                    // error gets the server-error text.
                    val msg = if (e is TimeoutError || e is NoConnectionError) R.string.nointernetmsg else R.string.servererrormsg
                    Toast.makeText(fragment.activity, fragment.resources.getString(msg), Toast.LENGTH_LONG).show()
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }

        /**
         * Named entry points that each pass straight to onRequestError, so every failure is
         * handled alike.
         */
        @JvmStatic fun onStoryListingRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onCheckNewStoryRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onGenrePreferencesRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onLanguagePreferencesRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onFollowingPreferencesRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onSetGenrePreferenceRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onSetLanguagePreferenceRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onSetFollowingPreferenceRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onGenreListRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError9(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onFollowerListRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onSetPlayLaterRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRateStoryRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onPlayStorySectionRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onPlayLaterListRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onPlayLaterByGenreRequestError(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError16(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError17(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError18(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError19(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError20(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError21(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError22(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError23(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError24(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)
        @JvmStatic fun onRequestError25(fragment: FragmentLibrary, e: VolleyError) = onRequestError(fragment, e)

        /**
         * Another name for onPlayStorySectionResponse, with the same arguments in the same order.
         */
        @JvmStatic
        fun onSectionListResponse(fragment: FragmentLibrary, story_id: String, story_title: String, images: ArrayList<*>, cover: String, name: String, response: String) =
            onPlayStorySectionResponse(fragment, story_id, story_title, images, cover, name, response)

        /**
         * The sections of a story to play: the published ones go to the player as one playlist,
         * the first carrying the story's cover.
         */
        @JvmStatic
        fun onPlayStorySectionResponse(fragment: FragmentLibrary, story_id: String, story_title: String, images: ArrayList<*>, cover: String, name: String, response: String) {
            // Closes any showing loader before parsing, whatever the reply holds.
            fragment.closeLoader()
            try {
                val jobj = JSONObject(response)
                // A blocked account is handled as in onStoryListingResponse: login screen,
                // activity finished, preferences cleared.
                if (jobj.getString("blocked") == "Y") {
                    if (jobj.getString("success") == "0") AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                    return
                }
                // Any success other than "1" ends here with nothing played.
                if (jobj.getString("success") != "1") return
                val sections = ArrayList<PlayStorySectionListModel>()
                val arr = jobj.getJSONArray("story_section_list")
                for (i in 0 until arr.length()) {
                    val sectionJson = arr.getJSONObject(i)
                    // Only sections with status "Published" are kept; e.g. of three sections with
                    // one not published, two play.
                    if (sectionJson.getString("section_status") != "Published") continue
                    val section = PlayStorySectionListModel()
                    section.section_id = sectionJson.getString("section_id")
                    section.file_path = sectionJson.getString("file_path")
                    section.file_name = sectionJson.getString("file_name")
                    // file_duration must be an integer string; otherwise the exception is caught
                    // below and nothing plays.
                    section.file_duration_insec = sectionJson.getString("file_duration").toInt()
                    section.section_status = sectionJson.getString("section_status")
                    section.section_order = sectionJson.getString("section_order")
                    // The story's title, cover and narrator name go on every section, not just the
                    // first.
                    section.story_title = story_title
                    section.story_banner = cover
                    section.story_author = name
                    section.story_id = story_id
                    sections.add(section)
                }
                // MainActivity keeps them as its playlist, which the mini player hands to the
                // full-screen player; under PremiumActivity or FilterActivity the service gets them directly.
                val main = fragment.activity as? MainActivity
                // Nothing starts when no section is published.
                if (sections.isNotEmpty() && main != null) {
                    main.playMusicAsPlaylistInForegroundService(sections[0], sections)
                } else if (sections.isNotEmpty()) {
                    // The service is named by class and given the app name as title, the first
                    // section as now playing, the list as playlist and playStatus 2.
                    val intent = Intent().setClassName(fragment.requireActivity(), "com.torvavo.justori.service.MusicService")
                    intent.putExtra("title", fragment.getString(R.string.app_name))
                    intent.putExtra("nowPlaying", Gson().toJson(sections[0]))
                    intent.putExtra("playlist", Gson().toJson(sections))
                    intent.putExtra("playStatus", 2)
                    ContextCompat.startForegroundService(fragment.requireActivity(), intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // The hour and minute picker of the auto-tune dialog: timeflag 1 lists hour, 2 lists min,
    // and a tapped row is copied into tv_hour or tv_min.
    var hour = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
    /**
     * Five-minute steps, twelve entries from "00" to "55".
     */
    var min = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
    /**
     * Only 1 and 2 fill a row; with any other value the rows stay blank while the count follows
     * min.
     */
    var timeflag: Int = 0
    var rv_hour_min: RecyclerView? = null
    var tv_hour: TextView? = null
    var tv_min: TextView? = null

    inner class MyAdapterRecycler : RecyclerView.Adapter<MyAdapterRecycler.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv_rv_row: TextView = itemView.findViewById<View>(R.id.tv_rv_row) as TextView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(requireActivity().layoutInflater.inflate(R.layout.recyclerview_hourmin_row, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each bind writes the value at this position from the list timeflag picks.
            if (timeflag == 1) holder.tv_rv_row.text = "" + hour[position]
            if (timeflag == 2) holder.tv_rv_row.text = "" + min[position]
            // Taps go through ActionClickListener with kind 5, this fragment and the holder.
            holder.tv_rv_row.setOnClickListener(ActionClickListener(5, this@FragmentLibrary, holder))
        }

        override fun getItemCount(): Int {
            // The count follows timeflag, e.g. 24 rows for hours and 12 for minutes.
            return if (timeflag == 1) hour.size else min.size
        }

        // Hides the picker and shows the tapped value with " >" in the hour or minute label
        fun onItemClick(context: FragmentLibrary, holder: ViewHolder, view: View) {
            // The picker hides before the label changes.
            rv_hour_min!!.visibility = View.GONE
            // The tapped value gets " >" added, e.g. "07" becomes "07 >".
            if (timeflag == 1) tv_hour!!.text = "" + holder.tv_rv_row.text + " >"
            if (timeflag == 2) tv_min!!.text = "" + holder.tv_rv_row.text + " >"
        }
    }
}
