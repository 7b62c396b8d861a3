/*
 * A fragment that keeps several list adapters and a RecyclerView for picking hour or minute
 * values, all defined as inner classes so they read and write the fragment's own fields. The
 * follower adapter draws rows from followingarr, marks rows whose following_id is in selFollowing,
 * and lets a tap add or remove that id, with at most five kept. Its filter method rebuilds
 * followingarr from type_name_filter5 and redraws the list. The language, genre and following
 * grids show a tick on the row matching their flag field. The recycler switches between the hour
 * and min lists by timeflag and writes the tapped value into tv_hour or tv_min. Every adapter
 * inflates through requireActivity(), so it may only draw rows while the fragment is attached to
 * an activity.
 */
package com.torvavo.justori.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.R
import com.torvavo.justori.model.Getfollowermodel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Locale

class SingleStoryFragment : Fragment() {
    /**
     * List the hour/minute adapter fills; a tap on a value sets it to GONE.
     */
    var rv_hour_min: RecyclerView? = null
    private var size: Int = 0
    var tv_hour: TextView? = null
    var tv_min: TextView? = null
    /**
     * Ids of the followings the user has ticked, shared by every follower row; tapping rows adds
     * and removes entries, and it never grows past five.
     */
    var selFollowing: ArrayList<String>? = ArrayList()
    /**
     * Rows the follower adapter shows right now; filter clears and refills it, so it holds only
     * the current matches.
     */
    var followingarr: ArrayList<Getfollowermodel>? = ArrayList()

    /**
     * Adapter for the follower list, with getCount tied to followingarr so it follows every filter
     * call.
     */
    internal inner class MyAdapterFollow : BaseAdapter() {

        override fun getCount(): Int {
            return followingarr!!.size

        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        // Inflates a new row on every call without reusing view, so each row starts with a fresh
        // tick and a fresh click listener bound to index i.
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.follopopup_item, viewGroup, false)

            val img = myView.findViewById<View>(R.id.follimg) as CircleImageView
            val text = myView.findViewById<View>(R.id.tv_follo_name) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            ll_genre_row.visibility = View.VISIBLE

            var getfollowermodel: Getfollowermodel? = Getfollowermodel()
            getfollowermodel = followingarr!![i]
            // Shows the tick if this row's following_id is anywhere in selFollowing and hides it
            // otherwise; with an empty selection the loop body never runs, so the tick keeps the
            // visibility set in the layout.
            for (el in 0 until selFollowing!!.size) {
                if (followingarr!![i].following_id == selFollowing!![el]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }
            // Uses the tick's visibility as this row's selected state: a visible tick removes the
            // first matching id from selFollowing, and a hidden one adds the id.
            ll_genre_row.setOnClickListener {
                var clickedModel = Getfollowermodel()
                clickedModel = followingarr!![i]
                if (iv_genre_tick.visibility == View.VISIBLE) {
                    iv_genre_tick.visibility = View.INVISIBLE
                    for (el in 0 until selFollowing!!.size) {
                        if (selFollowing!![el] == clickedModel.following_id) {
                            selFollowing!!.removeAt(el)
                            break
                        }
                    }
                } else {
                    // at most five followings can be selected
                    if (selFollowing!!.size < 5) {
                        // Example: with four ids selected, a tap ticks the row and the list
                        // reaches five; one more tap on another unticked row shows the toast and
                        // changes nothing.
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowing!!.add(clickedModel.following_id)
                    } else {
                        Toast.makeText(activity, resources.getString(R.string.followingmaxcount), Toast.LENGTH_LONG).show()
                    }
                }
            }
            // A TextView must be selected for marquee scrolling to run when the layout sets
            // marquee ellipsizing.
            text.isSelected = true
            text.text = getfollowermodel.following_name

            // A profile_photo equal to the empty string loads the bundled default picture through
            // Picasso; any other value is loaded as an image source through Glide.
            if (getfollowermodel.profile_photo == "") {
                Picasso.get()
                        .load(R.drawable.default_pic)
                        .fit()
                        .into(img)
            } else {
                // Glide shows default_pic while loading and on failure, caches both the original
                // and the resized image on disk, and scales the picture to fit inside the view.
                val options: RequestOptions = RequestOptions()
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()

                Glide.with(requireActivity())
                        .load(getfollowermodel.profile_photo)
                        .apply(options)
                        .into(img)
            }
            // currentpos is left at the index of the row drawn most recently, not the row the user
            // tapped.
            currentpos = i

            return myView
        }


        // Matches without regard to case by lowercasing both the query and each following_name in
        // the default locale. Example: "an" keeps "Anna" and "Joan" but drops "Mike"; an empty
        // query copies all of type_name_filter5 back.
        fun filter(charText: String) {
            var charText = charText
            charText = charText.toLowerCase(Locale.getDefault())
            followingarr!!.clear()
            if (charText.length == 0) {
                followingarr!!.addAll(type_name_filter5)
            } else {
                for (wp in type_name_filter5) {

                    if (wp.following_name.toLowerCase(Locale.getDefault()).contains(charText)) {
                        followingarr!!.add(wp)
                    }
                }
            }
            // Makes the list call getCount and getView again against the rebuilt followingarr.
            notifyDataSetChanged()
        }

    }

