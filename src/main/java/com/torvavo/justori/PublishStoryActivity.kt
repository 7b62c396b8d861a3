package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Display
import android.view.View
import android.view.Window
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
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.android.volley.RequestQueue
import com.atwa.filepicker.core.FilePicker
import java.io.File

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    companion object {
        const val DBX_CHOOSER_REQUEST = 11
    }

    var tv_header_title: TextView? = null
    var iv_back: ImageView? = null
    var save: Button? = null
    var confirm: Button? = null
    var Edit: Button? = null

    var seleted_img_lay: LinearLayout? = null
    var seleted_img: ImageView? = null
    var lv_add_image: ListView? = null
    var des: EditText? = null
    var sel_des: EditText? = null

    var txt_publication_me: EditText? = null
    var txt_translation_me: EditText? = null
    var txt_orig_me: EditText? = null

    /**
     * These two lists start non-null, unlike imgarr, which stays null until assigned.
     */
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    var imgarr: ArrayList<Inner_storyimages_model>? = null
    val desc_changed = ArrayList<String>()
    private val cover_changed = ArrayList<String>()


    var deletd_imageids: String? = null
    var privacy: String? = null
    var imagepath: String? = null
    var imagedes: String? = null
    var readoutlay: LinearLayout? = null
    var acklay: LinearLayout? = null
    var fictionlay: LinearLayout? = null
    var makecoverlay: LinearLayout? = null
    var addimageslay: LinearLayout? = null
    var btn1lay: LinearLayout? = null
    var btn2lay: LinearLayout? = null
    var btn_publish: Button? = null
    var chk_publish: CheckBox? = null
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null

    var txt_counter: TextView? = null

    var chk_fiction: CheckBox? = null
    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var rd_adult: RadioButton? = null
    var rd_teen: RadioButton? = null
    var rd_everybody: RadioButton? = null
    var card_tags: CardView? = null
    var rv_tags: RecyclerView? = null
    var card_summary: CardView? = null
    var card_behindstory: CardView? = null
    var btn_add_image: Button? = null
    var add_img_txt: TextView? = null
    var ed_summary: EditText? = null

    var ed_story_me: EditText? = null

    var ed_behindstory: EditText? = null

    var sv_publish_story: ScrollView? = null

    var notag_txt: TextView? = null
    var nosummary_txt: TextView? = null

    var behind_stry__txt: TextView? = null

    var stry_is_by_txt: TextView? = null

    var noimg_txt: TextView? = null
    var no_txt: TextView? = null

    var summary_img: ImageView? = null
    var pubstory_info_txt: ImageView? = null
    var addimg_info: ImageView? = null
    var circle_info_txt: ImageView? = null
    var privacy_txt: TextView? = null
    var stry_sut_txt: TextView? = null
    var stry_is_txt: TextView? = null
    var ack: TextView? = null
    var ack_lay: LinearLayout? = null

    var et_tags: EditText? = null

    var rdg_every: RadioGroup? = null
    var rb_check: RadioButton? = null
    var rdg_pub: RadioGroup? = null

    var pd: Dialog? = null
    var d3: Dialog? = null
    var origin: String? = null

    var translation: String? = null
    var publising: String? = null

    var raedout: String? = null

    var told: String? = null
    var true_story: String? = null
    var share_story_id: String? = null

    var compressedImage: File? = null

    var age_restriction: String? = null
    var other_media: String? = null
    var Ack: String? = null

    var txt_add_file: TextView? = null
    var pdf_path: TextView? = null
    var myPdfPath: String? = null
    var pdf_delete: TextView? = null
    var storyPdfFile: File? = null
    var tagList: ArrayList<String>? = ArrayList()
    var avi: ProgressBar? = null
    var avi_text_percentage: TextView? = null
    var percentText: TextView? = null

    var readouttext = ""
    var tagl = ""

    var progressBar: ProgressDialog? = null

    var flagdisable: Boolean = false

    var sm: GetStorylistingmodel? = null

    var model: Inner_storyimages_model? = null

    var strm: Inner_storyimages_model? = null
    private var mdialog: AlertDialog? = null

    var CURRENT_IMAGE_DIRECTORY = ""
    /**
     * REQUEST_CODE and ACTIVITY_CHOOSE_FILE are both 1. A new request code needs a value not
     * already used by the codes in this class.
     */
    private var REQUEST_CODE = 1
    private var REQUEST_CODE_GALLERY = 2
    private var REQUEST_CODE_PDF = 10
    private val ACTIVITY_CHOOSE_FILE = 1

    private var pickiT: PickiT? = null

    private var requestQueue: RequestQueue? = null

    var totalItemCount = 0
    private var dialog: Dialog? = null
    var view_file: TextView? = null
    var no_pdf_file: TextView? = null
    var rd_business: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var txt_attachfile: LinearLayout? = null

    var flagconfirm: Boolean = false


    var businessOwnerEmailId: String? = null
    var fm: Getfollowermodel? = null
    var visibleItemCount: Int = 0
    var firstVisibleItem: Int = 0

    var chnagefollow: Boolean = false

    var mystoryid: String? = null

    var original: String? = null

    var flag: Int = 0

    var posi: Int = 0
    var mProgressBar: ProgressBar? = null
    var cardfictionlay: CardView? = null
    private var totalSize: Long = 0

    var checkposition = 0

    var arr_circle: ArrayList<GetCircleModel>? = null
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null

    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null

    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null

    var rd_readout: RadioButton? = null
    var rd_ownwords: RadioButton? = null
    var grd_follower: GridView? = null
    var gv_follower: GridView? = null
    var gv_voice_note: GridView? = null
    var dName1: ArrayList<GetStorylistingmodel>? = null
    private var folloerarr_grid: ArrayList<Getfollowermodel>? = null
    /**
     * Comma-joined ids with no trailing comma. It is also reused for business emails before
     * publishing.
     */
    var followersIds: String = ""
    var circleIds: String = ""
    var followerarr: ArrayList<Getfollowermodel>? = null
    var pb_loading_down: ProgressBar? = null
    var txt_followers_count: TextView? = null
    var vn_pb_loading: ProgressBar? = null
    var flagTab = 0

    var rd_grp_story_is: RadioGroup? = null

    private var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()

    var page_no_followlist = 2


    var selFollowerscircle: ArrayList<String>? = null
    var selfollower_fromcircle: ArrayList<String>? = null
    var selFollowers: ArrayList<String>? = null

    var page_no_followlist_circle = 2


    var circle_foll_back: ArrayList<String> = ArrayList()


    private var dialogBusiness: Dialog? = null

    private var businessarr: ArrayList<BusinessOwnerList>? = null
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null

    private var gv_business: GridView? = null
    private var iv_business_close: ImageView? = null
    private var business_send: Button? = null
    private var myGvBusinessAdapter: MyGvAdapter_business? = null
    private var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null


    val SELECT_AUDIO_REQUEST = 0

    /**
     * Permission request codes 22 and 23 must stay distinct from each other so the permission
     * result can be matched to its request.
     */
    private val PERMISSION_REQ_ID_RECORD_AUDIO =
        22
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE =
        23

    private var filePicker: FilePicker? = null
    private var storage_permissions: Array<String>? = null

    /**
     * This array is only meaningful on API 33 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    var storage_permissions_33: Array<String>? = null


    /**
     * The target size is the display's pixel size, e.g. 1080 x 2340, so the bitmap is sampled down
     * to roughly screen resolution.
     */
    private fun decodeSampledBitmap(imagePath: String): Bitmap {
        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return decodeSampledBitmap(imagePath, size.x, size.y)
    }

    private fun dialog_business_confirm(
        businessLogoPath: String?,
        selectedBusinessArr: ArrayList<BusinessOwnerList>?
    ) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The -1, -1 values are MATCH_PARENT for width and height, and this call applies them to
        // the activity's window rather than to the dialog's.
        window.setLayout(-1, -1)
        // ColorDrawable(0) is fully transparent, so only the dialog layout's own background shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_circle_confirm)
        // Back press and outside taps cannot close the dialog, so it closes only through the done
        // or close buttons.
        dialog.setCancelable(false)
        val gv_circle_member: GridView = dialog.findViewById(R.id.gv_circle_member)
        val iv_voce_note_close: ImageView = dialog.findViewById(R.id.iv_voce_note_close)
        val circle_done: Button = dialog.findViewById(R.id.circle_done)
        val tv_header_title1: TextView = dialog.findViewById(R.id.tv_selected_header)
        // The adapter is kept in a field so it can be reached after the dialog is built.
        myGvSelectedBusinessAdapter = MyGvAdapter_selected_business(businessLogoPath, selectedBusinessArr)
        gv_circle_member.adapter = myGvSelectedBusinessAdapter
        // This dialog reuses the circle confirm layout, so the header is overwritten to label the
        // business list.
        tv_header_title1.text = "Selected Business"
        circle_done.setOnClickListener {

            dialog.dismiss()
            // Resetting first keeps a repeated confirm from appending to ids left over from an
            // earlier selection.
            followersIds = ""
            if (selectedBusinessArr != null) {
                for (i in 0 until selectedBusinessArr.size) {
                    // This joins emails with commas and no trailing comma; a, b, c gives "a,b,c".
                    // A null or empty list leaves followersIds as "".
                    followersIds = if (i == selectedBusinessArr.size - 1) {
                        followersIds + selectedBusinessArr[i].email
                    } else {
                        "$followersIds${selectedBusinessArr[i].email},"
                    }
                }
            }
            // The story is published even when followersIds ended up empty.
            publish_story()
        }
        iv_voce_note_close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun dialog_circle_confirm() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(-1, -1)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_circle_confirm)
        dialog.setCancelable(false)
        val gv_circle_member: GridView = dialog.findViewById(R.id.gv_circle_member)
        val iv_voce_note_close: ImageView = dialog.findViewById(R.id.iv_voce_note_close)
        val circle_done: Button = dialog.findViewById(R.id.circle_done)
        circle_done.setOnClickListener {
            // At least one follower is required; otherwise a toast is shown and the dialog stays
            // open.
            if (selFollowers != null) {
                if (selFollowers!!.size > 0) {
                    dialog.dismiss()
                    followersIds = ""
                    for (i in selFollowers!!.indices) {
                        // This joins ids the same way as the business list; ids 4, 9 give "4,9".
                        followersIds = if (i == selFollowers!!.size - 1) {
                            followersIds + selFollowers!![i]
                        } else {
                            followersIds + selFollowers!![i] + ","
                        }
                    }
                    (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                    // This also closes the dialog in d3, so confirming returns straight to the
                    // main screen.
                    d3?.dismiss()
                    txt_followers_count!!.visibility = View.VISIBLE
                    // The count is shown in parentheses, e.g. three followers gives "(3)".
                    txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT
                ).show()
            }
        }
        iv_voce_note_close.setOnClickListener {
            dialog.dismiss()
            // The adapter class depends on the tab: 0 and 2 use MyGvAdapter_c and 1 uses
            // MyCirclelistAdp_new. Any other flagTab skips the refresh. If flagTab disagrees with
            // the adapter actually set, the cast throws ClassCastException.
            when (flagTab) {
                0 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
                1 -> (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
                2 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
            }
        }
        // The member grid stays empty when there are no follower details
        gv_circle_member.adapter =
            if (arr_foll_details != null && arr_foll_details!!.size > 0) MyCircleConfirmAdp() else null
        dialog.show()
    }

    /**
     * Both buttons only close the dialog and refresh the circle grid, and nothing is sent. The
     * cast needs gv_voice_note to hold MyCirclelistAdp_new when this dialog closes.
     */
    private fun dialog_circle_members() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(-1, -1)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_circle_details)
        dialog.setCancelable(false)
        val gv_circle_member: GridView = dialog.findViewById(R.id.gv_circle_member)
        val iv_voce_note_close: ImageView = dialog.findViewById(R.id.iv_voce_note_close)
        val confirm = dialog.findViewById<Button>(R.id.circle_done)
        confirm.setOnClickListener {
            dialog.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }
        iv_voce_note_close.setOnClickListener {
            dialog.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }
        // With null or empty arr_members the grid gets no adapter and shows nothing.
        gv_circle_member.adapter =
            if (arr_members != null && arr_members!!.size > 0) MyCircleDetailsAdp() else null
        dialog.show()
    }
}
