/*
 * Builds a help screen with a story list, rows of draggable filter items, and controls for
 * streaming story sections. onCreateView inflates the layout and runs setup helpers in a fixed
 * order. It then groups the filter views into parallel five-slot lists, tags every draggable item,
 * and wires long-press drag sources, four drop rows, tab clicks and list scrolling. Playback state
 * (mPlayer, pos, dur, run) is shared between playStorySection, the once-a-second seekUpdation
 * loop, pausePlayback and stopPlayback. A broadcast receiver and the activity's back-press hook
 * are attached in onViewCreated and detached in onDestroy and onDestroyView.
 */
package com.torvavo.justori.fragments

import android.content.ClipData
import android.content.ClipDescription
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.database.DataBaseHelper
import com.torvavo.justori.justori
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.github.ksoichiro.android.observablescrollview.ObservableListView

// Help screen: audio list, drag-and-drop filters and playback of story sections.
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    /**
     * Set only in onCreateView; every later findViewById and widget lookup dereferences it, so
     * nothing may touch views before the inflate runs.
     */
    private var rootView: View? = null
    private var myDb: DataBaseHelper? = null
    private var lv: ObservableListView? = null
    private var lang_lay: LinearLayout? = null
    private var atdropla: LinearLayout? = null

    private var lang: TextView? = null
    private var genre: TextView? = null
    private var autotunes: TextView? = null
    private var following: TextView? = null
    private var sb_player: SeekBar? = null
    private var iv_pause_playback: ImageView? = null
    private var iv_resume_playback: ImageView? = null
    private var ctime: TextView? = null
    private var ltime: TextView? = null
    private var langlay: LinearLayout? = null
    private var img1: TextView? = null
    private var img2: TextView? = null
    private var img3: TextView? = null
    private var img4: TextView? = null
    private var img5: TextView? = null
    private var gimg1: ImageView? = null
    private var gimg2: ImageView? = null
    private var gimg3: ImageView? = null
    private var gimg4: ImageView? = null
    private var gimg5: ImageView? = null

    private var fimg1: ImageView? = null
    private var fimg2: ImageView? = null
    private var fimg3: ImageView? = null
    private var fimg4: ImageView? = null
    private var fimg5: ImageView? = null

    private var fsht1: TextView? = null
    private var fsht2: TextView? = null
    private var fsht3: TextView? = null
    private var fsht4: TextView? = null
    private var fsht5: TextView? = null


    /**
     * Stays null until playback starts; pausePlayback does nothing while it is null, but
     * seekUpdation dereferences it unconditionally.
     */
    private var mPlayer: MediaPlayer? = null
    /**
     * Index i of each five-slot list matches the view whose tag ends in i+1, e.g. iv_array[2] is
     * img3 tagged "l3".
     */
    private var iv_array: ArrayList<TextView?>? = null
    private var iv_array_genre: ArrayList<ImageView?>? = null

    private var iv_array_following: ArrayList<ImageView?>? = null
    /**
     * Created empty in onCreateView; nothing in the shown code adds to it.
     */
    private var iv_array_followingID: ArrayList<String>? = null

    private var iv_array_following_tv: ArrayList<TextView?>? = null

    /**
     * dur and pos are null until the first pause, which fills both from the player.
     */
    private var dur: Int? = null
    private var pos: Int? = null
    private var preferences: SecurePreferences? = null

    private var allStorySection: ArrayList<StorySectionListModel>? = null

    private var allstorylist: ArrayList<GetUserStoryListingModel>? = null

    private var allstorylistback: ArrayList<GetUserStoryListingModel>? = null

    /**
     * Re-posted on the seek bar every 1000 ms by seekUpdation to drive the progress loop.
     */
    private var run: Runnable? = null
    /**
     * The only list built eagerly at construction; the others are created inside onCreateView.
     */
    private var checkdownload: ArrayList<String>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.help_fragment, container, false)
        myDb = DataBaseHelper(activity)
        checkdownload()
        // findview must run before any widget field below is used, because every !! on those
        // fields depends on the lookups it performs.
        findview()
        clicklistner()
        AppPreferences.getInstance().save_bdaflag("false")
        AddlangImage()
        callInitialWebService()

        // The genre and following tabs are hidden here, though their drawables and click listeners
        // are still wired below.
        genre!!.visibility = View.GONE
        following!!.visibility = View.GONE

        // The preferences store uses NetworkUtility.myprivatekey as its key and the name
        // "my-preferences".
        preferences =
            SecurePreferences(activity, "my-preferences", NetworkUtility.myprivatekey, true)
        // Analytics failures are caught and printed, so a tracking error never stops the screen
        // from opening.
        try {
            justori.getInstance()!!.trackScreenView("HelpAudios")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The lists are filled after findview, so they hold the found views; an id absent from the
        // layout would leave a null slot.
        iv_array = ArrayList()
        iv_array!!.add(img1)
        iv_array!!.add(img2)
        iv_array!!.add(img3)
        iv_array!!.add(img4)
        iv_array!!.add(img5)

        iv_array_genre = ArrayList()
        iv_array_genre!!.add(gimg1)
        iv_array_genre!!.add(gimg2)
        iv_array_genre!!.add(gimg3)
        iv_array_genre!!.add(gimg4)
        iv_array_genre!!.add(gimg5)

        iv_array_followingID = ArrayList()
        iv_array_following = ArrayList()
        iv_array_following_tv = ArrayList()
        iv_array_following_tv!!.add(fsht1)
        iv_array_following_tv!!.add(fsht2)
        iv_array_following_tv!!.add(fsht3)
        iv_array_following_tv!!.add(fsht4)
        iv_array_following_tv!!.add(fsht5)

        iv_array_following!!.add(fimg1)
        iv_array_following!!.add(fimg2)
        iv_array_following!!.add(fimg3)
        iv_array_following!!.add(fimg4)
        iv_array_following!!.add(fimg5)
        // Passing 0 for all four positions clears the language tab's icons, while the other tabs
        // get an icon in the top position.
        lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        genre!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.genre,
            0,
            0
        )

        following!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.follow,
            0,
            0
        )
        autotunes!!.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.autotune,
            0,
            0
        )

        // This is the height declared in the layout params, not a measured height; it becomes the
        // offset handed to the click and scroll listeners.
        val dlay = langlay!!.layoutParams
        val logoheight = dlay.height

        // Each tag's prefix names the group (l, gl, fl, atl) and its digit names the slot;
        // MyClickListener turns the tag into the drag payload, so the tag identifies the source on
        // drop.
        img1!!.setOnLongClickListener(MyClickListener())
        img1!!.tag = "l1"
        img2!!.setOnLongClickListener(MyClickListener())
        img2!!.tag = "l2"
        img3!!.setOnLongClickListener(MyClickListener())
        img3!!.tag = "l3"
        img4!!.setOnLongClickListener(MyClickListener())
        img4!!.tag = "l4"
        img5!!.setOnLongClickListener(MyClickListener())
        img5!!.tag = "l5"

        gimg1!!.setOnLongClickListener(MyClickListener())
        gimg1!!.tag = "gl1"
        gimg2!!.setOnLongClickListener(MyClickListener())
        gimg2!!.tag = "gl2"
        gimg3!!.setOnLongClickListener(MyClickListener())
        gimg3!!.tag = "gl3"
        gimg4!!.setOnLongClickListener(MyClickListener())
        gimg4!!.tag = "gl4"
        gimg5!!.setOnLongClickListener(MyClickListener())
        gimg5!!.tag = "gl5"

        // The following and autotune items are looked up through rootView by id on each line
        // rather than through the fields; every lookup returns the same view.
        rootView!!.findViewById<View>(R.id.fimg1).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg1).tag = "fl1"
        rootView!!.findViewById<View>(R.id.fimg2).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg2).tag = "fl2"
        rootView!!.findViewById<View>(R.id.fimg3).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg3).tag = "fl3"
        rootView!!.findViewById<View>(R.id.fimg4).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg4).tag = "fl4"
        rootView!!.findViewById<View>(R.id.fimg5).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.fimg5).tag = "fl5"

        rootView!!.findViewById<View>(R.id.atimgl1).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl1).tag = "atl1"
        rootView!!.findViewById<View>(R.id.atimgl2).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl2).tag = "atl2"
        rootView!!.findViewById<View>(R.id.atimgl3).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl3).tag = "atl3"
        rootView!!.findViewById<View>(R.id.atimgl4).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl4).tag = "atl4"
        rootView!!.findViewById<View>(R.id.atimgl5).setOnLongClickListener(MyClickListener())
        rootView!!.findViewById<View>(R.id.atimgl5).tag = "atl5"


        // Each of the four drop rows gets its own MyDragListener instance.
        rootView!!.findViewById<View>(R.id.llLanguageFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llGenreFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.llFollowingFilter).setOnDragListener(MyDragListener())
        rootView!!.findViewById<View>(R.id.atdropla).setOnDragListener(MyDragListener())
        // Indices 0, 1 and 2 tell the shared position listener which tab was clicked; autotunes
        // uses a separate listener with code 0.
        lang_lay!!.setOnClickListener(FragmentHelpPositionClickListener(this, logoheight, 0))
        genre!!.setOnClickListener(FragmentHelpPositionClickListener(this, logoheight, 1))
        following!!.setOnClickListener(FragmentHelpPositionClickListener(this, logoheight, 2))
        autotunes!!.setOnClickListener(FragmentHelpClickListener(this, 0))
        lv!!.setOnScrollListener(FragmentHelpScrollListener(this, logoheight))
        return rootView
    }


    override fun onDestroy() {
        // Playback is stopped with argument 1 here, while seekUpdation passes 0 when a section
        // reaches its end.
        stopPlayback(1)
        super.onDestroy()
        // Pairs with the registration of the same receiver in onViewCreated.
        requireActivity().unregisterReceiver(broadCastNewMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).setOnBackPressedListener(null)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setOnBackPressedListener(this)

        // On API 26 and above, registration goes through androidx.media.a_2.t; older versions call
        // registerReceiver directly, both with the "bcNewMessage" filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidx.media.a_2.t(
                requireContext(), broadCastNewMessage, IntentFilter("bcNewMessage")
            )
        } else requireContext().registerReceiver(
            broadCastNewMessage,
            IntentFilter("bcNewMessage")
        )
    }

    /**
     * Swaps the pause and resume icons, then saves the position and duration before pausing so
     * playback can resume from the same point.
     */
    fun pausePlayback() {
        if (mPlayer != null) {
            iv_pause_playback!!.visibility = View.GONE
            iv_resume_playback!!.visibility = View.VISIBLE
            pos = mPlayer!!.currentPosition
            dur = mPlayer!!.duration
            mPlayer!!.pause()
        }
    }

    /**
     * Each call builds a new Volley queue; VolleyCallback codes 15 and 20 send the success and
     * failure responses back into this fragment. The timeout comes from
     * NetworkUtility.timeouttime, with Volley's default retry count and backoff.
     */
    fun playStorySection(storyid: String) {
        val storyurl = NetworkUtility.play_story_section
        val success = VolleyCallback(this, 15)
        val failure = VolleyCallback(this, 20)
        val stringRequest = PlayStorySectionRequest(storyid, storyurl, success, failure)
        val requestQueue = Volley.newRequestQueue(activity)
        requestQueue.add(stringRequest)
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        stringRequest.retryPolicy = policy
    }


    /**
     * Seek bar progress is set in milliseconds, so the bar's max must use the same unit. The stop
     * test is a text comparison: if ltime shows "03:25", lval becomes "03:24", and playback stops
     * once ctime renders "03:24". Otherwise run is scheduled again one second later, which keeps
     * the loop going.
     */
    fun seekUpdation() {
        sb_player!!.progress = mPlayer!!.currentPosition
        val elapsedTime: Long = mPlayer!!.currentPosition.toLong()
        ctime!!.text = milliSecondsToTimer(elapsedTime)
        // The comparison only matches if milliSecondsToTimer formats time the same way as ltime.
        val lval = ltime!!.text.toString().split(":").toTypedArray()[0] + ":" + twoDigitString(
            ltime!!.text.toString().split(":").toTypedArray()[1].toInt() - 1
        )
        if (ctime!!.text.toString().equals(lval)) {
            stopPlayback(0)
        } else {
            // Run this again after 1000 milliseconds
            sb_player!!.postDelayed(run, 1000)
        }
    }

    /**
     * These setters store the caller's list reference as is, letting code that holds this fragment
     * replace the story data.
     */
    fun setAllStorySection(allStorySection: ArrayList<StorySectionListModel>?) {
        this.allStorySection = allStorySection
    }

    fun setAllstorylist(allstorylist: ArrayList<GetUserStoryListingModel>?) {
        this.allstorylist = allstorylist
    }

    fun setAllstorylistback(allstorylistback: ArrayList<GetUserStoryListingModel>?) {
        this.allstorylistback = allstorylistback
    }

    /**
     * A long press starts a drag. Both the clip label and its single plain-text item are the
     * view's tag, and the view itself is passed as local state for the drop listener. The tag is
     * cast to CharSequence, so only views given a String tag may use this listener. Long-pressing
     * gimg3 starts a drag carrying "gl3", and returning true consumes the long click.
     */
    inner class MyClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            val itemex = ClipData.Item(view.tag as CharSequence)
            val clipData = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            val dragData = ClipData(view.tag.toString(), clipData, itemex)
            val myShadow = View.DragShadowBuilder(view)
            view.startDrag(dragData, myShadow, view, 0)
            return true
        }
    }
}
