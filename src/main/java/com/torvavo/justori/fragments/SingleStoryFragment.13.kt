/*
 * Binds this fragment's views and keeps empty slots for circle, follower, story and story-section
 * data. findview looks up each view by id under rootView and keeps it in a nullable field. Before
 * it runs, rootView must already be set and the fragment attached to an activity. Its last step
 * asks the hosting activity to show its floating action buttons. The model lists are declared here
 * but none of the shown code fills them.
 */
package com.torvavo.justori.fragments

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StorySectionListModel
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

/**
 * Every view field stays null until findview runs, so code that reads them earlier sees null
 * rather than a view.
 */
class SingleStoryFragment : Fragment() {

    /**
     * findview searches this view's subtree, and every lookup dereferences it with !!, so findview
     * throws NullPointerException if rootView is still null.
     */
    var rootView: View? = null
    var img_logo: ImageView? = null
    var pro: ProgressBar? = null
    var iv_back: ImageView? = null
    var lv: ObservableListView? = null
    var ll_header: LinearLayout? = null
    /**
     * Unlike most neighbours this field is private, so code outside the fragment cannot read or
     * replace the footer reference.
     */
    private var ll_footer: LinearLayout? = null
    var tv_nsf: TextView? = null
    var vw_flaggall_foll: View? = null
    var vw_flaggall: View? = null

    var avi: ProgressBar? = null
    var langlay: LinearLayout? = null
    var genlay: LinearLayout? = null
    var folllay: LinearLayout? = null
    var atlay: LinearLayout? = null

    var lv1: View? = null
    var lv2: View? = null
    var lv3: View? = null
    var lv4: View? = null

    var gv1: View? = null
    var gv2: View? = null
    var gv3: View? = null
    var gv4: View? = null

    var fv1: View? = null
    var fv2: View? = null
    var fv3: View? = null
    var fv4: View? = null

    var genre: TextView? = null
    var following: TextView? = null
    var autotunes: TextView? = null

    var img1: TextView? = null
    var img2: TextView? = null
    var img3: TextView? = null
    var img4: TextView? = null
    var img5: TextView? = null
    var img_all: ImageView? = null
    var fimgall: ImageView? = null
    var tv_new_story: TextView? = null

    var gimg1: ImageView? = null
    var gimg2: ImageView? = null
    var gimg3: ImageView? = null
    var gimg4: ImageView? = null
    var gimg5: ImageView? = null

    private var fimg1: ImageView? = null
    private var fimg2: ImageView? = null
    private var fimg3: ImageView? = null
    private var fimg4: ImageView? = null
    private var fimg5: ImageView? = null

    var attext1: TextView? = null
    var attext2: TextView? = null
    var attext3: TextView? = null
    var attext4: TextView? = null
    var attext5: TextView? = null

    private var drop: LinearLayout? = null
    private var gdropla: LinearLayout? = null
    private var fdropla: LinearLayout? = null
    var atdropla: LinearLayout? = null
    /**
     * These lists start as null and nothing shown assigns them, so readers must handle null until
     * another part of the program sets them.
     */
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    var arr_circle: ArrayList<GetCircleModel>? = null
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var allstorylistback: ArrayList<GetUserStoryListingModel>? = null
    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    var allStorySection: ArrayList<StorySectionListModel>? =
        null
    /**
     * This list is created eagerly as an empty list, so unlike the nullable lists above it can be
     * iterated or appended to with no null check.
     */
    var allStorySectionList =
        ArrayList<PlayStorySectionListModel>()

