package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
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
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.android.volley.RequestQueue
import com.atwa.filepicker.core.FilePicker
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    private var dialog: Dialog? = null
    private var d3: Dialog? = null
    private var mdialog: AlertDialog? = null
    private var tagList: ArrayList<String>? = ArrayList()
    private var mProgressBar: ProgressBar? = null
    private var percentText: TextView? = null
    private var acklay: LinearLayout? = null
    private var fictionlay: LinearLayout? = null
    private var readoutlay: LinearLayout? = null
    private var ed_behindstory: EditText? = null
    private var des: EditText? = null
    private var iv_back: ImageView? = null
    private var genre: ArrayList<Getgenremodel>? = null
    private var author: ArrayList<Getgenremodel>? = null
    private var authorBack: ArrayList<Getgenremodel>? = null
    private var countryarr: ArrayList<GetLangmodel>? = null
    private var langarr: ArrayList<GetLangmodel>? = null
    private var popup_list: ListView? = null
    private var srchf: EditText? = null
    private var ma: MydialogAdapter? = null
    private var la: Mylangadapter? = null
    private var fa: MyFlaglistadapter? = null
    private var ga: Mygenreadapter? = null
    private var business_send: Button? = null
    private var confirm: Button? = null
    private var flag = 0
    private var ack: TextView? = null
    private var Ack: String? = null
    private var REQUEST_CODE = 1
    private var REQUEST_CODE_PDF = 10
    private var txt_counter: TextView? = null
    private var btn_add_image: Button? = null
    private var lv_add_image: ListView? = null
    private var iv_business_close: ImageView? = null
    private var requestQueue: RequestQueue? = null
    private var info: CircleImageView? = null
    private var dialogBusiness: Dialog? = null

    private var flagconfirm = false
    private var chnagefollow = false
    private var arr_circle: ArrayList<GetCircleModel>? = null
    private var arr_circle_n: ArrayList<GetCircleModel>? = null
    private var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    private var arr_circle_backup: ArrayList<GetCircleModel>? = null
    private var fm: Getfollowermodel? = null

    private var privacy: String? = null
    private var age_restriction: String? = null
    private var rd_public: RadioButton? = null
    private var rd_private: RadioButton? = null
    private var rd_adult: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var summary_img: ImageView? = null
    private var accentimg: CircleImageView? = null
    private var langimg: CircleImageView? = null
    private var genreimg: ImageView? = null
    private var flagdisable = false
    private var tv_header_title: TextView? = null
    private var et_new_genre: TextView? = null
    private var et_new_author: TextView? = null
    private var et_new_language: TextView? = null
    private var langcode: TextView? = null
    private var et_new_accent: TextView? = null
    private var title_txt: TextView? = null
    private var et_new_title: EditText? = null
    private var et_tags: EditText? = null
    private var Edit: Button? = null
    private var savebtn: Button? = null
    private var txt_followers_count: TextView? = null
    private var btn1lay: LinearLayout? = null
    private var btn2lay: LinearLayout? = null
    private var Story_id: String? = null
    private var Story_title: String? = null
    private var stid: String? = null
    private var CURRENT_IMAGE_DIRECTORY: String? = null
    private var imagepath: String? = null
    private var imagedes: String? = null
    private var rb_check: RadioButton? = null
    private var et_search_voice_note: EditText? = null

    private var raedout: String? = null
    private var told: String? = null
    private var original: String? = null
    private var publising: String? = null
    private var translation: String? = null
    private var other_media: String? = null
    private var true_story: String? = null

    //RadioButton
    private var rd_everybody: RadioButton? = null
    private var rd_ownwords: RadioButton? = null
    private var rd_readout: RadioButton? = null
    private var rd_told_oth_media: RadioButton? = null

    //CheckBox
    private var chk_publish: CheckBox? = null
    private var chk_original: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var chk_fiction: CheckBox? = null
    private var privcheck: AppCompatCheckBox? = null
    private var mymod: Inner_storyimages_model? = null
    private var mystoryid: String? = null
    private var progressBar: ProgressDialog? = null

    private var readouttext: String = ""
    private var tagl: String = ""

    //Business filter
    private var business_owner_email_id: String? = null

    private var param_genre_name: String = ""
    private var param_genre_id: String = ""
    private var param_author_name: String = ""
    private var param_author_id: String = ""
    private var param_lang_code: String = ""
    private var param_lang_id: String = ""
    private var param_lang_name: String = ""
    private var param_accent_name: String = ""
    private var param_accent_id: String = ""
    /**
     * These two lists are final references, so they are emptied in place rather than replaced.
     */
    private val desc_changed = ArrayList<String>()
    private val cover_changed = ArrayList<String>()
    private var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    private var pre_img_des: String = ""

    //Get Follower
    private var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * This must be assigned before first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var followersIds: String
    private lateinit var circleIds: String
    private var totalItemCount = 0
    private var flagTab = 0
    private var startflag = false
    private var page_no_followlist = 0
    private var page_no_followlist_circle = 0
    private var gv_follower: GridView? = null
    private var grd_follower: GridView? = null
    private var gv_voice_note: GridView? = null
    private lateinit var circle_foll_back: ArrayList<String>

    private var pd: Dialog? = null

    private var visibleItemCount: Int = 0
    private var firstVisibleItem: Int = 0

    private lateinit var folloerarr_grid: ArrayList<Getfollowermodel>
    private var selFollowerscircle: ArrayList<String>? = null
    private var selfollower_fromcircle: ArrayList<String>? = null
    private var selFollowers: ArrayList<String>? = null
    private var type_name_filter1: ArrayList<Getgenremodel>? = null
    private var type_name_filter2: ArrayList<Getgenremodel>? = null
    private var type_name_filter3: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<GetLangmodel>? = null
    private lateinit var type_name_filter5: ArrayList<Getfollowermodel>
    private var sm: GetStorylistingmodel? = null
    private var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    private var gv_business: GridView? = null
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null
    private var businessOwnerEmailId: String? = null

    private var businessarr: ArrayList<BusinessOwnerList>? = null
    private var myGvBusinessAdapter: MyGvAdapter_business? = null
    private var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null

    private var posi: Int = 0

    private var pdf_path: TextView? = null

    private var sv_publish_story: ScrollView? = null
    private var deletd_imageids: String? = null
    private var totalSize: Long = 0
    private var flaggenre = 0
    private var flagauth = 0
    private var flaglang = 0
    private var flagaccent = 0
    private var checkposition = 0

    private var rv_tags: RecyclerView? = null

    /*-----------pdf file--------------*/
    private var storyPdfFile: File? = null
    private var pickiT: PickiT? = null
    private var pdf_delete: TextView? = null
    private var REQUEST_CODE_GALLERY = 2
    private var no_txt: TextView? = null

    private var avi_text_percentage: TextView? = null
    private var avi: ProgressBar? = null
    private var share_story_id: String? = null
    private var txt_orig_me: EditText? = null
    private var langrel: RelativeLayout? = null
    private var vn_pb_loading: ProgressBar? = null
    private var pb_loading_down: ProgressBar? = null
    private var makecoverlay: LinearLayout? = null
    private var txt_publication_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var ed_story_me: EditText? = null
    private var ed_summary: EditText? = null
    private var txt_attachfile: LinearLayout? = null
    private var view_file: TextView? = null
    private val ACTIVITY_CHOOSE_FILE = 0
    private val SELECT_AUDIO_REQUEST = 3
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 4
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 5

    private var txt_add_file: TextView? = null
    private lateinit var filePicker: FilePicker
    private var myPdfPath: String? = null
    private lateinit var pdfUrl: String
    private lateinit var storyTitle: String
    private var origin: String? = null

    // Shows the selection popup for genre, author, language or accent, depending on which flag is set.
    private fun OpenDialog(type: String) {
        // A new Dialog is built on every call and replaces the previous reference, so listeners
        // and adapters attached to an earlier popup are not reused.
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.fragnew_storydetailspopup)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup cannot be dismissed by back press or outside touch; the close icon at the end
        // of this method is the only built-in way out besides the author OK button.
        dialog!!.setCancelable(false)
        val iv_close = dialog!!.findViewById<ImageView>(R.id.iv_genre_close)
        val ok = dialog!!.findViewById<Button>(R.id.set)
        // The OK button is hidden by default and shown again only in the author branch, so genre,
        // language and accent pick their value by item click alone.
        ok.setVisibility(View.GONE)
        popup_list = dialog!!.findViewById<ListView>(R.id.popup_list)
        srchf = dialog!!.findViewById<EditText>(R.id.srchf)
        // The four flag checks are independent ifs, not else-ifs. If more than one flag equals 1,
        // several branches run on the same popup and each one adds its own search watcher and
        // replaces the adapter set by the branch before it.
        if (flaggenre == 1) {
            ma = MydialogAdapter()
            // The genre list is refilled from type_name_filter1 on each open, so the popup always
            // starts from the full unfiltered set even if a previous search narrowed it.
            genre!!.clear()
            genre!!.addAll(type_name_filter1!!)
            popup_list!!.adapter = ma
            popup_list!!.onItemClickListener =
                EditStoryItemClickListener(this, 0)
            // Filtering runs in afterTextChanged with the whole current text, so clearing the
            // search box passes an empty string to the adapter filter.
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = Getgenremodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    len: Int,
                    no: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i3: Int, i4: Int, no: Int) {
                    val text = charSequence.toString()
                }

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                    ma!!.filter(text)
                }
            })
        }
        // The author branch sets no adapter of its own; it depends on whatever adapter popup_list
        // already has, and the list starts empty until a search is made.
        if (flagauth == 1) {
            // popup_list was assigned from findViewById just above, so this check only matters if
            // the layout lacks that view.
            if (popup_list != null) {
                popup_list!!.onItemClickListener =
                    EditStoryItemClickListener(this, 1)
            }
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = Getgenremodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i2: Int,
                    i3: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i2: Int,
                    i3: Int
                ) {
                    val text = charSequence.toString()
                    val slength = text.length
                    // A remote author lookup starts only once the query is at least two characters
                    // long; for example "ab" triggers GetAuthorlist while "a" does not. Every
                    // keystroke at or above that length triggers another lookup.
                    if (slength >= 2) {
                        GetAuthorlist()
                    } else {
                        try {
                            // Below two characters the current author results are cleared so stale
                            // matches from a longer query are not left on screen. invalidateViews
                            // redraws the rows without notifying the adapter of a data change.
                            if (author != null && author!!.size > 0) {
                                author!!.clear()
                                if (popup_list != null) {
                                    popup_list!!.invalidateViews()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                }
            })
            // Only the author popup shows OK, and it is wired to EditStoryClickListener2 with code
            // 0; the close icon uses the same listener class with code 1.
            ok.setVisibility(View.VISIBLE)
            ok.setOnClickListener(
                EditStoryClickListener2(
                    this,
                    0
                )
            )
        }
        // The language branch refills langarr from type_name_filter3, and the accent branch below
        // refills the same langarr from type_name_filter4. Both lists share one backing array, so
        // opening one kind overwrites the contents the other adapter last saw.
        if (flaglang == 1) {
            la = Mylangadapter()
            langarr!!.clear()
            langarr!!.addAll(type_name_filter3!!)
            // No item click listener is set in the language or accent branches here, so selection
            // for these depends on the adapters themselves.
            popup_list!!.adapter = la
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = GetLangmodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    len: Int,
                    no: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i3: Int, i4: Int, no: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                    la!!.filter(text)
                }
            })
        }
        if (flagaccent == 1) {
            fa = MyFlaglistadapter()
            // langarr is reused for accents; see the language branch above for the shared-list
            // effect.
            langarr!!.clear()
            langarr!!.addAll(type_name_filter4!!)
            popup_list!!.adapter = fa
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = GetLangmodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    len: Int,
                    no: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i3: Int, i4: Int, no: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                    fa!!.filter(text)
                }
            })
        }
        // The close listener is attached for every popup type regardless of which flag is set, so
        // the dialog can always be closed.
        iv_close.setOnClickListener(EditStoryClickListener2(this, 1))
        // show() is called even if no flag equals 1; in that case the popup opens with whatever
        // adapter popup_list has from the layout, typically none, and an unfiltered search box.
        dialog!!.show()
    }

    companion object {
        /**
         * The request code 11 is distinct from the other request codes in this class (0, 1, 2, 3,
         * 10) and the permission codes 4 and 5, so activity results can be told apart by code.
         */
        const val DBX_CHOOSER_REQUEST = 11
        /**
         * This list lives in the companion object, so it is shared by every instance of this
         * activity and outlives any single screen.
         */
        private var dName1: ArrayList<GetStorylistingmodel>? = null
    }
}
