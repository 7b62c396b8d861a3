/*
 * A searchable country picker, inside a dialog, for a business-add form. It shows names and
 * Glide-loaded flags and filters against AppData.countrylist_back_for_add_business, which the init
 * block fills from the starting list. Tapping a row writes the country name into countryEdt and
 * closes the dialog. No preference is saved and no callback is called, so the chosen name exists
 * only in that text field.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryList
import com.bumptech.glide.Glide

import java.util.Locale

class CountryListAdapterForBusinessAdd (
    var context: Activity,
    var countrylist_arr: MutableList<CountryList>,
    var dialog: Dialog,
    var countryEdt :EditText
) : RecyclerView.Adapter<CountryListAdapterForBusinessAdd.ViewHolder>() {
    private var values: List<String>? = null


    init {
        // Uses its own backup list, separate from CountryListAdapter, so the two pickers do not
        // share filter state; it is refilled on each creation.
        AppData.countrylist_back_for_add_business.clear()
        AppData.countrylist_back_for_add_business.addAll(countrylist_arr)
    }
    /**
     * Case-insensitive substring match in the default locale, rebuilding countrylist_arr in place:
     * "ia" keeps "India" and "Australia". Empty text restores every backed-up entry.
     */
    fun filter(charText: String) {
        var charText = charText
        charText = charText.lowercase(Locale.getDefault())
        countrylist_arr.clear()
        if (charText.isEmpty()) {
            run { countrylist_arr.addAll(AppData.countrylist_back_for_add_business) }
        } else {
            for (wp in AppData.countrylist_back_for_add_business) {
                if (wp.countryName.lowercase(Locale.getDefault()).contains(charText)) {
                    countrylist_arr.add(wp)
                }
            }
        }
        // A full rebind keeps the positions captured by each row's click listener in line with the
        // filtered list.
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var country_img: ImageView = v.findViewById(R.id.country_img)
        var country_name: TextView = v.findViewById(R.id.country_name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.country_name.text = countrylist_arr[position].countryName
        Glide.with(context).load(countrylist_arr[position].countryFlag).into(holder.country_img)
        holder.itemView.setOnClickListener {
            // Any exception from setText is only printed, and the dialog is still dismissed. In
            // that case the user sees the picker close with the field unchanged.
            try {

                countryEdt.setText(countrylist_arr[position].countryName)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            dialog.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.countrylist_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return countrylist_arr.size
    }
}
