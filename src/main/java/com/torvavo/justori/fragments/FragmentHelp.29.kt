/*
 * Backs a help screen's language picker: a grid adapter shows up to nine languages per page from
 * langarr, filters that list against the full copy in type_name_filter3, and lets the user tick at
 * most five languages. Selected ids are kept in selLang, while clicks also add or remove langimg
 * entries in the shared langdragdropImg list. pageno and gridflagc pick which slice of langarr a
 * page shows, so they must be set before the grid redraws. A drag listener class holds the
 * drawable for the normal button shape.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.GetLangmodel
import java.util.Locale

/**
 * Implements MainActivity.OnBackPressedListenerLocal so MainActivity can hand back presses to this
 * fragment.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    /**
     * Full, unfiltered language list that filter copies from; it must be a separate list from
     * langarr, because langarr is cleared before the copy.
     */
    var type_name_filter3: ArrayList<GetLangmodel>? = null

    /**
     * Page of the grid, starting at 1; page 1 reads langarr from index 0, later pages use an
     * offset.
     */
    var pageno = 1
    var langarr: ArrayList<GetLangmodel>? = null
    /**
     * lang_id values of the ticked languages, in click order, never more than five.
     */
    var selLang = ArrayList<String>()

    /**
     * Indexed by grid position, not by language index, when a click adds to or removes from
     * langdragdropImg.
     */
    var langimg: ArrayList<Int>? = null
    private var size = 0

    /*******************  Grid adapter for the language picker ************/
    inner class MypopupAdapter : BaseAdapter() {

        /**
         * Rebuilds langarr in place from type_name_filter3 and redraws the grid; for example, "EN"
         * becomes "en" and keeps a language whose name or code contains it, while native_name is
         * matched without changing its case.
         */
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            langarr!!.clear()
            if (charText.isEmpty()) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    if (wp.lang_name.lowercase(Locale.getDefault()).contains(charText) ||
                        wp.native_name.contains(charText) ||
                        wp.lang_code.lowercase(Locale.getDefault()).contains(charText)
                    ) {
                        langarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Caps the grid at nine cells: with 12 languages it returns 9, with 4 it returns 4, and
         * with a null langarr it still returns 9.
         */
        override fun getCount(): Int {
            var showCount = 9
            if (langarr != null && langarr!!.size < 9) {
                showCount = langarr!!.size
            }
            return showCount
        }

        override fun getItem(position: Int): Any {
            return langarr!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Builds one cell: on page 1 it shows langarr[position], and on later pages
         * langarr[gridflagc + position], then sets the tick and the click handler.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new view is inflated for every call and convertView is never reused, so each cell
            // has its own tick and listener.
            val view = requireActivity().layoutInflater.inflate(R.layout.griditems, null)
            val holder = view.findViewById<View>(R.id.glangimg) as Button
            val title = view.findViewById<View>(R.id.glang) as TextView
            val countryname = view.findViewById<View>(R.id.nativename) as TextView
            val tickmark = view.findViewById<View>(R.id.langtick) as ImageView
            val langview = view.findViewById<View>(R.id.glanglayout) as LinearLayout
            langview.visibility = View.VISIBLE
            if (pageno == 1) {
                val gridcount = langarr!!.size
                title.text = (langarr!![position]).lang_name
                countryname.text = (langarr!![position]).native_name
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.OVAL
                // The stored hex gets a leading "#"; Color.parseColor throws
                // IllegalArgumentException if the result is not a valid colour.
                shape.setColor(Color.parseColor("#" + langarr!![position].color_code_hex))
                shape.setStroke(3, Color.parseColor("#" + langarr!![position].color_code_hex))
                holder.setBackgroundDrawable(shape)
                holder.text = langarr!![position].lang_code
                holder.setTextColor(Color.parseColor("#" + langarr!![position].lang_foregroundcolor))
            } else if (pageno > 1) {
                // later pages read their items from gridflagc onwards
                if (langarr!!.size <= gridflagc + position) {
                    // Hides the cell when the page offset runs past the end of the list, e.g.
                    // gridflagc 9 with 12 languages hides positions 3 to 8.
                    langview.visibility = View.GONE
                } else {
                    title.text = (langarr!![gridflagc + position]).lang_name
                    countryname.text = (langarr!![gridflagc + position]).native_name
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.OVAL
                    shape.setColor(Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex))
                    shape.setStroke(
                        3,
                        Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex)
                    )
                    holder.setBackgroundDrawable(shape)
                    holder.text = langarr!![gridflagc + position].lang_code
                    holder.setTextColor(Color.parseColor("#" + langarr!![gridflagc + position].lang_foregroundcolor))
                }
            }
            // The tick is shown if any selected id matches; the loop stops at the first match,
            // otherwise it leaves the tick INVISIBLE, and with no selections the layout's default
            // stays.
            for (x in selLang.indices) {
                if (pageno == 1) {
                    if ((langarr!![position]).lang_id == selLang[x]) {
                        tickmark.visibility = View.VISIBLE
                        break
                    } else {
                        tickmark.visibility = View.INVISIBLE
                    }
                } else {
                    // On later pages the tick looks up index (pageno - 1) * 9 + position, e.g.
                    // page 3, position 2 gives 20; an out-of-range index is caught and only
                    // printed.
                    try {
                        if ((langarr!![(pageno - 1) * 9 + position]).lang_id == selLang[x]) {
                            tickmark.visibility = View.VISIBLE
                            break
                        } else {
                            tickmark.visibility = View.INVISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The shared list is replaced with an empty one each time a cell is built.
            langdragdropImg = ArrayList()
            // toggles the tick and the selection; at most 5 languages can be selected
            langview.setOnClickListener {
                langdragdropImg!!.size
                // A visible tick means the language is already selected, so this click deselects
                // it.
                if (tickmark.visibility == View.VISIBLE) {
                    tickmark.visibility = View.INVISIBLE
                    langdragdropImg!!.remove(langimg!![position])
                    if (pageno == 1) {
                        selLang.remove((langarr!![position]).lang_id)
                    } else {
                        selLang.remove(
                            (langarr!![(pageno - 1) * 9 + position]).lang_id
                        )
                    }
                } else if (selLang.size < 5) {
                    // Selects only while fewer than five ids are held; the page index rule matches
                    // the tick lookup above.
                    tickmark.visibility = View.VISIBLE
                    langdragdropImg!!.add(langimg!![position])
                    if (pageno == 1) {
                        selLang.add((langarr!![position]).lang_id)
                    } else {
                        selLang.add(
                            (langarr!![(pageno - 1) * 9 + position]).lang_id
                        )
                    }
                } else {
                    // A sixth selection is refused and only a short toast is shown.
                    RequestHelpers.showToast(
                        resources,
                        R.string.langmaxcount,
                        activity,
                        Toast.LENGTH_SHORT
                    )
                }
            }
            return view
        }
    }

    /*******************  INNER CLASS FOR DRAG AND DROP *************/
    inner class MyDragListener : View.OnDragListener {
        /**
         * Loaded from resources when the listener is built, so the fragment must be attached to a
         * context at that time.
         */
        private var normalShape: Drawable? = resources.getDrawable(R.drawable.button_layout_blue)

        fun setNormalShape(normalShape: Drawable?) {
            this.normalShape = normalShape
        }
    }

    /****************** END OF DRAG INNER CLASS *******************/
    companion object {
        /**
         * Shared by all instances; later pages add it to the grid position to find their item.
         */
        var gridflagc = 0
        var langdragdropImg: ArrayList<Int>? = null
    }

}
