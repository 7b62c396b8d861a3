/*
 * Runs a story screen's filter area, where language, genre, following and autotune slots are
 * dragged between their trays and a drop bar, and sends story, circle and follower requests over
 * HTTP. onCreateView does all setup in a fixed order: it inflates the layout, registers a receiver
 * that updates the chat badge, binds the views, tags each draggable slot with a short string, and
 * attaches long-click and drag listeners. MyClickListener starts a drag that carries the slot's
 * tag as clip text and the slot view as local state, and MyDragListener reads both on drop to
 * decide which slot to hide or show. The genre button opens a popup grid, and choosing an entry
 * copies a snapshot into the first visible genre slot. Each network method builds a new request
 * queue, sends one request whose outcome goes to router objects, and sets a retry policy.
 */
package com.torvavo.justori.fragments

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.DragEvent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.R
import com.torvavo.justori.ViewClickRouter
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.horizontalgrid.TwoWayGridView
import com.torvavo.justori.model.MyCircleModel
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.github.ksoichiro.android.observablescrollview.ObservableListView

/**
 * Its view references are mutable nullable fields that stay null until onCreateView binds them, so
 * every listener attached there assumes onCreateView has already run; the many !! accesses throw
 * NullPointerException otherwise.
 */
class SingleStoryFragment : Fragment() {

    /**
     * Created in onCreateView with the host activity as its context.
     */
    var myDb: DataBaseHelper? = null
    /**
     * Declared as HashMap but backed by a LinkedHashMap, so iteration follows insertion order.
     */
    var myHmap: HashMap<String, String> = LinkedHashMap()
    var img_logo: ImageView? = null
    var iv_back: ImageView? = null
    /**
     * The inflated layout; setheader and the slot tagging look up children through it.
     */
    var rootView: View? = null
    var lv: ObservableListView? = null

    /**
     * Holds the queue from the most recent circle, frequent-followers or followers-details
     * request; each of those calls replaces the previous reference.
     */
    var requestQueue: com.android.volley.RequestQueue? = null
    /**
     * Encrypted preference store opened in onCreateView; applyGenreSelection writes gimg keys into
     * it, so it must be open before a genre is chosen.
     */
    var preferences: SecurePreferences? = null
    /**
     * A string flag rather than a Boolean: the list's scroll listener sets it to "true" once the
     * first visible row index is above 0, and back to "false" at the top.
     */
    var follow_footer: String = "false"
    internal var typeDataArray: ArrayList<StorySectionListModel>? = null
    var genre: TextView? = null
    var following: TextView? = null
    var autotunes: TextView? = null
    private var atdropla: LinearLayout? = null //autotune drop layout
    private var langlay: LinearLayout? = null
    /**
     * lateinit and assigned only inside setheader, so reading it before the first drop onto the
     * bar throws UninitializedPropertyAccessException.
     */
    private lateinit var tvLayHeader:  RelativeLayout
    /**
     * img1 to img5 are the five language slots; the drop code matches them by the tags l1 to l5
     * set in onCreateView.
     */
    private var img1: TextView? = null
    private var img2: TextView? = null
    private var img3: TextView? = null
    private var img4: TextView? = null
    private var img5: TextView? = null
    /**
     * fimg1 to fimg5 are the following slots, tagged fl1 to fl5; the gimg fields below are the
     * genre slots, tagged gl1 to gl5.
     */
    private var fimg1: ImageView? = null
    private var fimg2: ImageView? = null
    private var fimg3: ImageView? = null
    private var fimg4: ImageView? = null
    private var fimg5: ImageView? = null
    private var gimg1: ImageView? = null
    private var gimg2: ImageView? = null
    private var gimg3: ImageView? = null
    private var gimg4: ImageView? = null
    private var gimg5: ImageView? = null

    /**
     * The three slot lists are filled in onCreateView in slot order, so index 0 holds slot 1 and
     * index 4 holds slot 5.
     */
    private var iv_array: ArrayList<TextView?>? = null
    private var iv_array_genre: ArrayList<ImageView?>? = null
    private var iv_array_following: ArrayList<ImageView?>? = null
    /**
     * Created empty in onCreateView; nothing in this class adds to it.
     */
    private var iv_array_followingID: ArrayList<String>? = null
    /**
     * Backing list for all three adapters; their getCount and getView dereference it with !!, so
     * it must be set before a grid using them lays out its rows.
     */
    private var type_name_filter: ArrayList<String>?=null
    /**
     * Overlay shown while the genre popup is open and hidden again when a touch lands outside the
     * popup.
     */
    var v: View? = null

