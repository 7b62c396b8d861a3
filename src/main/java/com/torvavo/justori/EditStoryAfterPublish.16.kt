package com.torvavo.justori

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.atwa.filepicker.core.FilePicker
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    var iv_back: ImageView? = null
      var gv_follower: GridView? = null
      var gv_business: GridView? = null
      var grd_follower: GridView? = null
       var Edit: Button? = null
       var confirm: Button? = null
       var genreimg: ImageView?=null
       var accentimg: CircleImageView?=null
    var langimg: CircleImageView? = null
       var langcode: TextView? = null
       var et_new_title: EditText?=null
       var et_search_voice_note: EditText? = null
       var et_new_genre: TextView? = null
       var et_new_author: TextView? = null
       var et_new_language: TextView? = null
       var no_txt: TextView? = null
       var et_new_accent: TextView? = null
       var avi_text_percentage: TextView? = null
       var info: CircleImageView? = null
       var langrel: RelativeLayout? = null
       var fictionlay: LinearLayout? = null
       var btn1lay: LinearLayout? = null
       var btn2lay: LinearLayout? = null
       var makecoverlay: LinearLayout? = null
       var ed_summary: EditText? = null
       var ed_story_me: EditText? = null
       var ed_behindstory: EditText? = null
       var et_tags: EditText? = null
       var des: EditText? = null
       var CURRENT_IMAGE_DIRECTORY: String? = null
       var chk_tranlating: CheckBox? = null
       var chk_original: CheckBox? = null
    var chk_fiction: CheckBox? = null
    var chk_publish: CheckBox? = null
       var btn_add_image: Button? = null
       var ga: Mygenreadapter? = null
    var la: Mylangadapter? = null
    var fa: MyFlaglistadapter? = null
    var ma: MydialogAdapter? = null
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var mProgressBar: ProgressBar? = null
    var avi: ProgressBar? = null
       var d3: Dialog? = null
       var dialog: Dialog? = null
       var dialogBusiness : Dialog?=null
       var arr_members: ArrayList<CircleInnerFolModel>? = null
       var fm: Getfollowermodel? = null
    /**
     * Must be assigned before MydialogAdapter draws any row; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var followersIds: String
    lateinit var circleIds: String
    lateinit var circle_foll_back: ArrayList<String>
      lateinit var folloerarr_grid: ArrayList<Getfollowermodel>

      /**
       * Plain counters and flags with 0, -1 or false as their start values; checkposition -1 means
       * no position chosen.
       */
      var flag = 0
      var checkposition = -1
      var flagTab = 0
      var flagdisable = false
      var flaggenre = 0
      var flaglang = 0
      var flagaccent = 0
      var flagauth = 0
      var flagconfirm = false
      var mystoryid: String? = null
      var lv_add_image: ListView? = null
      var acklay: LinearLayout? = null
      var mymod: Inner_storyimages_model? = null
      var deletd_imageids: String? = null
      /**
       * Starts as an empty list rather than null, so callers can add images without a null check.
       */
      var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
      /**
       * Collects ids of images removed while editing; starts empty.
       */
      var Arrdeletedimgids: ArrayList<String>? = ArrayList()
      var imagepath: String? = null
      var imagedes: String? = null
      var langarr: ArrayList<GetLangmodel>? = null
      var countryarr: ArrayList<GetLangmodel>? = null
      var age_restriction: String? = null
      var origin: String? = null
      var other_media: String? = null
      var original: String? = null
      var param_genre_name:String = ""
      var param_genre_id:String = ""
      var param_author_name:String = ""
      var param_author_id:String = ""
      var param_accent_name:String = ""
      var param_accent_id:String = ""
      var genre: ArrayList<Getgenremodel>? = null
       var author: ArrayList<Getgenremodel>? = null
       var authorBack: ArrayList<Getgenremodel>? = null
       var arr_circle_n: ArrayList<GetCircleModel>? = null
       var arr_circle: ArrayList<GetCircleModel>? = null
       var arr_circle_backup: ArrayList<GetCircleModel>? = null
       var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
       /**
        * Paging counters start at 0 for the first page.
        */
       var page_no_followlist_circle = 0
      var page_no_followlist = 0
    var gv_voice_note: GridView? = null
    var myGvBusinessAdapter: MyGvAdapter_business? = null
    var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    var businessarr: ArrayList<BusinessOwnerList>? = null
    /**
     * Private and non-null, so the selected-business adapter can read it without a null check.
     */
    private var arrSelectedBusiness = ArrayList<BusinessOwnerList>()
    var myPdfPath: String? = null


    var view_file: TextView? = null
    var business_send: Button? = null
    var iv_business_close: ImageView? = null
        var business_owner_email_id: String? = null
        var businessOwnerEmailId: String? = null
    var pdf_path:TextView?=null
    var pdf_delete:TextView?=null

    /**
     * Created during construction with this activity; the picker is held for the activity's whole
     * lifetime.
     */
    private val filePicker: FilePicker = FilePicker.getInstance(this)

    fun pickPdf() {
        // The callback may get a null meta; name and size then log as null.
        filePicker.pickPdf() { meta ->
            try {
                val name = meta?.name
                val size = meta?.sizeKb
                val file = meta?.file

                Log.e("File Size", "The name of the file is ==> $name")
                Log.e("File Size", "The size of the file is ==> $size")

                // The chosen file's path is written into pdf_path, yet that view is hidden here;
                // the delete control is shown instead.
                pdf_path!!.visibility = View.GONE
                view_file!!.visibility = View.GONE
                pdf_delete!!.visibility = View.VISIBLE
                // A null file throws here and lands in the catch, after the three visibility
                // changes above have already applied.
                myPdfPath = file!!.path
                // storyPdfFile keeps the picked file for later use; myPdfPath holds only its path.
                storyPdfFile = file
                pdf_path!!.text = myPdfPath
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // Sizes the grid to fit all rows, using the first item's height as the row height.
    fun setGridViewHeightBasedOnChildren(gridView: GridView, columns: Int) {
        val adapter: Adapter = gridView.adapter ?: return
        val count = adapter.count
        // Reads position 0 without checking count, so an adapter with no items reaches getView(0)
        // on an empty list.
        val view = adapter.getView(0, null, gridView)
        // measure(0, 0) passes UNSPECIFIED for both sides, so the height is the row's natural
        // height, not one constrained by the grid's width.
        view.measure(0, 0)
        val measuredHeight = view.measuredHeight
        // Example: count 9, columns 4 gives (9 / 4f + 1).toInt() = 3 rows; count 8 also gives 3,
        // one row more than needed, because the +1 is added before truncation.
        val totalHeight = if (count > columns) measuredHeight * (count.toFloat() / columns + 1).toInt() else measuredHeight
        val layoutParams = gridView.layoutParams
        layoutParams.height = totalHeight
        gridView.layoutParams = layoutParams
    }

    inner class Mygenreadapter : BaseAdapter() {
        override fun getCount(): Int {
            // Requires genre to be set before the adapter is attached; a null list throws here.
            return genre!!.size
        }

        override fun getItem(position: Int): Any? {
            // getItem and getItemId are stubs in these adapters; callers must index the backing
            // list directly.
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val inflater = (parent.context as Activity).layoutInflater
            return if (convertView == null) {
                holder = ViewHolder()
                @SuppressLint("ViewHolder", "InflateParams") val v = inflater.inflate(R.layout.genre_item_list, null)
                holder.radButton = v.findViewById<View>(R.id.radButton) as RadioButton
                holder.txt = v.findViewById<View>(R.id.name) as TextView
                v.tag = holder
                holder.txt!!.text = genre!![position].gen_col_genre_name!!
                holder.radButton!!.tag = genre!![position].id!!
                // Only the row whose position equals flaggenre is shown checked; flaggenre is a
                // position, not a genre id.
                holder.radButton!!.isChecked = position == flaggenre
                // Called for every newly inflated row, so the stored value ends as the id of the
                // last row inflated, not the selected one.
                UserSessionManagement.storeprodgenre(genre!![position].id)
                v
            } else {
                // Rebinding here would need the holder read back from convertView.tag, which is
                // stored above for that purpose.
                convertView
            }
        }

        internal inner class ViewHolder {
            var txt: TextView? = null
            var radButton: RadioButton? = null
        }
    }

    inner class Mylangadapter : BaseAdapter() {
        override fun getCount(): Int {
            // Requires langarr to be set before the adapter is attached.
            return langarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val inflater = (parent.context as Activity).layoutInflater
            return if (convertView == null) {
                holder = ViewHolder()
                @SuppressLint("ViewHolder", "InflateParams") val v = inflater.inflate(R.layout.genre_item_list, null)
                holder.radButton = v.findViewById<View>(R.id.radButton) as RadioButton
                holder.txt = v.findViewById<View>(R.id.name) as TextView
                v.tag = holder
                holder.txt!!.text = langarr!![position].col_language_name
                holder.radButton!!.tag = langarr!![position].lang_id
                // Same rule as the genre list: flaglang holds a position in langarr.
                holder.radButton!!.isChecked = position == flaglang
                // Stores the language id through the same call the genre list uses, once per
                // inflated row.
                UserSessionManagement.storeprodgenre(langarr!![position].lang_id)
                v
            } else {
                convertView
            }
        }

        internal inner class ViewHolder {
            var txt: TextView? = null
            var radButton: RadioButton? = null
        }
    }

    inner class MyFlaglistadapter : BaseAdapter() {
        override fun getCount(): Int {
            // Requires countryarr to be set before the adapter is attached.
            return countryarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val inflater = (parent.context as Activity).layoutInflater
            return if (convertView == null) {
                holder = ViewHolder()
                @SuppressLint("ViewHolder", "InflateParams") val v = inflater.inflate(R.layout.flaglist_item, null)
                holder.txt = v.findViewById<View>(R.id.txtcountryName) as TextView
                holder.image = v.findViewById<View>(R.id.img_accent) as ImageView
                v.tag = holder
                holder.txt!!.text = countryarr!![position].col_language_name
                // Rows with a null imagePath load nothing, so the view keeps whatever image the
                // layout supplies.
                if (countryarr!![position].imagePath != null) {
                    try {
                        if (countryarr!![position].imagePath != null) {
                            if (countryarr!![position].imagePath!!.length > 0) {
                                Picasso.get().load(countryarr!![position].imagePath).placeholder(R.drawable.acc_placeholder).into(holder.image)
                            } else {
                                Picasso.get().load(R.drawable.acc_placeholder).into(holder.image)
                            }
                        } else {
                            Picasso.get().load(R.drawable.acc_placeholder).into(holder.image)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                v
            } else {
                convertView
            }
        }

        internal inner class ViewHolder {
            var txt: TextView? = null
            var image: ImageView? = null
        }
    }

    inner class MydialogAdapter : BaseAdapter() {
        override fun getCount(): Int {
            // Requires arr_circle_members to be set before the adapter is attached.
            return arr_circle_members!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val inflater = (parent.context as Activity).layoutInflater
            return if (convertView == null) {
                holder = ViewHolder()
                @SuppressLint("ViewHolder", "InflateParams") val v = inflater.inflate(R.layout.dialog_item, null)
                holder.txt = v.findViewById<View>(R.id.txtMembersName) as TextView
                holder.image = v.findViewById<View>(R.id.img) as CircleImageView
                holder.check = v.findViewById<View>(R.id.check) as CheckBox
                v.tag = holder
                holder.txt!!.text = arr_circle_members!![position].name

                holder.check!!.isChecked = false
                // An empty followersIds leaves every box unchecked; otherwise the list is compared
                // by exact string match, so ids with spaces around commas do not match.
                if (!followersIds.isEmpty()) {
                    val s = followersIds.split(",").toTypedArray()
                    for (position1 in s) {
                        if (position1 == arr_circle_members!![position].id) {
                            holder.check!!.isChecked = true
                        }
                    }
                }
                if (arr_circle_members!![position].image != null) {
                    try {
                        // Picasso loads asynchronously, so this catch covers only errors raised
                        // while starting the request, not failed downloads.
                        Picasso.get().load(arr_circle_members!![position].image).into(holder.image)
                    } catch (e: Exception) {
                        holder.image!!.setImageResource(R.drawable.image_icon)
                        e.printStackTrace()
                    }
                }
                v
            } else {
                convertView
            }
        }

        internal inner class ViewHolder {
            var txt: TextView? = null
            var image: CircleImageView? = null
            var check: CheckBox? = null
        }
    }

    inner class MyGvAdapter_business : BaseAdapter() {
        override fun getCount(): Int {
            // Requires businessarr to be set before the adapter is attached.
            return businessarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val inflater = (parent.context as Activity).layoutInflater
            return if (convertView == null) {
                holder = ViewHolder()
                @SuppressLint("ViewHolder", "InflateParams") val v = inflater.inflate(R.layout.grid_item, null)
                holder.image = v.findViewById<View>(R.id.img) as CircleImageView
                holder.textname = v.findViewById(R.id.txtMembersName)
                holder.selectedBusinessCross = v.findViewById(R.id.selectedBusinessCross)
                v.tag = holder

                try {
                    // A null or empty image falls back to the user icon; failed downloads also
                    // fall back through error().
                    if (businessarr!![position].businessUserImage != null) {
                        if (businessarr!![position].businessUserImage!!.isEmpty()) {
                            holder.image!!.setImageResource(R.drawable.user_icon)

                        } else {
                            Picasso.get().load(businessarr!![position].businessUserImage).placeholder(R.drawable.user_icon).error(R.drawable.user_icon).into(holder.image)
                        }
                    } else {
                        holder.image!!.setImageResource(R.drawable.user_icon)

                    }

                } catch (e: Exception) {

                }

                holder.textname!!.text = businessarr!![position].businessUserName


                v
            } else {
                convertView
            }
        }

        internal inner class ViewHolder {
            var image: CircleImageView? = null
            var textname: TextView? = null
            var selectedBusinessCross: ImageView? = null

        }
    }

    inner class MyGvAdapter_selected_business : BaseAdapter() {
        override fun getCount(): Int {
            return arrSelectedBusiness.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val inflater = (parent.context as Activity).layoutInflater
            return if (convertView == null) {
                holder = ViewHolder()
                @SuppressLint("ViewHolder", "InflateParams") val v = inflater.inflate(R.layout.grid_item, null)
                holder.image = v.findViewById<View>(R.id.img) as CircleImageView
                holder.textname = v.findViewById(R.id.txtMembersName)
                holder.deleteSelectedBusinessCross = v.findViewById(R.id.selectedBusinessCross)
                v.tag = holder

                try {
                    if (arrSelectedBusiness[position].businessUserImage != null) {
                        if (arrSelectedBusiness[position].businessUserImage!!.isEmpty()) {
                            holder.image!!.setImageResource(R.drawable.user_icon)

                        } else {
                            Picasso.get().load(arrSelectedBusiness[position].businessUserImage).placeholder(R.drawable.user_icon).error(R.drawable.user_icon).into(holder.image)
                        }
                    } else {
                        holder.image!!.setImageResource(R.drawable.user_icon)

                    }

                } catch (e: Exception) {

                }

                // Only the selected-business grid shows the cross; the full business grid leaves
                // it as the layout defines it.
                holder.deleteSelectedBusinessCross!!.visibility = View.VISIBLE
                holder.deleteSelectedBusinessCross!!.setOnClickListener {
                    // Position is captured when this row is first inflated; recycled rows keep
                    // that old listener, so after earlier removals it can remove the wrong item or
                    // go past the end of the list.
                    arrSelectedBusiness.removeAt(position)
                    myGvSelectedBusinessAdapter!!.notifyDataSetChanged()
                    // Resizes the selected-business grid so its height shrinks with the list; the
                    // 4 must match that grid's column count.
                    setGridViewHeightBasedOnChildren(gv_business!!, 4)

                }

                holder.textname!!.text = arrSelectedBusiness[position].businessUserName


                v
            } else {
                convertView
            }
        }

        internal inner class ViewHolder {
            var image: CircleImageView? = null
            var textname: TextView? = null
            var deleteSelectedBusinessCross: ImageView? = null
        }

    }
}
