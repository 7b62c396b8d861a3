/*
 * A searchable country picker shown inside a dialog, where each row shows a country name and its
 * flag, loaded by Glide. The init block copies the starting list into AppData.countrylist_back,
 * and filter rebuilds countrylist_arr in place from that copy, so the list passed to the
 * constructor is changed by filtering. Tapping a row saves the country through AppPreference,
 * calls the callback's countrySetup and closes the dialog. addOvserver must be called before any
 * row is tapped.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.activities.RecordActivity
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.interfaces.LangCountrycallback
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryList
import com.bumptech.glide.Glide

import java.util.Locale

class CountryListAdapter (
    var context: Activity,
    var countrylist_arr: MutableList<CountryList>,
    var dialog: Dialog
) : RecyclerView.Adapter<CountryListAdapter.ViewHolder>() {
    var langCountrycallback:LangCountrycallback?=null
    private var values: List<String>? = null


    init {
        // The backup is replaced with this adapter's list each time an adapter is created.
        AppData.countrylist_back.clear()
        AppData.countrylist_back.addAll(countrylist_arr)
    }
    /**
     * Matching is a case-insensitive substring test in the default locale: "in" keeps "India" and
     * "Finland". Empty text restores the full backup. countrylist_arr is cleared first, so it must
     * be a different list object from AppData.countrylist_back, or the backup would be emptied as
     * well.
     */
    fun filter(charText: String) {
        var charText = charText
        charText = charText.lowercase(Locale.getDefault())
        countrylist_arr.clear()
        if (charText.isEmpty()) {
            run { countrylist_arr.addAll(
                AppData.countrylist_back) }
        } else {
            for (wp in AppData.countrylist_back) {
                if (wp.countryName.lowercase(Locale.getDefault()).contains(charText)) {
                    countrylist_arr.add(wp)
                }
            }
        }
        // The whole visible set may change, so every row is rebound rather than just the changed
        // ones.
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var country_img: ImageView = v.findViewById(R.id.country_img)
        var country_name: TextView = v.findViewById(R.id.country_name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.country_name.text = countrylist_arr[position].countryName
        Glide.with(context).load(countrylist_arr[position].countryFlag).into(holder.country_img)
        // The position is captured when the row is bound. Filtering triggers a full rebind, so the
        // captured index stays in line with the current filtered list.
        holder.itemView.setOnClickListener {
            var mPreferenceHelper = AppPreference.getInstance()
            // Both !! assertions throw a NullPointerException if the preference instance or the
            // callback is null when the row is clicked.
            mPreferenceHelper!!.saveCountry(countrylist_arr[position])
            langCountrycallback!!.countrySetup()

            // The dialog is dismissed only after the country is saved and countrySetup has run, so
            // the callback sees the new saved country.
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
     /** Sets the callback notified after a country is chosen. */

    fun addOvserver(langCountrycallback: RecordActivity) {
        this.langCountrycallback = langCountrycallback

    }
}