    /**
     * Genre overlay shown with the popup; the following overlay is hidden at the same moment so
     * only one of the two is visible.
     */
    var vw_flaggall: View? = null
    var vw_flaggall_foll: View? = null
    /**
     * lateinit; the genre click hides it, so it must be assigned before that button is pressed or
     * the access throws.
     */
    lateinit var vw_Languagefilter: View

    var xn: String = "clear"
    private var checkexits: String? = null
    private var Foll_checkexits: String? = null

    var allStorySection: ArrayList<StorySectionListModel>? = null

    internal var dialog: Dialog? = null
    /**
     * Passed to share_story whenever request code 5 returns to onActivityResult.
     */
    private var storyid_share: String? = null
    lateinit var my_circle_model: MyCircleModel
    private var follow_body: EditText? = null
    var body: String? = null
    var vn_pb_loading: ProgressBar? = null
    /**
     * Replaced in onCreateView by the story_id argument; Bundle.getString leaves it null when that
     * key is absent.
     */
    private var story_id: String? = ""
    /**
     * A property and a function share this name; the call in onCreateView runs the function, not
     * this list.
     */
    var checkdownload: ArrayList<String>? = ArrayList()

    private var filterSelectedMode = ""

    /**
     * Kept as a field so the same receiver object is the one registered in onCreateView for the
     * action bcNewMessage.
     */
    private var broadCastNewMessage: BroadcastReceiver = object :  BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {

            // Intents without extras are ignored entirely, so the badge keeps whatever state it
            // had.
            if (intent.extras != null) {
                val NoOfUnreadMessage = intent.getStringExtra(AppData.NoOfUnreadMessage)
                // The host must be BottomBar_Activity; the cast throws ClassCastException for any
                // other host, and the null check on activity skips the update once the fragment is
                // detached.
                if (activity!= null && (activity as BottomBar_Activity).textView_Chat_count != null) {
                    // The badge shows only when both the intent's count and the stored badge count
                    // are above zero, and it displays the stored count: intent "3" with stored 5
                    // shows 5, intent "0" hides it. A missing or non-numeric extra makes the !! or
                    // toInt call throw.
                    if(NoOfUnreadMessage!!.toInt()>0 && PreferenceHelper().getInt(PreferenceHelper.CHAT_BADGE_COUNT,0)>0){
                        (activity as BottomBar_Activity).textView_Chat_count?.visibility = View.VISIBLE
                        (activity as BottomBar_Activity).textView_Chat_count?.text = PreferenceHelper().getInt(PreferenceHelper.CHAT_BADGE_COUNT,0)
                            .toString()
                    }else
                        (activity as BottomBar_Activity).textView_Chat_count?.visibility = View.GONE


                }
            }
        }

    }
    /**
     * Long-press handler that turns any tagged slot into a drag source; one instance is created
     * per slot in onCreateView.
     */
    inner class MyClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {

            // The view's tag must be a CharSequence; the string tags set in onCreateView satisfy
            // this, while a view with no tag throws on the cast.
            val dragData = ClipData.Item(view.tag as CharSequence)
            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            val data: ClipData

            val myShadowBuilder: View.DragShadowBuilder
            myShadowBuilder = View.DragShadowBuilder(view)
            // The clip label and its single item both carry the tag text, for example "gl2"; the
            // drop handler reads the item, not the label.
            data = ClipData(view.getTag().toString(), mimeTypes, dragData)

            // Passing the view itself as local state lets the drop handler act on that exact view;
            // flags 0 keeps the drag within this app's own windows.
            view.startDrag(data, myShadowBuilder, view, 0)
            // Returning true consumes the long press, so no click fires after it.
            return true
        }
    }
    /**
     * Requests one page of the user's story listing, filtered by language and genre ids passed as
     * strings; success and failure go to two router instances told apart only by the integers 9
     * and 12.
     */
    fun getUserStoryListingCheckNew(page_no: String, lang_id: String, genre_id: String) {

        // A new RequestQueue is created on every call, each starting its own worker threads;
        // unlike the other request methods, this one does not store it in requestQueue.
        val imgVolleyRequestQueue = Volley.newRequestQueue(activity)

        val strweb_url = NetworkUtility.get_user_story_listing

        val stringRequest4 = UserStoryListingRequest(page_no, lang_id,
            genre_id, strweb_url, SingleStoryResponseRouter(this, 9),
            SingleStoryResponseRouter(this, 12))
        imgVolleyRequestQueue.add(stringRequest4)
        // With one retry and a backoff multiplier of 1.0, Volley's DefaultRetryPolicy doubles the
        // timeout for the retry: a 10000 ms timeout allows a first try of 10000 ms and a second of
        // 20000 ms.
        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
    }

    /**
     * Screen width in pixels, used as the genre popup's width.
     */
    val width: Int
        get() {
            val displaymetrics = DisplayMetrics()
            // requireActivity throws IllegalStateException when the fragment is detached; the
            // metrics are read fresh on each access, so a rotation is reflected on the next read.
            requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
            return displaymetrics.widthPixels
        }


    /**
     * One class serves all four drop containers; it branches on the id of the view it is attached
     * to, and the dragged view arrives as the event's local state.
     */
    inner class MyDragListener : View.OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            var view: View
            val action = event.action
            when (action) {
                // Returning true for DRAG_STARTED is what keeps this view receiving the later
                // events of the same drag; ENTERED and LOCATION need no action.
                DragEvent.ACTION_DRAG_STARTED,
                DragEvent.ACTION_DRAG_ENTERED,
                DragEvent.ACTION_DRAG_LOCATION -> return true
                // Redraws the container after the pointer leaves it.
                DragEvent.ACTION_DRAG_EXITED -> {
                    v.invalidate()
                    return true
                }
                // Branches on which container received the drop; an id that matches none of the
                // four still reaches the return true below.
                DragEvent.ACTION_DROP -> {
                    // Gets the item containing the dragged data

                    val id = v.id
                    when (id) {

                        // Drop onto the autotune bar: it is made visible, its tint cleared and
                        // redrawn, then the dragged slot is handled by tag.
                        R.id.atdropla -> {
                            atdropla!!.visibility = View.VISIBLE
                            // Each container needs a background drawable, or this access throws.
                            v.background.clearColorFilter()
                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // When the bar's child count is not 1, for example 0 before any drop
                            // or 2 after two drops, the logo is swapped for the back button, the
                            // header slides left and every child in the bar is made visible.
                            if (atdropla!!.childCount != 1) {
                                img_logo!!.visibility = View.GONE
                                iv_back!!.visibility = View.VISIBLE
                                // Re-runs on every qualifying drop; once the header sits at -100
                                // px the animation has no distance left to cover.
                                setheader()
                                for (i in 0 until atdropla!!.childCount) {
                                    atdropla!!.getChildAt(i).visibility = View.VISIBLE
                                }
                            }

                            // If this is the destination view and not the source
                            if (atdropla === v) {
                                // Each tag hides its own source slot and then shows and appends
                                // the local-state view; the tags atl1 to atl5 match no branch, so
                                // those drops only run the common steps above.
                                if (dragData == "l1") {
                                    img1!!.visibility = View.GONE
                                    // The cast type follows the slot family: TextView for l tags,
                                    // ImageView for fl and gl tags, matching how those fields are
                                    // declared.
                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "l2") {
                                    img2!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "l3") {

                                    img3!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()

                                } else if (dragData == "l4") {
                                    img4!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "l5") {

                                    img5!!.visibility = View.GONE

                                    val img11 = event.localState as TextView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl1") {
                                    fimg1!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl2") {
                                    fimg2!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl3") {

                                    fimg3!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl4") {
                                    fimg4!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "fl5") {
                                    fimg5!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl1") {
                                    gimg1!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl2") {
                                    gimg2!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl3") {

                                    gimg3!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl4") {
                                    gimg4!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                } else if (dragData == "gl5") {
                                    gimg5!!.visibility = View.GONE
                                    val img11 = event.localState as ImageView

                                    img11.visibility = View.VISIBLE
                                    atdropla!!.addView(img11)
                                    atdropla!!.invalidate()
                                }
                            }

                            // The drop is reported as handled whatever the tag was.
                            return true
                        }
                        // Drop onto the language tray: the matching slot field is shown again and
                        // the dragged view is hidden.
                        R.id.llLanguageFilter -> {

                            v.background.clearColorFilter()
                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // If this is the destination view and not the source
                            if (llLanguageFilter === v) {
                                print("value of drag data From language container = $dragData")
                                // Only l1 to l5 are handled here; a genre or following tag dropped
                                // on this tray matches nothing, but the drop is still reported as
                                // handled.
                                when (dragData) {
                                    "l1" -> {
                                        img1!!.visibility = View.VISIBLE
                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        // Redraws the language layout so the restored slot
                                        // appears.
                                        langlay!!.invalidate()
                                    }
                                    "l2" -> {
                                        img2!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()

                                    }
                                    "l3" -> {

                                        img3!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()
                                    }
                                    "l4" -> {
                                        img4!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()
                                    }
                                    "l5" -> {
                                        img5!!.visibility = View.VISIBLE

                                        view = event.localState as TextView

                                        view.visibility = View.GONE
                                        langlay!!.invalidate()
                                    }
                                }
                            }

                            return true
                        }
                        // Drop onto the following tray; setting the color filter to null clears
                        // the tint the same way clearColorFilter does in the other branches.
                        R.id.llFollowingFilter -> {
                            v.background.colorFilter = null

                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // If this is the destination view and not the source
                            if (llFollowingFilter === v) {

                                // Only fl1 to fl5 are handled; each shows the matching fimg field
                                // and hides the dragged view.
                                when (dragData) {
                                    "fl1" -> {
                                        fimg1!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                    "fl2" -> {

                                        fimg2!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE


                                    }
                                    "fl3" -> {


                                        fimg3!!.visibility = View.VISIBLE

                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE


                                    }
                                    "fl4" -> {

                                        fimg4!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE

                                    }
                                    "fl5" -> {

                                        fimg5!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                }

                            }
                            return true
                        }
                        // Drop onto the genre tray, handled like the following tray but with the
                        // gl tags and gimg fields.
                        R.id.llGenreFilter -> {
                            v.background.clearColorFilter()

                            v.invalidate()
                            val item = event.clipData.getItemAt(0)

                            // Gets the text data from the item.
                            val dragData = item.text as String

                            // If this is the destination view and not the source
                            if (llGenreFilter === v) {

                                // Only gl1 to gl5 are handled; other tags leave both views
                                // unchanged.
                                when (dragData) {
                                    "gl1" -> {
                                        gimg1!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                    "gl2" -> {

                                        gimg2!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE


                                    }
                                    "gl3" -> {


                                        gimg3!!.visibility = View.VISIBLE

                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE


                                    }
                                    "gl4" -> {

                                        gimg4!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView


                                        img11.visibility = View.GONE

                                    }
                                    "gl5" -> {

                                        gimg5!!.visibility = View.VISIBLE
                                        val img11 = event.localState as ImageView

                                        img11.visibility = View.GONE

                                    }
                                }

                            }
                            return true
                        }
                    }
                    // Reached only for a drop on a view whose id matches none of the four
                    // containers.
                    return true
                }
                // Every listening container redraws when the drag finishes, whether or not the
                // drop landed on it.
                DragEvent.ACTION_DRAG_ENDED -> {
                    v.invalidate()
                    return true
                }
                else -> Log.e("DragDrop Example", "Unknown action type received by OnDragListener.")
            }
            // Only the unknown-action path gets here; returning false tells the framework the
            // event was not handled.
            return false
        }
    }

    /**
     * Shows the loader first, then sends the circle details request; success goes to a router
     * built with 10 and failure to one built with 14.
     */
    fun get_my_circle_list_c() {

        OpenLoader(activity)

        val imgVolleyRequestQueue = Volley.newRequestQueue(activity)

        val strweb_url = NetworkUtility.my_circle_details

        val stringRequest4 = MyCircleListRequest(strweb_url,
            SingleStoryResponseRouter(this, 10),
            SingleStoryResponseRouter(this, 14))
        imgVolleyRequestQueue.add(stringRequest4)
        // The previous queue reference, if any, is replaced by this one.
        requestQueue = imgVolleyRequestQueue
        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
    }

    /**
     * Requests one page of frequent followers, optionally filtered by a search key.
     */
    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        // The loader appears only for the first page of an unfiltered list, index "0" with an
        // empty search key; later pages and searches load without it. A null search_key is not
        // equal to "", so it also skips the loader, and an index that does not parse as an Int
        // makes toInt throw NumberFormatException.
        if (index.toInt() == 0 && search_key == ""){
            OpenLoader(activity)
        }

        val imgVolleyRequestQueue = Volley.newRequestQueue(activity)

        val strweb_url = NetworkUtility.my_frequent_followers

        // The success listener is built with the same index string as the request, so the page
        // number travels with the response handling.
        val stringRequest4 = MyFrequentFollowersRequest(index, search_key, strweb_url,
            SingleStoryResponseListener(this,
                index,
                2),
            SingleStoryResponseRouter(this, 9))
        imgVolleyRequestQueue.add(stringRequest4)
        requestQueue = imgVolleyRequestQueue
        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
    }

    /**
     * Posts the selected followers together with the standard device and user fields, with the
     * loader shown while it runs.
     */
    fun get_selefollower_details() {
        OpenLoader(activity)

        val imgVolleyRequestQueue = Volley.newRequestQueue(activity)

        val strweb_url = NetworkUtility.get_followers_details

        // Anonymous StringRequest overriding getParams; Volley calls that when it builds the
        // form-encoded POST body, so getFollowersIds runs when the request is sent rather than at
        // this line.
        val stringRequest4 = object : StringRequest(Request.Method.POST, strweb_url,
            SingleStoryResponseRouter(this, 8),
            SingleStoryResponseRouter(this, 10)) {

            override fun getParams(): Map<String, String> {
                val params = java.util.HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()

                // The whole followers list travels as a single form field.
                params["followers_list"] = getFollowersIds()

                return params
            }
        }
        imgVolleyRequestQueue.add(stringRequest4)
        requestQueue = imgVolleyRequestQueue

        stringRequest4.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f))
    }

    /**
     * Grid adapter for the popup rows; each row shows one string from type_name_filter.
     */
    inner class MypopupAdapter : BaseAdapter() {

        //for popup adapter

        override fun getCount(): Int {
            return type_name_filter!!.size
        }

        /**
         * Items are not exposed through getItem and every id is 0, so clicks have to be resolved
         * by position or by the row view.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val vi: View

            val hmapview: TextView

            // View-holder pattern: the row's TextView is stored as the root view's tag on first
            // inflation, so recycled rows skip findViewById.
            if (convertView == null) {

                // Inflating with a null parent means the root layout params declared in popupview
                // are not applied.
                vi = (activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.popupview, null)

                hmapview = vi.findViewById(R.id.tvLanguageNm) as TextView


                vi.tag = hmapview

            } else {

                vi = convertView

                // A recycled row must come from this same adapter, since its tag is cast back to
                // TextView.
                hmapview = vi.tag as TextView
            }



            hmapview.text = type_name_filter!![position]

            return vi
        }
    }

    /**
     * Replaces the grid's adapter with a new MypopupAdapter, which reads the fragment's
     * type_name_filter field for its rows.
     */
    fun listUpdate(type_name_filter: ArrayList<String>?, gv: GridView) {

        gv.adapter = MypopupAdapter()
    }

    /**
     * Uses the same row layout and view-holder scheme as MypopupAdapter; the genre popup grid is
     * given this adapter.
     */
    inner class MyAdapterGenre : BaseAdapter() {

        //for genre adapter

        override fun getCount(): Int {
            return type_name_filter!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {

            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val vi: View

            val hmapview: TextView

            if (convertView == null) {

                vi = (activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.popupview, null)

                hmapview = vi.findViewById(R.id.tvLanguageNm) as TextView


                vi.tag = hmapview

            } else {

                vi = convertView
                hmapview = vi.tag as TextView
            }
            hmapview.text = type_name_filter!![position]

            return vi
        }
    }

    /**
     * Replaces the grid's adapter with a new MyAdapterGenre.
     */
    fun listUpdate1(type_name_filter: ArrayList<String>?, gv: GridView) {

        gv.adapter = MyAdapterGenre()
    }

    /**
     * Adapter for the two-way following grid; it inflates popupview rows, caches a looked-up view
     * in the row tag and leaves the row content unchanged.
     */
    inner class MyAdapterFollow : BaseAdapter() {

        //for following adapter

        override fun getCount(): Int {
            return type_name_filter!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val vi: View


            val hmapview: ImageView

            if (convertView == null) {

                vi = (activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.popupview, null)

                hmapview = vi.findViewById(R.drawable.virgo) as ImageView


                vi.tag = hmapview

            } else {

                vi = convertView
                hmapview = vi.tag as ImageView
            }

            return vi
        }
    }

    /**
     * Sets a new MyAdapterFollow on the two-way grid.
     */
    fun listUpdate2(type_name_filter: ArrayList<String>?, gv: TwoWayGridView) {
        gv.adapter = MyAdapterFollow()
    }

    /**
     * Finds the header and slides it left.
     */
    private fun setheader(){
        tvLayHeader = rootView!!.findViewById<RelativeLayout>(R.id.tvLayHeader)
        // With one target value, ObjectAnimator animates from the header's current translationX to
        // -100 px over 300 ms; the property name is resolved to the setTranslationX setter.
        ObjectAnimator.ofFloat(tvLayHeader,"TranslationX", -100f).apply {
            duration = 300
            start()
        }
    }

    /**
     * Request code 5 calls share_story with the saved id whether the result is OK or CANCELED; any
     * other request code or result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == (Activity.RESULT_OK) && requestCode == 5) {
            share_story(storyid_share)
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 5) {
            share_story(storyid_share)
        }
    }

    /**
     * Companion fields are shared by every instance of this fragment and outlive its views; the
     * drag listener compares v against them by identity, so they must point at the current
     * layout's containers. The two lateinit ones throw if read before they are assigned.
     */
    companion object {

         var llGenreFilter: LinearLayout? = null
         private lateinit var llLanguageFilter:    LinearLayout
         private lateinit var llFollowingFilter:   LinearLayout


    }

    /**
     * Builds the screen; the step order matters because each handler registered here relies on the
     * fields and lists assigned before it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // attachToRoot is false, so the container attaches the returned view itself.
        rootView = inflater.inflate(R.layout.singlestoryfragment,container, false)


        myDb = DataBaseHelper(activity)

        // The registration path depends only on the SDK level, with 26 as the split; below it the
        // receiver is registered directly on the context for the action bcNewMessage.
        if (Build.VERSION.SDK_INT >= 26) {
            androidx.media.a_2.t(requireContext(), broadCastNewMessage, IntentFilter("bcNewMessage"))
        } else {
            requireContext().registerReceiver(broadCastNewMessage, IntentFilter("bcNewMessage"))
        }


        // Every !! access to a view field below depends on those fields having been set by this
        // point.
        findview()

        checkdownload()
         displayAddMob(rootView)


        // The global flag is used once: the back button is hidden and the flag reset so the next
        // screen starts with the default.
        if (AppData.iv_back_visibitygone) {
            iv_back!!.visibility = View.GONE
            AppData.iv_back_visibitygone = false
        }
        img_logo!!.setOnClickListener(ViewClickRouter(6))

        iv_back!!.setOnClickListener(SingleStoryClickListener(this, 0))

        // requireArguments throws IllegalStateException when the fragment has no arguments bundle.
        story_id = requireArguments().getString("story_id")

        AppPreferences.getInstance().save_bdaflag("false")
        // Runs before preferences is opened below, so anything it reaches during this call still
        // sees preferences as null.
        callInitialWebService()

        preferences = SecurePreferences(
            activity, "my-preferences", NetworkUtility.myprivatekey, true)

        // language slots
        iv_array = ArrayList()

        // Order matters: list index 0 is slot 1.
        iv_array!!.add(img1)
        iv_array!!.add(img2)
        iv_array!!.add(img3)
        iv_array!!.add(img4)
        iv_array!!.add(img5)


        // genre slots
        iv_array_genre = ArrayList()

        iv_array_genre!!.add(gimg1)
        iv_array_genre!!.add(gimg2)
        iv_array_genre!!.add(gimg3)
        iv_array_genre!!.add(gimg4)
        iv_array_genre!!.add(gimg5)

        // Starts empty for each new view.
        iv_array_followingID = ArrayList()

        // following slots
        iv_array_following = ArrayList()

        iv_array_following!!.add(fimg1)
        iv_array_following!!.add(fimg2)
        iv_array_following!!.add(fimg3)
        iv_array_following!!.add(fimg4)
        iv_array_following!!.add(fimg5)




        // Puts each tab's icon above its text; a 0 means no drawable on that side.
        genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, 0)
        following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, 0)
        autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, 0)

        // Raw layout height in pixels from layoutParams, not a measured size; a match_parent or
        // wrap_content layout gives -1 or -2. It is read once here and reused by the genre popup
        // and the following listener.
        val height = langlay!!.layoutParams.height




        // run drag and drop function for lang:string section
        img1!!.setOnLongClickListener(MyClickListener())
        // These tags are what MyClickListener copies into the clip and what the drop handler
        // matches, so each must stay equal to the strings it compares against.
        img1!!.tag = "l1"
        img2!!.setOnLongClickListener(MyClickListener())
        img2!!.tag = "l2"
        img3!!.setOnLongClickListener(MyClickListener())
        img3!!.tag = "l3"
        img4!!.setOnLongClickListener(MyClickListener())
        img4!!.tag = "l4"
        img5!!.setOnLongClickListener(MyClickListener())
        img5!!.tag = "l5"

        // run drag and drop function for genre:imageview section
        gimg1!!.setOnLongClickListener(MyClickListener())
        // Genre slots get the gl prefix; applyGenreSelection strips the first two characters to
        // build its preference key.
        gimg1!!.tag = "gl1"
        gimg2!!.setOnLongClickListener(MyClickListener())
        gimg2!!.tag = "gl2"
        gimg3!!.setOnLongClickListener(MyClickListener())
        gimg3!!.tag = "gl3"
        gimg4!!.setOnLongClickListener(MyClickListener())
        gimg4!!.tag = "gl4"
        gimg5!!.setOnLongClickListener(MyClickListener())
        gimg5!!.tag = "gl5"

        // run drag and drop function for following:imageview section
        rootView!!.findViewById<View>(R.id.fimg1).setOnLongClickListener(MyClickListener())
        // The following slots are looked up again by id rather than through the fimg fields; the
        // drop handler shows and hides the fimg fields, so both must refer to the same views.
        rootView!!.findViewById<View>(R.id.fimg1).tag = "fl1"
        rootView!!.findViewById<View>(R.id.fimg2).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg2).tag = "fl2"
        rootView!!.findViewById<View>(R.id.fimg3).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg3).tag = "fl3"
        rootView!!.findViewById<View>(R.id.fimg4).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg4).tag = "fl4"
        rootView!!.findViewById<View>(R.id.fimg5).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg5).tag = "fl5"


        // run drag and drop function for autotune:imageview section
        val atimgl1: View = rootView!!.findViewById(R.id.atimgl1)
        atimgl1.setOnLongClickListener(MyClickListener())
        // The atl tags start drags too, but no drop branch matches them.
        atimgl1.tag = "atl1"
        val  atimgl2 = rootView!!.findViewById<View>(R.id.atimgl2)
        atimgl2.setOnLongClickListener(MyClickListener())
        atimgl2.tag = "atl2"
        val  atimgl3 = rootView!!.findViewById<View>(R.id.atimgl3)
        atimgl3.setOnLongClickListener(MyClickListener())
        atimgl3.tag = "atl3"
        val  atimgl4 = rootView!!.findViewById<View>(R.id.atimgl4)
        atimgl4.setOnLongClickListener(MyClickListener())
        atimgl4.tag = "atl4"
        val  atimgl5 = rootView!!.findViewById<View>(R.id.atimgl5)
        atimgl5.setOnLongClickListener(MyClickListener())
        atimgl5.tag = "atl5"


        // set drag and drop for the language, genre and following sections
        rootView!!.findViewById<View>(R.id.llLanguageFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llGenreFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llFollowingFilter).setOnDragListener(MyDragListener())

        // set drag and drop for tune section
        rootView!!.findViewById<View>(R.id.atdropla).setOnDragListener(MyDragListener())

        // genre selection
        genre!!.setOnClickListener(object : View.OnClickListener {
            // Opens the genre popup over the filter area with the genre overlay visible.
            override fun onClick(arg0: View) {

                // Only the genre overlay and v stay visible; the language filter and following
                // overlay are hidden.
                vw_flaggall!!.visibility = View.VISIBLE
                vw_Languagefilter.visibility = View.GONE

                vw_flaggall_foll!!.visibility = View.GONE
                v!!.visibility = View.VISIBLE
                val pw = PopupWindow(activity)
                // Outside-touchable plus focusable makes touches outside the window arrive as
                // ACTION_OUTSIDE at the interceptor below.
                pw.isOutsideTouchable = true
                pw.isFocusable = true

                pw.setTouchInterceptor(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // An outside touch hides the overlays and closes the popup; the this@
                        // label reaches the fragment's v, which the onTouch parameter shadows.
                        if (event.action == MotionEvent.ACTION_OUTSIDE) {

                            vw_flaggall!!.visibility = View.GONE
                            vw_flaggall_foll!!.visibility = View.GONE
                            this@SingleStoryFragment.v!!.visibility = View.GONE
                            pw.dismiss()
                            return true
                        }
                        return false
                    }
                })


                val root = (activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.flagll_genre, null)
                // Measured with UNSPECIFIED so measuredHeight is the content's natural height,
                // with no parent limit.
                root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                // Popup spans the full screen width from the width property.
                pw.width = width
                pw.height = LinearLayout.LayoutParams.WRAP_CONTENT

                // Natural content height plus the raw langlay height read in onCreateView.
                val popupHeight = root.measuredHeight + height
                // Setting height

                val metrics = activity!!.resources.displayMetrics
                // Caps the popup at 75% of screen height; integer math runs first, so 1920 px
                // gives 1440.
                val originalHeight = (metrics.heightPixels * 75 / 100).toFloat()


                // Example: content 600 plus langlay 200 gives 800, under 1440, so the popup is 800
                // tall; content 1500 plus 200 gives 1700 and is capped at 1440.
                if (popupHeight <= originalHeight) {

                    pw.height = popupHeight
                } else {


                    pw.height = originalHeight.toInt()

                }

                pw.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                // Transparent foreground, so the popup adds no dimming of its own.
                pw.foreground = requireActivity().getDrawable(android.R.color.transparent)

                var location = IntArray(2)

                // The popup's top lines up with the genre tray's y on screen; langlay only
                // supplies the window to attach to, and x is 0.
                llGenreFilter!!.getLocationOnScreen(location)

                pw.showAtLocation(langlay, Gravity.NO_GRAVITY, 0, location[1])

                val gv = root.findViewById(R.id.scroll_popup_show) as GridView


                // Holds 23 genres, at positions 0 to 22.
                val data = ArrayList<String>()

                data.add("Action")
                data.add("Adventure")
                data.add("Anime")
                data.add("Autobiography")
                data.add("Business")
                data.add("Childrens")
                data.add("Cookbook")
                data.add("Drama")
                data.add("Education")
                data.add("Entertainment")
                data.add("Family")
                data.add("Fantasy")
                data.add("Food")
                data.add("Health")
                data.add("Historical")
                data.add("Horror")
                data.add("Mystery")
                data.add("Paranormal")
                data.add("Personal Care")
                data.add("Romance")
                data.add("Sci-fi/Supernatural")
                data.add("Self-Help")
                data.add("Thriller/Suspense")

                listUpdate(data, gv)


                // Set the AdapterView to use the genre adapter
                gv.adapter = MyAdapterGenre()

                // Set an item click listener for AdapterView
                gv.onItemClickListener = object : AdapterView.OnItemClickListener {


                    // Handles a tap on a popup row.
                    override fun onItemClick(parent: AdapterView<*>, view: View,
                        position: Int, id: Long) {

                        // Get the text view

                        val textView = view as TextView

                        // Get the text value
                        val selectedItem = textView.text

                        // Position 0 only closes the popup; positions 1 to 22 each fill a genre
                        // slot and then close; any other position leaves the popup open.
                        when (position) {
                            0 -> {
                                pw.dismiss()
                            }
                            1 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()
                            }
                            2 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            3 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            4 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            5 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            6 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()
                            }
                            7 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()
                            }
                            8 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            9 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            10 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            11 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            12 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            13 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            14 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            15 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            16 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            17 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            18 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            19 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            20 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            21 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }
                            22 -> {
                                applyGenreSelection(parent, view, position, id, selectedItem)
                                pw.dismiss()

                            }

                        }

                    }

                    // puts a snapshot of the chosen genre into the first visible genre slot
                    private fun applyGenreSelection(parent: AdapterView<*>, view: View, position: Int, id: Long, selectedItem: CharSequence) {
                        var img11: ImageView? = null

                        // Slots are tried in order 1 to 5 and the first visible one wins; if all
                        // five are hidden nothing changes.
                        if (gimg1!!.visibility == View.VISIBLE) {
                            img11 = gimg1
                        } else if (gimg2!!.visibility == View.VISIBLE) {
                            img11 = gimg2
                        } else if (gimg3!!.visibility == View.VISIBLE) {
                            img11 = gimg3
                        } else if (gimg4!!.visibility == View.VISIBLE) {
                            img11 = gimg4
                        } else if (gimg5!!.visibility == View.VISIBLE) {
                            img11 = gimg5
                        }
                        if (img11 != null) {

                            // The drawing cache is turned on for the window's root view around the
                            // read of the row's cache and turned off afterwards; this local v
                            // shadows the fragment's v.
                            val v = activity!!.window.decorView.rootView
                            v.isDrawingCacheEnabled = true
                            v.buildDrawingCache(true)
                            val b = view.drawingCache
                            img11.setImageBitmap(b)
                            // The key is "gimg" plus the slot tag without its first two
                            // characters: tag "gl3" gives "gimg3".
                            preferences!!.put("gimg"+(img11.tag as String).substring(2),b.toString())
                            v.isDrawingCacheEnabled = false
                            // The row id is stored under the R.string.str_idm key, which leaves
                            // the plain tag "glN" read by the drag code unchanged.
                            img11.setTag(R.string.str_idm, view.id.toString())


                        }
                    }


                }
            }
        })

        // following selection

        following!!.setOnClickListener(SingleStoryIndexClickListener(this, height, 0))


        // autotune selection
        autotunes!!.setOnClickListener(SingleStoryClickListener(this, 1))


        // Keeps follow_footer in step with the list's scroll position.
        lv!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                visibleItemCount: Int, totalItemCount: Int) {
                // firstVisibleItem above 0 means the first row has scrolled off: 0 at the top
                // gives "false", 3 gives "true".
                if (firstVisibleItem > 0) {
                    follow_footer = "true"

                } else {
                    follow_footer = "false"

                }

            }
        })

        return rootView
    }
    /**
     * System.gc only asks for a collection; the runtime may ignore it.
     */
    override fun onDestroy() {
        System.gc()
        super.onDestroy()
    }

    /**
     * The pause, resume and view-created callbacks only call through to Fragment and add no work.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
}
