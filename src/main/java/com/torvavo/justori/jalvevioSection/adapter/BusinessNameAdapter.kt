/*
 * Lists BusinessOwnerDetail entries as rows showing the owner name, the brand name and an add
 * icon. Tapping the icon copies that entry's name, id, addedBy and business functions into AppData
 * globals and then calls the listener's setFinish. A listener must be registered through
 * setOnDataChangeListener before any tap, and those four fields must be non-null, because
 * onAddClick asserts both.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.activities.BusinessSearchActivity
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.interfaces.AdapterFinishListner
import com.torvavo.justori.jalvevioSection.model.hashtagbusiness.BusinessOwnerDetail

import java.util.ArrayList

class BusinessNameAdapter(var context: BusinessSearchActivity,var hashname_arr:ArrayList<BusinessOwnerDetail>): RecyclerView.Adapter<BusinessNameAdapter.ViewHolder>() {

    /**
     * Required by onAddClick, which asserts it is non-null.
     */
    private var mListener:AdapterFinishListner?=null


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var business_tv:TextView=v.findViewById(R.id.business_tv)
        lateinit var business_add:ImageView
        var business_brand:TextView=v.findViewById(R.id.business_brand)

        init {
            business_add = v.findViewById(R.id.add_iv)
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.business_tv.setText(hashname_arr.get(position).businessOwnerName)
        var brandname = hashname_arr.get(position).brand_name

        // Null and empty brands both show blank text, so a recycled holder never keeps an earlier
        // row's brand.
        if(brandname == null || brandname.length == 0){
            holder.business_brand.setText("")
        }
        else{
            holder.business_brand.setText(brandname)
        }

        // Position is captured when the row is bound, so the tap uses the entry shown at that
        // time.
        holder.business_add.setOnClickListener { view -> onAddClick(this, position, view) }

    }


    companion object {

        // Stores the chosen business in AppData and tells the listener to finish.
        fun onAddClick(
            adapter: BusinessNameAdapter,
            position: Int,
            view: View
        ){
            // Each field is asserted non-null; the AppData globals are written in this order
            // before the listener is told to finish.
            AppData.business_name= adapter.hashname_arr[position].businessOwnerName!!
            AppData.business_id= adapter.hashname_arr[position].id!!
            AppData.added_by= (adapter.hashname_arr[position].addedBy!!)
            AppData.businessFunctionList= adapter.hashname_arr[position].businessFunctions!!

            // Runs only after all four AppData values are set, so the listener can read them at
            // once.
            adapter.mListener!!.setFinish()
        }

    }

    /**
     * Inflates businessname_row without attaching it; RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.businessname_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return hashname_arr.size
    }

    fun setOnDataChangeListener(onDataChangeListener: AdapterFinishListner) {
        mListener = onDataChangeListener
    }

    interface adapterListner{
        fun onClick()
    }

}
