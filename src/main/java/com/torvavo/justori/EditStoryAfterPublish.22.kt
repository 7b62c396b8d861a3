package com.torvavo.justori

import android.annotation.SuppressLint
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

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    private var chnagefollow = false
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var selFollowers: ArrayList<String>? = ArrayList()

    var businessarr: ArrayList<BusinessOwnerList>? = java.util.ArrayList()
    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int {
            // Throws if arr_foll_details is still null when the list first asks for its count.
            return arr_foll_details!!.size
        }

        // getItem and getItemId return placeholders. Callers must index arr_foll_details directly.
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A fresh row is inflated on every call and convertView is ignored, so no recycled
            // state carries between positions.
            @SuppressLint("ViewHolder") val row: View = layoutInflater.inflate(
                R.layout.gridview_search_row, parent,
                false
            )
            val ll_genre_row = row.findViewById<LinearLayout>(R.id.ll_genre_row)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)
            // The tick is decided per row from selFollowers. An empty selFollowers leaves the tick
            // at its layout default, and the admin badge is never applied.
            for (i in selFollowers!!.indices) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    var  fol_id =AppPreferences.getInstance().getuser_id()
                    iv_genre_tick.visibility = View.INVISIBLE
                    // The current user is shown with the admin badge
                    if(fol_id == arr_foll_details!![position].follower_id)
                    {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }
            // Any tap marks the follower list as changed, even when the tap hits the current user
            // and changes nothing.
            ll_genre_row.setOnClickListener {
                chnagefollow = true
                // Tick visibility doubles as the selected state, so the current user's admin badge
                // (also VISIBLE) lands in the untick branch and is then kept by the id check.
                if (iv_genre_tick.visibility == View.VISIBLE) {
                    // Untick the follower, unless it is the current user
                    val iamId =AppPreferences.getInstance().getuser_id()
                    val isOtherUser = iamId != arr_foll_details!![position].follower_id
                    if(isOtherUser) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        // Removes only the first matching id, so a duplicated follower_id in
                        // selFollowers leaves one copy behind.
                        for (i in selFollowers!!.indices) {
                            if (selFollowers!![i] == arr_foll_details!![position].follower_id) {
                                selFollowers!!.removeAt(i)
                                break
                            }
                        }
                    }
                } else {
                    // Tick the follower, unless it is the current user
                    val iamId =AppPreferences.getInstance().getuser_id()
                    if (iamId != arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        val follower_id = arr_foll_details!![position].follower_id
                        // Adds without checking for an existing entry. The tick state is the only
                        // guard against duplicates.
                        selFollowers!!.add(follower_id)
                    }
                }
            }
            ivFollName.text = arr_foll_details!![position].follower_name
            // Only an exact empty string selects the initials avatar. A null photo falls through
            // to a Glide load, which shows default_pic on error.
            if (arr_foll_details!![position].profile_photo == "") {
                shtname.visibility = View.VISIBLE
                shtname.text = arr_foll_details!![position].short_name
                // Color.parseColor throws IllegalArgumentException on a malformed or empty colour
                // code, failing the whole row.
                shtname.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                UiHelper.applyBackgroundColor(arr_foll_details!![position], ivFolImage)

            } else {
                var requestOptions = UiHelper.applyAvatarStyle(ivFolImage, null, shtname, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()
                Glide.with(this@EditStoryAfterPublish).load(arr_foll_details!![position].profile_photo)
                    .apply(requestOptions).into(ivFolImage)
            }
            return row
        }
    }

    inner class MyGvAdapter_business(var business_owner_logo_path:String) :  BaseAdapter()
    {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

             var business_owner_detail=BusinessOwnerList()

             business_owner_detail=businessarr!![position]
            @SuppressLint("ViewHolder") val row: View = layoutInflater.inflate(
                R.layout.gridview_search_row,
                parent, false
            )
            val ll_genre_row = row.findViewById<LinearLayout>(R.id.ll_genre_row)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)

            // Binding a row with set_state 1 overwrites businessOwnerEmailId. With several flagged
            // rows, the last one bound wins, and that depends on scroll order.
            if (business_owner_detail.set_state==1){
                iv_genre_tick.visibility=View.VISIBLE
                businessOwnerEmailId= business_owner_detail.business_owner_email

                Log.e("businessOwnerEmailId","businessOwnerEmailId in adapter >>>"+businessOwnerEmailId)

            }else{
                iv_genre_tick.visibility=View.GONE
            }
            // Falls back to the owner's name only when brand_name is exactly empty.
            if(business_owner_detail.brand_name == ""){
                ivFollName.text=business_owner_detail.business_owner_name
            }else{
                ivFollName.text=business_owner_detail.brand_name
            }
            // Clears any colour filter so the logo draws with its own colours. The initials label
            // stays hidden for businesses.
            ivFolImage.setColorFilter(null)
            shtname.visibility = View.GONE

            // Plain concatenation, so business_owner_logo_path must already end with whatever
            // separator the logo name needs.
            val imageurl=business_owner_logo_path+business_owner_detail.business_owner_logo

            Glide.with(this@EditStoryAfterPublish).load(imageurl)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.default_pic)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(ivFolImage)
            return row
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
         return  businessarr!!.size
        }

    }


    /**
     * Every row in this adapter is shown ticked, since the list holds only the chosen businesses.
     */
    inner class MyGvAdapter_selected_business(var business_owner_logo_path: String, var selected_business_arrList: ArrayList<BusinessOwnerList>) :  BaseAdapter()
    {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            var business_owner_detail=BusinessOwnerList()

            business_owner_detail= selected_business_arrList!![position]

            @SuppressLint("ViewHolder") val row: View = layoutInflater.inflate(
                R.layout.gridview_search_row,
                parent, false
            )
            val ll_genre_row = row.findViewById<LinearLayout>(R.id.ll_genre_row)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)

            iv_genre_tick.visibility=View.VISIBLE
            // Each bound row overwrites businessOwnerEmailId, so after binding it holds the email
            // of whichever row was drawn last.
            businessOwnerEmailId= business_owner_detail.business_owner_email

            if(business_owner_detail.brand_name == ""){
                ivFollName.text=business_owner_detail.business_owner_name
            }else{
                ivFollName.text=business_owner_detail.brand_name
            }
            ivFolImage.setColorFilter(null)
            shtname.visibility = View.GONE

            val imageurl=business_owner_logo_path+business_owner_detail.business_owner_logo

            Glide.with(this@EditStoryAfterPublish).load(imageurl)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.default_pic)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(ivFolImage)
            return row
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return  selected_business_arrList!!.size
        }

    }


    companion object {
        var dName1: ArrayList<GetStorylistingmodel>? = null
        fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int, reqHeight: Int
        ): Int { // Raw height and width of image
            var inSampleSize = 1
            val height = options.outHeight
            val width = options.outWidth
            // Returns 1 when the image already fits within both requested bounds, so small images
            // are decoded at full size.
            if (height > reqHeight || width > reqWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth
                ) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

        fun justifyListViewHeightBasedOnChildren(listView: ListView?) {
            // A ListView without an adapter is left untouched. A null listView fails at this
            // point.
            val adapter = listView!!.adapter ?: return
            val vg: ViewGroup = listView
            var totalHeight = 0
            for (i in 0 until adapter.count) {
                val listItem: View = adapter.getView(i, null, vg)
                // Measuring with 0, 0 means UNSPECIFIED, so each row reports its natural height
                // instead of being clipped to the list's current size.
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }
            val par = listView.layoutParams
            // Dividers sit only between rows, hence count minus one. An empty adapter gives minus
            // one times the divider height, not zero.
            par.height = totalHeight + listView.dividerHeight * (adapter.count - 1)
            listView.layoutParams = par
            listView.requestLayout()
        }
    }
}
