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
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var selfollower_fromcircle: ArrayList<String>? = arrayListOf()
    var selFollowerscircle: ArrayList<String>? = arrayListOf()
    var selFollowers: ArrayList<String>? = arrayListOf()
    private var chnagefollow: Boolean = false

    var circle_foll_back = ArrayList<String>()

    inner class MyCirclelistAdp_new : BaseAdapter() {

        // Requires both lists to be non-null before the adapter is built, since the backup is the
        // full set that filtering draws from.
        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        // Keeps the circles whose name begins with the search text, ignoring case
        fun filter(charText: String) {
            // An empty search restores every circle from the backup; any other text rebuilds the
            // visible list from the backup, so earlier filters never narrow later ones.
            val newCharText = charText.lowercase(Locale.getDefault())
            arr_circle_n!!.clear()

            if (newCharText.isEmpty()) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                for (wp in arr_circle_backup!!) {
                    // Compares only the first text-length characters of the name, so "fa" keeps
                    // "Family", while "fam" drops a shorter name such as "Fa".
                    val groupPrefix = wp.circle_name.substring(0, minOf(newCharText.length + 0, wp.circle_name.length)).lowercase(Locale.getDefault())
                    val filterPrefix = groupPrefix.substring(0, minOf(wp.circle_name.length + 0, newCharText.length)).lowercase(Locale.getDefault())

                    if (filterPrefix.contains(newCharText)) {
                        arr_circle_n!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            // Positions index the filtered list, not the backup.
            return arr_circle_n!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val view: View = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)

            val ll_genre_row = view.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = view.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val sht_names = view.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = view.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val tv_foll = view.findViewById<View>(R.id.sht_name) as TextView

            for (i in 0 until selFollowerscircle!!.size) {
                if (arr_circle_n!![position].circle_id == selFollowerscircle!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }

            // This field is shared by all rows and is rebuilt for each row drawn.
            circle_foll_back.clear()
            for (i in arr_circle_n!![position].follower_details.indices) {
                circle_foll_back.add(arr_circle_n!![position].follower_details[i].follower_id)
            }
            // This check decides the tick, overriding the loop above: the tick shows when every
            // member of the circle is already selected, so a circle with no members always shows
            // ticked.
            if (selFollowers!!.containsAll(circle_foll_back)) {
                iv_genre_tick.visibility = View.VISIBLE
            } else {
                iv_genre_tick.visibility = View.INVISIBLE
            }

            // Toggles the circle and its members in the selection
            ll_genre_row.setOnClickListener {
                chnagefollow = true
                run {
                    // The tick's visibility serves as the row's selected state, so it is flipped
                    // before the lists are updated.
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in selFollowerscircle!!.indices) {
                            if (selFollowerscircle!![i] == arr_circle_n!![position].circle_id) {
                                // Removing shifts later indices, so the loop must stop right after
                                // the match.
                                selFollowerscircle!!.removeAt(i)
                                for (j in arr_circle_n!![position].follower_details.indices) {
                                    // remove() drops only the first matching id, so a follower
                                    // added through two circles stays selected once after one
                                    // circle is cleared.
                                    selfollower_fromcircle!!.remove(arr_circle_n!![position].follower_details[j].follower_id)
                                    selFollowers!!.remove(arr_circle_n!![position].follower_details[j].follower_id)
                                }
                                break
                            }
                        }
                    } else {
                        iv_genre_tick.visibility = View.VISIBLE
                        // Ids are added without a duplicate check, so the same follower can appear
                        // more than once across circles.
                        selFollowerscircle!!.add(arr_circle_n!![position].circle_id)

                        for (i in arr_circle_n!![position].follower_details.indices) {
                            // The current user is never added as a follower, even when they belong
                            // to the circle.
                            if (AppPreferences.getInstance().getuser_id() != arr_circle_n!![position].follower_details[i].follower_id) {
                                selfollower_fromcircle!!.add(arr_circle_n!![position].follower_details[i].follower_id)
                                selFollowers!!.add(arr_circle_n!![position].follower_details[i].follower_id)
                            }
                        }
                    }
                }
            }

            sht_names.setOnClickListener {
                arr_members = ArrayList()
                arr_members!!.addAll(arr_circle_n!![position].follower_details)
                dialog_circle_members()
            }

            // The name is underlined because tapping it opens the member dialog rather than
            // toggling the row.
            sht_names.text = Html.fromHtml("<u>" + arr_circle_n!![position].circle_name + "</u>")

            val options = RequestOptions()
            options.placeholder(R.drawable.loadstory)
            options.error(R.drawable.loadstory)
            options.fitCenter()

            // An empty photo value falls back to the default group image; Glide is only used for a
            // real photo.
            if (arr_circle_n!![position].group_photo == "") {
                iv_genre_row.colorFilter = null
                iv_genre_row.setImageDrawable(resources.getDrawable(R.drawable.grup))
            } else {
                iv_genre_row.colorFilter = null
                Glide.with(this@EditBusinessStoryAfterPublish)
                    .load(arr_circle_n!![position].group_photo)
                    .apply(options).into(iv_genre_row)
            }

            return view
        }

    }

}