    /**
     * Each lookup casts with as. A missing id makes findViewById return null, and the cast to a
     * non-null type then throws NullPointerException. A view of the wrong class throws
     * ClassCastException instead. Either way, findview stops there and leaves the later fields
     * unassigned.
     */
    fun findview() {
        img_logo = rootView!!.findViewById<View>(R.id.img_logo) as ImageView
        pro = rootView!!.findViewById<View>(R.id.pro) as ProgressBar
        iv_back = rootView!!.findViewById<View>(R.id.iv_back) as ImageView
        lv = rootView!!.findViewById<View>(R.id.liblist) as ObservableListView
        // The header and footer are looked up in the activity's hierarchy, not in rootView,
        // because they sit outside this fragment's layout. requireActivity throws
        // IllegalStateException when the fragment is not attached.
        ll_header = requireActivity().findViewById<View>(R.id.ll_main_header) as LinearLayout
        ll_footer = requireActivity().findViewById<View>(R.id.ll_footer) as LinearLayout
        tv_nsf = rootView!!.findViewById<View>(R.id.tv_nsf) as TextView
        // Casting to View only rejects a null result, since any non-null lookup result is already
        // a View.
        vw_flaggall = rootView!!.findViewById<View>(R.id.vw_flaggall) as View
        vw_flaggall_foll = rootView!!.findViewById<View>(R.id.vw_flaggall_foll) as View

        langlay = rootView!!.findViewById<View>(R.id.langlay) as LinearLayout
        genlay = rootView!!.findViewById<View>(R.id.genlay) as LinearLayout
        folllay = rootView!!.findViewById<View>(R.id.folllay) as LinearLayout
        atlay = rootView!!.findViewById<View>(R.id.atlay) as LinearLayout

        lv1 = rootView!!.findViewById<View>(R.id.lv1) as View
        lv2 = rootView!!.findViewById<View>(R.id.lv2) as View
        lv3 = rootView!!.findViewById<View>(R.id.lv3) as View
        lv4 = rootView!!.findViewById<View>(R.id.lv4) as View

        gv1 = rootView!!.findViewById<View>(R.id.gv1) as View
        gv2 = rootView!!.findViewById<View>(R.id.gv2) as View
        gv3 = rootView!!.findViewById<View>(R.id.gv3) as View
        gv4 = rootView!!.findViewById<View>(R.id.gv4) as View

        fv1 = rootView!!.findViewById<View>(R.id.fv1) as View
        fv2 = rootView!!.findViewById<View>(R.id.fv2) as View
        fv3 = rootView!!.findViewById<View>(R.id.fv3) as View
        fv4 = rootView!!.findViewById<View>(R.id.fv4) as View

        genre = rootView!!.findViewById<View>(R.id.gene) as TextView
        following = rootView!!.findViewById<View>(R.id.follow) as TextView
        autotunes = rootView!!.findViewById<View>(R.id.autotune) as TextView

        img1 = rootView!!.findViewById<View>(R.id.img1) as TextView
        img2 = rootView!!.findViewById<View>(R.id.img2) as TextView
        img3 = rootView!!.findViewById<View>(R.id.img3) as TextView
        img4 = rootView!!.findViewById<View>(R.id.img4) as TextView
        img5 = rootView!!.findViewById<View>(R.id.img5) as TextView
        // img_all is taken from the view with id gimgall, next to the gimg views bound below.
        // fimgall comes from its matching fimgall id.
        img_all = rootView!!.findViewById<View>(R.id.gimgall) as ImageView
        fimgall = rootView!!.findViewById<View>(R.id.fimgall) as ImageView
        tv_new_story = rootView!!.findViewById<View>(R.id.tv_new_story) as TextView

        gimg1 = rootView!!.findViewById<View>(R.id.gimg1) as ImageView
        gimg2 = rootView!!.findViewById<View>(R.id.gimg2) as ImageView
        gimg3 = rootView!!.findViewById<View>(R.id.gimg3) as ImageView
        gimg4 = rootView!!.findViewById<View>(R.id.gimg4) as ImageView
        gimg5 = rootView!!.findViewById<View>(R.id.gimg5) as ImageView

        // These views are cast to CircleImageView but stored in ImageView fields. That compiles
        // because CircleImageView extends ImageView. Each lookup throws ClassCastException if the
        // layout view with that id is a plain ImageView.
        fimg1 = rootView!!.findViewById<View>(R.id.fimg1) as CircleImageView
        fimg2 = rootView!!.findViewById<View>(R.id.fimg2) as CircleImageView
        fimg3 = rootView!!.findViewById<View>(R.id.fimg3) as CircleImageView
        fimg4 = rootView!!.findViewById<View>(R.id.fimg4) as CircleImageView
        fimg5 = rootView!!.findViewById<View>(R.id.fimg5) as CircleImageView

        // All five attext fields resolve the same id, attext1, so they all hold one and the same
        // TextView. Setting text through any of them changes that single view.
        attext1 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext2 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext3 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext4 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext5 = rootView!!.findViewById<View>(R.id.attext1) as TextView

        // drop, gdropla and fdropla hold the language, genre and following filter containers.
        // atdropla is looked up by its own atdropla id.
        drop = rootView!!.findViewById<View>(R.id.llLanguageFilter) as LinearLayout
        gdropla = rootView!!.findViewById<View>(R.id.llGenreFilter) as LinearLayout
        fdropla = rootView!!.findViewById<View>(R.id.llFollowingFilter) as LinearLayout
        atdropla = rootView!!.findViewById<View>(R.id.atdropla) as LinearLayout

        // Hosting activity may be missing or of another type; failures are only logged
        try {
            (activity as MainActivity).showFloatingActionButtons()
        } catch (e: Exception) {
            // The exception is only printed to standard error and then swallowed. Because this
            // call comes after every lookup, a failure here still leaves all view fields bound and
            // findview returns normally.
            e.printStackTrace()
        }
    }
}
