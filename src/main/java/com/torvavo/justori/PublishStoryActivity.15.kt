package com.torvavo.justori

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.android.volley.RequestQueue
import java.io.File
import java.util.ArrayList

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    var dialog: Dialog? = null
    var sm: GetStorylistingmodel? = null
    var fm: Getfollowermodel? = null
    var requestQueue: RequestQueue? = null
    var mProgressBar: ProgressBar? = null
    var grd_follower: GridView? = null
    var seleted_img: ImageView? = null
    var seleted_img_lay: LinearLayout? = null
    var fictionlay: LinearLayout? = null
    var pubstory_info_txt: ImageView? = null
    var makecoverlay: LinearLayout? = null
    var Edit: Button? = null
    var save: Button? = null
    var strm: Inner_storyimages_model? = null
    var des: EditText? = null
    var sel_des: EditText? = null
    var deletd_imageids: String? = null
    var imagedes: String? = null
    var lv_add_image: ListView? = null
    var pd: Dialog? = null
    var mystoryid: String? = null
    var gv_follower: GridView? = null
    var pb_loading_down: ProgressBar? = null
    var original: String? = null
    var origin: String? = null
    var totalSize: Long = 0
    var rdg_every: RadioGroup? = null
    var rd_everybody: RadioButton? = null
    var rd_teen: RadioButton? = null
    var rd_adult: RadioButton? = null
    var rdg_pub: RadioGroup? = null
    var rd_private: RadioButton? = null
    var rd_public: RadioButton? = null
    var rd_business: RadioButton? = null
    var percentText: TextView? = null
    var imagepath: String? = null
    var other_media: String? = null
    var rv_tags: RecyclerView? = null
    var rd_ownwords: RadioButton? = null
    var rd_grp_story_is: RadioGroup? = null
    var rd_readout: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var readoutlay: LinearLayout? = null
    var progressBar: ProgressDialog? = null
    var rb_check: RadioButton? = null
    var privacy: String? = null
    var publising: String? = null
    var no_pdf_file: TextView? = null
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    var storyPdfFile: File? = null
    var pdf_delete: TextView? = null
    var iv_back: ImageView? = null
    var pdf_path: TextView? = null
    var no_txt: TextView? = null
    var noimg_txt: TextView? = null
    var notag_txt: TextView? = null
    var et_tags: EditText? = null
    var nosummary_txt: TextView? = null
    var stry_sut_txt: TextView? = null
    var privacy_txt: TextView? = null
    var stry_is_txt: TextView? = null
    var stry_is_by_txt: TextView? = null
    var ed_behindstory: EditText? = null
    var ed_story_me: EditText? = null
    var ed_summary: EditText? = null
    var imgarr: ArrayList<Inner_storyimages_model>? = null
    var model: Inner_storyimages_model? = null
    var myPdfPath: String? = null
    var pickiT: PickiT? = null
    var myGvBusinessAdapter: MyGvAdapter_business? = null
    var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null
    var iv_business_close: ImageView? = null
    var gv_business: GridView? = null
    var folloerarr_grid: ArrayList<Getfollowermodel>? = ArrayList()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var followersIds: String
    var page_no_followlist = 0
    var dialogBusiness: Dialog? = null
    lateinit var storage_permissions: Array<String>

    /**
     * The storage permissions for API 33 and above are kept apart from the older list.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    lateinit var storage_permissions_33: Array<String>
    var gv_voice_note: GridView? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * Each request code marks which picker a returned result belongs to, so the codes must stay
     * distinct.
     */
    var REQUEST_CODE = 1
    var REQUEST_CODE_GALLERY = 2
    var REQUEST_CODE_PDF = 10
    var posi = 0
    var readouttext = ""
    var raedout: String? = null
    var share_story_id: String? = null

    var page_no_followlist_circle = 0
    var selFollowerscircle: ArrayList<String>? = ArrayList()
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    var selFollowers: ArrayList<String>? = null
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()
    var flag = 0
    var flagTab = 0
    var flagconfirm = false
    var flagdisable = false

    /**
     * Sizes the grid to show every row without its own scrolling. A null grid throws at the next
     * line, and a grid with no adapter is left unchanged.
     */
    fun setGridViewHeightBasedOnChildren(gridView: GridView?, columns: Int) {
        val listAdapter = gridView!!.adapter ?: return
        val items = listAdapter.count
        val rows: Int
        val view = listAdapter.getView(0, null, gridView)
        // Zero specs mean unspecified mode, so the first child reports its natural height, which
        // stands in for every row.
        view.measure(0, 0)
        var totalHeight = view.measuredHeight
        // With 7 items in 3 columns, 7 / 3 = 2.33, plus 1 is 3.33, truncated to 3 rows. Any count
        // up to the column count gives one row.
        rows = if (items > columns) {
            val x = items.toFloat() / columns
            (x + 1).toInt()
        } else {
            1
        }
        // The height is one child's height times the row count. Spacing between rows is not added.
        totalHeight *= rows
        val params = gridView.layoutParams
        params.height = totalHeight
        gridView.layoutParams = params
    }

    @SuppressLint("RestrictedApi")
    fun showbrowsepopup(v: View?) {
        val popup = PopupMenu(this@PublishStoryActivity, v)
        // Force the popup to show item icons through its hidden helper
        try {
            // The hidden helper is found by field name, and setForceShowIcon is looked up on its
            // runtime class, so both depend on the platform's PopupMenu internals.
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper.javaClass.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", java.lang.Boolean.TYPE
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    // Only the first field named mPopup is used.
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        popup.menuInflater.inflate(R.menu.popup_chose_dropbox_filebrowse, popup.menu)
        popup.setOnMenuItemClickListener(MenuItemRouter(this, 2))
        popup.menu.findItem(R.id.one)
        popup.menu.findItem(R.id.two)
        popup.show()
    }

    fun truestory() {
        // The checkbox must be bound before this runs, or the !! throws. Checked gives "Y",
        // otherwise "N".
        true_story = if (chk_fiction!!.isChecked) {
            "Y"
        } else "N"
    }
}
