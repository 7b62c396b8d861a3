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

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    var arr_members: ArrayList<CircleInnerFolModel>? = null

    var selFollowers: ArrayList<String>? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    var fm: Getfollowermodel? = null

    private var chnagefollow: Boolean = false

    internal inner class MyGvAdapter_c : BaseAdapter() {

        override fun getCount(): Int = followerarr!!.size

        override fun getItem(i: Int): Any? = null

        override fun getItemId(i: Int): Long = 0

        override fun getView(position: Int, v: View?, parent: ViewGroup): View {

            // fm is an activity field overwritten on every getView call, so it only describes this
            // position until the next row is bound; the click listener reads followerarr[position]
            // directly for that reason.
            fm = Getfollowermodel()
            fm = followerarr!![position]

            // A new row is inflated on every call and the recycled view is ignored, so no state
            // from an earlier position carries over.
            val convertView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)

            val ll_genre_row = convertView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            val iv_genre_tick = convertView.findViewById<View>(R.id.iv_genre_tick) as ImageView

            val tv_foll_rowr = convertView.findViewById<View>(R.id.tv_foll_rowr) as TextView

            val iv_genre_row = convertView.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = convertView.findViewById<View>(R.id.sht_name) as TextView


            // The tick is shown when this follower's id is anywhere in selFollowers; the else
            // branch hides it on each miss, so only the break on a match leaves it visible. An
            // empty selFollowers skips the loop and leaves the layout default.
            for(j in selFollowers!!.indices){
                if (followerarr!![position].following_id ==
                        selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }


            val follow_foll = View.OnClickListener {

                val follower_model = Getfollowermodel()
                val followerModel = followerarr!![position]
                // Marks that the selection changed since the screen opened.
                chnagefollow = true

                // The tick's visibility is the row's selected state: a visible tick means the id
                // is in selFollowers, so the click flips both together.
                if(iv_genre_tick.visibility == View.VISIBLE){
                    iv_genre_tick.visibility = View.INVISIBLE
                    // Only the first matching id is removed; if selFollowers holds the same id
                    // twice, one copy stays and the row shows as selected on the next rebind.
                    for (i in 0 until selFollowers!!.size) {
                        if (selFollowers!![i] == followerModel.following_id) {
                            selFollowers!!.removeAt(i)
                            break
                        }
                    }
                } else {
                    iv_genre_tick.visibility = View.VISIBLE
                    // Adds without a duplicate check, relying on the tick being hidden only when
                    // the id is absent.
                    selFollowers!!.add(followerModel.following_id)
                }
            }
            ll_genre_row.setOnClickListener(follow_foll)


            tv_foll_rowr.text = fm!!.following_name

            // An empty photo URL shows initials on a tinted circle; Color.parseColor throws
            // IllegalArgumentException if the colour codes are not valid colour strings.
            if (fm!!.profile_photo == ""){
                sht_name.visibility = View.VISIBLE
                sht_name.text = fm!!.short_name
                sht_name.setTextColor(Color.parseColor(fm!!.foreground_color_code))
                iv_genre_row.setColorFilter(Color.parseColor(fm!!.background_color_code))
            }else{
                // Remote photos load through Glide with default_pic as placeholder and on error,
                // cached on disk in both original and transformed form.
                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()

                Glide.with(this@EditStoryAfterPublish)
                        .load(fm!!.profile_photo)
                        .apply(requestOptions).into(iv_genre_row)
            }


            return convertView
        }

    }

    internal inner class MyCircleDetailsAdp : BaseAdapter() {

        override fun getCount(): Int = arr_members!!.size
        override fun getItem(i: Int): Any? = null
        override fun getItemId(i: Int): Long = 0

        /**
         * Same row layout and selection rules as MyGvAdapter_c, but matching on follower_id of
         * circle members.
         */
        override fun getView(position: Int, p1: View?, parent: ViewGroup): View {

            val convertView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = convertView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            val iv_genre_tick = convertView.findViewById<View>(R.id.iv_genre_tick) as ImageView

            val tv_foll_rowr = convertView.findViewById<View>(R.id.tv_foll_rowr) as TextView

            val iv_genre_row = convertView.findViewById<View>(R.id.iv_genre_row) as CircleImageView

            val sht_name = convertView.findViewById<View>(R.id.sht_name) as TextView

            for(j in selFollowers!!.indices){

                // If selFollowers is empty this loop never runs, so the tick keeps its layout
                // default and the signed-in user's admin badge is not set either.
                if (arr_members!![position].follower_id == selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {

                    iv_genre_tick.visibility = View.INVISIBLE

                    // The signed-in user's own row gets the admin drawable instead of the plain
                    // tick; the click handler below refuses to toggle it, so that row is never
                    // added to or removed from selFollowers here.
                    if (AppPreferences.getInstance().getuser_id() ==
                            arr_members!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            val member_foll = View.OnClickListener {

                chnagefollow = true

                // the signed-in user's own entry cannot be toggled
                if(iv_genre_tick.visibility == View.VISIBLE){
                    if(AppPreferences.getInstance().getuser_id() !=
                            arr_members!![position].follower_id) {

                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in 0 until selFollowers!!.size) {
                            if (selFollowers!![i] == arr_members!![position].follower_id) {
                                selFollowers!!.removeAt(i)
                                break
                            }
                        }
                    }
                } else {

                    if(AppPreferences.getInstance().getuser_id() !=
                            arr_members!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowers!!.add(arr_members!![position].follower_id)
                    }
                }
            }
            ll_genre_row.setOnClickListener(member_foll)

            tv_foll_rowr.text = arr_members!![position].follower_name

            if (arr_members!![position].profile_photo == ""){
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_members!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_members!![position].foreground_color_code))
                // The background tint comes from the member model rather than a colour filter set
                // here.
                RequestHelpers.applyBackgroundColor(arr_members!![position], iv_genre_row)
            }else{

                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()

                Glide.with(this@EditStoryAfterPublish)
                        .load(arr_members!![position].profile_photo)
                        .apply(requestOptions).into(iv_genre_row)
            }


            return convertView
        }
    }

}
