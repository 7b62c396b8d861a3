/*
 * Holds a fragment's widget references in nullable fields and binds them all in one pass through
 * findview, which casts each looked-up view to its expected widget type, sets the header title
 * from a string resource and hides two views. Every field stays null until findview has run, and
 * findview needs rootView set beforehand, so any code that reads these fields must come after that
 * call. The fields form parallel groups of four or five entries, and each group is bound to its
 * numbered ids in the same order.
 */
package com.torvavo.justori.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The fragment also implements MainActivity.OnBackPressedListenerLocal, so it can be handed to
 * MainActivity wherever that interface type is expected.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    /**
     * Inflated root of this fragment and the base of every lookup in findview except the footer;
     * it must be non-null before findview runs, or the first `!!` throws NullPointerException.
     */
    private var rootView: View? = null
    private var iv_back: ImageView? = null
    private var flay: FrameLayout? = null
    private var fsht1: TextView? = null
    private var fsht2: TextView? = null
    private var fsht3: TextView? = null
    private var fsht4: TextView? = null
    private var fsht5: TextView? = null
    private var lv: ObservableListView? = null
    private var ll_footer: LinearLayout? = null
    private var tv_nsf: TextView? = null
    private var vw_flag1: View? = null
    private var vw_flag2: View? = null
    private var vw_flag3: View? = null
    private var vw_flag4: View? = null
    private var vw_flag5: View? = null
    private var vw_flagg1: View? = null
    private var vw_flagg2: View? = null
    private var vw_flagg3: View? = null
    private var vw_flagg4: View? = null
    private var vw_flagg5: View? = null
    private var vw_flaggall: View? = null
    private var vw_flagf1: View? = null
    private var vw_flagf2: View? = null
    private var vw_flagf3: View? = null
    private var vw_flagf4: View? = null
    private var vw_flagf5: View? = null
    private var vw_flaggall_foll: View? = null
    private var lang_lay: LinearLayout? = null
    private var langlay: LinearLayout? = null
    private var genlay: LinearLayout? = null
    private var folllay: LinearLayout? = null
    private var atlay: LinearLayout? = null
    private var lv1: View? = null
    private var lv2: View? = null
    private var lv3: View? = null
    private var lv4: View? = null
    private var gv1: View? = null
    private var gv2: View? = null
    private var gv3: View? = null
    private var gv4: View? = null
    private var fv1: View? = null
    private var fv2: View? = null
    private var fv3: View? = null
    private var fv4: View? = null
    private var v1: View? = null
    private var v2: View? = null
    private var lang: TextView? = null
    private var genre: TextView? = null
    private var following: TextView? = null
    private var autotunes: TextView? = null
    /**
     * Although named like images, these five are declared and cast as TextView, so a layout that
     * puts an ImageView under these ids fails the cast in findview.
     */
    private var img1: TextView? = null
    private var img2: TextView? = null
    private var img3: TextView? = null
    private var img4: TextView? = null
    private var img5: TextView? = null
    private var attext1: TextView? = null
    private var attext2: TextView? = null
    private var attext3: TextView? = null
    private var attext4: TextView? = null
    private var attext5: TextView? = null
    private var tv_header_title: TextView? = null
    private var img_all: ImageView? = null
    private var fimgall: ImageView? = null
    private var tv_new_story: TextView? = null
    private var gimg1: ImageView? = null
    private var gimg2: ImageView? = null
    private var gimg3: ImageView? = null
    private var gimg4: ImageView? = null
    private var gimg5: ImageView? = null
    /**
     * Declared as ImageView, but findview casts them to CircleImageView, which extends ImageView,
     * so the layout must use that subclass for these ids.
     */
    private var fimg1: ImageView? = null
    private var fimg2: ImageView? = null
    private var fimg3: ImageView? = null
    private var fimg4: ImageView? = null
    private var fimg5: ImageView? = null
    private var drop: LinearLayout? = null
    private var fdropla: LinearLayout? = null
    private var gdropla: LinearLayout? = null
    private var atdropla: LinearLayout? = null


    /**
     * Binds every field from the current layout in one pass. Each lookup is followed by a non-null
     * cast, so a missing id throws a NullPointerException and a different widget type throws
     * ClassCastException, and the method stops at that point with the later fields left as they
     * were. Running it again rebinds every field to whatever rootView currently holds.
     */
    fun findview() {
        lang_lay = rootView!!.findViewById<View>(R.id.lang_lay) as LinearLayout
        tv_header_title = rootView!!.findViewById<View>(R.id.tv_header_title) as TextView
        // Reading resources requires the fragment to be attached to a context; if it is not, an
        // IllegalStateException is thrown.
        tv_header_title!!.text = resources.getString(R.string.help_story)
        iv_back = rootView!!.findViewById<View>(R.id.iv_back) as ImageView
        flay = rootView!!.findViewById<View>(R.id.flay) as FrameLayout
        fsht1 = rootView!!.findViewById<View>(R.id.fsht1) as TextView
        fsht2 = rootView!!.findViewById<View>(R.id.fsht2) as TextView
        fsht3 = rootView!!.findViewById<View>(R.id.fsht3) as TextView
        fsht4 = rootView!!.findViewById<View>(R.id.fsht4) as TextView
        fsht5 = rootView!!.findViewById<View>(R.id.fsht5) as TextView
        // Bound to R.id.liblist and cast to the library's ObservableListView, so the layout has to
        // declare that class for this id and not a plain ListView.
        lv = rootView!!.findViewById<View>(R.id.liblist) as ObservableListView
        // This lookup goes through the host activity and not rootView, so it only works while the
        // fragment is attached, and the view it returns is shared with the activity's layout, not
        // owned by this fragment.
        ll_footer = requireActivity().findViewById<View>(R.id.ll_footer) as LinearLayout
        tv_nsf = rootView!!.findViewById<View>(R.id.tv_nsf) as TextView
        vw_flag1 = rootView!!.findViewById<View>(R.id.vw_flag1) as View
        vw_flag2 = rootView!!.findViewById<View>(R.id.vw_flag2) as View
        vw_flag3 = rootView!!.findViewById<View>(R.id.vw_flag3) as View
        vw_flag4 = rootView!!.findViewById<View>(R.id.vw_flag4) as View
        vw_flag5 = rootView!!.findViewById<View>(R.id.vw_flag5) as View
        vw_flagg1 = rootView!!.findViewById<View>(R.id.vw_flagg1) as View
        vw_flagg2 = rootView!!.findViewById<View>(R.id.vw_flagg2) as View
        vw_flagg3 = rootView!!.findViewById<View>(R.id.vw_flagg3) as View
        vw_flagg4 = rootView!!.findViewById<View>(R.id.vw_flagg4) as View
        vw_flagg5 = rootView!!.findViewById<View>(R.id.vw_flagg5) as View
        vw_flaggall = rootView!!.findViewById<View>(R.id.vw_flaggall) as View
        vw_flaggall_foll = rootView!!.findViewById<View>(R.id.vw_flaggall_foll) as View
        vw_flagf1 = rootView!!.findViewById<View>(R.id.vw_flagf1) as View
        vw_flagf2 = rootView!!.findViewById<View>(R.id.vw_flagf2) as View
        vw_flagf3 = rootView!!.findViewById<View>(R.id.vw_flagf3) as View
        vw_flagf4 = rootView!!.findViewById<View>(R.id.vw_flagf4) as View
        vw_flagf5 = rootView!!.findViewById<View>(R.id.vw_flagf5) as View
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
        lang = rootView!!.findViewById<View>(R.id.lang) as TextView
        // The field names and the ids differ here (gene, follow, autotune), so searching the
        // layout by field name will not find these views.
        genre = rootView!!.findViewById<View>(R.id.gene) as TextView
        following = rootView!!.findViewById<View>(R.id.follow) as TextView
        autotunes = rootView!!.findViewById<View>(R.id.autotune) as TextView
        img1 = rootView!!.findViewById<View>(R.id.img1) as TextView
        img2 = rootView!!.findViewById<View>(R.id.img2) as TextView
        img3 = rootView!!.findViewById<View>(R.id.img3) as TextView
        img4 = rootView!!.findViewById<View>(R.id.img4) as TextView
        img5 = rootView!!.findViewById<View>(R.id.img5) as TextView
        // The field img_all is bound to the id gimgall, while fimgall keeps a matching name.
        img_all = rootView!!.findViewById<View>(R.id.gimgall) as ImageView
        fimgall = rootView!!.findViewById<View>(R.id.fimgall) as ImageView
        tv_new_story = rootView!!.findViewById<View>(R.id.tv_new_story) as TextView
        gimg1 = rootView!!.findViewById<View>(R.id.gimg1) as ImageView
        gimg2 = rootView!!.findViewById<View>(R.id.gimg2) as ImageView
        gimg3 = rootView!!.findViewById<View>(R.id.gimg3) as ImageView
        gimg4 = rootView!!.findViewById<View>(R.id.gimg4) as ImageView
        gimg5 = rootView!!.findViewById<View>(R.id.gimg5) as ImageView
        // Each lookup is cast to CircleImageView and then stored in an ImageView field, so only
        // ImageView members can be reached without another cast.
        fimg1 = rootView!!.findViewById<View>(R.id.fimg1) as CircleImageView
        fimg2 = rootView!!.findViewById<View>(R.id.fimg2) as CircleImageView
        fimg3 = rootView!!.findViewById<View>(R.id.fimg3) as CircleImageView
        fimg4 = rootView!!.findViewById<View>(R.id.fimg4) as CircleImageView
        fimg5 = rootView!!.findViewById<View>(R.id.fimg5) as CircleImageView
        // All five attext fields are bound to the same id R.id.attext1, so they hold the same
        // TextView instance.
        attext1 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext2 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext3 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext4 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        attext5 = rootView!!.findViewById<View>(R.id.attext1) as TextView
        // The field names drop, gdropla and fdropla map to ids named for language, genre and
        // following filters, so search the layout by id and not by field name.
        drop = rootView!!.findViewById<View>(R.id.llLanguageFilter) as LinearLayout
        gdropla = rootView!!.findViewById<View>(R.id.llGenreFilter) as LinearLayout
        fdropla = rootView!!.findViewById<View>(R.id.llFollowingFilter) as LinearLayout
        atdropla = rootView!!.findViewById<View>(R.id.atdropla) as LinearLayout

        v1 = rootView!!.findViewById<View>(R.id.v1) as View
        v2 = rootView!!.findViewById<View>(R.id.v2) as View
        // GONE removes both views from layout measurement, so they take up no space, not just draw
        // nothing. This runs on every findview call, so both views are hidden again whenever the
        // fields are rebound.
        v1!!.setVisibility(View.GONE)
        v2!!.setVisibility(View.GONE)
    }

}
