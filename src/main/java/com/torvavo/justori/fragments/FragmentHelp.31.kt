/*
 * Adapters for a help screen: a recycler list showing hours or five-minute steps, a fixed genre
 * grid with tick marks, and a searchable circle list. A tap on an hour or minute row hides the
 * list and writes the picked value into tv_hour or tv_min, chosen by timeflag. Ticking a circle
 * adds or removes its id and its follower ids in three shared lists. Binding a circle row reads
 * those lists back to decide whether its tick shows. The circle adapter copies arr_circle_n into
 * arr_circle_backup when built, so both lists must exist first, and filter rebuilds arr_circle_n
 * from that copy.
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
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.adapters.ActionClickListener
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

// This excerpt shows part of the class FragmentHelp: the adapters for its hour and minute
// picker, its genre grid and its circle list with filtering. The members it uses from other parts:
// private fun dialog_circle_members()
// val hour: Array<String>
// val timeflag: Int
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal{

    /**
     * Twelve five-minute steps, so getItemCount reports 12 rows whenever timeflag is not 1.
     */
    var min: Array<String> = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
    var tv_hour: TextView? = null
    var rv_hour_min: RecyclerView? = null

    var tv_min: TextView? = null

    private var size: Int = 0
    /**
     * Circle ids the user has ticked, matched against circle_id when rows are bound and toggled.
     */
    var selFollowerscircle: ArrayList<String>? = ArrayList()
    /**
     * Follower ids added through ticked circles. ArrayList.add does no duplicate check, so a
     * follower shared by two ticked circles appears twice.
     */
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    /**
     * Because remove drops one occurrence per call, a follower added twice through two circles
     * stays listed after one of those circles is unticked.
     */
    var selFollowers: ArrayList<String>? = ArrayList()        //----all followers of ethe selected circleList



    /**
     * Filled by showCircleMembers just before dialog_circle_members runs.
     */
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    /**
     * Scratch list rebuilt on every circle row bind, holding that circle's follower ids for the
     * containsAll test.
     */
    var circle_foll_back = ArrayList<String>()

     /**
      * The list the circle adapter shows. filter clears and refills it in place.
      */
     var arr_circle_n: ArrayList<GetCircleModel>? = null
    /**
     * Full circle list, copied when the circle adapter is built. filter always restores from it,
     * never from arr_circle_n.
     */
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    /**
     * Set to true by every circle tick toggle, whether ticking or unticking.
     */
    private var chnagefollow:Boolean = false

    /**
     * One adapter serves both pickers. timeflag picks the data source for counting, binding and
     * the click result, so the list needs notifying if timeflag changes.
     */
    internal inner class MyAdapterRecycler: RecyclerView.Adapter<MyAdapterRecycler.ViewHolder>()
    {
        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ViewHolder {
            // create a new view
            val inflater = requireActivity().layoutInflater
            // Passing the parent with attach false gives the row the parent's layout params and
            // leaves attaching to RecyclerView.
            val mView: View= inflater.inflate(R.layout.recyclerview_hourmin_row,parent ,false)
            val vh = ViewHolder(mView);
            return  vh
        }


        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            if (timeflag === 1) holder.tv_rv_row.setText("" + hour[position])
            // Any other timeflag value leaves the row text as inflated, while getItemCount still
            // reports min.size.
            if (timeflag === 2) holder.tv_rv_row.setText("" + min[position])

            // A fresh listener is attached on every bind, so a recycled holder carries the
            // listener made for its current row.
            holder.tv_rv_row.setOnClickListener(ActionClickListener(4,this@FragmentHelp,holder))
        }

        override fun getItemCount(): Int
        {
            // For example, timeflag 1 gives hour.size rows, and timeflag 2 gives 12.
            return if (timeflag === 1) hour.size else min.size
        }

        /**
         * Copies the tapped row's text with a " >" suffix into the matching label, so row "15"
         * with timeflag 2 sets tv_min to "15 >". tv_hour, tv_min and rv_hour_min must already be
         * set, or the !! calls throw.
         */
        fun onRowClicked(context: FragmentHelp,holder:MyAdapterRecycler.ViewHolder,view:View)                   //when user selected a hour/min ortemperature row
        {
            rv_hour_min!!.visibility = View.GONE
            if (timeflag === 1) {
                tv_hour!!.setText("" + holder.tv_rv_row.text + " >")
            }
            if (timeflag === 2) {
                tv_min!!.setText("" + holder.tv_rv_row.text + " >")

            }
        }

        // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
        internal inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView) {
            var tv_rv_row: TextView

            init {
                // The row layout must contain tv_rv_row, or the cast fails at holder creation.
                tv_rv_row = itemView.findViewById<View>(R.id.tv_rv_row) as TextView
            }

        }
    }

    /**
     * Grid of genre cells whose only state is each cell's tick visibility. getItem and getItemId
     * return constants.
     */
    inner class AtAdapterGenre : BaseAdapter() {                    // gridview adapter   for genere

        override fun getCount(): Int {

            // Fixed at five cells, so the grid never depends on any data list.
            return 5
        }

        override fun getItem(position: Int): Any {
            return  ""
        }

        override fun getItemId(position: Int): Long {
            return  0
        }

        /**
         * convertView is ignored and a new row is inflated on every call. A tick set by a click
         * lives only on that row object, and a rebuilt row starts from the layout default.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val inflater = requireActivity().layoutInflater
            val row = inflater.inflate(R.layout.gridview_genre_row, parent, false);
            val tv_cat = row.findViewById<View>(R.id.tv_genre_row) as TextView
            val iv_genre = row.findViewById<View>(R.id.iv_genre_row) as ImageView
            val iv_genre_tick = row.findViewById<View>(R.id.iv_genre_tick) as ImageView             //----this tickmark is shown when item is selected
            val ll_Genre_row = row.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            ll_Genre_row.visibility = View.VISIBLE
            try
            {
                // The listener receives this row's tick view, so a click can flip it without
                // looking up the row.
                ll_Genre_row.setOnClickListener(ImageGenreClickRouter(iv_genre_tick,0));

            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            return row
        }
        fun toggleTickVisibility(iv_genre_tick: ImageView, view: View) {

            // INVISIBLE rather than GONE keeps the tick's space, so the cell does not resize when
            // toggled.
            iv_genre_tick.visibility =  if (iv_genre_tick.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }
    }

    internal inner class MyCirclelistAdp_new :
            BaseAdapter() {
        override fun getCount(): Int {
            // Counts the filtered list, so the row count follows filter.
            return arr_circle_n!!.size                                                  // FolcircleList.size();
        }

        override fun getItem(i: Int): Any {
            return arr_circle_n!![i]
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val inflater = requireActivity().layoutInflater
            val row = inflater.inflate(R.layout.gridview_search_row, parent, false);


            val iv_genre = row.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = row.findViewById<View>(R.id.iv_genre_tick) as ImageView             //----this tickmark is shown when item is selected
            val iv_groupphoto = row.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val tv_foll_rowr = row.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val tv_foll_shrt = row.findViewById<View>(R.id.sht_name) as TextView



            // Ticks the row when its circle_id is in selFollowerscircle. An empty
            // selFollowerscircle skips the loop and leaves the layout's default.
            for (k in selFollowerscircle!!.indices) {                                        //------setting the ---tick visibility for the circles that are already subscribed....editing of the selected cirlce is...which are already following
                if (arr_circle_n!![position].circle_id == selFollowerscircle!![k]) {
                    iv_genre_tick.visibility = View.VISIBLE                                                               //------ticking the previous followers while editing it
                    break
                } else {

                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }

            ///--------------------------------------for setting the tick mark, if all the followers are in selection eaither in selfolList or circleFollowers list......
            circle_foll_back.clear()
            // Rebuilds circle_foll_back with this circle's follower ids for the check below.
            val size = arr_circle_n!![position].follower_details.size
            for (i in 0 until size) {
                circle_foll_back.add(arr_circle_n!![position].follower_details[i].follower_id)
            }


            // This result always overwrites the tick set by the loop above. With followers [a,b],
            // selFollowers [a,b,c] shows the tick and [a] hides it. A circle with no followers
            // gives an empty list, so containsAll is true and the tick shows.
            if (selFollowers!!.containsAll(circle_foll_back)) {           //-----checking whether the selfolList has all the followrs of the current circle
                iv_genre_tick.visibility = View.VISIBLE
            } else {
                iv_genre_tick.visibility = View.INVISIBLE
            }
            //-----------------------------------------------------------------------------------



            iv_genre?.setOnClickListener(HelpImageClickRouter(this@FragmentHelp,iv_genre_tick,position,3))
            tv_foll_rowr?.setOnClickListener(FragmentHelpPositionClickListener(this@FragmentHelp,position,8))
            // The circle name is concatenated into markup, so any HTML characters in it are read
            // as tags.
            tv_foll_rowr.text = Html.fromHtml("<u>" + arr_circle_n!![position].circle_name + "</u>")
            val chk_circle_photo = arr_circle_n!![position].group_photo
            // An empty photo string shows the bundled group drawable. Anything else goes to Glide.
            val isEmpty = chk_circle_photo == ""

            // Clears any color filter so the image is drawn untinted.
            iv_groupphoto.colorFilter = null
            if (isEmpty) {
                iv_groupphoto.setImageDrawable(resources.getDrawable(R.drawable.grup))
            } else {
                val options = RequestOptions()
                options.placeholder(R.drawable.loadstory)
                options.error(R.drawable.loadstory)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                options.dontAnimate()
                // Glide gets the activity, so the load is tied to the activity's lifecycle.
                Glide.with(requireActivity()).load(arr_circle_n!![position].group_photo).apply(options).into(iv_groupphoto)
            }

            return row
        }

        /**
         * Flips the tick and keeps the three selection lists in step. Unticking removes the circle
         * id and one occurrence of each of its followers. Ticking appends the id and every
         * follower except the current user.
         */
        fun toggleCircleSelection(iv_genre_tick: ImageView, context: FragmentHelp, position: Int, view: View) {
            chnagefollow=true
            if (iv_genre_tick.visibility == View.VISIBLE) {
                iv_genre_tick.visibility = View.INVISIBLE

                for (i in selFollowerscircle!!.indices) {                                            //deleting that circle and its follwers from the selected list of circleList and folList

                    if (selFollowerscircle!![i] == arr_circle_n!![position].circle_id)
                    {
                        // Breaking right after removeAt stops the loop from reading indices that
                        // shifted after the removal.
                        selFollowerscircle!!.removeAt(i) //---------i used here becuase i has the positiosn of the selected if then it will be deselected/removed from the selected list


                        for (j in arr_circle_n!![position].follower_details.indices) {     //-----removing all the followers of the selected circle while deselecting
                            // remove by value drops only the first matching id.
                            selfollower_fromcircle!!.remove(arr_circle_n!![position].follower_details[j].follower_id)                                           //------removing the followers of the deselected circle from the followers selected from circles
                            selFollowers!!.remove(arr_circle_n!![position].follower_details[j].follower_id)                            //---------and from the selected followers
                        }
                        break
                    }
                }
            } else {
                iv_genre_tick.visibility = View.VISIBLE
                selFollowerscircle!!.add(arr_circle_n!![position].circle_id)
                for (j in arr_circle_n!![position].follower_details.indices)             //-------adding all the followers of the selected circle while selecting
                {
                    // The current user's own id is never added to the selections.
                    if (AppPreferences.getInstance().getuser_id() != arr_circle_n!![position].follower_details[j].follower_id) {
                        selfollower_fromcircle!!.add(arr_circle_n!![position].follower_details[j].follower_id)                                        //-----------------selected followers from a circle
                        selFollowers!!.add(arr_circle_n!![position].follower_details[j].follower_id)                                //---------as here follwoers from a circl eis added so it is also added in the followers selected list
                    }
                }
            }
        }


        /**
         * Copies this circle's followers into a new arr_members before the dialog runs.
         */
        fun showCircleMembers(context: FragmentHelp,position: Int,view:View)                   //     shows all the follers of the clicked CircleList
        {
            arr_members = ArrayList()
            arr_members!!.addAll(arr_circle_n!![position].follower_details)
            dialog_circle_members()
        }


        /**
         * Runs at construction. arr_circle_backup and arr_circle_n must both be non-null, or the
         * !! calls throw.
         */
        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        /**
         * Lowercases the search text in the default locale, then rebuilds arr_circle_n from the
         * backup. Empty text restores every circle.
         */
        fun filter(charText: String
        ) {


            var charText = charText
            charText = charText.toLowerCase(Locale.getDefault())
            arr_circle_n!!.clear()
            if (charText.isEmpty()) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                // For "Family" with text "fa", both cuts give "fa", which contains "fa", so it is
                // kept. With "familyx", the cuts give "family", which cannot contain the longer
                // text, so it is dropped.
                for (wp in arr_circle_backup!!) {

                    // keeps the circles whose name starts with the search text, ignoring case
                    if (wp.circle_name.substring(0, Math.min(0 + charText.length, wp.circle_name.length)).toLowerCase(Locale.getDefault())
                                    .substring(0, Math.min(wp.circle_name.length + 0, charText.length)).toLowerCase(Locale.getDefault())
                                    .contains(charText)) {

                        arr_circle_n!!.add(wp)
                    }
                }
            }
        // Redraws the list, since getCount and getView read arr_circle_n, which was just rebuilt.
        notifyDataSetChanged()
        }
    }

//-----------------------------------------------------=============================================================================

}
