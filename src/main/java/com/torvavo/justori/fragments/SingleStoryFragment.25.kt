/*
 * Renders a list of follower rows and lets the user pick a subset, with the selected ids held in
 * selFollowers. The inner BaseAdapter shows a tick on each row whose follower_id is in that list,
 * and a row click adds or removes the id while setting chnagefollow. Both adapter methods
 * dereference arr_foll_details and selFollowers with !!, so those lists must be assigned before
 * the adapter is attached. The companion object holds shared static values and a helper that reads
 * a view's solid background color.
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
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class SingleStoryFragment : Fragment() {

    /**
     * Selected follower ids: getView reads this list to decide which ticks to show, and
     * handleFollowClick adds ids to it and removes them.
     */
    var selFollowers: ArrayList<String>? = ArrayList()

    /**
     * Set to true on every row click, even when the click changes nothing, such as a click on the
     * signed-in user's row.
     */
    private var chnagefollow: Boolean = false

    private var size: Int = 0

    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null

    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int = arr_foll_details!!.size

        override fun getItem(position: Int): Any = arr_foll_details!![position]

        /**
         * Every row reports id 0, so item ids cannot tell rows apart.
         */
        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A fresh row is inflated on every call and convertView is ignored, so no state
            // carries over from a recycled row.
            val view: View = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout = view.findViewById(R.id.ll_genre_row)
            val iv_genre_tick: ImageView = view.findViewById(R.id.iv_genre_tick)
            val tv_foll_row: TextView = view.findViewById(R.id.tv_foll_rowr)
            val iv_genre_row: CircleImageView = view.findViewById(R.id.iv_genre_row)
            val sht_name: TextView = view.findViewById(R.id.sht_name)
            val person_img: ImageView = view.findViewById(R.id.person_img)

            // The comparison ignores case, so "Entity" shows the badge too; any value other than
            // individual or entity leaves the badge as the layout sets it.
            if (arr_foll_details!![position].person.lowercase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE
            } else if (arr_foll_details!![position].person.lowercase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.VISIBLE
            }
            // The first matching id shows the tick and ends the scan; with an empty selFollowers
            // the loop body never runs and the tick is left as inflated.
            for (i in 0 until selFollowers!!.size) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else if (RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE) == arr_foll_details!![position].follower_id) {
                    // The signed-in user's own row is shown with the admin badge.
                    iv_genre_tick.visibility = View.VISIBLE
                    iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                }
            }
            // The listener captures this row's tick view and position, so a click toggles only
            // this row.
            ll_genre_row.setOnClickListener { handleFollowClick(iv_genre_tick, position, it) }

            tv_foll_row.text = arr_foll_details!![position].follower_name

            // With no photo, the row shows short_name coloured by foreground_color_code;
            // Color.parseColor throws IllegalArgumentException if that code cannot be parsed.
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_foll_details!![position], iv_genre_row)
            } else {
                // A photo URL is loaded through Glide, showing default_pic while loading and on
                // failure, with both source and resized images cached on disk.
                val maincircularoptions =
                    RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                maincircularoptions.placeholder(R.drawable.default_pic)
                maincircularoptions.error(R.drawable.default_pic)
                maincircularoptions.diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                maincircularoptions.fitCenter()

                Glide.with(requireActivity())
                    .load(arr_foll_details!![position].profile_photo)
                    .apply(maincircularoptions)
                    .into(iv_genre_row)
            }
            return view
        }

        // Toggles a follower's selection; the signed-in user cannot be toggled.
        private fun handleFollowClick(iv_genre_tick: ImageView, position: Int, view: View) {
            chnagefollow = true
            if (iv_genre_tick.visibility == View.VISIBLE) {
                // The signed-in user's own id is never removed here.
                if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                    iv_genre_tick.visibility = View.INVISIBLE
                    // Walking backwards lets removeAt drop every copy of the id without skipping
                    // the element that shifts into a removed slot.
                    for (i in selFollowers!!.indices.reversed()) {
                        if (selFollowers!![i] == arr_foll_details!![position].follower_id) {
                            selFollowers!!.removeAt(i)
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                    iv_genre_tick.visibility = View.VISIBLE
                    // The id is added without a duplicate check; the backward removal loop clears
                    // all copies later.
                    selFollowers!!.add(arr_foll_details!![position].follower_id)
                }
            }
        }
    }

    companion object {

        var folldragdropImg: ArrayList<Int>? = null
        var gridflagc = 0
        var gridflagcg = 0
        var follgrdib = 0
        var genredragdropImg: ArrayList<Int>? = null
        var langdragdropImg: ArrayList<Int>? = null
        var follgridf = 18
        var filepath: String = ""
        /**
         * Returns the color only when the background is a ColorDrawable; any other drawable, or no
         * background, gives 0, the same value a fully transparent ColorDrawable gives.
         */
        fun getBackgroundColor(view: View): Int {
            return if (view.background is ColorDrawable) {
                (view.background as ColorDrawable).color
            } else {
                0
            }
        }
    }
}
