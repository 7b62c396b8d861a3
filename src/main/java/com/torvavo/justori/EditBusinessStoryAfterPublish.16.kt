package com.torvavo.justori

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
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
import de.hdodenhof.circleimageview.CircleImageView

// Part of the class EditBusinessStoryAfterPublish. This part declares its view and state fields,
// picks a PDF file, and sizes a grid view to fit its content.
// Used here, declared in other parts:
//   var storyPdfFile: File?
//   inner class Mygenreadapter
//   inner class Mylangadapter
//   inner class MyFlaglistadapter
//   inner class MydialogAdapter
//   inner class MyGvAdapter_business
//   inner class MyGvAdapter_selected_business
class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    var myPdfPath: String ?= null
    var ed_story_me: EditText? = null
    var et_new_title: EditText? = null
    var checkposition: Int = 0
    var genre: ArrayList<Getgenremodel>? = null
    var flagTab: Int = 0
    var avi: ProgressBar? = null
    var et_new_language: TextView? = null
    var et_new_author: TextView? = null
    var accentimg: CircleImageView? = null
    var et_new_genre: TextView? = null
    var ed_summary: EditText? = null
    var ed_behindstory: EditText? = null
    var et_tags: EditText? = null
    var lv_add_image: ListView? = null
    var flaglang: Int = 0
    var flagauth: Int = 0
    var arr_circle: ArrayList<GetCircleModel>? = null
    var age_restriction: String? = null
    var CURRENT_IMAGE_DIRECTORY: String? = null
    var flaggenre: Int = 0
    var flagaccent: Int = 0
    var langcode: TextView? = null
    /**
     * Starts as an empty list rather than null, so items can be added before any load.
     */
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    var business_owner_email_id: String? = null
    var deletd_imageids: String? = null
    var langimg: CircleImageView? = null
    var makecoverlay: LinearLayout? = null
    var chk_original: CheckBox? = null
    var imagedes: String? = null
    var imagepath: String? = null
    /**
     * Starts empty, so ids can be collected as images are removed.
     */
    var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    var flagconfirm:Boolean = false
    var btn_add_image: Button? = null
    var dialog: Dialog? = null
    var d3: Dialog? = null
    var des: EditText? = null
    var businessOwnerEmailId: String ?= null
    var et_new_accent: TextView? = null
    var countryarr: ArrayList<GetLangmodel>? = null
    var langarr: ArrayList<GetLangmodel>? = null
    var author: ArrayList<Getgenremodel>? = null
    var authorBack: ArrayList<Getgenremodel>? = null
    var btn2lay: LinearLayout? = null
    var fm: Getfollowermodel? = null
    var flag: Int = 0
    var chk_publish: CheckBox? = null
    var chk_tranlating: CheckBox? = null
    var mProgressBar: ProgressBar? = null
    var gv_voice_note: GridView? = null
    var et_search_voice_note: EditText? = null
    var mymod: Inner_storyimages_model? = null
    var mystoryid: String? = null
    var view_file: TextView? = null
    var fictionlay: LinearLayout? = null
    var grd_follower: GridView? = null
    var Edit: Button? = null
    var ga: Mygenreadapter? = null
    var la: Mylangadapter? = null
    var fa: MyFlaglistadapter? = null
    var ma: MydialogAdapter? = null
    var confirm: Button? = null
    var dialogBusiness: Dialog? = null
    var iv_back: ImageView? = null
    var iv_business_close: ImageView? = null
    var gv_business: GridView? = null
    lateinit var folloerarr_grid: ArrayList<Getfollowermodel>
    lateinit var followersIds: String
    lateinit var circleIds: String
    var page_no_followlist:Int = 0
    var arr_circle_n:ArrayList<GetCircleModel> ?= null
    var gv_follower:GridView ?= null
    var no_txt:TextView ?= null
    var arr_circle_members:ArrayList<CircleInnerFolModel> ?= null
    var followerarr: ArrayList<Getfollowermodel>? = null
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var flagdisable: Boolean = false
    var avi_text_percentage: TextView? = null
    var chk_fiction: CheckBox? = null
    var genreimg: ImageView? = null
    var info: CircleImageView? = null
    var business_send: Button? = null
    var circle_foll_back: ArrayList<String> = ArrayList()
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var myGvBusinessAdapter: MyGvAdapter_business? = null
    var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null
    var btn1lay: LinearLayout? = null
    var acklay: LinearLayout? = null
    var pdf_path: TextView? = null
    var pdf_delete: TextView? = null
    var langrel: RelativeLayout? = null
    var businessarr: ArrayList<BusinessOwnerList>? = null

    /**
     * The picker is created when the activity is constructed, before any pickPdf call.
     */
    private val filePicker: FilePicker = FilePicker(this)

    fun pickPdf()
    {
        // The callback runs once the user has chosen a file. Any exception inside it is printed
        // and swallowed, so a failed pick never reaches the caller.
        filePicker.pickPdf {

            try {
                // The result may be null. The later file!! then throws, and the catch below
                // handles it.
                val file = it?.file

                Log.e("File Size", "The name of the file is ==> ${it?.name}")
                Log.e("File Size", "The size of the file is ==> ${it?.sizeKb}")

                 pdf_path!!.visibility = View.GONE
                 view_file!!.visibility = View.GONE
                 pdf_delete!!.visibility = View.VISIBLE

                 // myPdfPath, storyPdfFile and the path label are set together, so all three refer
                 // to the same chosen file.
                 myPdfPath = file!!.path
                storyPdfFile = file
                 pdf_path!!.text = myPdfPath
            } catch (exception: Exception) {

                exception.printStackTrace()
            }
        }
    }
    /**
     * Sets the grid's height to fit every row, so it can sit inside a scrolling parent without
     * scrolling on its own. Row height is taken from the first item, so rows are assumed to be the
     * same height.
     */
    fun setGridViewHeightBasedOnChildren(gridView: GridView, columns: Int) {


        val listAdapter = gridView.adapter
        // With no adapter there is nothing to measure, and the layout height is left as it was.
        if (listAdapter == null) {
            return
        }
        val rows: Int
        var totalHeight = 0
        val items = listAdapter.count
        // Row count is items / columns + 1, truncated. For example, 5 items in 2 columns gives
        // 3.5, so 3 rows. 4 items in 2 columns also gives 3 rows.
        rows = (items.toFloat() / columns + 1).toInt()
        // Position 0 is always inflated, so the adapter is expected to hold at least one item
        // here.
        val listItem = listAdapter.getView(0, null, gridView)
        // Both measure specs of 0 mean UNSPECIFIED, so the item reports its natural height with no
        // parent limit.
        listItem.measure(0, 0)
        totalHeight = listItem.measuredHeight
        // Only grow past one row when the items do not fit in a single row
        if (items > columns) {
            // For example, a 120px item with 5 items in 2 columns gives 3 × 120 = 360px. With
            // items <= columns the height stays at a single item's height.
            totalHeight *= rows
        }
        // The new height takes effect only once the params are assigned back to the view.
        val params = gridView.layoutParams
        params.height = totalHeight
        gridView.layoutParams = params
    }

}
