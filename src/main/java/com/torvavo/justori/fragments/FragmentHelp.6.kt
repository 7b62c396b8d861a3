/*
 * Backs a help screen's genre and following pickers, which are paged grids inside dialogs. Genre
 * paging moves page number pagenog and offset gridflagcg together in steps of nine, then rebinds
 * adapter mga so the grid shows the new slice. The Done handlers turn the selections in selGenre
 * and selFollowing into comma-joined strings for the matching set…Preference call. When the stored
 * gest_user flag is "true" they reload the saved preferences and show a login prompt instead. The
 * three Volley error handlers close the loader and show a toast chosen by the kind of error.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.utility.SwipeDetector
import com.torvavo.justori.util.SecurePreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.daimajia.androidanimations.library.Techniques

/**
 * Also registers as MainActivity's local back-press listener.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    private var gv_voice_note: GridView? = null
    /**
     * Genre adapter that is reattached to the grid on every page change.
     */
    private var mga: MyAdapterGenre? = null
    /**
     * Total number of genre pages; the next-page checks compare against it with equality, so
     * pagenog must never pass it.
     */
    private var nofpage = 0
    private var preferences: SecurePreferences? = null
    private var rootView: View? = null
    private var size = 0
    /**
     * Current genre page, counted from 1.
     */
    private var pagenog = 1
    private var followingIds = ""
    /**
     * Genre ids picked in the dialog, in the order they are joined.
     */
    private var selGenre = ArrayList<String>()
    private var selFollowing: ArrayList<String>? = ArrayList()
    /**
     * Sent as the following value when nothing is selected, so the server clears the list instead
     * of being skipped.
     */
    private var emptyFollowingValue = "clear"

    companion object {
        // Offset of the first genre shown on the current page, nine genres per page
        private var gridflagcg = 0
    }

    /**
     * The grid's adapter must be a MyCirclelistAdp_new here, or the cast throws. Dismisses first,
     * then refreshes the grid.
     */
    private fun confirmCircleMembersDialog(d: Dialog) {
        d.dismiss()
        (RequestHelpers.requireAdapter(
            gv_voice_note,
            "null cannot be cast to non-null type com.torvavo.justori.fragments.FragmentHelp.MyCirclelistAdp_new"
        ) as MyCirclelistAdp_new).notifyDataSetChanged()
    }

    private fun closeCircleMembersDialog(d: Dialog) {
        d.dismiss()
        (RequestHelpers.requireAdapter(
            gv_voice_note,
            "null cannot be cast to non-null type com.torvavo.justori.fragments.FragmentHelp.MyCirclelistAdp_new"
        ) as MyCirclelistAdp_new).notifyDataSetChanged()
    }

    /**
     * With an empty selection, sends emptyFollowingValue only if the fimgal view is visible;
     * otherwise it shows a "one required" toast. With a non-empty selection, it joins the ids with
     * commas. In both cases guests are sent to the login prompt, and no request is made for them.
     */
    private fun onFollowingDialogDone(dialog: Dialog) {
        dialog.dismiss()
        val value: String
        if (selFollowing!!.size == 0) {
            if (rootView!!.findViewById<View>(R.id.fimgal).visibility != View.VISIBLE) {
                RequestHelpers.showToast(resources, R.string.onefollowingrequired, activity, 0)
                return
            }
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                getUserFollowingPreferences()
                dialog.dismiss()
                guest_User_Popup()
                return
            }
            if (emptyFollowingValue == "") {
                return
            }
            // Nothing selected: send the value that clears the following list
            value = emptyFollowingValue
        } else {
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                getUserFollowingPreferences()
                dialog.dismiss()
                guest_User_Popup()
                return
            }
            dialog.dismiss()
            followingIds = ""
            for (i in 0 until selFollowing!!.size) {
                // Adds a comma after every id except the one at the index returned by
                // sizePlus(selFollowing, -1).
                followingIds = if (i == RequestHelpers.sizePlus(selFollowing, -1)) {
                    followingIds + selFollowing!![i]
                } else {
                    followingIds + selFollowing!![i] + ','
                }
            }
            if (followingIds == "") {
                return
            }
            value = followingIds
        }
        setUserFollowingPreference(value)
    }

    /**
     * Right-to-left and top-to-bottom swipes go forward; bottom-to-top and left-to-right go back.
     * Other swipe types, and null, do nothing. Example: moving forward from page 2 of 3 sets
     * pagenog to 3 and raises gridflagcg from 9 to 18.
     */
    private fun onGenreGridSwipe(gv_genre: GridView, pagecount: TextView, ste: SwipeDetector.SwipeTypeEnum?) {
        val techniques: Techniques
        when (ste) {
            SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT, SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM -> {
                if (nofpage == pagenog) {
                    return
                }
                pagenog++
                gridflagcg += 9
                // Setting the same adapter again makes the GridView rebuild its cells after the
                // offset has changed.
                gv_genre.adapter = mga
                RequestHelpers.appendAndSetText(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
                techniques = Techniques.SlideInRight
            }
            SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP, SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT -> {
                if (pagenog <= 1) {
                    return
                }
                pagenog--
                gridflagcg -= 9
                gv_genre.adapter = mga
                RequestHelpers.appendAndSetText(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
                techniques = Techniques.SlideInLeft
            }
            else -> return
        }
        // The slide direction matches the page direction, and the animation runs for 700 ms.
        AnimationHelpers.playAnimation(techniques, 700L, gv_genre)
    }

    private fun onGenreNextPage(gv_genre: GridView, pagecount: TextView) {
        // On the last page, nothing happens and no message is shown.
        if (nofpage != pagenog) {
            pagenog++
            gridflagcg += 9
            gv_genre.adapter = mga
            RequestHelpers.appendAndSetText(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
            AnimationHelpers.playAnimation(Techniques.SlideInRight, 700L, gv_genre)
        }
    }

    private fun onGenrePreviousPage(gv_genre: GridView, pagecount: TextView) {
        if (pagenog > 1) {
            pagenog--
            gridflagcg -= 9
            gv_genre.adapter = mga
            RequestHelpers.appendAndSetText(StringBuilder().append(pagenog).append(" of "), nofpage, pagecount)
            AnimationHelpers.playAnimation(Techniques.SlideInLeft, 700L, gv_genre)
        }
        // This runs after the step back, so the hint appears both when already on page 1 and when
        // the step just reached it.
        if (pagenog == 1) {
            RequestHelpers.showToast(resources, R.string.swipelfmsg, activity, 0)
        }
    }

    private fun onGenreDialogDone(dialog: Dialog) {
        // Unlike the following dialog, the guest check comes before the empty check, so guests
        // never see the "one genre required" toast.
        if (preferences != null && preferences!!.getString("gest_user") == "true") {
            getUserGenrePreferences()
            dialog.dismiss()
            guest_User_Popup()
            return
        }
        if (selGenre.size == 0) {
            RequestHelpers.showToast(resources, R.string.onegenrerequired, activity, 0)
        } else {
            dialog.dismiss()
            var s = ""
            // Each pass builds a new string from a_2.s(s) plus the current genre. Every genre
            // except the last also gets a trailing comma.
            for (i in 0 until selGenre.size) {
                val builder: StringBuilder
                if (i == selGenre.size - 1) {
                    builder = android.support.v4.media.a_2.s(s)
                    builder.append(selGenre[i])
                } else {
                    builder = android.support.v4.media.a_2.s(s)
                    builder.append(selGenre[i])
                    builder.append(',')
                }
                s = builder.toString()
            }
            // Reached only with a non-empty list, so the request is made whenever at least one
            // genre was picked.
            if (s != "") {
                setUserGenrePreference(s)
            }
        }
    }

    private fun onCircleListError(e: VolleyError?) {
        closeLoader()
        // Timeouts and lost connections show the no-internet message. Any other error, including a
        // null one, shows the server-error message, because a null value fails both type checks.
        val messageId = if (e !is TimeoutError && e !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        RequestHelpers.showToast(resources, messageId, activity, 1)
    }

    private fun onFrequentFollowersError(e: VolleyError?) {
        closeLoader()
        val messageId = if (e !is TimeoutError && e !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        RequestHelpers.showToast(resources, messageId, activity, 1)
    }

    private fun onSelectedFollowerDetailsError(e: VolleyError?) {
        closeLoader()
        val messageId = if (e !is TimeoutError && e !is NoConnectionError) {
            R.string.servererrormsg
        } else {
            R.string.nointernetmsg
        }
        RequestHelpers.showToast(resources, messageId, activity, 1)
    }

    /**
     * Shows a full-screen, non-cancelable dialog that uses the verify_otp_lay layout. It can be
     * left only through its two buttons.
     */
    private fun guest_User_Popup() {
        var dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setGravity(Gravity.CENTER)
        android.support.v4.media.a_2.z(0, dialog.window!!)
        dialog.setContentView(R.layout.verify_otp_lay)
        var bt_yes = dialog.findViewById<View>(R.id.btn_warning_yes) as Button
        var iv_warning_close = dialog.findViewById<View>(R.id.iv_warning_close) as ImageView
        var dl_img = dialog.findViewById<View>(R.id.dl_img) as ImageView
        dl_img.setImageDrawable(resources.getDrawable(R.drawable.delete_sady))

        dialog.setCancelable(false)
        // Opens LoginActivity and finishes the host activity, so pressing Back does not return
        // here.
        bt_yes.setOnClickListener { v ->
            var intent = Intent(requireActivity(), LoginActivity::class.java)
            startActivity(intent)
            requireActivity().finish()
        }
        // Only closes the dialog; the guest stays on the current screen.
        iv_warning_close.setOnClickListener { v ->
            dialog.dismiss()
        }
        dialog.show()

    }
}
