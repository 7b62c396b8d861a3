package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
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
import android.widget.Toast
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

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    private var share_story_id: String? = null
    //VOICE NOTE
    private var vn_pb_loading: ProgressBar? = null
    private var lv_add_image: ListView? = null
    private var btn_add_image: Button? = null
    /**
     * ACTIVITY_CHOOSE_FILE, SELECT_AUDIO_REQUEST and both permission codes all have the value 0.
     */
    private val ACTIVITY_CHOOSE_FILE = 0
    private var sv_publish_story: ScrollView? = null
    private var imagedes: String? = null
    private var imagepath: String? = null
    private var pre_img_des: String = ""
    private var origin: String? = null
    private var original: String? = null
    private var mdialog: AlertDialog? = null
    private var Edit: Button? = null
    private lateinit var folloerarr_grid: ArrayList<Getfollowermodel>
    private var grd_follower: GridView? = null
    private var gv_follower: GridView? = null
    private var gv_voice_note: GridView? = null
    private lateinit var followersIds: String
    private lateinit var circleIds: String
    private var fm: Getfollowermodel? = null
    private var dialog: Dialog? = null
    private var dialogBusiness: Dialog? = null
    private var d3: Dialog? = null
    private var pd: Dialog? = null
    private var rb_check: RadioButton? = null
    private var txt_followers_count: TextView? = null
    private var txt_counter: TextView? = null

    private var rd_ownwords: RadioButton? = null
    private var rd_readout: RadioButton? = null
    private var rd_told_oth_media: RadioButton? = null

    private var rd_everybody: RadioButton? = null
    private var rd_adult: RadioButton? = null
    private var rd_teen: RadioButton? = null

    private var flaglang: Int = 0
    private var flaggenre: Int = 0
    private var flagauth: Int = 0
    private var flagaccent: Int = 0
    private var countryarr: ArrayList<GetLangmodel>? = null
    private var langarr: ArrayList<GetLangmodel>? = null
    private var genre: ArrayList<Getgenremodel>? = null
    var author: ArrayList<Getgenremodel>? = null
    private var authorBack: ArrayList<Getgenremodel>? = null
    private var type_name_filter1: ArrayList<Getgenremodel>? = null
    private var type_name_filter2: ArrayList<Getgenremodel>? = null
    private var type_name_filter3: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<GetLangmodel>? = null

    private var posi: Int = 0
    private var checkposition: Int = 0
    private var flagdisable: Boolean = false
    var la: Mylangadapter? = null
    var fa: MyFlaglistadapter? = null
    private var ga: Mygenreadapter? = null
    private var myGvBusinessAdapter: MyGvAdapter_business? = null
    private var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null
    private val SELECT_AUDIO_REQUEST = 0
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 0
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 0
    var ma: MydialogAdapter? = null
    var popup_list: ListView? = null
    private var et_new_language: TextView? = null
    private var et_new_genre: TextView? = null
    private var et_new_author: TextView? = null
    private var et_new_accent: TextView? = null
    private var langcode: TextView? = null
    private var startflag: Boolean = false
    private var srchf: EditText? = null

    private var arr_circle: ArrayList<GetCircleModel>? = null
    private var arr_circle_backup: ArrayList<GetCircleModel>? = null
    private var arr_circle_n: ArrayList<GetCircleModel>? = null
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    private var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    private var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var acklay: LinearLayout? = null
    private var chk_original: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var chk_publish: CheckBox? = null
    private var readoutlay: LinearLayout? = null
    private var btn1lay: LinearLayout? = null
    private var btn2lay: LinearLayout? = null
    private var ack: TextView? = null
    private var pdf_path: TextView? = null
    private var view_file: TextView? = null
    private var pdf_delete: TextView? = null
    private var txt_attachfile: LinearLayout? = null
    private var pickiT: PickiT? = null
    private var myPdfPath: String? = null
    private var storyPdfFile: File? = null
    private var pb_loading_down: ProgressBar? = null
    private var txt_add_file: TextView? = null
    private var business_owner_email_id: String? = null
    private var confirm: Button? = null
    private var fictionlay: LinearLayout? = null
    private var chk_fiction: CheckBox? = null
    private var rv_tags: RecyclerView? = null
    private var et_search_voice_note: EditText? = null
    private var et_tags: EditText? = null
    /**
     * Starts as an empty list rather than null, so tags can be added before any load.
     */
    private var tagList: ArrayList<String>? = ArrayList()

    private var privacy: String? = null
    private var age_restriction: String? = null
    private var business_send: Button? = null

    private var other_media: String? = null
    private var raedout: String? = null
    private var told: String? = null
    private var Ack: String? = null
    private var true_story: String? = null
    private var rd_public: RadioButton? = null
    private var rd_private: RadioButton? = null
    private var privcheck: AppCompatCheckBox? = null
    private var title_txt: TextView? = null


    private var info: CircleImageView? = null
    private var accentimg: CircleImageView? = null
    private var genreimg: ImageView? = null
    private var langimg: CircleImageView? = null
    private var no_txt: TextView? = null


    private var langrel: RelativeLayout? = null
    private var iv_back: ImageView? = null
    private var translation: String? = null
    private var publising: String? = null
    private var flag: Int = 0
    private var flagTab: Int = 0
    private var summary_img: ImageView? = null
    private var des: EditText? = null
    private var chnagefollow: Boolean = false
    private var tv_header_title: TextView? = null
    private var savebtn: Button? = null
    private var ed_story_me: EditText? = null
    private var ed_summary: EditText? = null
    private var ed_behindstory: EditText? = null
    private var et_new_title: EditText? = null
    private var txt_publication_me: EditText? = null
    private var txt_orig_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var Story_id: String? = null


    private var flagconfirm = false
    private var makecoverlay: LinearLayout? = null
    private var Story_title: String? = null
    private var businessOwnerEmailId: String? = null
    private var iv_business_close: ImageView? = null

    private lateinit var filePicker: FilePicker
    private var gv_business: GridView? = null

    private var CURRENT_IMAGE_DIRECTORY: String? = null
    private var avi: ProgressBar? = null
    private var avi_text_percentage: TextView? = null
    private var deletd_imageids: String? = null
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var mProgressBar: ProgressBar? = null
    private var mymod: Inner_storyimages_model? = null
    private var mystoryid: String? = null
    private var percentText: TextView? = null
    private var progressBar: ProgressDialog? = null
    private var requestQueue: RequestQueue? = null
    private var sm: GetStorylistingmodel? = null
    private var stid: String? = null
    private var totalSize: Long = 0
    private var REQUEST_CODE = 1
    private var REQUEST_CODE_GALLERY = 2
    private var REQUEST_CODE_PDF = 10
    /**
     * Starts empty, so image handling can append without a null check on first use.
     */
    private var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    private var readouttext: String = ""
    private var tagl: String = ""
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
     * Public list of descriptions, kept separate from cover_changed.
     */
    val desc_changed = ArrayList<String>()
    private val cover_changed = ArrayList<String>()
    private var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    private lateinit var pdfUrl: String
    private lateinit var storyTitle: String

    /**
     * Builds the shared picker popup and configures it by mode flags: genre, author, language and
     * accent. Each flag set to 1 adds its own list setup and another TextWatcher on srchf, so with
     * several flags set every watcher runs on each keystroke and the last block to set an adapter
     * wins.
     */
    private fun OpenDialog(type: String) {
        dialog = Dialog(this)

        // requestWindowFeature must be called before setContentView, because Android rejects
        // window features once content has been added.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.fragnew_storydetailspopup)
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The popup cannot be closed with Back or an outside tap, only by the close icon or by
        // picking an item.
        dialog!!.setCancelable(false)
        val genre_dialog_close = dialog!!.findViewById(R.id.iv_genre_close) as ImageView
        val set: Button = dialog!!.findViewById(R.id.set) as Button
        // The "set" button is hidden by default and shown again only in author mode, further
        // below.
        set.visibility = View.GONE
        popup_list = dialog!!.findViewById(R.id.popup_list) as ListView
        srchf = dialog!!.findViewById(R.id.srchf) as EditText;
        // In genre mode the list is refilled from type_name_filter1 before display, so every
        // opening starts with the full genre list and not a previously filtered one.
        if (flaggenre == 1) {
            ma = MydialogAdapter()
            genre!!.clear()
            genre!!.addAll(type_name_filter1!!)
            popup_list!!.adapter = ma
            // The name and id are read from genre at the clicked position. genre must therefore
            // hold the same rows, in the same order, that the adapter is showing.
            popup_list!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                ma!!.notifyDataSetChanged()
                // Resetting flag to 0 happens only on a genre pick. The language and accent lists
                // set no click listener here.
                flag = 0
                val genre_name = parent.getItemAtPosition(position).toString()
                et_new_genre!!.setText(genre_name)
                param_genre_name = genre!!.get(position).name
                param_genre_id = genre!!.get(position).id
                Log.d("########", param_genre_name)
                dialog!!.dismiss()
            }
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = Getgenremodel()

                // Filtering runs after the edit is complete, so the adapter sees the whole query,
                // including after paste or delete.
                override fun afterTextChanged(s: Editable) {
                    ma!!.filter(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val text = s.toString()

                }
            })
        }

        // Author mode sets no adapter of its own. It reuses whichever adapter popup_list already
        // has, and ma is notified on click.
        if (flagauth == 1) {
            popup_list?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                ma!!.notifyDataSetChanged()

                val genre_name = parent.getItemAtPosition(position).toString()
                et_new_author!!.text = genre_name
                // name and id come from author at the clicked position, so author must match the
                // displayed rows. A tap after author was cleared would index an empty list.
                param_author_name = author!!.get(position).name
                param_author_id = author!!.get(position).id
                Log.d("########", param_author_name)
                dialog!!.dismiss()
            }

            // Author search is driven from onTextChanged. afterTextChanged only reads the text and
            // changes nothing.
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = Getgenremodel()

                override fun afterTextChanged(s: Editable) {
                    var text_content = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val text = s.toString()
                    // Two or more characters trigger a server search; shorter input empties the list
                    if (text.length >= 2) {
                        GetAuthorlist()
                    } else {
                        // Clearing and invalidating the list when input is short keeps stale
                        // results from an earlier search off screen. Any exception here is only
                        // printed, so the text field keeps working.
                        try {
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
            })
            // Only author mode offers adding a new author through the "set" button.
            set.visibility = View.VISIBLE
            set.setOnClickListener(View.OnClickListener {

                Log.d("&&&&", "&&&&")
                // The confirmation prompt appears only when log_cd is empty. Otherwise tapping
                // "set" does nothing beyond logging.
                if (log_cd.isEmpty()) {
                    val dialog_logout: AlertDialog.Builder = AlertDialog.Builder(this@EditBusinessStoryAfterPublish)
                    dialog_logout.setTitle("Author")
                    dialog_logout.setMessage("Are you sure want add this author?")
                    dialog_logout.setPositiveButton("YES") { dialog, which ->
                        Log.d("&&&&", "&&&&")
                        val all_uns_stored = BusinessLoacalstorage(this@EditBusinessStoryAfterPublish)
                        // get(0) requires the stored list for Config.UnSub_temp to hold at least
                        // one entry, or an exception is thrown. norecord must also parse as an
                        // integer when toInt() is called.
                        val norecord: String = all_uns_stored.getDataList_text_norecord(Config.UnSub_temp).get(0)
                        val stt: String = all_uns_stored.getDataList_text_status(Config.UnSub_temp).get(0);
                        // Status "1" means the temporary unsubmitted record is already active. In
                        // that case the counter is raised only when it is still 0: for example, 0
                        // becomes 1, while 3 stays 3. callApiAuthor runs either way.
                        if (stt.equals("1")) {
                            if (norecord.toInt() > 0) {
                                Log.d("Test1234567", "Test1234567")
                                callApiAuthor()
                            } else {
                                Log.d("Test12345678", "Test12345678")
                                all_uns_stored.saveDataList_text_norecord(Config.UnSub_temp, (norecord.toInt() + 1).toString())
                                callApiAuthor()
                            }


                        } else {

                            // When status is not "1", the status is set to "1" and the counter is
                            // raised (for example, 2 becomes 3). All_Unsubmit_Temp.getvals then
                            // runs before the author call, so it sees the updated values.
                            all_uns_stored.saveDataList_text_status(Config.UnSub_temp, "1");
                            all_uns_stored.saveDataList_text_norecord(Config.UnSub_temp, (norecord.toInt() + 1).toString())
                            All_Unsubmit_Temp.getvals(this@EditBusinessStoryAfterPublish)
                            callApiAuthor()
                        }

                    }
                    dialog_logout.setNegativeButton("NO") { dialog, which ->
                        dialog.dismiss()
                        // Declining only closes the prompt and shows a toast. The picker dialog
                        // stays open.
                        Toast.makeText(this, "Add author cancel", Toast.LENGTH_SHORT).show()
                    }
                    dialog_logout.setCancelable(false)
                    val alert = dialog_logout.create()
                    alert.show()
                }

            })
        }
        // Language and accent modes share langarr. Each refills it from its own source list
        // (type_name_filter3 or type_name_filter4) before its adapter is attached, so the two
        // modes must not be shown at once.
        if (flaglang == 1) {
            la = Mylangadapter()
            langarr!!.clear()
            langarr!!.addAll(type_name_filter3!!)
            popup_list!!.adapter = la

            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = GetLangmodel()

                override fun afterTextChanged(s: Editable) {
                    la!!.filter(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        }

        if (flagaccent == 1) {
            fa = MyFlaglistadapter()
            langarr!!.clear()
            langarr!!.addAll(type_name_filter4!!)
            popup_list!!.adapter = fa

            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = GetLangmodel()

                override fun afterTextChanged(s: Editable) {
                    fa!!.filter(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        }

        // The close icon is the only exit that leaves the current selection fields unchanged.
        genre_dialog_close.setOnClickListener(View.OnClickListener {
            dialog!!.dismiss()
        })

        // The dialog is recreated on every call, and the dialog field is overwritten, so only the
        // newest popup can be dismissed through it.
        dialog!!.show()

    }

    companion object {
        /**
         * As a companion property, dName1 is shared by every instance of this activity and
         * outlives any single one.
         */
        private var dName1: ArrayList<GetStorylistingmodel>? = null

        /**
         * Request code used to tell a chooser result apart in activity results. It must differ
         * from the other request codes in use.
         */
        const val DBX_CHOOSER_REQUEST = 11

    }

    private var followerarr: ArrayList<Getfollowermodel>? = null

    private lateinit var type_name_filter5: ArrayList<Getfollowermodel>

    private var selFollowerscircle: ArrayList<String>? = null
    private var selfollower_fromcircle: ArrayList<String>? = null

    private var selFollowers: ArrayList<String>? = null
    /**
     * Paging counter for the follower list. It starts at 0 and is kept separate from the circle
     * paging counter.
     */
    private var page_no_followlist: Int = 0

    private lateinit var circle_foll_back: ArrayList<String>

    private var page_no_followlist_circle: Int = 0

    private var businessarr: ArrayList<BusinessOwnerList>? = null

    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null


}
