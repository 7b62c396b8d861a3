/*
 * Shows a searchable list of languages in a RecyclerView inside a dialog, and tapping a row saves
 * that language and closes the dialog. The adapter displays langlist_arr directly. filter()
 * rebuilds that same list object from the AppData.langlist_back copy made at construction, so the
 * caller's list is changed in place. A tap dereferences langCountrycallback with !!, so
 * addOvserver must be called before any row can be tapped.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.activities.RecordActivity
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.interfaces.LangCountrycallback
import com.torvavo.justori.jalvevioSection.model.languagelist.LanguageList

import java.util.Locale

class LangListAdapter(
    var context: Activity,
    var langlist_arr: MutableList<LanguageList>,
    var dialog: Dialog
) : RecyclerView.Adapter<LangListAdapter.ViewHolder>() {
    private val values: List<String>? = null

    var langCountrycallback: LangCountrycallback? = null

    init {
        // Keeps a full copy in AppData.langlist_back so filter() can rebuild the list after
        // clearing langlist_arr. The copy is replaced each time a new adapter is created.
        AppData.langlist_back.clear()
        AppData.langlist_back.addAll(langlist_arr)
    }

    // Filter Class
    fun filter(charText: String) {
        var charText = charText
        // Both the query and each langName are lowercased with the default locale, so matching is
        // a case-insensitive substring test; for example "eng" matches "English".
        charText = charText.lowercase(Locale.getDefault())
        langlist_arr.clear()
        // An empty query restores every entry from the backup, in its original order.
        if (charText.isEmpty()) {
            langlist_arr.addAll(AppData.langlist_back)
        } else {
            for (wp in AppData.langlist_back) {
                if (wp.langName.lowercase(Locale.getDefault())
                        .contains(charText)
                ) {
                    langlist_arr.add(wp)
                }
            }
        }
        // The whole list is refreshed because any number of rows may have been added or removed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.OVAL
        // getColorCodeHex() is used without a leading '#', so one is prepended here; parseColor
        // throws IllegalArgumentException on a malformed value, and this method does not catch it.
        // Fill and stroke share the colour, so the oval reads as one solid circle behind the code.
        gradientDrawable.setColor(Color.parseColor("#" + langlist_arr[position].getColorCodeHex()))
        gradientDrawable.setStroke(3, Color.parseColor("#" + langlist_arr[position].getColorCodeHex()))
        holder.lang_code.setBackgroundDrawable(gradientDrawable)
        holder.lang_txt.text = langlist_arr[position].getLangName()
        holder.lang_native.text = langlist_arr[position].getNativeName()
        holder.lang_code.text = langlist_arr[position].getLangCode()
        holder.lang_code.setTextColor(Color.parseColor("#" + langlist_arr[position].getLangForegroundcolor()))

        holder.itemView.setOnClickListener { v ->
            val pref = AppPreference.getInstance()!!
            // The selection is saved first, then the callback's languageSetup() runs, and the
            // dialog is dismissed last.
            pref.savelanguage(langlist_arr[position])
            langCountrycallback!!.languageSetup()
            dialog.dismiss()
        }
    }

    /**
     * The parameter is a RecordActivity, which must implement LangCountrycallback for this
     * assignment to compile.
     */
    fun addOvserver(langCountrycallback: RecordActivity) {
        this.langCountrycallback = langCountrycallback
    }

    override fun getItemCount(): Int {
        return langlist_arr.size
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not repeat findViewById.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var lang_code: Button
        var lang_txt: TextView
        var lang_native: TextView

        init {
            lang_code = v.findViewById(R.id.lang_code)
            lang_txt = v.findViewById(R.id.lang_txt)
            lang_native = v.findViewById(R.id.lang_native)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.langlist_row, parent, false)
        return ViewHolder(view)
    }
}
