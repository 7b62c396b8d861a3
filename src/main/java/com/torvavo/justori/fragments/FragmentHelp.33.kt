/*
 * Shows followers as a selectable grid in a Fragment and keeps a list of the ids the user has
 * ticked. The inner adapter builds each row from arr_foll_details, shows a tick when the row's
 * follower_id is in selFollowers, and sends taps to onFollowerTickClick, which changes both the
 * tick and that list. A row with no photo shows its short name on a coloured background, and Glide
 * loads the image otherwise. The companion object holds values shared by every instance, plus a
 * helper that reads a plain background colour.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Rows for the grid. The adapter dereferences it with !!, so it must be set before the adapter
     * is attached.
     */
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null

    /**
     * Set to true on every row tap, even a tap on the current user's own row, which changes
     * nothing.
     */
    private var chnagefollow: Boolean = false
    private var size: Int = 0

    /**
     * Ids of the ticked followers. Taps append an id or remove its first match.
     */
    var selFollowers: ArrayList<String>? = arrayListOf()

    /**
     * Reads the enclosing fragment's arr_foll_details and selFollowers directly, so changing those
     * lists changes what the next getView shows.
     */
    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int {
            return arr_foll_details?.size!!
        }
        override fun getItem(position: Int): Any {
            return arr_foll_details!!.get(position)
        }


        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre = view.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = view.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_genre = view.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = view.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = view.findViewById<View>(R.id.sht_name) as TextView
            // The tick shows once the row's id matches an entry. For each entry that does not
            // match, the helper's return value is compared with follower_id, and an equal value
            // shows the tick with the c_admin drawable. When selFollowers is empty, neither check
            // runs and the tick keeps its inflated state.
            for (i in 0 until this@FragmentHelp.selFollowers!!.size) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    if(RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE)==arr_foll_details!![position].follower_id)
                    {
                        iv_genre_tick.visibility=View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))

                    }
                }
            }
            ll_genre.setOnClickListener { v -> onFollowerTickClick(this@FragmentHelp, iv_genre_tick, position, v) }
            tv_genre.text = arr_foll_details!![position].follower_name
            // When profile_photo is empty, short_name is drawn over a background colour.
            // parseColor throws if foreground_color_code is not a valid colour string.
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))

                RequestHelpers.applyBackgroundColor(arr_foll_details!![position], iv_genre_row)


            } else {
                // The placeholder and the error image are both default_pic, so a failed load looks
                // the same as one still in progress.
                val options: BaseRequestOptions<*> = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                options.dontAnimate()

                Glide.with(this@FragmentHelp.requireActivity()).load(arr_foll_details!![position].profile_photo)
                        .apply(options)
                        .into(iv_genre_row)
            }
            return view

        }

        // Example: with selFollowers ["7","9"], tapping the ticked row "9" hides the tick and
        // leaves ["7"]. Tapping an unticked row "5" then appends it. A tap on the logged-in user's
        // own row never toggles it.
        private fun onFollowerTickClick(fragHelp: FragmentHelp, iv: ImageView, i: Int, view: View) {
            fragHelp.chnagefollow = true
            if (iv.visibility == View.VISIBLE) {
                if (AppPreferences.getInstance().getuser_id() != fragHelp.arr_foll_details!![i].follower_id) {
                    iv.visibility = View.INVISIBLE
                    for (j in 0 until fragHelp.selFollowers!!.size) {
                        if (fragHelp.selFollowers!![j] == fragHelp.arr_foll_details!![i].follower_id) {

                            fragHelp.selFollowers!!.removeAt(j)
                            break
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != fragHelp.arr_foll_details!![i].follower_id) {
                    iv.visibility = View.VISIBLE
                    fragHelp.selFollowers!!.add(fragHelp.arr_foll_details!![i].follower_id)
                }
            }
        }
    }

    companion object {
        var gridflagc:Int=0
        var gridflagcg:Int=0
        var filepath  :String=""
        var genredragdropImg: ArrayList<Int>? = null
        var langdragdropImg: ArrayList<Int>? = null
        var folldragdropImg: ArrayList<Int>? = null
        var follgridf = 18
        var follgrdib: Int = 0
        /**
         * Returns 0 for any background that is not a ColorDrawable, a null background included,
         * because the is check fails on null.
         */
        fun getBackgroundColor(view: View): Int {
            val background = view.background
            if (background is ColorDrawable)
            // should check it to avoid problems (LayerDrawable, StateListDrawable)
                return background.color

            return 0
        }

    }


}
