/*
 * Shows a searchable list of the user's circles in which tapping a row selects or deselects a
 * whole circle at once. The adapter reads the fragment's circle lists and edits three shared
 * selection lists in place, so the follower selection survives scrolling and filtering. Each row's
 * tick is recomputed from those lists whenever the row is drawn. Tapping a circle's name copies
 * its members into arr_members before opening a member dialog.
 */
package com.torvavo.justori.fragments

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.R
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class SingleStoryFragment : Fragment() {

    /**
     * Unfiltered copy of the circles, refilled from arr_circle_n when the adapter is built; filter
     * rebuilds the visible list from it, so it must be a separate list instance.
     */
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    /**
     * The circles currently shown as rows; filter clears and refills it.
     */
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var chnagefollow: Boolean = false
    private var size: Int = 0
    private var min = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")

    /**
     * Ids of the circles selected by tapping a row.
     */
    var selFollowerscircle: ArrayList<String>? = ArrayList()
    /**
     * Follower ids added by selecting circles; a follower in two selected circles appears twice.
     */
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    /**
     * All selected follower ids; a row's tick is shown only when every follower of that circle is
     * in here.
     */
    var selFollowers: ArrayList<String>? = ArrayList()
    /**
     * Scratch list reused by each getView call to hold one circle's follower ids.
     */
    var circle_foll_back = ArrayList<String>()

    // Lists the user's circles; a row click selects or deselects the circle and its followers.
    inner class MyCirclelistAdp_new : BaseAdapter() {

        // Both lists must be non-null before the adapter is constructed, or the !! throws.
        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView = (requireActivity().layoutInflater).inflate(
                R.layout.gridview_search_row,
                parent,
                false
            )

            val genre_rowLayout =itemView
                .findViewById(R.id.ll_genre_row) as LinearLayout
            val genre_tick = itemView.findViewById(R.id.iv_genre_tick) as ImageView
            val foll= itemView.findViewById(R.id.tv_foll_rowr) as TextView
            val imgRow = itemView.findViewById(R.id.iv_genre_row) as CircleImageView
            val shtName = itemView.findViewById(R.id.sht_name) as TextView

            for (s in selFollowerscircle!!.indices) {
                if (arr_circle_n!![position].circle_id == selFollowerscircle!![s]) {
                    genre_tick.visibility = View.VISIBLE

                    break
                } else {
                    genre_tick.visibility = View.INVISIBLE

                }
            }
            // containsAll on an empty list is true, so a circle with no followers is drawn ticked.
            circle_foll_back!!.clear()
            for (n in arr_circle_n!![position].follower_details.indices) {
                circle_foll_back!!.add(arr_circle_n!![position].follower_details.get(n).follower_id)
            }
            if (selFollowers!!.containsAll(circle_foll_back!!)) {

                genre_tick.visibility = View.VISIBLE
            } else {
                genre_tick.visibility = View.INVISIBLE

            }
            // The tick's current visibility decides whether a tap deselects or selects the circle.
            genre_rowLayout.setOnClickListener {

                // Records that the follower selection has changed.
                chnagefollow = true
                if (genre_tick.visibility == View.VISIBLE) {
                    genre_tick.visibility = View.INVISIBLE
                    for (s in selFollowerscircle!!.indices) {
                        if (selFollowerscircle!![s] == arr_circle_n!![position].circle_id) {
                            selFollowerscircle!!.removeAt(s)
                            // remove drops one occurrence per id, so a follower also added through
                            // another selected circle stays selected once.
                            for (k in arr_circle_n!![position].follower_details.indices) {
                                selfollower_fromcircle!!.remove(arr_circle_n!![position].follower_details.get(
                                    k
                                ).follower_id)
                                selFollowers!!.remove(
                                    arr_circle_n!![position].follower_details
                                        .get(k).follower_id)
                            }
                            break
                        }
                    }
                } else {
                    genre_tick.visibility = View.VISIBLE
                    selFollowerscircle!!.add(arr_circle_n!![position].circle_id)
                    // The logged-in user's own id is skipped, so the user never selects themself.
                    for (v in arr_circle_n!![position].follower_details.indices) {
                        if (!(AppPreferences.getInstance()
                                .getuser_id() == arr_circle_n!![position].follower_details.get(v).follower_id)
                        ) {
                            selfollower_fromcircle!!.add(
                                arr_circle_n!![position].follower_details
                                    .get(v).follower_id)
                            selFollowers!!.add(
                                arr_circle_n!![position].follower_details
                                    .get(v).follower_id)
                        }
                    }

                }
            }
            // Tapping the name shows this circle's members instead of toggling the selection.
            foll.setOnClickListener {

                arr_members = ArrayList<CircleInnerFolModel>()
                arr_members!!.addAll(arr_circle_n!![position].follower_details)
                dialog_circle_members()
            }
            foll.setText(Html.fromHtml("<u>" + arr_circle_n!![position].circle_name + "</u>"))
            imgRow.setColorFilter(null)
            // Circles without a photo URL use the bundled group image; otherwise Glide loads the
            // photo, showing the loading image while it loads or if it fails.
            if (arr_circle_n!![position].group_photo == "") {
                imgRow.setImageDrawable(resources.getDrawable(R.drawable.grup));
            } else {
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.loadstory)
                requestOptions.error(R.drawable.loadstory)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity())
                    .load(arr_circle_n!![position].group_photo)
                    .apply(requestOptions).into(imgRow)

            }
            return itemView
        }

        // Rows are reached only by position in arr_circle_n, so no item or id is returned.
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {


            return arr_circle_n!!.size
        }

        // Rebuilds the visible rows from the backup: an empty query restores every circle,
        // otherwise only names starting with the query, ignoring case, are kept.
        fun filter(charText: String) {
            var charText = charText
            charText = charText.toLowerCase(Locale.getDefault())
            arr_circle_n!!.clear()
            if (charText!!.length == 0) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                for (wp in arr_circle_backup!!) {
                    // The name is cut to the query's length before the contains test, which turns
                    // the test into a prefix match: query "fa" keeps "Family" ("fa") but drops
                    // "Sofa" ("so") and "F" ("f").
                    var s = wp.circle_name!!.substring(
                        0,
                        Math.min(
                            charText.length + 0,
                            wp.circle_name.length
                        )
                    )

                    s = s!!.toLowerCase(Locale.getDefault())
                    if (s!!.substring(0, Math.min(wp.circle_name!!.length + 0, charText.length))!!
                            .toLowerCase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        arr_circle_n!!.add(wp)
                    }
                }
            }
            // Redraws the rows so ticks are recomputed from the shared selection lists.
            notifyDataSetChanged()
        }
    }
}
