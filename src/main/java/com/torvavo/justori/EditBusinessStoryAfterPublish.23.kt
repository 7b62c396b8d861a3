package com.torvavo.justori

import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class EditBusinessStoryAfterPublish:BaseActivity(), PickiTCallbacks{
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var selFollowers: ArrayList<String>? = null
    private var chnagefollow = false
    var businessarr: ArrayList<BusinessOwnerList>? = null

    inner class MyGvAdapter_business(var business_owner_logo_path: String) : BaseAdapter() {


        override fun getCount(): Int {
            return businessarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var view = view
            val businessOwnerList = BusinessOwnerList()

            val bo_list_item = businessarr!![position]

            view = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout
            val iv_genre_tick: ImageView
            val tv_country_row: TextView
            val iv_genre_row: CircleImageView
            val sht_name: TextView

            ll_genre_row = view.findViewById(R.id.ll_genre_row)
            iv_genre_tick = view.findViewById(R.id.iv_genre_tick)

            tv_country_row = view.findViewById(R.id.tv_foll_rowr)
            iv_genre_row = view.findViewById(R.id.iv_genre_row)
            sht_name = view.findViewById(R.id.sht_name)
            // A null set_state counts as unselected.
            if (bo_list_item.set_state != null && bo_list_item.set_state == 1) {
                iv_genre_tick.visibility = View.VISIBLE
                // businessOwnerEmailId ends up holding the email of the last selected row that was
                // drawn, since every bind of a selected row overwrites it.
                businessOwnerEmailId = bo_list_item.business_owner_email
                Log.e("businessOwnerEmailId", "businessOwnerEmailId in adapter >>>$businessOwnerEmailId")
            } else {
                iv_genre_tick.visibility = View.GONE
            }

            // An empty brand name falls back to the owner name. A null brand name is shown as is.
            tv_country_row.text = if (bo_list_item.brand_name == "")
                bo_list_item.business_owner_name
            else
                bo_list_item.brand_name
            iv_genre_row.colorFilter = null
            sht_name.visibility = View.GONE

            // The logo URL is the adapter's base path followed by the item's logo name.
            val url = business_owner_logo_path + bo_list_item.business_owner_logo
            Glide.with(this@EditBusinessStoryAfterPublish).load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(iv_genre_row)

            return view
        }

    }


    internal inner class MyCircleConfirmAdp : BaseAdapter() {


        override fun getCount(): Int {
            return arr_foll_details!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // A new row is inflated on every call and convertView is never reused, so state set by
            // earlier binds does not carry over.
            convertView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout
            val iv_genre_tick: ImageView
            val tv_country_row: TextView
            val iv_country_row: CircleImageView
            val sht_name: TextView

            ll_genre_row = convertView!!.findViewById(R.id.ll_genre_row)
            iv_genre_tick = convertView.findViewById(R.id.iv_genre_tick)

            tv_country_row = convertView.findViewById(R.id.tv_foll_rowr)
            iv_country_row = convertView.findViewById(R.id.iv_genre_row)
            sht_name = convertView.findViewById(R.id.sht_name)

            // The tick is shown when the follower is in selFollowers. Otherwise the current user's
            // row shows the admin icon. If selFollowers is empty the loop never runs and the tick
            // keeps its layout default.
            for (i in selFollowers!!.indices) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                    if (AppPreferences.getInstance().getuser_id() == arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            // Toggles the follower's selection; the current user cannot be toggled
            ll_genre_row.setOnClickListener {
                // Any tap marks the follower selection as changed, even a tap on the current
                // user's row that toggles nothing.
                chnagefollow = true
                if (iv_genre_tick.visibility == View.VISIBLE) {
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        // Only the first matching id is removed, so a duplicate entry in
                        // selFollowers would stay.
                        for (i in selFollowers!!.indices) {
                            if (selFollowers!![i] == arr_foll_details!![position].follower_id) {
                                selFollowers!!.removeAt(i)
                                break
                            }
                        }
                    }
                } else {
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowers!!.add(arr_foll_details!![position].follower_id)
                    }
                }
            }

            tv_country_row.text = arr_foll_details!![position].follower_name
            // With no profile photo, the initials are drawn over a tinted circle. Both color codes
            // must be parseable by Color.parseColor or it throws.
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                iv_country_row.setColorFilter(Color.parseColor(arr_foll_details!![position].background_color_code))
            } else {
                // The tint is cleared because rows may carry a filter from the initials branch.
                iv_country_row.colorFilter = null
                sht_name.visibility = View.GONE
                val options = RequestOptions()
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                options.dontAnimate()
                Glide.with(this@EditBusinessStoryAfterPublish).load(arr_foll_details!![position].profile_photo).apply(options).into(iv_country_row)
            }

            return convertView
        }


    }

    /**
     * Shows only already chosen businesses, so every row is drawn ticked.
     */
    inner class MyGvAdapter_selected_business(var business_owner_logo_path: String, selected_business_arrList: ArrayList<BusinessOwnerList>) : BaseAdapter() {
        var selected_business_arrList = ArrayList<BusinessOwnerList>()

        init {
            this.selected_business_arrList = selected_business_arrList

        }



        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var view = view
            val businessOwnerList = BusinessOwnerList()

            val bo_list_item = selected_business_arrList[position]

            view = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout
            val iv_genre_tick: ImageView
            val tv_country_row: TextView
            val iv_genre_row: CircleImageView
            val sht_name: TextView
            ll_genre_row = view.findViewById(R.id.ll_genre_row)
            iv_genre_tick = view.findViewById(R.id.iv_genre_tick)
            tv_country_row = view.findViewById(R.id.tv_foll_rowr)
            iv_genre_row = view.findViewById(R.id.iv_genre_row)
            sht_name = view.findViewById(R.id.sht_name)
            iv_genre_tick.visibility = View.VISIBLE
            // Each bind overwrites businessOwnerEmailId with the email of the row just drawn.
            businessOwnerEmailId = bo_list_item.business_owner_email

            tv_country_row.text = if (bo_list_item.brand_name == "")
                bo_list_item.business_owner_name
            else
                bo_list_item.brand_name
            iv_genre_row.colorFilter = null
            sht_name.visibility = View.GONE

            val url = business_owner_logo_path + bo_list_item.business_owner_logo
            Glide.with(this@EditBusinessStoryAfterPublish).load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(iv_genre_row)

            return view
        }

        override fun getCount(): Int {
            return selected_business_arrList.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

    }

    companion object {
        var dName1: ArrayList<GetStorylistingmodel>? = null


        /**
         * Returns the largest power of two that keeps both halved dimensions above the requested
         * size, so the decoded image stays at least reqWidth by reqHeight. Example: a 4000x3000
         * source with a 1000x750 request gives 2000x1500 halves; 2000/2=1000 is not above 1000, so
         * the result is 2.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            // An image already within the requested bounds in both dimensions is decoded at full
            // size, giving 1.
            if (height > reqHeight || width > reqWidth) {

                val halfHeight = height / 2
                val halfWidth = width / 2

                // Both halves must still exceed the request for the factor to double, so the
                // smaller side decides when the loop stops.
                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }


        /**
         * Sizes a ListView to the full height of its rows so it can sit inside a scrolling parent
         * without scrolling itself.
         */
        fun justifyListViewHeightBasedOnChildren(listView: ListView?) {

            // A null listView throws here; a list without an adapter is left unchanged.
            val adapter = listView!!.adapter ?: return

            var totalHeight = 0
            for (i in 0 until adapter.count) {
                // Every row is inflated and measured once, so the cost grows with the item count.
                val listItem = adapter.getView(i, null, listView)
                // Measuring with 0, 0 (UNSPECIFIED) gives each row its natural height, ignoring
                // the list's width.
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }

            val params = listView.layoutParams
            // Dividers fall only between rows, so n rows add n - 1 dividers. Example: 3 rows of
            // 100 px with a 2 px divider give 304. An empty adapter gives minus one divider
            // height.
            params.height = totalHeight + listView.dividerHeight * (adapter.count - 1)
            listView.layoutParams = params
            listView.requestLayout()
        }
    }


}
