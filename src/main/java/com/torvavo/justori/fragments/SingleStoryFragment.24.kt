/*
 * Two grid adapters for story sharing: one lists the user's followers from followerarr, the other
 * lists circle members from arr_members, and both draw each row as an avatar with a name and a
 * tick. Both read and edit the shared selFollowers list of ids, so a tick set in one grid shows in
 * the other on its next redraw. Tapping a row toggles its tick, adds or removes the id, and sets
 * chnagefollow. followerarr or arr_members must be assigned before its adapter is attached,
 * because every access uses !! and throws on null.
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
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class SingleStoryFragment : Fragment() {

    /**
     * Members shown by MyCircleDetailsAdp, matched against selFollowers by follower_id.
     */
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    /**
     * Set to true by every row tap in either adapter, whether it adds or removes an id. It is
     * never reset here.
     */
    private var chnagefollow = false
    /**
     * Scratch slot that MyGvAdapter_c.getView overwrites with the row being drawn, so it holds the
     * most recently drawn row, not a selected one.
     */
    var fm: Getfollowermodel? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    private var size = 0
    /**
     * Ids currently ticked. It may hold duplicates, because removal deletes every copy of an id.
     */
    var selFollowers: ArrayList<String>? = ArrayList()

    //Inner_gridview_Adapters


    inner class MyGvAdapter_c : BaseAdapter() {

        // One cell per follower; this throws if followerarr is still null.
        override fun getCount(): Int {


            return followerarr!!.size
        }

        // Items and ids are not exposed, so callers must index followerarr directly.
        override fun getItem(position: Int): Any? {

            return null
        }

        override fun getItemId(position: Int): Long {

            return 0
        }


        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over from a recycled cell.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {


            fm = Getfollowermodel()
            fm = followerarr!![position]

            val view: View = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, parent, false)

            val ll_genre_row = view.findViewById<LinearLayout>(R.id.ll_genre_row)


            val tv_genre_row = view.findViewById<ImageView>(R.id.iv_genre_tick)


            val tv_foll_rowr = view.findViewById<TextView>(R.id.tv_foll_rowr)
            val iv_genre_row = view.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = view.findViewById<TextView>(R.id.sht_name)
            val person_img: ImageView = view.findViewById(R.id.person_img)

            // The case-insensitive check hides the badge for "individual" and shows it for
            // "entity". Any other value leaves the layout's default visibility.
            if (followerarr!![position].person.toLowerCase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE

            } else if (followerarr!![position].person.toLowerCase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.VISIBLE

            }

            // The tick stays hidden until a match is found. With ["7","9"] and id "9", k=0 sets
            // INVISIBLE and k=1 sets VISIBLE and breaks. An empty list skips the loop and keeps
            // the layout default.
            for (k in selFollowers!!.indices) {

                if (followerarr!![position].following_id == selFollowers!![k]) {
                    tv_genre_row.visibility = View.VISIBLE
                    break
                } else {
                    tv_genre_row.visibility = View.INVISIBLE
                }
            }


            // The click captures position, so the toggle always acts on the follower this cell was
            // built for.
            ll_genre_row.setOnClickListener { toggleTick(tv_genre_row, position, it) }

            val fm = fm!!
            tv_foll_rowr.text = fm.following_name

            // Only an empty string counts as no photo. In that case the initials are shown on a
            // tint parsed from the model's colour codes.
            if (fm.profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = fm.short_name

                // Color.parseColor throws IllegalArgumentException on a malformed code.
                sht_name.setTextColor(Color.parseColor(fm.foreground_color_code))
                val colorCode = fm.background_color_code
                iv_genre_row.setColorFilter(Color.parseColor(colorCode))
            } else {

                // Each option is applied by its own call, so the returned options object must be
                // changeable in place.
                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity()).load(fm.profile_photo).apply(requestOptions).into(iv_genre_row)
            }


            return view
        }

        // The tick's current visibility decides whether to deselect or select, so it must match
        // selFollowers.
        private fun toggleTick(tv_genre_row: ImageView, i: Int, ll_grid_row_new: View) {
            val item = Getfollowermodel()
            val item1 = followerarr!![i]
            chnagefollow = true
            if (tv_genre_row.visibility == View.VISIBLE) {
                tv_genre_row.visibility = View.INVISIBLE

                // Walking backwards keeps the indices still to visit valid after removeAt. With
                // ["3","5","3"], removing "3" leaves ["5"].
                for (j in selFollowers!!.indices.reversed()) {
                    if (selFollowers!![j] == item1.following_id) {
                        selFollowers!!.removeAt(j)
                    }
                }

            } else {
                tv_genre_row.visibility = View.VISIBLE
                // The id is appended without checking, which is why duplicates are possible.
                selFollowers!!.add(item1.following_id)

            }
        }
    }

    /**
     * Same row layout as MyGvAdapter_c, built from arr_members. The signed-in user's own row
     * cannot be toggled.
     */
    inner class MyCircleDetailsAdp : BaseAdapter() {

        override fun getCount(): Int {
            return arr_members!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * A new view is inflated every time and the incoming view parameter is shadowed.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {

            val view = requireActivity().layoutInflater.inflate(R.layout.gridview_search_row, viewGroup, false)

            val ll_genre_row = view.findViewById<LinearLayout>(R.id.ll_genre_row)
            val tv_genre_row = view.findViewById<ImageView>(R.id.iv_genre_tick)
            val tv_foll_rowr = view.findViewById<TextView>(R.id.tv_foll_rowr)
            val iv_genre_row = view.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = view.findViewById<TextView>(R.id.sht_name)
            val person_img: ImageView = view.findViewById(R.id.person_img)

            if (arr_members!![i].person.toLowerCase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE
            } else if (arr_members!![i].person.toLowerCase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.GONE
            }

            // When an entry does not match, the tick is hidden through the helper. If the returned
            // user id equals this member's id, the tick is shown again with the c_admin drawable.
            for (k in selFollowers!!.indices) {

                if (arr_members!![i].follower_id == selFollowers!![k]) {
                    tv_genre_row.visibility = View.VISIBLE
                    break
                }
                else {
                                       val userId = RequestHelpers.setVisibilityAndGetUserId(tv_genre_row, View.INVISIBLE)
                    if (userId == arr_members!![i].follower_id) {
                        tv_genre_row.visibility = View.VISIBLE
                        tv_genre_row.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }


            ll_genre_row.setOnClickListener { toggleTick(tv_genre_row, i, it) }


            tv_foll_rowr.text = arr_members!![i].follower_name

            // With no photo, the initials use foreground_color_code and the whole member model is
            // passed to the helper for the background.
            if (arr_members!![i].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_members!![i].short_name
                sht_name.setTextColor(Color.parseColor(arr_members!![i].foreground_color_code))
                val colorCode = arr_members!![i]
                RequestHelpers.applyBackgroundColor(colorCode, iv_genre_row)
            }
            else {

                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity()).load(arr_members!![i].profile_photo).apply(requestOptions).into(iv_genre_row)
            }

            return view
        }


        /**
         * Toggling runs only when the member is not the signed-in user, so that row's tick and id
         * stay unchanged. chnagefollow is still set.
         */
        private fun toggleTick(tv_genre_row: ImageView, i: Int, ll_grid_row_new: View) {
            chnagefollow = true
            if (tv_genre_row.visibility == View.VISIBLE) {
                // As in MyGvAdapter_c, every copy of the id is removed in reverse order.
                if (AppPreferences.getInstance().getuser_id() != arr_members!![i].follower_id) {

                    tv_genre_row.visibility = View.INVISIBLE
                    for (j in selFollowers!!.indices.reversed()) {
                        if (selFollowers!![j] == arr_members!![i].follower_id) {
                            selFollowers!!.removeAt(j)
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != arr_members!![i].follower_id) {

                    tv_genre_row.visibility = View.VISIBLE
                    selFollowers!!.add(arr_members!![i].follower_id)
                }
            }
        }
    }


}