    /**
     * Row count comes from languageName; rows get a tick only where i equals itemFlagFollow, and
     * their image and text are not filled in.
     */
    internal inner class MyAdapterFollowing:BaseAdapter (){

        override fun getCount(): Int {
            return languageName.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.gridview_following_row,viewGroup,false)

            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_foll_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            tv_genre_row.isSelected = true
            if (itemFlagFollow == i)
            { iv_genre_tick.setVisibility(View.VISIBLE) }
            return myView
        }

    }

    /**
     * Grid of languages that takes image and name from languageImg and languageName at the same
     * position, so the two must be at least the same length.
     */
    internal inner class MyAdapterLanguage : BaseAdapter() {

        override fun getCount(): Int {
            return languageName.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.gridview_language_row,viewGroup,false)
            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as ImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            // Only the row whose position equals itemFlagLang shows the tick; every other row
            // keeps the layout's default.
            if (itemFlagLang == position)
                iv_genre_tick.setVisibility(View.VISIBLE)
            iv_genre_row.setImageResource(languageImg[position])
            tv_genre_row.setText(languageName[position])

            return myView
        }

    }

    /**
     * Genre grid sized by genreName that marks the row equal to itemFlagGenre.
     */
    internal inner class ATMyAdapterGenre : BaseAdapter() {

        override fun getCount(): Int {
            return genreName.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }


        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            val inflator = requireActivity().layoutInflater
            val myView = inflator.inflate(R.layout.gridview_genre_row, viewGroup,false)
            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as ImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            if (itemFlagGenre == position)
                iv_genre_tick.visibility = View.VISIBLE

            return myView

        }

    }

    /**
     * Fixed five-row genre grid whose tick state lives only in each row's view, so nothing is kept
     * once a row is inflated again.
     */
    inner class AtAdapterGenre : BaseAdapter() {

        /**
         * Always five rows, whatever data the fragment holds.
         */
        override fun getCount() = 5
        override fun getItem(position: Int): Any? = null
        override fun getItemId(position: Int): Long = 0L

        override fun getView(position: Int, convertview: View?, viewGroup: ViewGroup): View {
            val inflater = requireActivity().layoutInflater
            val myView = inflater.inflate(R.layout.gridview_genre_row, viewGroup, false)
            val iv_genre_row = myView.findViewById<View>(R.id.iv_genre_row) as ImageView
            val tv_genre_row = myView.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre_tick = myView.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val ll_genre_row = myView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            ll_genre_row.visibility = View.VISIBLE
            try {
                // toggles the tick on each tap
                ll_genre_row.setOnClickListener {
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        iv_genre_tick.visibility = View.INVISIBLE
                    } else {
                        iv_genre_tick.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return myView
        }
    }

    /**
     * Empty nested class, separate from the ViewHolder declared inside MyAdapterRecycler.
     */
    class ViewHolder

    inner class MyAdapterRecycler : RecyclerView.Adapter<MyAdapterRecycler.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv_rv_row: TextView = itemView.findViewById<View>(R.id.tv_rv_row) as TextView
        }

        /**
         * timeflag picks the source: 1 shows hour[position], 2 shows min[position]; any other
         * value leaves the row text as inflated.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (timeflag == 1) {
                holder.tv_rv_row.text = "" + hour[position]
            }
            if (timeflag == 2) {
                holder.tv_rv_row.text = "" + min[position]
            }

            // hides the picker and appends the chosen value to the hour or minute label
            holder.tv_rv_row.setOnClickListener {
                // Hides the picker and appends the tapped value with " >" to the current label
                // text. Example: if tv_hour reads "X", tapping 7 gives "X7 >"; a second pick
                // appends again, giving "X7 >7 >".
                rv_hour_min!!.visibility = View.GONE
                if (timeflag == 1) {
                    val hourView = tv_hour!!
                    hourView.text = hourView.text.toString() + holder.tv_rv_row.text + " >"
                }
                if (timeflag == 2) {
                    val minView = tv_min!!
                    minView.text = minView.text.toString() + holder.tv_rv_row.text + " >"
                }
            }
        }

        override fun getItemCount(): Int {
            // Any timeflag other than 1 sizes the list by min, so timeflag must be set before the
            // list is drawn.
            return if (timeflag == 1) hour.size else min.size
        }

        /**
         * Every row uses one layout; binding alone decides whether a row holds an hour or a
         * minute.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =requireActivity().layoutInflater.inflate(R.layout.recyclerview_hourmin_row, parent,false)
            return ViewHolder(view)
        }
    }


}
