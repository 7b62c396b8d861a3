package com.torvavo.justori

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var selFollowers: ArrayList<String>? = null
    private var chnagefollow = false

    /**
     * Grid rows ticked for each follower_id in selFollowers; tapping a row toggles that id in the
     * list.
     */
    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int {
            // Both arr_foll_details and selFollowers must be set before this adapter is used.
            return arr_foll_details!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val vi = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = vi.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = vi.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_foll_rowr = vi.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = vi.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = vi.findViewById<View>(R.id.sht_name) as TextView
            val person_img = vi.findViewById<View>(R.id.person_img) as ImageView
            // The first match in selFollowers shows the tick and stops; with an empty list the
            // tick keeps its layout state.
            for (i in 0 until selFollowers!!.size) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    // The row whose follower_id equals the id this helper returns keeps its tick
                    // visible but shows the c_admin drawable instead.
                    if (RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE) == arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }
            ll_genre_row.setOnClickListener { view -> toggleFollowerClick(iv_genre_tick, position, view) }
            tv_foll_rowr.text = arr_foll_details!![position].follower_name
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                // Color.parseColor throws IllegalArgumentException on a malformed colour string.
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_foll_details!![position], iv_genre_row)
            } else {
                iv_genre_row.setColorFilter(null)
                sht_name.visibility = View.GONE
                Glide.with(this@PublishStoryActivity)
                        .load(arr_foll_details!![position].profile_photo)
                        .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                        .into(iv_genre_row)
            }
            return vi
        }

        private fun toggleFollowerClick(ivGenreTick: ImageView, position: Int, view: View) {
            // Any exception is printed and swallowed, so a failed toggle leaves the tick and list
            // as they were at that point.
            try {
                // Set on every click, even when the row is the user's own and nothing changes.
                chnagefollow = true
                if (ivGenreTick.visibility == View.VISIBLE) {
                    // The row for the logged-in user can never be unticked or removed from
                    // selFollowers.
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        ivGenreTick.visibility = View.INVISIBLE
                        for (j in 0 until selFollowers!!.size) {
                            if (selFollowers!![j] == arr_foll_details!![position].follower_id) {
                                selFollowers!!.removeAt(j)
                            }
                        }
                    }
                } else {
                    // Likewise, the logged-in user is never added to selFollowers by a click.
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        ivGenreTick.visibility = View.VISIBLE
                        selFollowers!!.add(arr_foll_details!![position].follower_id)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object
}
