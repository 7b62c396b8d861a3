/*
 * Backs two paged grids, one of languages and one of genres, where the user ticks up to five
 * entries of each. Each adapter shows at most nine cells and finds each cell's item from the page
 * number. It draws the item, shows a tick when the item's id is already selected, and attaches a
 * click handler that toggles that id. The filter methods rebuild the shown list from a separate
 * full list by substring match and redraw the grid. Selections live in selLang and selGenre, while
 * the companion image lists are shared by every instance and reset on every row build.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getgenremodel
import com.squareup.picasso.Picasso
import java.util.Locale

// This excerpt shows part of the fragment class: the language and genre grid adapters,
// their filters, and how each grid item is built and wired to its click handler.
// Members of the class used here, declared in other parts:
//   companion object: var gridflagc: Int
//   companion object: var gridflagcg: Int
//   val pageno: Int
//   val pagenog: Int

class SingleStoryFragment : Fragment() {

    /**
     * Language items the grid draws; filter empties and refills this list, so an index into it
     * only holds for the current filter result.
     */
    var langarr: ArrayList<GetLangmodel>? = null
    /**
     * Image values indexed by grid position, copied into langdragdropImg when a language is ticked
     * and removed when it is unticked.
     */
    var langimg: ArrayList<Int>? = null

    /**
     * Genre items the grid draws, emptied and refilled by the genre filter.
     */
    var genre1: ArrayList<Getgenremodel>? = null

    private var size :Int = 0

    /**
     * Full, unfiltered lists that the filters copy from; each must be a different list object from
     * langarr or genre1, because those are cleared before the copy.
     */
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    var type_name_filter4: ArrayList<Getgenremodel>? = null

    /**
     * Ids of ticked languages and genres; the click handlers never add a sixth entry, and the row
     * builders read these lists to restore ticks.
     */
    var selLang = ArrayList<String>()
    var selGenre = ArrayList<String>()

    inner class MyAdapterGenre : BaseAdapter() {

        // Toggles one genre cell. When AppData.age is under 18, an Erotica row only shows a toast
        // and leaves the tick and selection untouched. Otherwise a visible tick is hidden and its
        // id dropped, and a hidden tick is shown and its id added.
        private fun onGenreRowClick(tvGenreRow: TextView, parent: SingleStoryFragment, genreTack: ImageView, position: Int, view: View) {
            if (AppData.age < 18 && tvGenreRow.text.toString() == "Erotica"){
                RequestHelpers.showToast(resources, R.string.agerestriction, activity, 0)
            }else {
                if (genreTack.visibility == View.VISIBLE) {
                    genreTack.visibility = View.INVISIBLE
                    parent.selGenre.remove(
                        if (parent.pagenog == 1) {
                            parent.genre1!![position].genre_id
                        } else {
                            parent.genre1!![(parent.pagenog - 1) * 9 + position].genre_id
                        }
                    )
                    // Any exception from removeAt is printed and swallowed, so the tick and
                    // selection changes made above still stand.
                    try {
                        genredragdropImg!!.removeAt(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // With five ids already held, the tick stays hidden, no id is added and a
                    // limit toast appears.
                    if (parent.selGenre.size < 5) {
                        genreTack.visibility = View.VISIBLE
                        parent.selGenre.add(
                            if (parent.pagenog == 1) {
                                parent.genre1!![position].genre_id
                            } else {
                                parent.genre1!![(parent.pagenog - 1) * 9 + position].genre_id
                            }
                        )
                    } else {
                        RequestHelpers.showToast(resources, R.string.genremaxcount, activity, 0)
                    }
                }
            }
        }

        // Both sides are lowercased with the default locale, so a query of ROM keeps a genre named
        // Romance; an empty query restores every genre.
        fun filter(charText: String) {
            val text = charText.lowercase(Locale.getDefault())

            genre1!!.clear()
            if (text.isEmpty()) {
                genre1!!.addAll(type_name_filter4!!)

            } else {
                for (wp in type_name_filter4!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault())
                            .contains(text)
                    ) {
                        genre1!!.add(wp)
                    }
                }
            }
            // Redraws the grid so getCount and getView read the rebuilt list.
            notifyDataSetChanged()
        }

        // Caps a page at nine cells: 14 genres give 9, 4 give 4, and a null list still reports 9.
        override fun getCount(): Int {
            return if (genre1 != null){
                if (genre1!!.size < 9){
                    genre1!!.size
                }else{
                    9
                }
            }else{
                9
            }
        }

        // No item objects or stable ids are exposed; rows read genre1 directly.
        override fun getItem(p0: Int): Any? {
            return null
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

       override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
           val outvals: View = requireActivity().layoutInflater.inflate(R.layout.gridview_genre_row, parent, false)
           val gtickimage = outvals.findViewById<View>(R.id.iv_genre_row) as ImageView
           val gfname = outvals.findViewById<View>(R.id.tv_genre_row) as TextView

           val ivGenreTack = outvals.findViewById<View>(R.id.iv_genre_tick) as ImageView

           val llRow = outvals.findViewById<View>(R.id.ll_genre_row) as LinearLayout

           llRow.visibility = View.VISIBLE
            // Shows the tick when this cell's genre id appears in selGenre, stopping at the first
            // match; with no selections the loop never runs and the tick keeps its layout
            // visibility.
            var i = 0
            val s = selGenre.size
            while (i < s){
                if (pagenog == 1) {
                    if(genre1!![position].genre_id == selGenre[i]){
                        ivGenreTack.visibility = View.VISIBLE
                        break
                    }else{
                        ivGenreTack.visibility = View.INVISIBLE
                    }
                }else{
                    // An index past the end of genre1 throws here; the exception is printed and
                    // the tick is left as it was.
                    try {
                        if(genre1!![(pagenog-1)*9 +position].genre_id == selGenre[i]){
                            ivGenreTack.visibility = View.VISIBLE
                            break
                        }else{
                            ivGenreTack.visibility = View.INVISIBLE
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                i++
            }
            // Each row build replaces the shared companion list with a new empty one.
            genredragdropImg = ArrayList()
           try {
               // The listener captures this row's views and position, so a click changes only this
               // cell's tick.
               llRow.setOnClickListener { view ->
                   onGenreRowClick(
                       gfname,
                       this@SingleStoryFragment,
                       ivGenreTack,
                       position,
                       view
                   )
               }
           }catch (e:Exception){
               e.printStackTrace()
           }
            genre1!!.size
           // Page 1 draws genre1 at position; later pages draw the item at gridflagcg + position
           // and hide the cell with GONE when that index is at or past the end of the list.
           if (pagenog == 1) {
               val ig: Picasso = Picasso.get()
               ig.load(genre1!![position].genre_image).into(gtickimage)
               gfname.text = genre1!![position].genre_name
           }else if (pagenog > 1){
               if (genre1!!.size <= (gridflagcg +position)){
                   llRow.visibility = View.GONE
               }else{
                   val ig: Picasso = Picasso.get()
                   ig.load(genre1!![gridflagcg +position].genre_image).into(gtickimage)
                   gfname.text = genre1!![gridflagcg +position].genre_name
               }
           }


           return outvals
       }

    }

    /**
     * Adapter for the language grid, built like the genre grid but drawing each language as a
     * coloured circle holding its code.
     */
    inner class MypopupAdapter : BaseAdapter() {

        /**
         * Toggles a language cell. Hiding the tick removes the first entry equal to langimg at
         * this position from langdragdropImg and drops the id from selLang. Showing it adds both,
         * or shows a toast once five languages are selected. The id comes from the same page
         * arithmetic as genres, (pageno - 1) * 9 + position.
         */
        private fun handleLangTick(gtickimage: ImageView, parent: SingleStoryFragment, position: Int, view: View) {
            val langimgSize = langdragdropImg!!.size

            if (gtickimage.visibility == View.VISIBLE) {
                gtickimage.visibility = View.INVISIBLE
                langdragdropImg!!.remove(langimg!![position])
                if (pageno == 1) {
                    parent.selLang.remove(parent.langarr!![position].lang_id)
                } else {
                    parent.selLang.remove(parent.langarr!![(pageno - 1) * 9 + position].lang_id)
                }
            } else {
                if (parent.selLang.size < 5) {
                    gtickimage.visibility = View.VISIBLE
                    langdragdropImg!!.add(langimg!![position])
                    if (pageno == 1) {
                        parent.selLang.add(parent.langarr!![position].lang_id)
                    } else {
                        parent.selLang.add(parent.langarr!![(pageno - 1) * 9 + position].lang_id)
                    }
                } else {
                    RequestHelpers.showToast(resources, R.string.langmaxcount, activity, 0)
                }
            }
        }

        /**
         * English names are lowercased before matching, but native names are compared as stored
         * against the lowercased query.
         */
        fun filter(charText: String) {
            val text = charText.lowercase(Locale.getDefault())
            langarr!!.clear()
            if (text.isEmpty()) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    if (wp.lang_name.lowercase(Locale.getDefault()).contains(text) || wp.native_name.contains(text)
                    ) {
                        langarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Same nine-cell cap as the genre grid; a null list reports 9.
         */
        override fun getCount(): Int {
            return if (langarr != null) {
                if (langarr!!.size < 9) {
                    langarr!!.size
                } else {
                    9
                }
            } else {
                9
            }
        }

        override fun getItem(p0: Int): Any? {
            return null
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Inflated without a parent, so layout attributes on the row's root that need a parent
            // are not applied.
            val outvals: View = requireActivity().layoutInflater.inflate(R.layout.griditems, null)
            val gtickimage = outvals.findViewById<View>(R.id.glangimg) as Button
            val gfname = outvals.findViewById<View>(R.id.glang) as TextView
            val gfUnicode = outvals.findViewById<View>(R.id.nativename) as TextView
            val ivAboutApp = outvals.findViewById<View>(R.id.langtick) as ImageView
            val llLang = outvals.findViewById<View>(R.id.glanglayout) as LinearLayout

            llLang.visibility = View.VISIBLE

            // Color.parseColor throws IllegalArgumentException when the prefixed string is not a
            // valid colour, so color_code_hex and lang_foregroundcolor must hold bare hex digits
            // such as RRGGBB.
            if (pageno == 1) {
                langarr!!.size
                gfname.text = langarr!![position].lang_name
                gfUnicode.text = langarr!![position].native_name
                // The same colour fills the oval and draws its 3-pixel border, giving a solid
                // circle behind the language code.
                val shapegl1 = GradientDrawable()
                shapegl1.shape = GradientDrawable.OVAL
                shapegl1.setColor(Color.parseColor("#" + langarr!![position].color_code_hex))
                shapegl1.setStroke(3, Color.parseColor("#" + langarr!![position].color_code_hex))
                gtickimage.setBackgroundDrawable(shapegl1)
                gtickimage.text = langarr!![position].lang_code
                gtickimage.setTextColor(Color.parseColor("#" + langarr!![position].lang_foregroundcolor))
            } else if (pageno > 1) {
                // Later pages read from gridflagc + position and hide the cell with GONE once that
                // index reaches the list size.
                if (langarr!!.size <= (gridflagc + position)) {
                    llLang.visibility = View.GONE
                } else {
                    gfname.text = langarr!![gridflagc + position].lang_name
                    gfUnicode.text = langarr!![gridflagc + position].native_name
                    val shapegl = GradientDrawable()
                    shapegl.shape = GradientDrawable.OVAL
                    shapegl.setColor(Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex))
                    shapegl.setStroke(3, Color.parseColor("#" + langarr!![gridflagc + position].color_code_hex))
                    gtickimage.setBackgroundDrawable(shapegl)
                    gtickimage.text = langarr!![gridflagc + position].lang_code
                    gtickimage.setTextColor(Color.parseColor("#" + langarr!![gridflagc + position].lang_foregroundcolor))
                }
            }
            // Restores the tick from selLang as the genre grid does; on later pages an index past
            // the end is printed and ignored.
            var j = 0
            while (j < selLang.size) {
                if (pageno == 1) {
                    if (langarr!![position].lang_id == selLang[j]) {
                        ivAboutApp.visibility = View.VISIBLE
                        break
                    } else {
                        ivAboutApp.visibility = View.INVISIBLE
                    }
                } else {
                    try {
                        if (langarr!![(pageno - 1) * 9 + position].lang_id == selLang[j]) {
                            ivAboutApp.visibility = View.VISIBLE
                            break
                        } else {
                            ivAboutApp.visibility = View.INVISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                j++
            }
            // Each row build replaces the shared companion list with a new empty one.
            langdragdropImg = ArrayList()
            // The listener captures this row's tick view and position, so a click toggles only
            // this cell.
            llLang.setOnClickListener { view -> handleLangTick(ivAboutApp, this@SingleStoryFragment, position, view) }
            return outvals
        }
    }


    /**
     * These lists are shared by every fragment instance and every row, not held per screen.
     */
    companion object {
        var langdragdropImg: ArrayList<Int>? = null
        var genredragdropImg: ArrayList<Int>? = null
    }
}
