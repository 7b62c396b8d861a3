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
import com.torvavo.justori.utility.AppPreferences
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

// List adapters for languages, countries and genres, the view holder they share,
// and the state fields those adapters read and write.
class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    /**
     * Selection state written by the adapters' click handlers. The param_ fields stay empty
     * strings until a row is picked.
     */
    var flag = 0
    var et_new_language: TextView? = null
    var et_new_accent: TextView? = null
    var accentimg: CircleImageView? = null
    var langimg: CircleImageView? = null
    var langrel: RelativeLayout? = null
    var langcode: TextView? = null



    var dialog: Dialog? = null
    /**
     * genre, countryarr and langarr are the lists currently shown; the type_name_filter lists hold
     * the full, unfiltered data the filters copy from.
     */
    var genre: ArrayList<com.torvavo.justori.model.Getgenremodel>? = null
    var type_name_filter1: ArrayList<com.torvavo.justori.model.Getgenremodel>? = null

    var countryarr: ArrayList<com.torvavo.justori.model.GetLangmodel>? = null
    var type_name_filter4: ArrayList<com.torvavo.justori.model.GetLangmodel>? = null
    var langarr: ArrayList<com.torvavo.justori.model.GetLangmodel>? = null
    var type_name_filter3: ArrayList<com.torvavo.justori.model.GetLangmodel>? = null


    var param_lang_name = ""
    var param_lang_id = ""
    var param_lang_code = ""
    var param_accent_id = ""
    var param_accent_name =""

    inner class MydialogAdapter : BaseAdapter () {
        /**
         * Rebuilds genre from the full list in type_name_filter1, which must be a separate list
         * from genre; if both referenced the same list, the clear below would empty the source
         * too. An empty query restores every entry, otherwise entries are kept whose lowercased
         * name contains the lowercased query.
         */
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            genre!!.clear()

            if (charText.length == 0) {
                genre!!.addAll(type_name_filter1!!)
            } else {
                for (wp in type_name_filter1!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        genre!!.add(wp)
                    }
                }
            }

            notifyDataSetChanged()
        }
        override fun getCount(): Int {
            return genre!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            var holder: MyViewHolder


            if (convertView == null) {
                convertView  = layoutInflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)

                holder = MyViewHolder(convertView)
                convertView.setTag(holder)
            } else {
                // reuse the holder stored on the recycled view
                holder = convertView.tag as MyViewHolder
            }

            // A failed lookup or image load is caught and only logged, so one bad entry leaves a
            // half-filled row rather than failing the whole list.
            try {
                var mod = com.torvavo.justori.model.Getgenremodel()
                mod = genre!!.get(position)
                // Genre rows show the image in flag and hide lang_code; both are set every time
                // because a recycled row may have been configured differently.
                holder.flag.visibility = View.VISIBLE
                holder.lang_code.visibility = View.GONE
                holder.txt.text = mod.genre_name

                Picasso.get().load(mod!!.genre_image).fit().into(holder.flag)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }


            return convertView!!
        }

    }

    inner class MyFlaglistadapter : BaseAdapter ()  {
        /**
         * Same rebuild as the genre filter, applied to countryarr from type_name_filter4, matching
         * on country_name only.
         */
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            countryarr!!.clear()

            if (charText.length == 0) {
                countryarr!!.addAll(type_name_filter4!!)
            } else {
                for (wp in type_name_filter4!!) {
                    if (wp.country_name.lowercase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        countryarr!!.add(wp)
                    }
                }
            }

            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return   countryarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            var holder: MyViewHolder


            if (convertView == null) {
                convertView  = layoutInflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)

                holder = MyViewHolder(convertView)
                convertView.setTag(holder)
            } else {
                // reuse the holder stored on the recycled view
                holder = convertView.tag as MyViewHolder
            }

            holder.nativelang.visibility = View.VISIBLE
            holder.cflag.visibility = View.VISIBLE
            var mod = com.torvavo.justori.model.GetLangmodel()
            mod = countryarr!!.get(position)
            // Rows are recycled across adapters that share one layout, so every view the row uses
            // is shown or hidden explicitly here rather than relying on the layout defaults.
            holder.flag.visibility = View.GONE
            holder.txt.text = mod.country_name
            holder.nativelang.text = mod.native_name

            Picasso.get().load(mod!!.country_flag).fit().into(holder.cflag)


            // The listener captures position, so it reads countryarr at click time; if a filter
            // ran after binding, the index refers to the refiltered list.
            convertView!!.setOnClickListener {
                langrel!!.visibility = View.VISIBLE
                accentimg!!.visibility = View.VISIBLE
                var modellang = com.torvavo.justori.model.GetLangmodel()
                modellang = countryarr!!.get(position)
                Picasso.get().load(modellang!!.country_flag).fit().into(accentimg)
                param_accent_name = modellang!!.country_name
                param_accent_id = modellang!!.country_id
                et_new_accent!!.text = modellang!!.country_name

                // The chosen country id is also persisted through AppPreferences, so it outlives
                // this screen, unlike the param_ fields.
                AppPreferences.getInstance().savelang_localid(modellang!!.country_id)



                // The dialog may be null when the list is not shown inside a dialog, so dismissal
                // is guarded.
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }


            return convertView
        }

    }

    inner class Mylangadapter : BaseAdapter() {
        /**
         * Rebuilds langarr from type_name_filter3, keeping a language when its name, native name
         * or code matches the query.
         */
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            langarr!!.clear()

            if (charText.length == 0) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    // native_name is matched without lowercasing while the query is lowercased, so
                    // only native names that already contain the lowercase form of the query will
                    // match.
                    if ((wp.lang_name.lowercase(Locale.getDefault())
                            .contains(charText)) || (wp.native_name.contains(charText)) || (wp.lang_code.lowercase(Locale.getDefault()).contains(charText))
                    ) {
                        langarr!!.add(wp)
                    }
                }
            }

            notifyDataSetChanged()
        }

              override fun getCount(): Int {
            return langarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            var holder: MyViewHolder


            if (convertView == null) {
                convertView  = layoutInflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)

                holder = MyViewHolder(convertView)
                convertView.setTag(holder)
            } else {
                // reuse the holder stored on the recycled view
                holder = convertView.tag as MyViewHolder
            }
            holder.nativelang.visibility = View.VISIBLE

            var mod = com.torvavo.justori.model.GetLangmodel()
            mod = langarr!!.get(position)
            holder.flag.visibility = View.GONE
            holder.lang_code.visibility = View.VISIBLE
            holder.txt.text = mod.lang_name
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            // color_code_hex is stored without the leading hash, so one is prepended;
            // Color.parseColor throws IllegalArgumentException on a malformed value, and nothing
            // in this method catches it.
            shape.setColor(Color.parseColor("#${mod!!.color_code_hex}"))
            shape.setStroke(3, Color.parseColor("#${mod!!.color_code_hex}"))
            holder.lang_code.setBackgroundDrawable(shape)
            holder.lang_code.text = mod.lang_code
            holder.lang_code.setTextColor(Color.parseColor("#${mod!!.lang_foregroundcolor}"))
            holder.nativelang.text = mod.native_name

            // Selecting a language fills both the visible fields and the param_ fields, then
            // closes the picker dialog.
            convertView!!.setOnClickListener {
                langrel!!.visibility = View.VISIBLE
                accentimg!!.visibility = View.VISIBLE
                var modellang = com.torvavo.justori.model.GetLangmodel()
                modellang = langarr!!.get(position)
                et_new_language!!.text = modellang!!.native_name
                langimg!!.setColorFilter(Color.parseColor("#"+modellang.color_code_hex))
                langcode!!.text = modellang!!.lang_code
                langcode!!.setTextColor(Color.parseColor("#"+modellang!!.lang_foregroundcolor))
                param_lang_code = modellang!!.lang_code
                param_lang_id = modellang!!.lang_id
                param_lang_name =  modellang!!.lang_name

                try {
                    // The accent is only overwritten when the language carries a country;
                    // otherwise the accent chosen earlier is kept.
                    if(modellang!!.country_id != null && modellang!!.country_id != "") {
                        Picasso.get().load(modellang!!.country_flag).fit().into(accentimg)
                        et_new_accent!!.text = modellang!!.country_name
                        param_accent_name = modellang!!.country_name
                        param_accent_id = modellang!!.country_id
                    }

                }catch (e : Exception)
                {
                    e.printStackTrace()
                }

                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }

            return convertView
        }

    }

    /**
     * Holds the row's child views, looked up once per inflated row and reused through the view
     * tag.
     */
    inner class MyViewHolder(item: View) {
        var txt: TextView
        var flag: ImageView
        var lang_code : Button
        var nativelang : TextView
        var cflag : CircleImageView

        init {
            txt = item.findViewById<View>(R.id.txt) as TextView
            flag = item.findViewById<View>(R.id.flag) as ImageView
            lang_code = item.findViewById<View>(R.id.lang_code) as Button
            cflag = item.findViewById<View>(R.id.cflag) as CircleImageView
            nativelang = item.findViewById<View>(R.id.nativelan) as TextView

        }
    }

}
