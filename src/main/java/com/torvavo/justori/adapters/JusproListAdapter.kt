/*
 * Shows each OfferListModel's name as a row in a RecyclerView built from item_juspro. The row at
 * index 4 is drawn grey. Every other row gets back the text colours its holder read from the
 * layout when it was created.
 */
package com.torvavo.justori.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.R
import com.torvavo.justori.model.OfferListModel
import java.util.ArrayList

class JusproListAdapter(private val context: Activity, private val offerItem: ArrayList<OfferListModel>) :
        RecyclerView.Adapter<JusproListAdapter.ViewHolder>() {
    /**
     * Built once from the activity and reused for every row inflation.
     */
    private val mInflater = LayoutInflater.from(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view = mInflater.inflate(R.layout.item_juspro, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = offerItem[position]
        holder.tvDetails.text = model.name
        // Only the row at index 4 is greyed. Other positions restore the holder's original
        // colours, so recycled holders do not keep the grey.
        if (position == 4) {
            holder.tvDetails.setTextColor(Color.parseColor("#d2d2d2"))
        } else {
            holder.tvDetails.setTextColor(holder.defaultTextColors)
        }
    }

    /**
     * Indexes the list directly, so an id outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    fun getItem(id: Int): OfferListModel {
        return offerItem[id]
    }

    override fun getItemCount(): Int {
        return offerItem.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDetails: TextView = itemView.findViewById(R.id.tvDetails)
        /**
         * Read when the holder is created, before any bind can change the colour, so it always
         * holds the layout's own colours.
         */
        val defaultTextColors = tvDetails.textColors
    }
}
