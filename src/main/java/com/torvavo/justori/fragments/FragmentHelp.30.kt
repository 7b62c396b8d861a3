/*
 * Backs a help screen's selection grids: a paged genre grid of up to nine rows, a list of followed
 * users, and language and following grids sized by a fixed language list. Each inner adapter
 * inflates a fresh row on every getView call and reads the fragment's fields, so those fields are
 * the only state the adapters render from. Row clicks go to listener objects that receive the
 * fragment, the row's views and its position. onGenreRowClick and onFollowRowClick toggle a tick
 * and update selGenre or selFollowing, each capped at five entries. The filter methods rebuild
 * genre1 or followingarr in place from a separate full list, then refresh the view.
 */
package com.torvavo.justori.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.torvavo.justori.AppData
import com.torvavo.justori.ClickDispatcher
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Locale

/**
 * Implements MainActivity.OnBackPressedListenerLocal so the activity can route back presses here.
 * The inner adapters need the fragment attached, since every getView calls requireActivity(),
 * which throws when detached.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    companion object {
        /**
         * Lives in the companion object, so one list is shared by every instance of the fragment.
         * MyAdapterGenre.getView replaces it on each row render.
         */
        var genredragdropImg: ArrayList<Int>? = null
    }

    /**
     * The genre list the grid renders. It is reindexed by page and rebuilt in place by
     * MyAdapterGenre.filter.
     */
    var genre1 : ArrayList<Getgenremodel>? = null
    //zoekbar
    var type_name_filter4: ArrayList<Getgenremodel>? = null
    var size = 0

    var languageName = arrayOf("Korean", "French", "Spanish", "Portuguise", "Bangla")
    /**
     * Genre ids the user has ticked, at most five. Entries are matched against genre_id both when
     * rows are drawn and when they are clicked.
     */
    val selGenre : ArrayList<String> = arrayListOf()
    /**
     * following_id values the user has ticked, at most five, kept in the same way as selGenre.
     */
    var selFollowing : ArrayList<String>? = arrayListOf()
    /**
     * The followed users the follow list shows. It is cleared and refilled by
     * MyAdapterFollow.filter.
     */
    var followingarr : ArrayList<Getfollowermodel>? = arrayListOf()



    //==============ADAPTERGENRENAME==========
    inner class MyAdapterGenre : BaseAdapter() {

        override fun getCount(): Int {
            // Caps the grid at nine rows, the same page size used in the (pagenog - 1) * 9 offset.
            // With fewer than nine genres, only that many rows are built.
            return if (genre1 != null && genre1!!.size < 9) genre1!!.size else 9
        }

        override fun getItem(p0: Int): Any {
            // Reads genre1 by raw position with no page offset, unlike getView past the first
            // page.
            return genre1!![p0]
        }

        override fun getItemId(p0: Int): Long {
            // Every row reports id 0, so row ids cannot tell rows apart.
            return 0
        }

        @SuppressLint("SetTextI18n")
        override fun getView(i: Int, p1: View?, p2: ViewGroup): View {
            val gView = requireActivity().layoutInflater.inflate(
                R.layout.gridview_genre_row, p2, false
            )
            val genreImg = gView.findViewById(R.id.iv_genre_row) as ImageView
            val genreNameTxt = gView.findViewById(R.id.tv_genre_row) as TextView
            val genreSelImg = gView.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = gView.findViewById(R.id.ll_genre_row) as LinearLayout

            gridLayout.visibility = View.VISIBLE

            // Shows the tick when this row's genre id is in selGenre. The loop breaks on the first
            // match so later mismatches cannot hide it again. With an empty selGenre the loop
            // never runs and the tick keeps its layout default.
            for (pos in 0 until selGenre.size) {
                if (pagenog == 1) {
                    if (genre1!![i].genre_id == selGenre[pos]){
                        genreSelImg.visibility = View.VISIBLE
                        break
                    }else{
                        genreSelImg.visibility = View.INVISIBLE
                    }
                }else {
                    try {
                        // Past the first page the index is (pagenog - 1) * 9 + i; for example page
                        // 3, row 4 gives 22. An index beyond genre1 throws and is caught, leaving
                        // the tick unchanged.
                        if (genre1!![(pagenog - 1) * 9 + i].genre_id == selGenre[pos]) {
                            genreSelImg.visibility = View.VISIBLE
                            break
                        } else {
                            genreSelImg.visibility = View.INVISIBLE
                        }
                    }catch (err : Exception){
                        err.printStackTrace()
                    }
                }

            }

            genredragdropImg = ArrayList()
            try {
                // The row's click is handed to ClickDispatcher along with the name text, the tick
                // view and the row position i.
                gridLayout.setOnClickListener(
                    ClickDispatcher(
                        genreNameTxt,
                        this@FragmentHelp,
                        genreSelImg,
                        i,
                        1
                    )
                )
            }
            catch (err : Exception){
                err.printStackTrace()
            }

            genre1!!.size


            // On the first page the row shows genre1[i] directly. On later pages it reads
            // genre1[gridflagcg + i] and hides the whole row when that index is past the end, so a
            // short last page shows only genres that exist.
            if (pagenog == 1) {
                Picasso.get().load(genre1!![i].genre_image).fit().into(genreImg)
                genreNameTxt.text = genre1!![i]!!.genre_name
            }else if (pagenog > 1){
                if (genre1!!.size <= (gridflagcg + i)){
                    gridLayout.visibility = View.GONE
                }
                else {
                    Picasso.get().load(genre1!![gridflagcg + i].genre_image).fit()
                        .into(genreImg)
                    genreNameTxt.text = genre1!![gridflagcg + i]!!.genre_name
                }
            }

            return gView
        }
        fun onGenreRowClick(tvGenreRow: TextView, help: FragmentHelp, ivGenreTick: ImageView, i: Int, view: View) {
            // When AppData.age is under 18, ticking the genre whose displayed name is exactly
            // "Erotica" is refused with a toast. The check compares the shown text, not the genre
            // id.
            if (AppData.age < 18 && tvGenreRow.text.toString() == "Erotica") {
                RequestHelpers.showToast(resources, R.string.agerestriction,activity,0)
            } else {
                // Past the first page, the row index is offset by nine genres per page
                if (ivGenreTick.visibility == View.VISIBLE) {
                    // A visible tick means the genre is already selected, so the click deselects
                    // it. The tick is hidden and the matching id is removed from selGenre.
                    ivGenreTick.visibility = View.INVISIBLE
                    if (pagenog == 1) {
                        selGenre.remove(genre1!![i].genre_id)
                    } else {
                        selGenre.remove(genre1!![(pagenog - 1) * 9 + i].genre_id)
                    }
                    try {
                        // Removes the entry at row index i from genredragdropImg. An out-of-range
                        // index or a null list throws and is caught, and selGenre stays already
                        // updated.
                        genredragdropImg!!.removeAt(i)

                    } catch (err: Exception) {
                        err.printStackTrace()
                    }
                } else if (selGenre.size < 5) {
                    // Selects only while fewer than five genres are chosen. A sixth attempt falls
                    // through to the genremaxcount toast.
                    ivGenreTick.visibility = View.VISIBLE
                    if (pagenog == 1) {
                        selGenre.add(genre1!![i].genre_id)
                    } else {
                        selGenre.add(genre1!![(pagenog - 1) * 9 + i].genre_id)
                    }
                } else
                    RequestHelpers.showToast(resources, R.string.genremaxcount,activity,0)
            }
        }
        //filter code
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            // Rebuilds genre1 in place from type_name_filter4, which must be a separate list
            // holding every genre; clearing genre1 first would otherwise empty the source as well.
            // Matching is a case-insensitive substring test in the default locale: "dra" keeps
            // "Drama", and an empty query restores the full list.
            genre1!!.clear()
            if (charText.isEmpty())
                genre1!!.addAll(type_name_filter4!!)
            else {
                for (wp in type_name_filter4!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault()).contains(charText))
                        genre1!!.add(wp)
                }
            }
            notifyDataSetChanged()
        }
    }
    //==============ADAPTERGENRENAME_END==========


    //==============ADAPTERFOLLOWINGNAME==========
    inner class MyAdapterFollow : BaseAdapter() {

        override fun getCount(): Int {
            // One row per entry in followingarr, with no paging or cap.
            return followingarr!!.size
        }

        override fun getItem(position: Int): Any {
            return followingarr!![position]
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

        @SuppressLint("SetTextI18n")
        override fun getView(i: Int, p1: View?, p2: ViewGroup): View {


            val view = requireActivity().layoutInflater.inflate(
                R.layout.follopopup_item, p2, false
            )

            val genreImg = view.findViewById(R.id.follimg) as CircleImageView
            val genreNameTxt = view.findViewById(R.id.tv_follo_name) as TextView
            val genreSelImg = view.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = view.findViewById(R.id.ll_genre_row) as LinearLayout
            val shor_name = view.findViewById(R.id.sht_name) as TextView



            gridLayout.visibility = View.VISIBLE
            var getfollowermodel = Getfollowermodel()
            getfollowermodel = followingarr!![i]

            // Same first-match rule as the genre grid, comparing this user's following_id against
            // selFollowing.
            for (pos in 0 until selFollowing!!.size) {
                if (followingarr!![i].following_id == selFollowing!![pos]) {
                    genreSelImg.visibility = View.VISIBLE
                    break
                } else {
                    genreSelImg.visibility = View.INVISIBLE
                }
            }

            // The row's click goes to HelpImageClickRouter with the fragment, the row position and
            // its tick view.
            gridLayout.setOnClickListener(
                    HelpImageClickRouter(
                        this@FragmentHelp,
                        i,
                        genreSelImg,
                        0
                    )
            )


            genreNameTxt.isSelected = true
            genreNameTxt.text = getfollowermodel!!.following_name

            // An empty profile_photo switches to the initials look. short_name is drawn in the
            // foreground colour over the default picture tinted with the background colour, both
            // parsed from colour-code strings.
            val getImagechecker = getfollowermodel.profile_photo.equals("")
            // Clears any tint before choosing a path, so only the initials path applies a colour
            // filter.
            genreImg.colorFilter = null
            if (getImagechecker){
                shor_name.visibility = View.VISIBLE
                shor_name.text = getfollowermodel.short_name
                shor_name.setTextColor(Color.parseColor(getfollowermodel.foreground_color_code))
                genreImg.setColorFilter(Color.parseColor(getfollowermodel.background_color_code))
                Picasso.get().load(R.drawable.default_pic).fit().into(genreImg)
            }else{
                // With a photo, Glide loads it with the default picture as placeholder and error
                // image, caches on disk and fits it to the view.
                var options: RequestOptions = RequestOptions()
                shor_name.visibility = View.GONE
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()

                Glide.with(requireActivity())
                    .load(getfollowermodel.profile_photo)
                    .apply(options)
                    .into(genreImg)
            }


            // Records the most recently rendered row. Lists may build rows in any order, so this
            // is not necessarily the last position in the list.
            currentpos = i
            return view
        }
        /**
         * The tick's visibility is the selection state here: a visible tick deselects, and a
         * hidden one selects if fewer than five users are chosen, otherwise it shows the
         * followingmaxcount toast.
         */
        fun onFollowRowClick(ivGenreTick: ImageView, help: FragmentHelp, i: Int, view: View) {
            var getfollowermodel = Getfollowermodel()
            getfollowermodel = followingarr!![i]
            if (ivGenreTick.visibility == View.VISIBLE) {
                ivGenreTick.visibility = View.INVISIBLE
                // Removes only the first entry equal to this user's following_id. The loop
                // variable i shadows the row index parameter.
                for (i in 0 until selFollowing!!.size) {
                    if (selFollowing!![i]
                            .equals(getfollowermodel.following_id)
                    ) {
                        selFollowing!!.removeAt(i)
                        break
                    }
                }
            } else if (selFollowing!!.size < 5) {
                ivGenreTick.visibility = View.VISIBLE

                selFollowing!!.add(getfollowermodel.following_id)
            } else
                RequestHelpers.showToast(resources, R.string.followingmaxcount, activity, 1)
        }
        //filter code
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            // Same in-place rebuild as the genre filter, taking from type_name_filter5 and
            // matching on following_name.
            followingarr!!.clear()
            if (charText.isEmpty())
                followingarr!!.addAll(type_name_filter5!!)
            else {
                for (wp in type_name_filter5!!) {
                    if (wp.following_name.lowercase(Locale.getDefault())
                            .contains(charText)
                    )
                        followingarr!!.add(wp)
                }
            }
            notifyDataSetChanged()
        }
    }
    //==============ADAPTERFOLLOW_END==========

    //==============ADAPTERLANGUAGENAME==========
    inner class MyAdapterLanguage : BaseAdapter() {

        override fun getCount(): Int {
            // The language grid always has one row per entry of languageName.
            return languageName.size
        }

        override fun getItem(p0: Int): Any {
            return languageName[p0]
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

        override fun getView(i: Int, p1: View?, p2: ViewGroup): View {
            val langView = requireActivity().layoutInflater.inflate(
                R.layout.gridview_language_row, p2, false
            )
            val languageImg = langView.findViewById(R.id.iv_genre_row) as ImageView
            val languageNameTxt = langView.findViewById(R.id.tv_genre_row) as TextView
            val languageSelImg = langView.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = langView.findViewById(R.id.ll_genre_row) as LinearLayout

            // Only the row at index itemFlagLang shows a tick. Other rows keep the layout's
            // default, since each row is freshly inflated.
            if (itemFlagLang == i) {
                languageSelImg.visibility = View.VISIBLE
            }
            // languageImg is indexed in parallel with languageName, so it must have at least as
            // many entries.
            languageImg.setImageResource(this@FragmentHelp.languageImg[i])
            languageNameTxt.text = languageName[i]
            return langView
        }
    }
    //==============ADAPTERLANGUAGENAME_END==========

    //==============ADAPTERFOLLOWINGNAME==========

    inner class MyAdapterFollowing : BaseAdapter() {

        override fun getCount(): Int {
            // Row count and items come from languageName, so this grid has the same number of rows
            // as the language grid.
            return languageName.size
        }

        override fun getItem(p0: Int): Any {
            return languageName[p0]
        }

        override fun getItemId(p0: Int): Long {
            return 0
        }

        override fun getView(i: Int, p1: View?, p2: ViewGroup): View {
            val langView = requireActivity().layoutInflater.inflate(
                R.layout.gridview_following_row, p2, false
            )
            val languageImg =
                langView.findViewById(R.id.iv_genre_row) as CircleImageView
            val languageNameTxt = langView.findViewById(R.id.tv_foll_row) as TextView
            languageNameTxt!!.isSelected = true
            val languageSelImg =
                langView.findViewById(R.id.iv_genre_tick) as ImageView
            val gridLayout = langView.findViewById(R.id.ll_genre_row) as LinearLayout
            // Only the row equal to itemFlagFollow is ticked; no name or image is set on these
            // rows.
            if (itemFlagFollow == i) {
                languageSelImg.visibility = View.VISIBLE
            }
            return langView
        }
    }
    //==============ADAPTERFOLLOWING_END==========


}
