package com.torvavo.justori

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var chnagefollow: Boolean = false
    var fm: Getfollowermodel? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * Holds the ids of selected people: following_id for followerarr rows and follower_id for
     * arr_members rows. Both adapters read and change this same list.
     */
    var selFollowers: ArrayList<String>? = null

    inner class MyGvAdapter_c : BaseAdapter() {

        override fun getCount(): Int {
            // followerarr must be set before this adapter is attached; a null list throws here.
            return followerarr!!.size
        }

        /**
         * Rows are found by position only; getItem and getItemId carry no data.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // fm is an activity field, so after rendering it holds whichever row was bound last.
            fm = Getfollowermodel()
            fm = followerarr!![position]

            // convertView is not reused, so every call inflates a new row. The tick is rebuilt
            // from selFollowers each time, which keeps the selection when rows scroll back into
            // view.
            val inflate = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = inflate.findViewById(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = inflate.findViewById(R.id.iv_genre_tick) as ImageView

            val tv_foll_rowr = inflate.findViewById(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = inflate.findViewById(R.id.iv_genre_row) as CircleImageView
            val short_name_txt = inflate.findViewById(R.id.sht_name) as TextView
            val personName: ImageView = inflate.findViewById(R.id.person_img) as ImageView

            // Matched in lower case, so "Entity" and "ENTITY" both count. Any other value leaves
            // the person icon at its layout default.
            if (followerarr!!.get(position).person.lowercase(Locale.getDefault()) == "individual") {
                personName.isVisible = false
            } else if (followerarr!!.get(position).person.lowercase(Locale.getDefault()) == "entity") {
                personName.isVisible = true
            }

            // Stops at the first matching id. With an empty selFollowers the loop does not run,
            // and the tick keeps its layout visibility.
            for (j in selFollowers!!.indices) {
                if (followerarr!!.get(position).following_id == selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }
            // Toggles the follower's selection and its tick
            ll_genre_row.setOnClickListener {
                try {
                    var getfollowermodel = Getfollowermodel()
                    getfollowermodel = followerarr!![position]
                    // Set on every tap, even when a later tap undoes the change.
                    chnagefollow = true
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in selFollowers!!.indices) {
                            if (selFollowers!![i] == getfollowermodel.following_id) {
                                selFollowers!!.removeAt(i)
                            }
                        }
                    } else {
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowers!!.add(getfollowermodel.following_id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            tv_foll_rowr.setText(fm!!.following_name)
            // Without a photo, the initials are drawn in colours from the model. Color.parseColor
            // throws IllegalArgumentException for text it cannot parse, such as an empty string.
            // "#FF0000" parses.
            if (fm!!.profile_photo == "") {
                short_name_txt.visibility = View.VISIBLE
                short_name_txt.setText(fm!!.short_name)
                short_name_txt.setTextColor(Color.parseColor(fm!!.foreground_color_code))
                iv_genre_row.setColorFilter(Color.parseColor(fm!!.background_color_code))
            } else {
                iv_genre_row.setColorFilter(null)
                short_name_txt.visibility = View.GONE
                // Glide ties the load to this activity's lifecycle and shows default_pic until the
                // image arrives. DiskCacheStrategy.ALL keeps both the original and the resized
                // image on disk.
                Glide.with(this@PublishStoryActivity).load(fm!!.profile_photo).apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().
                diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(iv_genre_row)
            }

            return inflate
        }
    }

    inner class MyCircleDetailsAdp : BaseAdapter() {

        override fun getCount(): Int {
            // arr_members must be set before this adapter is attached; a null list throws here.
            return arr_members!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflate = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = inflate.findViewById(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = inflate.findViewById(R.id.iv_genre_tick) as ImageView
            val tv_foll_rowr = inflate.findViewById(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = inflate.findViewById(R.id.iv_genre_row) as CircleImageView
            val short_name_txt = inflate.findViewById(R.id.sht_name) as TextView
            val personName: ImageView = inflate.findViewById(R.id.person_img) as ImageView
            if (arr_members!!.get(position).person.lowercase(Locale.getDefault()) == "individual") {
                personName.isVisible = false
            } else if (arr_members!!.get(position).person.lowercase(Locale.getDefault()) == "entity") {
                personName.isVisible = true
            }

            // Same rule as the follower grid, but rows are matched by follower_id.
            for (j in selFollowers!!.indices) {
                if (arr_members!!.get(position).follower_id == selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    // The matching member's row gets the admin badge
                    if (RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE) == arr_members!!.get(position).follower_id) {
                        iv_genre_tick.setVisibility(View.VISIBLE)
                        iv_genre_tick.setImageDrawable(getResources().getDrawable(R.drawable.c_admin))
                    }
                }
            }


            // Toggles the member's selection; the current user's own row is left as it is
            ll_genre_row.setOnClickListener {
                try {
                    chnagefollow = true
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        // The current user's id is never removed from selFollowers here.
                        if (AppPreferences.getInstance().getuser_id() != arr_members!!.get(position).follower_id) {
                            iv_genre_tick.visibility = View.INVISIBLE
                            for (i in selFollowers!!.indices) {
                                if (selFollowers!![i] == arr_members!!.get(position).follower_id) {
                                    selFollowers!!.removeAt(i)
                                }
                            }
                        }
                    } else {
                        // The current user's id is never added to selFollowers here.
                        if (AppPreferences.getInstance().getuser_id() != arr_members!!.get(position).follower_id) {
                            iv_genre_tick.visibility = View.VISIBLE
                            selFollowers!!.add(arr_members!!.get(position).follower_id)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            tv_foll_rowr.setText(arr_members!!.get(position).follower_name)
            if (arr_members!!.get(position).profile_photo == "") {
                short_name_txt.visibility = View.VISIBLE
                short_name_txt.setText(arr_members!!.get(position).short_name)
                short_name_txt.setTextColor(Color.parseColor(arr_members!!.get(position).foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_members!!.get(position), iv_genre_row)
            } else {
                iv_genre_row.setColorFilter(null)
                short_name_txt.visibility = View.GONE
                Glide.with(this@PublishStoryActivity).load(arr_members!!.get(position).profile_photo).apply(RequestOptions.placeholderOf(
                        R.drawable.default_pic).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                        .into(iv_genre_row)
            }

            return inflate
        }
    }
}
