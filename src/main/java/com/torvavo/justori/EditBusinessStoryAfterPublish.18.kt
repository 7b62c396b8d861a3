package com.torvavo.justori

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.AppPreferences
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    var accentimg: CircleImageView? = null
    var dialog: Dialog? = null
    var et_new_accent: TextView? = null
    var et_new_language: TextView? = null
    var langcode: TextView? = null
    var langimg: CircleImageView? = null
    var langrel: RelativeLayout? = null
    var flag = 0
    var langarr: ArrayList<GetLangmodel>? = null
    var countryarr: ArrayList<GetLangmodel>? = null
    var type_name_filter1: ArrayList<Getgenremodel>? = null
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    var type_name_filter4: ArrayList<GetLangmodel>? = null
    var genre: ArrayList<Getgenremodel>? = null

    inner class MydialogAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return genre!!.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder?
            if (convertView == null) {
                val inflater = layoutInflater
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as MyViewHolder
            }
            // A failure while binding one genre row is only logged, so the rest of the list still
            // draws.
            try {
                var mQuoteVO: Getgenremodel? = Getgenremodel()
                mQuoteVO = genre!![position]
                // The genre rows show the image and hide the language badge, since the same row
                // layout is shared with the language and country lists.
                holder.flag.visibility = View.VISIBLE
                holder.lang_code.visibility = View.GONE
                holder.txt.text = mQuoteVO.genre_name
                Picasso.get().load(mQuoteVO.genre_image).fit().into(holder.flag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return convertView!!
        }

        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            // The visible list is cleared and rebuilt from type_name_filter1 on every call, so
            // type_name_filter1 must hold the full genre list and must be a different list object
            // from genre; if both named the same list, clearing would also empty the source.
            genre!!.clear()
            if (charText.length == 0) {
                genre!!.addAll(type_name_filter1!!)
            } else {
                for (wp in type_name_filter1!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault()).contains(charText)) {
                        genre!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * One holder type serves all three lists; each adapter turns on only the views its rows use.
     */
    inner class MyViewHolder(item: View) {
        var txt: TextView
        var flag: ImageView
        var lang_code: Button
        var cflag: CircleImageView
        var nativelang: TextView

        init {
            txt = item.findViewById<View>(R.id.txt) as TextView
            flag = item.findViewById<View>(R.id.flag) as ImageView
            lang_code = item.findViewById<View>(R.id.lang_code) as Button
            cflag = item.findViewById<View>(R.id.cflag) as CircleImageView
            nativelang = item.findViewById<View>(R.id.nativelan) as TextView
        }
    }

    inner class Mylangadapter : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return langarr!!.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder?
            if (convertView == null) {
                val inflater = layoutInflater
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as MyViewHolder
            }
            holder.nativelang!!.visibility = View.VISIBLE
            var mQuoteVO: GetLangmodel? = GetLangmodel()
            mQuoteVO = langarr!![position]
            holder.flag.visibility = View.GONE
            holder.lang_code.visibility = View.VISIBLE
            holder.txt.text = mQuoteVO.lang_name
            // The badge background and its outline both come from color_code_hex, so the badge
            // shows as one solid oval; the value is stored without the leading "#", which is added
            // here.
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.OVAL
            gd.setColor(Color.parseColor("#" + mQuoteVO.color_code_hex))
            gd.setStroke(3, Color.parseColor("#" + mQuoteVO.color_code_hex))
            holder.lang_code.setBackgroundDrawable(gd)
            holder.lang_code.text = mQuoteVO.lang_code
            holder.lang_code.setTextColor(Color.parseColor("#" + mQuoteVO.lang_foregroundcolor))
            holder.nativelang.text = mQuoteVO.native_name
            // The click handler is set again on every bind, so a recycled row always reports the
            // position it currently shows, not the one it showed when first inflated.
            convertView!!.setOnClickListener { onLanguageItemClick(position) }
            return convertView
        }

        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            // langarr is rebuilt from type_name_filter3, which must stay the complete, separate
            // copy of the languages. An empty query restores every entry.
            langarr!!.clear()
            if (charText.length == 0) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    // native_name is matched without lowercasing, so only the query is lowercased
                    // for that field; a native name with capitals will not match a query typed the
                    // same way.
                    if (wp.lang_name.lowercase(Locale.getDefault()).contains(charText) || wp.native_name.contains(charText) || wp.lang_code.lowercase(Locale.getDefault()).contains(charText)) {
                        langarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        private fun onLanguageItemClick(position: Int) {
            langrel!!.visibility = View.VISIBLE
            accentimg!!.visibility = View.VISIBLE
            val mQuoteVO: GetLangmodel? = GetLangmodel()
            // The position is read against langarr as it is after filtering, so it matches the row
            // the user tapped in the current filtered list.
            val mQuoteVO1 = langarr!![position]
            et_new_language!!.text = mQuoteVO1.native_name
            langimg!!.setColorFilter(Color.parseColor("#" + mQuoteVO1.color_code_hex))
            langcode!!.text = mQuoteVO1.lang_code
            langcode!!.setTextColor(Color.parseColor("#" + mQuoteVO1.lang_foregroundcolor))
            // These params hold the chosen language for later use by the activity; they are set
            // before the dialog closes, so they are ready once the list is gone.
            param_lang_code = mQuoteVO1.lang_code
            param_lang_id = mQuoteVO1.lang_id
            param_lang_name = mQuoteVO1.lang_name

            try {
                // The accent is taken from the language only when it has a country; otherwise the
                // accent chosen earlier is kept as it was.
                if (mQuoteVO1.country_id != null && mQuoteVO1.country_id != "") {
                    Picasso.get().load(mQuoteVO1.country_flag).fit().into(accentimg)
                    et_new_accent!!.text = mQuoteVO1.country_name
                    param_accent_name = mQuoteVO1.country_name
                    param_accent_id = mQuoteVO1.country_id
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The dialog may not have been created yet, so it is only dismissed when present.
            if (dialog != null) dialog!!.dismiss()
        }
    }

    inner class MyFlaglistadapter : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return countryarr!!.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder?
            if (convertView == null) {
                val inflater = layoutInflater
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as MyViewHolder
            }
            // Recycled rows from this list only ever get these views turned on, never back off.
            holder.nativelang.visibility = View.VISIBLE
            holder.cflag.visibility = View.VISIBLE
            var mQuoteVO: GetLangmodel? = GetLangmodel()
            mQuoteVO = countryarr!![position]
            holder.flag.visibility = View.GONE
            holder.txt.text = mQuoteVO.country_name
            holder.nativelang.text = mQuoteVO.native_name
            Picasso.get().load(mQuoteVO.country_flag).fit().into(holder.cflag)
            convertView!!.setOnClickListener { onCountryItemClick(position) }
            return convertView
        }

        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            // countryarr is rebuilt from type_name_filter4, which must keep the full country list
            // apart from the list being shown.
            countryarr!!.clear()
            if (charText.length == 0) {
                countryarr!!.addAll(type_name_filter4!!)
            } else {
                for (wp in type_name_filter4!!) {
                    if (wp.country_name.lowercase(Locale.getDefault()).contains(charText)) {
                        countryarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        private fun onCountryItemClick(position: Int) {
            langrel!!.visibility = View.VISIBLE
            accentimg!!.visibility = View.VISIBLE
            val mQuoteVO: GetLangmodel? = GetLangmodel()
            val mQuoteVO1 = countryarr!![position]
            Picasso.get().load(mQuoteVO1.country_flag).fit().into(accentimg)
            param_accent_name = mQuoteVO1.country_name
            param_accent_id = mQuoteVO1.country_id

            et_new_accent!!.text = mQuoteVO1.country_name
            // The chosen country id is also saved in preferences, so it outlives this screen;
            // choosing a language above does not save it.
            AppPreferences.getInstance().savelang_localid(mQuoteVO1.country_id) //country id

            if (dialog != null) dialog!!.dismiss()
        }
    }
}
