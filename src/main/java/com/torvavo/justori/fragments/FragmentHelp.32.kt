/*
 * Shows two grids of people that share one selection list, selFollowers, which holds id strings.
 * MyGvAdapter_c draws followerarr and MyCircleDetailsAdp draws arr_members. Each row's tick is set
 * from whether its id is in selFollowers, and a tap adds or removes that id and sets chnagefollow.
 * Avatars load with Glide, or fall back to a tinted circle with short_name when profile_photo is
 * empty. The backing list must be set before an adapter is attached, because every adapter method
 * dereferences it with !!.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    /**
     * Backing list for MyGvAdapter_c; getCount throws if it is still null when the grid asks for
     * rows.
     */
    var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * Holds the ticked ids for both grids. A tap adds an id only when its tick is hidden, and
     * removing it deletes every copy.
     */
    var selFollowers: ArrayList<String>? = ArrayList()
    /**
     * Backing list for MyCircleDetailsAdp, with the same non-null precondition as followerarr.
     */
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    /**
     * Each MyGvAdapter_c getView call overwrites this with the row being drawn, so it holds the
     * last row rendered, not a selected one.
     */
    var fm: Getfollowermodel? = null
    /**
     * Set true by any tap in either grid; nothing here resets it.
     */
    private var chnagefollow = false
    private var size = 0

    // Grid of followers; tapping a row toggles its tick and its id in selFollowers.
    inner class MyGvAdapter_c : BaseAdapter() {
        override fun getCount(): Int {
            return followerarr!!.size
        }

        override fun getItem(position: Int): Any {
            return followerarr!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so tick and tint are always
         * rebuilt from the data.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            fm = Getfollowermodel()
            fm = followerarr!![position]
            val v: View = requireActivity().layoutInflater
                .inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = v.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val im_tick = v.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_circle = v.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val genreImage = v.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name_tv = v.findViewById<View>(R.id.sht_name) as TextView
            // With an empty selFollowers the loop never runs and the tick keeps the layout
            // default. Example: with ["7","9"] and row id "9", the first pass hides the tick, then
            // the second shows it and breaks.
            for (i in selFollowers!!.indices) {
                if (followerarr!![position].following_id == selFollowers!![i]) {
                    im_tick.visibility = View.VISIBLE
                    break
                } else {
                    im_tick.visibility = View.INVISIBLE
                }
            }

            // The tick's visibility serves as the row's selection state, so it must agree with
            // selFollowers. The listener uses a local copy because the field fm will point at
            // another row by the time of the tap.
            llGenreRow.setOnClickListener {
                var fm = Getfollowermodel()
                fm = followerarr!![position]
                chnagefollow = true
                if (im_tick.visibility == View.VISIBLE) {
                    im_tick.visibility = View.INVISIBLE
                    // Walk backwards so removals do not shift the indices still to be checked.
                    for (i in selFollowers!!.size - 1 downTo 0) {
                        if (selFollowers!![i] == fm.following_id) {
                            selFollowers!!.removeAt(i)
                        }
                    }
                } else {
                    im_tick.visibility = View.VISIBLE
                    selFollowers!!.add(fm.following_id)
                }
            }
            // Reads the field fm, which was set to this position a few lines above and still
            // matches here.
            tv_circle.text = fm!!.following_name
            // An empty photo string selects the initials fallback. Color.parseColor throws
            // IllegalArgumentException if either colour code is malformed.
            if (fm!!.profile_photo == "") {
                genreImage.setColorFilter(
                    Color.parseColor(fm!!.background_color_code)
                )
                sht_name_tv.visibility = View.VISIBLE
                sht_name_tv.text = fm!!.short_name
                sht_name_tv.setTextColor(
                    Color.parseColor(
                        fm!!.foreground_color_code
                    )
                )
            } else {
                // Removes the tint so the loaded photo shows in its own colours.
                genreImage.setColorFilter(null)
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()
                // Glide ties the load to the activity lifecycle and shows default_pic both while
                // loading and on failure.
                Glide.with(requireActivity())
                    .load(fm!!.profile_photo)
                    .apply(requestOptions)
                    .into(genreImage)
                // GONE rather than INVISIBLE, so the initials take no space over the photo.
                sht_name_tv.visibility = View.GONE
            }

            return v
        }
    }

    // Grid of circle members; the current user's own row shows the admin icon and cannot be toggled.
    internal inner class MyCircleDetailsAdp : BaseAdapter() {
        override fun getCount(): Int {
            return arr_members!!.size
        }

        override fun getItem(position: Int): Any {
            return arr_members!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Same inflate-per-call approach as MyGvAdapter_c, keyed on follower_id instead of
         * following_id.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v: View = requireActivity().layoutInflater
                .inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = v.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val im_tick = v.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_circle = v.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val genreImage = v.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name_tv = v.findViewById<View>(R.id.sht_name) as TextView
            // Each non-matching entry also tests whether this row is the current user, and if so
            // shows the c_admin icon. Example: user "3", selFollowers ["5"], row "3" gives a
            // mismatch, then the admin icon. With an empty selFollowers nothing runs, so the admin
            // icon does not appear.
            for (i in selFollowers!!.indices) {
                if (arr_members!![position].follower_id == selFollowers!![i]) {
                    im_tick.visibility = View.VISIBLE
                    break
                } else {
                    im_tick.visibility = View.INVISIBLE
                    if (AppPreferences.getInstance().getuser_id() == arr_members!![position].follower_id
                    ) {
                        im_tick.visibility = View.VISIBLE
                        im_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            // On the user's own row both branches are skipped, so the tap leaves selFollowers
            // unchanged but still sets chnagefollow.
            llGenreRow.setOnClickListener {
                chnagefollow = true
                if (im_tick.visibility == View.VISIBLE) {
                    if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                        im_tick.visibility = View.INVISIBLE
                        // Walk backwards so removals do not shift the indices still to be checked.
                        for (i in selFollowers!!.size - 1 downTo 0) {
                            if (selFollowers!![i] == arr_members!![position].follower_id) {
                                selFollowers!!.removeAt(i)
                            }
                        }
                    }
                } else {
                    if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                        im_tick.visibility = View.VISIBLE
                        selFollowers!!.add(arr_members!![position].follower_id)
                    }
                }
            }
            // Reads arr_members directly at position each time instead of caching the row in a
            // field.
            tv_circle.text = arr_members!![position].follower_name
            // Same fallback as the follower grid: an empty photo string draws tinted initials, and
            // a malformed colour code throws.
            if (arr_members!![position].profile_photo == "") {

                genreImage.setColorFilter(
                    Color.parseColor(
                        arr_members!![position].background_color_code
                    )
                )
                sht_name_tv.visibility = View.VISIBLE
                sht_name_tv.text = arr_members!![position].short_name
                sht_name_tv.setTextColor(
                    Color.parseColor(
                        arr_members!![position].foreground_color_code
                    )
                )
            } else {
                genreImage.setColorFilter(null)
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()
                Glide.with(requireActivity())
                    .load(
                        arr_members!![position].profile_photo
                    )
                    .apply(requestOptions)
                    .into(genreImage)
                sht_name_tv.visibility = View.GONE
            }
            return v
        }
    }
}
