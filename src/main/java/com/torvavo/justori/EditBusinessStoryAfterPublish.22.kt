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
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    var selFollowers: ArrayList<String>? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    var fm: Getfollowermodel? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var chnagefollow = false

    // Grid of followers; tapping a row toggles its tick and its id in selFollowers.
    inner class MyGvAdapter_c : BaseAdapter() {
        /**
         * Throws if followerarr has not been set before the grid asks for its size.
         */
        override fun getCount(): Int = followerarr!!.size
        override fun getItem(position: Int): Any? = null
        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            fm = Getfollowermodel()
            // The previous line's new instance is discarded straight away; fm always ends up
            // holding the follower at this position.
            fm = followerarr!![position]
            // convertView is never reused, so every call inflates a fresh row and re-attaches its
            // listener.
            val rowView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = rowView.findViewById<LinearLayout>(R.id.ll_genre_row)
            val ivGenreTick = rowView.findViewById<ImageView>(R.id.iv_genre_tick)
            val tv_foll_rowr = rowView.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivGenreRow = rowView.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = rowView.findViewById<TextView>(R.id.sht_name)
            // When selFollowers is empty this loop never runs, so the tick keeps its layout
            // default rather than being set to INVISIBLE.
            for (i in selFollowers!!.indices) {
                if (followerarr!![position].following_id == selFollowers!![i]) {
                    ivGenreTick.visibility = View.VISIBLE
                    break
                } else {
                    ivGenreTick.visibility = View.INVISIBLE
                }
            }

            llGenreRow.setOnClickListener { toggleFollower(this@EditBusinessStoryAfterPublish, position, ivGenreTick, it) }
            tv_foll_rowr.text = fm!!.following_name
            // Photo-less followers get initials in their own colours; Color.parseColor throws
            // IllegalArgumentException if either colour code is malformed.
            if (fm!!.profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = fm!!.short_name
                sht_name.setTextColor(Color.parseColor(fm!!.foreground_color_code))
                ivGenreRow.setColorFilter(Color.parseColor(fm!!.background_color_code))
            } else {
                val options = RequestHelpers.applyAvatarStyle(ivGenreRow, null, sht_name, 8)
                    .placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate()
                Glide.with(this@EditBusinessStoryAfterPublish)
                    .load(fm!!.profile_photo)
                    .apply(options)
                    .into(ivGenreRow)
            }

            return rowView
        }

        private fun toggleFollower(activity: EditBusinessStoryAfterPublish, position: Int, ivGenreTick: ImageView, it: View) {
            var o = Getfollowermodel()
            o = followerarr!![position]

            // Set on any tap, including taps that toggle a row back to its starting state.
            chnagefollow=true
            // The tick's visibility is the selection state, so it must match selFollowers or the
            // next tap will add or remove the wrong way.
            if (ivGenreTick.visibility == View.VISIBLE) {
                ivGenreTick.visibility = View.INVISIBLE
                // Only the first matching id is removed; if the same id was added twice, one copy
                // stays in the list.
                for (i in selFollowers!!.indices) {
                    if (selFollowers!![i] == o.following_id) {
                        selFollowers!!.removeAt(i)
                        break
                    }
                }
            } else {
                ivGenreTick.visibility = View.VISIBLE
                // There is no duplicate check; this relies on the tick being hidden only when the
                // id is absent.
                selFollowers!!.add(o.following_id)
            }
        }
    }

    // Grid of circle members; the current user's own row cannot be toggled.
    inner class MyCircleDetailsAdp : BaseAdapter() {
        /**
         * Throws if arr_members has not been set before the grid asks for its size.
         */
        override fun getCount(): Int = arr_members!!.size

        override fun getItem(position: Int): Any? = null

        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = v.findViewById<LinearLayout>(R.id.ll_genre_row)
            val ivGenreTick = v.findViewById<ImageView>(R.id.iv_genre_tick)
            val tv_foll_rowr = v.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivGenreRow = v.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = v.findViewById<TextView>(R.id.sht_name)

            // A match breaks out of the loop, so a later non-matching id cannot hide a tick that
            // an earlier id set.
            for (i in selFollowers!!.indices) {
                if (arr_members!![position].follower_id == selFollowers!![i]) {
                    ivGenreTick.visibility = View.VISIBLE
                    break
                } else {
                    // Each non-matching id hides the tick first; the tick is shown with the admin
                    // drawable only when the returned id equals this member's follower_id.
                    if (RequestHelpers.setVisibilityAndGetUserId(ivGenreTick, View.INVISIBLE) == arr_members!![position].follower_id) {
                        ivGenreTick.visibility = View.VISIBLE
                        ivGenreTick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            llGenreRow.setOnClickListener { view -> toggleMember(this@EditBusinessStoryAfterPublish, position, ivGenreTick, view) }
            tv_foll_rowr.text = arr_members!![position].follower_name
            if (arr_members!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_members!![position].short_name
                // Color.parseColor throws IllegalArgumentException if foreground_color_code is
                // malformed.
                sht_name.setTextColor(Color.parseColor(arr_members!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_members!![position], ivGenreRow)
            } else {
                val options = RequestHelpers.applyAvatarStyle(ivGenreRow, null, sht_name, 8)
                    .placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate()
                Glide.with(this@EditBusinessStoryAfterPublish)
                    .load(arr_members!![position].profile_photo)
                    .apply(options)
                    .into(ivGenreRow)
            }

            return v
        }

        private fun toggleMember(activity: EditBusinessStoryAfterPublish, position: Int, ivGenreTick: ImageView, view: View) {
            chnagefollow=true
            if (ivGenreTick.visibility == View.VISIBLE) {
                // The current user's own row is never removed from selFollowers, so tapping it
                // changes nothing besides setting chnagefollow.
                if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                    ivGenreTick.visibility = View.INVISIBLE
                    for (i in selFollowers!!.indices) {
                        if (selFollowers!![i] == arr_members!![position].follower_id) {
                            selFollowers!!.removeAt(i)
                            break
                        }
                    }
                }
            } else {
                // The current user's own id is never added here either, so it cannot appear twice
                // through this grid.
                if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                    ivGenreTick.visibility = View.VISIBLE
                    selFollowers!!.add(arr_members!![position].follower_id)
                }
            }
        }
    }

}
