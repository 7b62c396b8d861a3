/*
 * Builds and handles the dialogs of a single-story screen: an auto-tune dialog with language,
 * genre and following tabs, a circle confirmation dialog, a circle members dialog, paged genre
 * navigation and a network error handler. Selections gathered through the grids live in
 * selFollowers, selFollowing and selGenre. Handlers join each selection into a comma-separated id
 * string and pass it to share_user_story, setUserFollowingPreference or setUserGenrePreference.
 * After a circle dialog closes, the grid behind it (gv_voice_note) is refreshed. Genre paging
 * keeps pagenog, nofpage and the shared gridFlagCg offset moving together, so each page change
 * must update all three.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.DialogClickListener
import com.torvavo.justori.R
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.utility.SwipeDetector.SwipeTypeEnum
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.ArrayList

class   SingleStoryFragment : Fragment() {



    /**
     * Source list for the circle confirmation grid; a null or empty list leaves that grid without
     * an adapter.
     */
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    /**
     * Comma-joined form of selFollowers, rebuilt from scratch each time the confirmation is
     * accepted.
     */
    private var followersIds = ""
    private var selFollowers: ArrayList<String>? = ArrayList()
    /**
     * Comma-joined form of selFollowing, rebuilt on each save of the following tab.
     */
    private var followingIds = ""
    private var selFollowing: ArrayList<String>? = ArrayList()
    /**
     * Optional outer dialog, closed after a successful share if one is set.
     */
    private var followersDialog: Dialog? = null
    private var tv_hour: TextView? = null
    private var tv_min: TextView? = null
    private var rv_hour_min: RecyclerView? = null
    private var gv_voice_note: GridView? = null
    /**
     * Chooses which adapter type gv_voice_note is cast to when the confirmation dialog closes.
     */
    private var flagTab = 0

    private var selGenre = ArrayList<String>()
    /**
     * Total number of genre pages; pagenog is the 1-based current page and never passes it through
     * the paging handlers.
     */
    private var nofpage = 0
    private var pagenog = 1
    private var genreAdapter: MyAdapterGenre? = null
    private var size = 0
    /**
     * Source list for the circle members grid, with the same null-or-empty rule as
     * arr_foll_details.
     */
    private var arr_members: ArrayList<CircleInnerFolModel>? = null

    /**
     * Opens with the language tab active: its background is cleared, the other two tabs are
     * painted white, and only the language arrow is made visible. The hour and minute views are
     * stored in fields rather than locals, so handlers that run after this method returns can
     * still reach them.
     */
    private fun autoTuneDialogShow() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_auto_tune)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        val tvLngTab = dialog.findViewById<TextView>(R.id.tv_language_tab)
        val tvGenreTab = dialog.findViewById<TextView>(R.id.tv_genre_tab)
        val tvFolTab = dialog.findViewById<TextView>(R.id.tv_following_tab)
        val ivLng = dialog.findViewById<ImageView>(R.id.iv_language_arrow)
        val ivGenre = dialog.findViewById<ImageView>(R.id.iv_genre_arrow)
        val ivFol = dialog.findViewById<ImageView>(R.id.iv_following_arrow)
        val gvAutoTune = dialog.findViewById<GridView>(R.id.gv_auto_tune)
        val tv_Save = dialog.findViewById<TextView>(R.id.atsave)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_autotune_close)
        rv_hour_min = dialog.findViewById(R.id.rv_hour_min)
        tv_hour = dialog.findViewById(R.id.tv_hour)
        tv_min = dialog.findViewById(R.id.tv_minute)
        val ll_hour = dialog.findViewById<LinearLayout>(R.id.ll_autotune_hour)
        val ll_minute = dialog.findViewById<LinearLayout>(R.id.ll_autotune_minute)

        tvLngTab.setBackgroundColor(0)
        tvGenreTab.setBackgroundColor(resources.getColor(R.color.white))
        tvFolTab.setBackgroundColor(resources.getColor(R.color.white))
        ivLng.visibility = View.VISIBLE
        // The save and close icons share DialogClickListener and are told apart only by the
        // integer code, 26 or 27.
        tv_Save.setOnClickListener(DialogClickListener(dialog, 26))
        gvAutoTune.adapter = MyAdapterLanguage()
        gvAutoTune.onItemClickListener =
            GridItemClickRouter(this, gvAutoTune, 1)
        // The hour/minute list scrolls horizontally and is not reversed.
        rv_hour_min!!.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        ll_minute.setOnClickListener(SingleStoryClickListener(this, 4))
        ll_hour.setOnClickListener(SingleStoryClickListener(this, 5))
        ivClose.setOnClickListener(DialogClickListener(dialog, 27))
        // All three tabs receive the same set of views, so any tab can restyle the others. The
        // language tab's listener uses a different argument order with no trailing number; the
        // genre and following tabs pass 1 and 2.
        tvLngTab.setOnClickListener(
            SingleStoryViewsClickListener(
                tvLngTab,
                tvGenreTab,
                this,
                tvFolTab,
                ivLng,
                ivGenre,
                ivFol,
                gvAutoTune
            )
        )
        tvGenreTab.setOnClickListener(
            SingleStoryViewsClickListener(
                tvLngTab,
                this,
                tvGenreTab,
                tvFolTab,
                ivLng,
                ivGenre,
                ivFol,
                gvAutoTune,
                1
            )
        )
        tvFolTab.setOnClickListener(
            SingleStoryViewsClickListener(
                tvLngTab,
                this,
                tvGenreTab,
                tvFolTab,
                ivLng,
                ivGenre,
                ivFol,
                gvAutoTune,
                2
            )
        )
        // Not cancelable, so back presses and outside taps do not close it; only the listeners
        // wired above can.
        dialog.setCancelable(false)
        dialog.show()
    }





    /**
     * The done and close buttons use SingleStoryDialogClickListener with codes 6 and 7. The two
     * calls pass the dialog and fragment in opposite order, which matches the parameter order of
     * the two handlers below.
     */
    private fun dialog_circle_confirm() {

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The -1 arguments equal MATCH_PARENT, so the activity's window is stretched to full width
        // and height.
        requireActivity().window.setLayout(-1, -1)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

        dialog.setContentView(R.layout.dialog_circle_confirm)
        dialog.setCancelable(false)

        val lv = dialog.findViewById<GridView>(R.id.gv_circle_member)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_voce_note_close)
        val done = dialog.findViewById<Button>(R.id.circle_done)
        done.setOnClickListener(
            SingleStoryDialogClickListener(
                this,
                dialog,
                6
            )
        )
        ivClose.setOnClickListener(
            SingleStoryDialogClickListener(
                dialog,
                this,
                7
            )
        )
        // An adapter is attached only when follower details exist and are non-empty; otherwise the
        // grid gets null and shows no items.
        val vnAdp = if (arr_foll_details != null)
            if (arr_foll_details!!.size > 0) MyCircleConfirmAdp() else null
        else
            null
        lv.adapter = vnAdp
        dialog.show()
    }


    /**
     * Needs at least one selected follower; otherwise a toast is shown and the dialog stays open.
     * The ids are joined with commas, placing no comma after the last one, so ["4","9","12"]
     * becomes "4,9,12". The dialog is dismissed before joining. The grid behind it is then
     * refreshed and the optional followersDialog closed before the string is handed to
     * share_user_story.
     */
    private fun dialog_circle_confirm_lambda_76(fragment: SingleStoryFragment, dialog: Dialog, v: View?) {
        if (fragment.selFollowers != null && fragment.selFollowers!!.size > 0) {
            dialog.dismiss()
            fragment.followersIds = ""
            var i = 0
            while (i < fragment.selFollowers!!.size) {
                fragment.followersIds = if (i == fragment.selFollowers!!.size - 1) {
                    StringBuilder().append(fragment.followersIds).append(fragment.selFollowers!![i]).toString()
                } else {
                    StringBuilder().append(fragment.followersIds).append(fragment.selFollowers!![i]).append(',').toString()
                }
                i++
            }
            (fragment.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
            if (fragment.followersDialog != null) {
                fragment.followersDialog!!.dismiss()
            }
            fragment.share_user_story(fragment.followersIds)
            return
        }
        Toast.makeText(
            fragment.activity,
            fragment.resources.getString(R.string.onefollowerrequired),
            Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * Closes the dialog and refreshes gv_voice_note with the adapter type that matches flagTab.
     * Tabs 0 and 2 expect MyGvAdapter_c and tab 1 expects MyCirclelistAdp_new; if the adapter is
     * of another type, the cast throws ClassCastException. Any other flagTab value returns without
     * a refresh.
     */
    private fun dialog_circle_confirm_lambda_77(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        val adapter: BaseAdapter = when (fragment.flagTab) {
            0 -> fragment.gv_voice_note!!.adapter as MyGvAdapter_c
            1 -> fragment.gv_voice_note!!.adapter as MyCirclelistAdp_new
            2 -> fragment.gv_voice_note!!.adapter as MyGvAdapter_c
            else -> return
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Follows the same pattern as the confirmation dialog, using arr_members and codes 2 and 3.
     */
    private fun dialog_circle_members() {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        requireActivity().window.setLayout(-1, -1)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_circle_details)
        dialog.setCancelable(false)
        val lv = dialog.findViewById<GridView>(R.id.gv_circle_member)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_voce_note_close)
        val done = dialog.findViewById<Button>(R.id.circle_done)
        done.setOnClickListener(
            SingleStoryDialogClickListener(
                dialog,
                this,
                2
            )
        )
        ivClose.setOnClickListener(
            SingleStoryDialogClickListener(
                dialog,
                this,
                3
            )
        )
        val vnAdp = if (arr_members != null)
            if (arr_members!!.size > 0) MyCircleDetailsAdp() else null
        else
            null
        lv.adapter = vnAdp
        dialog.show()
    }


    /**
     * Done and close act the same: both dismiss the dialog and refresh the grid. gv_voice_note
     * must be non-null and must hold a MyCirclelistAdp_new.
     */
    private fun dialog_circle_members_lambda_74(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        (fragment.gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
    }


    private fun dialog_circle_members_lambda_75(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        (fragment.gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
    }


    /**
     * The dialog is dismissed before the selection is checked, so an empty selection closes it and
     * shows the toast anyway. selFollowing must be non-null because of the !! accesses.
     */
    private fun folloDialogShow_lambda_13(dialog: Dialog, fragment: SingleStoryFragment, v: View?) {
        dialog.dismiss()
        if (fragment.selFollowing!!.size == 0) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.onefollowingrequired),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            dialog.dismiss()
            var i: Int
            fragment.followingIds = ""
            i = 0
            while (i < fragment.selFollowing!!.size) {
                fragment.followingIds = if (i == fragment.selFollowing!!.size - 1) {
                    StringBuilder().append(fragment.followingIds).append(fragment.selFollowing!![i]).toString()
                } else {
                    StringBuilder().append(fragment.followingIds).append(fragment.selFollowing!![i]).append(',').toString()
                }
                i++
            }

            // A non-empty selection yields an empty string only when every selected id is itself
            // empty; in that case no preference call is made.
            if (!fragment.followingIds.equals("", true)) {
                fragment.setUserFollowingPreference(fragment.followingIds)
                return
            }
        }
    }

    /**
     * Moves to the next genre page, doing nothing on the last page. Reassigning the same adapter
     * makes the grid rebuild its cells at the new offset. For example, going from page 2 of 4 to
     * page 3 moves gridFlagCg from 9 to 18 and sets the label to "3 of 4".
     */
    private fun genreDialogShow_lambda_10(fragment : SingleStoryFragment, gvgenre: GridView, tv: TextView, v: View?) {

        if (fragment.nofpage == fragment.pagenog) {
            return
        }
        fragment.pagenog++
        gridFlagCg += 9
        gvgenre.adapter = fragment.genreAdapter
        tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
        YoYo.with(Techniques.SlideInRight).duration(700L).playOn(gvgenre)
        return
    }


    /**
     * Moves back one page when not on the first page. The page-1 check runs afterwards, so
     * arriving on page 1 also shows the swipe hint. For example, page 2 → 1 moves gridFlagCg from
     * 9 to 0 and then shows the toast.
     */
    private fun genreDialogShow_lambda_11(fragment : SingleStoryFragment, gvgenre: GridView, tv: TextView, v: View?) {

        if (fragment.pagenog > 1) {
            fragment.pagenog--
            gridFlagCg -= 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(gvgenre)
        }
        if (fragment.pagenog == 1) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.swipelfmsg),
                Toast.LENGTH_SHORT
            ).show()
        }
        return
    }


     /**
      * With no genre selected, a toast is shown and the dialog stays open. Otherwise the dialog is
      * dismissed, the ids are comma-joined as in the other handlers, and the result goes to
      * setUserGenrePreference.
      */
     private fun genreDialogShow_lambda_12(fragment: SingleStoryFragment, dialog: Dialog, v: View?) {

        if (fragment.selGenre.size == 0) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.onegenrerequired),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            dialog.dismiss()
            var str = ""
            var i = 0
            while (i < fragment.selGenre.size) {
                str =
                    if (i == fragment.selGenre.size - 1) StringBuilder().append(str).append(fragment.selGenre[i]).toString() else StringBuilder().append(str).append(fragment.selGenre[i]).append(',').toString()
                i++
            }
            var genreIds = str
            if (!genreIds.equals("", true)) {
                fragment.setUserGenrePreference(genreIds)
                return
            }
        }
    }

    /**
     * Swipe version of the paging buttons. Right-to-left and top-to-bottom swipes advance a page;
     * bottom-to-top and left-to-right swipes go back. A null or other swipe type does nothing.
     * Unlike the back button, reaching page 1 by swipe shows no toast.
     */
    private fun genreDialogShow_lambda_9(fragment: SingleStoryFragment, gvgenre: GridView, tv: TextView, v: View?, ste: SwipeTypeEnum?) {
        if (ste == SwipeTypeEnum.RIGHT_TO_LEFT) {
            if (fragment.nofpage == fragment.pagenog) {
                return
            }
            fragment.pagenog++
            gridFlagCg += 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInRight).duration(700L).playOn(gvgenre)
            return
        } else if (ste == SwipeTypeEnum.TOP_TO_BOTTOM) {
            if (fragment.nofpage == fragment.pagenog) {
                return
            }
            fragment.pagenog++
            gridFlagCg += 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInRight).duration(700L).playOn(gvgenre)
            return
        } else if (ste == SwipeTypeEnum.BOTTOM_TO_TOP) {
            if (fragment.pagenog > 1) {
                fragment.pagenog--
                gridFlagCg -= 9
                gvgenre.adapter = fragment.genreAdapter
                tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
                YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(gvgenre)
            }
            return
        } else if (ste == SwipeTypeEnum.LEFT_TO_RIGHT && fragment.pagenog > 1) {
            fragment.pagenog--
            gridFlagCg -= 9
            gvgenre.adapter = fragment.genreAdapter
            tv.text = "${fragment.pagenog} of ${fragment.nofpage}"
            YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(gvgenre)
            return
        }
    }


    /**
     * The loader is closed first, so it never stays on screen after a failed request. Timeouts and
     * connection failures get the no-internet message; every other error, including a null one,
     * gets the server-error message.
     */
    private fun get_my_circle_list_c_lambda_73(fragment: SingleStoryFragment, e: VolleyError?) {
        fragment.closeLoader()
        if ((e is TimeoutError) || (e is NoConnectionError)) {
            Toast.makeText(
                fragment.activity,
                fragment.resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        Toast.makeText(
            fragment.activity,
            fragment.resources.getString(R.string.servererrormsg),
            Toast.LENGTH_LONG
        ).show()
        return
    }




    /**
     * Because gridFlagCg sits in the companion object, all instances of this fragment share it and
     * it keeps its value after a fragment is gone. When only the paging handlers change it, it
     * equals (pagenog - 1) × 9, so pagenog 3 means an offset of 18.
     */
    companion object{
        // Grid offset, moved by 9 for each genre page
        private var gridFlagCg = 0
    }



}
