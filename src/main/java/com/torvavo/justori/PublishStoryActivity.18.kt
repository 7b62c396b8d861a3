package com.torvavo.justori

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

// Holds the circle and follower selection state and the adapter that lists circles,
// filters them, toggles their selection and opens their member lists.
class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    private var model: Inner_storyimages_model? = null
    private var arr_circle_n: ArrayList<GetCircleModel>? = null
    private var arr_circle_backup: ArrayList<GetCircleModel>? = null
    private var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var selFollowerscircle: ArrayList<String>? = null
    private var selFollowers: ArrayList<String>? = null
    private var selfollower_fromcircle: ArrayList<String>? = null
    private lateinit var circle_foll_back: ArrayList<String>
    private var chnagefollow = false

    inner class MyCirclelistAdp_new : BaseAdapter() {

        /**
         * Snapshot taken when the adapter is built; filter rebuilds arr_circle_n from it, so
         * circles added to arr_circle_n later are lost on the next filter.
         */
        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        override fun getCount(): Int {
            return arr_circle_n!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val llSearchRow = v.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = v.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_foll_rowr = v.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val ivSearchRow = v.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = v.findViewById<View>(R.id.sht_name) as TextView

            for (i in selFollowerscircle!!.indices) {
                if (arr_circle_n!![position].getCircle_id() == selFollowerscircle!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }

            // Shared scratch list, refilled for each row.
            circle_foll_back.clear()
            for (m in arr_circle_n!![position].getFollower_details().indices) {
                circle_foll_back.add(arr_circle_n!![position].getFollower_details()[m].getFollower_id())
            }
            // This check sets the final tick state, so a row is ticked when every follower id of
            // the circle is in selFollowers, even if the circle id is not in selFollowerscircle. A
            // circle with no followers always shows ticked.
            if (selFollowers!!.containsAll(circle_foll_back)) {
                iv_genre_tick.visibility = View.VISIBLE
            } else {
                iv_genre_tick.visibility = View.INVISIBLE
            }
            // Rows are inflated fresh every time, so each listener keeps this row's own position.
            llSearchRow.setOnClickListener { view -> toggleCircleSelection(this@PublishStoryActivity, position, iv_genre_tick, view) }
            tv_foll_rowr.setOnClickListener { view -> showCircleMembers(this@PublishStoryActivity, position, view) }
            tv_foll_rowr.text = Html.fromHtml("<u>" + arr_circle_n!![position].getCircle_name() + "</u>")
            ivSearchRow.colorFilter = null
            if (arr_circle_n!![position].getGroup_photo() == "") {
                ivSearchRow.setImageDrawable(resources.getDrawable(R.drawable.grup))
            } else {
                Glide.with(this@PublishStoryActivity)
                        .load(arr_circle_n!![position].getGroup_photo())
                        .apply(RequestOptions()
                                .placeholder(R.drawable.loadstory)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate())
                        .into(ivSearchRow)
            }
            return v
        }

        fun filter(charText: String) {
            val lcCharText = charText.lowercase(Locale.getDefault())
            arr_circle_n!!.clear()
            // An empty query restores every circle from the snapshot.
            if (lcCharText.isEmpty()) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                for (wp in arr_circle_backup!!) {
                    // Prefix match: only the first n characters of the name are compared, n being
                    // the query length. Query "fa" matches "Family" but not "Sofa"; a query longer
                    // than the name, like "families" against "Fam", never matches.
                    if (wp.getCircle_name().substring(0, Math.min(lcCharText.length, wp.getCircle_name().length)).lowercase(Locale.getDefault()).substring(0, Math.min(wp.getCircle_name().length, lcCharText.length)).lowercase(Locale.getDefault()).contains(lcCharText)) {
                        arr_circle_n!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    companion object {

        private fun showCircleMembers(activity: PublishStoryActivity?, position: Int, v: View?) {
            // A new list each time, so the dialog shows only this circle's members.
            activity!!.arr_members = ArrayList()
            activity.arr_members!!.addAll(activity.arr_circle_n!!.get(position).getFollower_details())
            activity.dialog_circle_members()
        }

        private fun toggleCircleSelection(activity: PublishStoryActivity?, index: Int, iv_genre_tick: ImageView?, v: View?) {
            activity!!.chnagefollow = true
            // The tick's visibility is the selection state, so it decides whether this click adds
            // or removes.
            if (iv_genre_tick!!.visibility == View.VISIBLE) {
                iv_genre_tick.visibility = View.INVISIBLE
                // Removes one occurrence of the circle id and each follower id. A follower also
                // added through another circle keeps that other copy and stays selected.
                for (i in activity.selFollowerscircle!!.indices) {
                    if (activity.selFollowerscircle!!.get(i) == activity.arr_circle_n!!.get(index).getCircle_id()) {
                        activity.selFollowerscircle!!.removeAt(i)
                        for (m in activity.arr_circle_n!!.get(index).getFollower_details().indices) {

                            activity.selfollower_fromcircle!!.remove(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                            activity.selFollowers!!.remove(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                        }
                        break
                    }
                }
            } else {
                iv_genre_tick.visibility = View.VISIBLE
                activity.selFollowerscircle!!.add(activity.arr_circle_n!!.get(index).getCircle_id())
                for (m in activity.arr_circle_n!!.get(index).getFollower_details().indices) {
                    // The current user's own id is never added, even when they belong to the
                    // circle.
                    if (AppPreferences.getInstance()!!.getuser_id() != activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id()) {
                        activity.selfollower_fromcircle!!.add(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                        activity.selFollowers!!.add(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                    }
                }
            }
        }
    }
}
