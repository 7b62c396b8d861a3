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
import com.torvavo.justori.fragments.SendPushStringRequest
import com.torvavo.justori.fragments.MyCircleListRequest
import com.torvavo.justori.fragments.MyFrequentFollowersRequest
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
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Toast
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import android.view.WindowManager
import android.widget.AbsListView
import android.view.KeyEvent
import android.app.Activity
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerListModel
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.utility.AppPreferences
import com.google.gson.Gson
import es.dmoral.toasty.Toasty
import retrofit2.Call
import android.content.Intent
import android.net.Uri
import android.widget.PopupWindow
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import org.json.JSONException
import org.json.JSONObject
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.graphics.Bitmap
import android.util.Base64
import androidx.appcompat.widget.AppCompatRadioButton
import com.torvavo.justori.utility.ScalingUtilities
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import android.view.inputmethod.EditorInfo
import com.rajat.pdfviewer.PdfViewerActivity
import android.media.ExifInterface
import android.content.ActivityNotFoundException
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.AsyncTask
import android.text.InputType
import android.view.MenuItem
import android.view.View.OnClickListener
import android.view.ViewGroup.LayoutParams
import android.widget.CompoundButton
import android.widget.PopupMenu
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.bumptech.glide.Glide
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.webkit.MimeTypeMap
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import java.util.Locale
import android.text.Html
import com.torvavo.justori.model.Inner_storytags_model
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import android.annotation.SuppressLint
import android.widget.Adapter
import android.view.Menu
import android.graphics.drawable.GradientDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.torvavo.justori.utility.AndroidMultiPartEntity
import java.io.IOException
import java.nio.charset.Charset
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    /**
     * The popup that OpenDialog builds for genre, author, language or accent. Each OpenDialog call
     * replaces it, and the selection handlers and adapters dismiss whatever this field holds when
     * a row is chosen.
     */
    var dialog: Dialog? = null
    var d3: Dialog? = null
    /**
     * Progress dialog for a PickiT file copy. PickiTonStartListener creates it, and
     * PickiTonCompleteListener and cancelPickiTTask cancel it when it exists and is showing.
     */
    internal var mdialog: AlertDialog? = null
    /**
     * Tags shown as chips in rv_tags. The comma watcher and the Done action add to it and refuse a
     * 16th entry, and gettag joins it into tagl for the upload.
     */
    var tagList: ArrayList<String>? = ArrayList()
    /**
     * The bar and the percentage text inside mdialog. Both stay null until PickiTonStartListener
     * inflates that dialog, and PickiTonProgressUpdate writes to them, so progress must not arrive
     * before the start callback.
     */
    var mProgressBar: ProgressBar? = null
    var percentText: TextView? = null
    var acklay: LinearLayout? = null
    var fictionlay: LinearLayout? = null
    var readoutlay: LinearLayout? = null
    var ed_behindstory: EditText? = null
    var des: EditText? = null
    var iv_back: ImageView? = null
    /**
     * Genre rows the genre popup shows. MydialogAdapter.filter rebuilds it from type_name_filter1,
     * so it can hold a filtered subset while type_name_filter1 keeps the full server list.
     * clickListener also treats a non-empty genre as the sign that genres have loaded.
     */
    var genre: ArrayList<Getgenremodel>? = null
    /**
     * Author rows shown by Mygenreadapter. handleAuthorlistResponse points it at authorBack, so
     * after a non-empty reply both names refer to the same list.
     */
    var author: ArrayList<Getgenremodel>? = null
    var authorBack: ArrayList<Getgenremodel>? = null
    /**
     * Accent (country) rows shown by MyFlaglistadapter. handleAccentlistResponse fills it, and the
     * adapter's filter rebuilds it from type_name_filter4.
     */
    var countryarr: ArrayList<GetLangmodel>? = null
    /**
     * Language rows shown by Mylangadapter and rebuilt by its filter from type_name_filter3.
     * clickListener opens the language and accent popups only once this list holds entries.
     */
    var langarr: ArrayList<GetLangmodel>? = null
    /**
     * The list and search box of the popup most recently built by OpenDialog. Both are replaced on
     * each call, and GetAuthorlist reads the search box text as its search key.
     */
    var popup_list: ListView? = null
    var srchf: EditText? = null
    private var ma: MydialogAdapter? = null
    private var la: Mylangadapter? = null
    private var fa: MyFlaglistadapter? = null
    private var ga: Mygenreadapter? = null
    var business_send: Button? = null
    var confirm: Button? = null
    var flag = 0
    var ack: TextView? = null
    /**
     * Acknowledgement text sent as the acknowledgement part. craeteack rebuilds it and leaves it
     * empty when no contribution box is checked.
     */
    var Ack: String? = null
    /**
     * Request code for the camera capture that captureAndSavePhoto starts. When the result
     * returns, onActivityResult reads the target path from CURRENT_IMAGE_DIRECTORY.
     */
    private var REQUEST_CODE = 1
    /**
     * Request code for the PDF picker. onActivityResult hands the returned uri to pickiT.getPath,
     * whose callbacks set the chosen file.
     */
    private var REQUEST_CODE_PDF = 10
    var txt_counter: TextView? = null
    var btn_add_image: Button? = null
    var lv_add_image: ListView? = null
    var iv_business_close: ImageView? = null
    /**
     * Volley queue that most request methods obtain lazily from RequestHelpers.queue.
     * GetAuthorlist uses it without that check and relies on GetGenrelist, which onCreate calls,
     * having created it.
     */
    var requestQueue: RequestQueue? = null
    var info: CircleImageView? = null
    /**
     * Business picker dialog. getBusinessPopup dismisses and replaces it, and
     * confirmBusinessSelection and onBusinessPopupDismissClick dismiss it through this field, so
     * it must exist before either runs.
     */
    var dialogBusiness: Dialog? = null

    var flagconfirm = false
    /**
     * Set true by the selection toggles in the follower, circle and member grids, and reset to
     * false when the Next button accepts a selection.
     */
    private var chnagefollow = false
    var arr_circle: ArrayList<GetCircleModel>? = null
    /**
     * Circles from the latest circle list reply, as MyCirclelistAdp_new shows them. Its filter
     * narrows this list and refills it from arr_circle_backup.
     */
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    /**
     * Members of one circle, copied by the circle row's name click and shown by MyCircleDetailsAdp
     * in dialog_circle_members.
     */
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    /**
     * Details of the chosen followers returned for get_selefollower_details, shown by
     * MyCircleConfirmAdp in dialog_circle_confirm.
     */
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    /**
     * Full copy of arr_circle_n made when MyCirclelistAdp_new is constructed. The filter reads
     * from this copy, so narrowing the list does not lose circles.
     */
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var fm: Getfollowermodel? = null

    private var privacy: String? = null
    /**
     * One of above_18, all, above_13 or empty, set by checkstorysuitable from the age radio
     * buttons and sent as age_restriction.
     */
    var age_restriction: String? = null
    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var rd_adult: RadioButton? = null
    var rd_teen: RadioButton? = null
    var summary_img: ImageView? = null
    var accentimg: CircleImageView? = null
    var langimg: CircleImageView? = null
    var genreimg: ImageView? = null
    /**
     * While true, image rows are disabled, their menu icon does nothing and tag chips cannot be
     * removed.
     */
    var flagdisable = false
    var tv_header_title: TextView? = null
    var et_new_genre: TextView? = null
    var et_new_author: TextView? = null
    var et_new_language: TextView? = null
    var langcode: TextView? = null
    var et_new_accent: TextView? = null
    var title_txt: TextView? = null
    private var et_new_title: EditText? = null
    var et_tags: EditText? = null
    private var Edit: Button? = null
    var savebtn: Button? = null
    var txt_followers_count: TextView? = null
    var btn1lay: LinearLayout? = null
    var btn2lay: LinearLayout? = null
    private var Story_id: String? = null
    private var Story_title: String? = null
    private var stid: String? = null
    /**
     * Path of the most recent image. captureAndSavePhoto stores the camera target here before
     * launching, and setCapturedImage replaces it with the corrected path before adding the row.
     */
    var CURRENT_IMAGE_DIRECTORY: String? = null
    /**
     * Path and description of the row bound last with its cover radio checked, written by
     * MyAdapterAddImage.getView.
     */
    private var imagepath: String? = null
    private var imagedes: String? = null
    var rb_check: RadioButton? = null
    var et_search_voice_note: EditText? = null

    /**
     * Narration flags written by checreadoutstatus from the three narration radio buttons; raedout
     * is sent as read_out.
     */
    private var raedout: String? = null
    private var told: String? = null
    /**
     * Y or N flags from the adopted, translating and publishing boxes, written by
     * checrackcontribution; translation is sent as translated.
     */
    private var original: String? = null
    private var publising: String? = null
    private var translation: String? = null
    var other_media: String? = null
    var true_story: String? = null

    //RadioButton
    var rd_everybody: RadioButton? = null
    var rd_ownwords: RadioButton? = null
    var rd_readout: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null

    //CheckBox
    var chk_publish: CheckBox? = null
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null
    var chk_fiction: CheckBox? = null
    private var privcheck: AppCompatCheckBox? = null
    /**
     * The row model bound last by MyAdapterAddImage.getView. setPic decodes the file named here,
     * not the one at its position argument, so it must be called right after getView sets this.
     */
    private var mymod: Inner_storyimages_model? = null
    /**
     * Id of the story being edited, taken in onCreate and sent as story_id by DeletePdf and
     * DeleteImages.
     */
    var mystoryid: String? = null
    /**
     * Wait dialog shown by PickiTonUriReturned and cancelled by PickiTonStartListener, which
     * dereferences it and so expects the uri callback to come first.
     */
    var progressBar: ProgressDialog? = null

    /**
     * Narration sentence that checreadoutstatus writes from the chosen narration radio and the
     * name field.
     */
    private var readouttext: String = ""
    /**
     * Tags joined by commas. gettag rebuilds it before the upload, and uploadFile sends it as
     * tags.
     */
    var tagl: String = ""

    //Business filter
    private var business_owner_email_id: String? = null

    /**
     * Values chosen in the popups. An empty id or name tells uploadFile to send the story's stored
     * value instead, so a field the user never touched keeps its published value.
     */
    private var param_genre_name: String = ""
    private var param_genre_id: String = ""
    var param_author_name: String = ""
    var param_author_id: String = ""
    var param_lang_code: String = ""
    private var param_lang_id: String = ""
    private var param_lang_name: String = ""
    private var param_accent_name: String = ""
    private var param_accent_id: String = ""
    /**
     * Image descriptions indexed like imgFilePathArray. onCreate fills 30 empty slots so rows can
     * be written by index, and removeImageFromPopup removes the matching index to keep positions
     * aligned.
     */
    val desc_changed = ArrayList<String>()
    /**
     * Cover flags, Y or N, indexed like imgFilePathArray and prefilled with 30 N entries in
     * onCreate. The cover radio click rewrites the front entries of this list.
     */
    private val cover_changed = ArrayList<String>()
    /**
     * Server ids of published images the user removed. After a successful save, onPostExecute
     * calls DeleteImages, which joins them through Generate_deleted_imagesIDs.
     */
    var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    private var pre_img_des: String = ""

    //Get Follower
    var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * Comma-separated ids of the chosen followers. It is lateinit: voice_send and
     * dialog_circle_confirm assign it, Setprefield assigns it for private stories, and uploadFile
     * checks isInitialized before reading it.
     */
    lateinit var followersIds: String
    lateinit var circleIds: String
    private var totalItemCount = 0
    /**
     * Active tab of the follower dialog: 0 frequent, 1 circles, 2 search, as the tab handlers set
     * it. Search text and paging behave differently for each value.
     */
    var flagTab = 0
    var startflag = false
    /**
     * Page number for GetFollowerlist_forcircle. Tab switches and an emptied search reset it to 1,
     * and the scroll listener advances it.
     */
    var page_no_followlist = 0
    var page_no_followlist_circle = 0
    /**
     * Key of the newest follower search or frequent request; response listeners drop a reply whose
     * key no longer matches. latestAuthorKey does the same for author searches.
     */
    var latestSearchKey: String? = null
    var latestAuthorKey: String? = null
    private var gv_follower: GridView? = null
    var grd_follower: GridView? = null
    var gv_voice_note: GridView? = null
    /**
     * Scratch list that each MyCirclelistAdp_new.getView clears and fills with one circle's member
     * ids for the containsAll check.
     */
    var circle_foll_back: ArrayList<String> = ArrayList()

    var pd: Dialog? = null

    /**
     * Scroll position cached by the grid's onScroll and read by onScrollStateChanged to detect the
     * end of the list.
     */
    private var visibleItemCount: Int = 0
    private var firstVisibleItem: Int = 0

    /**
     * Followers filled by onPrefilledFollowersLoaded. It is lateinit, so reading it before that
     * reply throws.
     */
    lateinit var folloerarr_grid: ArrayList<Getfollowermodel>
    /**
     * Circle ids ticked in the circle tab.
     */
    var selFollowerscircle : ArrayList<String>? = ArrayList()
    /**
     * Follower ids added by ticking circles; unticking a circle removes its members from here and
     * from selFollowers.
     */
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    /**
     * Selected follower ids from the follower grid, circles and member dialogs. Circles can add an
     * id already present, so duplicates are possible until voice_send passes the list through a
     * HashSet.
     */
    var selFollowers : ArrayList<String>? = ArrayList()
    /**
     * Full lists from the server that the popup filters copy from: genres, authors, languages and
     * accents in that order. handleAccentlistResponse replaces type_name_filter4 with countries
     * after handleLanglistResponse filled it with languages.
     */
    private var type_name_filter1: ArrayList<Getgenremodel>? = null
    var type_name_filter2: ArrayList<Getgenremodel>? = null
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    var type_name_filter4: ArrayList<GetLangmodel>? = null
    var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()
    var sm: GetStorylistingmodel? = null
    /**
     * Image rows of the story. Entries whose image_name starts with http or https are already on
     * the server and carry image_id; the rest are local paths that uploadFile sends as files.
     */
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    var gv_business: GridView? = null
    /**
     * Business chosen in the picker; onBusinessPopupItemClick clears it and adds the ticked entry.
     */
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()
    /**
     * Email of the chosen business, sent as business_owner_email. The business adapters also write
     * it while binding a ticked row.
     */
    var businessOwnerEmailId: String? = null

    /**
     * Businesses from getBusinessList. Replies are appended, and set_state 1 marks the one the
     * user tapped.
     */
    var businessarr: ArrayList<BusinessOwnerList>? = ArrayList()
    private var myGvBusinessAdapter: MyGvAdapter_business? = null
    var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null

    /**
     * Index into dName1 of the story being edited, parsed from AppData.pos.
     */
    var posi: Int = 0

    var pdf_path: TextView? = null

    var sv_publish_story: ScrollView? = null
    /**
     * Comma-joined form of Arrdeletedimgids, sent as image_ids.
     */
    var deletd_imageids: String? = null
    /**
     * Length of the multipart body, set just before it is sent; onTransferred divides by it.
     */
    var totalSize: Long = 0
    /**
     * Popup selectors: clickListener sets one of the four to 1 and the rest to 0, and OpenDialog
     * checks them to decide which list to build.
     */
    var flaggenre = 0
    private var flagauth = 0
    private var flaglang = 0
    private var flagaccent = 0
    /**
     * Index of the cover image row, written when a row with a checked cover radio is bound;
     * uploadFile marks that index with cover_img Y.
     */
    private var checkposition = 0

    var rv_tags: RecyclerView? = null

    /*-----------pdf file--------------*/
    var storyPdfFile: File? = null
    var pickiT: PickiT? = null
    var pdf_delete: TextView? = null
    private var REQUEST_CODE_GALLERY = 2
    var no_txt: TextView? = null

    var avi_text_percentage: TextView? = null
    var avi: ProgressBar? = null
    var share_story_id: String? = null
    var txt_orig_me: EditText? = null
    var langrel: RelativeLayout? = null
    var vn_pb_loading: ProgressBar? = null
    var pb_loading_down: ProgressBar? = null
    var makecoverlay: LinearLayout? = null
    var txt_publication_me: EditText? = null
    var txt_translation_me: EditText? = null
    var ed_story_me: EditText? = null
    var ed_summary: EditText? = null
    var txt_attachfile: LinearLayout? = null
    var view_file: TextView? = null
    private val ACTIVITY_CHOOSE_FILE = 0
    private val SELECT_AUDIO_REQUEST = 3
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 4
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 5

    var txt_add_file: TextView? = null
    /**
     * File picker bound to this activity at construction, used by pickPdf.
     */
    private val filePicker = FilePicker.getInstance(this)
    /**
     * Path of a newly picked PDF. pdf_delete sets it to empty, and a non-blank value makes
     * uploadFile attach storyPdfFile.
     */
    var myPdfPath: String? = null
    /**
     * Url and title for the PDF viewer, set by Setprefield only when the story has a PDF. Both are
     * lateinit, so onViewPdfClick wraps the read in try.
     */
    lateinit var pdfUrl: String
    lateinit var storyTitle: String
    /**
     * Adopted or Original, set by origintype and sent as origin_type.
     */
    var origin: String? = null

    // Shows the selection popup for genre, author, language or accent, depending on which flag is set.
    private fun OpenDialog(type: String) {
        // A new dialog is made on each call, and popup_list and srchf are pointed at its views, so
        // an older popup loses its link to these fields.
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.fragnew_storydetailspopup)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(false)
        val iv_close = dialog!!.findViewById<ImageView>(R.id.iv_genre_close)
        val ok = dialog!!.findViewById<Button>(R.id.set)
        // OK stays hidden unless the author branch below shows it.
        ok.setVisibility(View.GONE)
        popup_list = dialog!!.findViewById<ListView>(R.id.popup_list)
        srchf = dialog!!.findViewById<EditText>(R.id.srchf)
        if (flaggenre == 1) {
            // Genre branch: genre is refilled from type_name_filter1, so a filter typed in an
            // earlier popup does not carry over.
            ma = MydialogAdapter()
            genre!!.clear()
            genre!!.addAll(type_name_filter1!!)
            popup_list!!.adapter = ma
            // Row clicks go to EditStoryItemClickListener with code 0; the author branch uses code
            // 1.
            popup_list!!.onItemClickListener =
                EditStoryItemClickListener(this, 0)
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = Getgenremodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    val text = charSequence.toString()
                }

                // Filtering runs after every edit, and empty text restores the full genre list.
                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                    ma!!.filter(text)
                }
            })
        }
        if (flagauth == 1) {
            // Author branch: no adapter is set here. The list shows rows only when
            // handleAuthorlistResponse attaches a Mygenreadapter for a reply.
            if (popup_list != null) {
                popup_list!!.onItemClickListener =
                    EditStoryItemClickListener(this, 1)
            }
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = Getgenremodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val text = charSequence.toString()
                    val slength = text.length
                    // Two or more characters send an author search, and fewer clear the shown
                    // authors. Typing J clears the list; typing Jo requests authors for Jo.
                    if (slength >= 2) {
                        GetAuthorlist()
                    } else {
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

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                }
            })
            // Only the author popup shows OK, and it is wired to EditStoryClickListener2 with code
            // 5; the close icon uses the same listener class with code 4.
            ok.setVisibility(View.VISIBLE)
            ok.setOnClickListener(
                EditStoryClickListener2(
                    this,
                    5
                )
            )
        }
        if (flaglang == 1) {
            // Language branch: langarr is refilled from type_name_filter3, and each row handles
            // its own clicks inside Mylangadapter.
            la = Mylangadapter()
            langarr!!.clear()
            langarr!!.addAll(type_name_filter3!!)
            popup_list!!.adapter = la
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = GetLangmodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                    la!!.filter(text)
                }
            })
        }
        if (flagaccent == 1) {
            // Accent branch: MyFlaglistadapter reads countryarr, and its search watcher filters
            // countryarr from type_name_filter4.
            fa = MyFlaglistadapter()
            langarr!!.clear()
            langarr!!.addAll(type_name_filter4!!)
            popup_list!!.adapter = fa
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = GetLangmodel()
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                    fa!!.filter(text)
                }
            })
        }
        // The close icon goes through EditStoryClickListener2 with code 4 for each popup type.
        iv_close.setOnClickListener(EditStoryClickListener2(this, 4))
        dialog!!.show()
    }

    companion object {
        const val DBX_CHOOSER_REQUEST = 11
        /**
         * Story list copied from AppData.dName1 in onCreate; posi indexes it. It lives in the
         * companion, so it is shared by instances of the activity.
         */
        var dName1: ArrayList<GetStorylistingmodel>? = null

        /**
         * These static entry points take the activity as an argument and forward to its members,
         * which lets listener and router classes reach private methods. Those that call
         * performClick rerun the handler set on that view, so the behaviour matches a real tap.
         */
        @JvmStatic
        fun handleClickListener(instance: EditStoryAfterPublish, view: View) {
            instance.savebtn!!.performClick()
        }
        @JvmStatic
        fun handleEventListener(instance: EditStoryAfterPublish, view: View) {
            instance.pdf_delete!!.performClick()
        }
        @JvmStatic
        fun loadSelectedFollowerDetails(instance: EditStoryAfterPublish, response: String) {
            instance.onSelectedFollowerDetailsResponse(response)
        }
        @JvmStatic
        fun loadGenreList(instance: EditStoryAfterPublish, response: String) {
            instance.handleGenrelistResponse(instance, response)
        }
        @JvmStatic
        fun handleClickAction(instance: EditStoryAfterPublish, view: View) {
            instance.btn_add_image!!.performClick()
        }
        @JvmStatic
        fun handleEventAction(instance: EditStoryAfterPublish, view: View) {
            instance.rd_private!!.performClick()
        }
        @JvmStatic
        fun onPopupItemClick(instance: PopupWindow, activity: EditStoryAfterPublish, position: Int, v: View) {
            // Passes the popup along so removeImageFromPopup can dismiss it before changing the
            // lists.
            activity.removeImageFromPopup(instance, position)
        }

        /**
         * Forwards the number of bytes sent so far to the task, which turns it into a percentage.
         */
        @JvmStatic
        fun handleUploadProgress(task: SavePublishToServer, activity: EditStoryAfterPublish, num: Long) = task.onTransferred(num)
        @JvmStatic
        fun onGenrelistError(activity: EditStoryAfterPublish, e: VolleyError) = activity.handleGenrelistError(activity, e)
        @JvmStatic
        fun onLanglistResponse(activity: EditStoryAfterPublish, response: String) = activity.handleLanglistResponse(activity, response)
        @JvmStatic
        fun onLanglistError(activity: EditStoryAfterPublish, e: VolleyError) = activity.handleLanglistError(activity, e)
        @JvmStatic
        fun onAuthorlistResponse(activity: EditStoryAfterPublish, response: String) = activity.handleAuthorlistResponse(response)
        @JvmStatic
        fun onAuthorlistError(activity: EditStoryAfterPublish, e: VolleyError) = activity.handleAuthorlistError(e)
        @JvmStatic
        fun onAccentlistResponse(activity: EditStoryAfterPublish, response: String) = activity.handleAccentlistResponse(response)
        @JvmStatic
        fun onAccentlistError(activity: EditStoryAfterPublish, e: VolleyError) = activity.handleAccentlistError(e)
        @JvmStatic
        fun onDeleteImagesResponse(activity: EditStoryAfterPublish, response: String) = activity.handleDeleteImagesResponse(response)
        @JvmStatic
        fun onDeleteImagesError(activity: EditStoryAfterPublish, e: VolleyError) = activity.handleDeleteImagesError(e)
        @JvmStatic
        fun onDeletePdfError(activity: EditStoryAfterPublish, e: VolleyError) = activity.handleDeletePdfError(e)
        @JvmStatic
        fun onFollowerListResponse(activity: EditStoryAfterPublish, response: String) = activity.handleSearchFollowerlistResponse(activity, response)
        @JvmStatic
        fun getFollowerList(activity: EditStoryAfterPublish, pageno: String, response: String) =
            activity.handleFollowerlistForcircleResponse(response, pageno)
        @JvmStatic
        fun onMyCircleListResponse(activity: EditStoryAfterPublish, response: String) = activity.onCircleListLoaded(activity, response)
        @JvmStatic
        fun onMyCircleListError(activity: EditStoryAfterPublish, e: VolleyError) = activity.onCircleListError(activity, e)
        @JvmStatic
        fun onPrefiledFollowersResponse(activity: EditStoryAfterPublish, response: String) = activity.onPrefilledFollowersLoaded(activity, response)
        @JvmStatic
        fun onPrefiledFollowersError(activity: EditStoryAfterPublish, e: VolleyError) = activity.onPrefilledFollowersError(activity, e)
        @JvmStatic
        fun onFrequentFollowersResponse(activity: EditStoryAfterPublish, index: String, response: String) =
            activity.onFrequentFollowersLoaded(activity, index, response)
        @JvmStatic
        fun onFrequentFollowersError(activity: EditStoryAfterPublish, e: VolleyError) = activity.frequentFollowersError(activity, e)
        @JvmStatic
        fun onSendPushError(activity: EditStoryAfterPublish, e: VolleyError) {
            Log.e("error", e.toString())
        }
        /**
         * Both item-selected entries end in openDialogItemSelected, so they apply the genre and
         * its age-rating rules.
         */
        @JvmStatic
        fun onDialogItemSelected(activity: EditStoryAfterPublish, parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
            activity.openDialogItemSelected(activity, parent, view, position, id)
        @JvmStatic
        fun onOpenDialogItemSelected(activity: EditStoryAfterPublish, parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
            activity.openDialogItemSelected(activity, parent, view, position, id)
        @JvmStatic
        fun onPopupMenuItemClick(activity: EditStoryAfterPublish, item: MenuItem): Boolean = activity.onBrowsePopupMenuItem(activity, item)
        @JvmStatic
        fun onBusinessPopupClick(activity: EditStoryAfterPublish, logoPath: String, view: View) =
            activity.onBusinessPopupItemClick(activity, logoPath, view)
        @JvmStatic
        fun onBusinessConfirm(dialog: Dialog, selected: ArrayList<BusinessOwnerList>, activity: EditStoryAfterPublish, view: View) =
            confirmBusinessSelection(dialog, selected, activity, view)
        @JvmStatic
        fun onBusinessConfirmClick(dialog: Dialog, view: View) = dismissBusinessDialog(dialog, view)
        @JvmStatic
        fun dismissWarningDialog(dialog: Dialog, view: View) = dismissSelectedBusinessDialog(dialog, view)
        @JvmStatic
        fun dismissImageResolutionWarning(dialog: Dialog, view: View) = dialog.dismiss()

        // Image source dialog: gallery and camera
        @JvmStatic
        fun onGalleryOptionClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) {
            // The picker is started before the dialog is dismissed; the result arrives in
            // onActivityResult with REQUEST_CODE_GALLERY.
            activity.openGalleryToLoadImage()
            dialog.dismiss()
        }
        @JvmStatic
        fun onCapturePhotoClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) {
            // The camera target path is stored before the dialog closes; the result arrives in
            // onActivityResult with REQUEST_CODE.
            activity.captureAndSavePhoto()
            dialog.dismiss()
        }
        // Yes in the already-selected-business dialog loads the business list again
        @JvmStatic
        fun onAlreadySelectedBusinessClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) =
            onReloadBusinessClick(activity, dialog, view)
        @JvmStatic
        fun onDialogCancelClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) = dialog.dismiss()
        @JvmStatic
        fun onDialogConfirmClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) = dialog.dismiss()
        @JvmStatic
        fun onImageResolutionWarningClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) = dialog.dismiss()
        // Closing the circle confirm or members dialog redraws the grid behind it
        @JvmStatic
        fun onCircleConfirmClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) {
            dialog.dismiss()
            (activity.gv_voice_note?.adapter as BaseAdapter?)?.notifyDataSetChanged()
        }
        @JvmStatic
        fun onCircleMembersClick(dialog: Dialog, activity: EditStoryAfterPublish, view: View) = onCircleConfirmClick(dialog, activity, view)

        // The screen's buttons, as its own listeners handle them
        @JvmStatic
        fun onToolbarBackClick(activity: EditStoryAfterPublish, view: View) = activity.onBackPressed()
        /**
         * Opens the camera or gallery chooser.
         */
        @JvmStatic
        fun onAddImageClick(activity: EditStoryAfterPublish, view: View) = activity.openImageSourceDialog()
        /**
         * Both the open-dialog and primary actions accept the name typed in the author popup as a
         * new author.
         */
        @JvmStatic
        fun onOpenDialogClick(activity: EditStoryAfterPublish, view: View) = activity.addTypedAuthor(activity, view)
        @JvmStatic
        fun onPrimaryClick(activity: EditStoryAfterPublish, view: View) = activity.addTypedAuthor(activity, view)
        @JvmStatic
        fun onSecondaryClick(activity: EditStoryAfterPublish, view: View) = activity.dismissPopupDialog(activity, view)
        /**
         * Cancels the running PickiT copy and closes its progress dialog.
         */
        @JvmStatic
        fun onPickiTStartClick(activity: EditStoryAfterPublish, view: View) = activity.cancelPickiTTask(activity, view)
        /**
         * Clicking rd_private reloads page 1 of the followers, and that reply opens or refreshes
         * the selection dialog.
         */
        @JvmStatic
        fun onCircleFollowerDialogClick(activity: EditStoryAfterPublish, view: View) = activity.rd_private!!.performClick()
        @JvmStatic
        fun onSubmitClick(activity: EditStoryAfterPublish, view: View) = activity.savebtn!!.performClick()
        @JvmStatic
        fun onSeventhEventClick(activity: EditStoryAfterPublish, view: View) = activity.txt_attachfile!!.performClick()
        @JvmStatic
        fun onSixthEventClick(activity: EditStoryAfterPublish, view: View) = activity.view_file!!.performClick()
        @JvmStatic
        fun onViewClicked(activity: EditStoryAfterPublish, view: View) = activity.rd_public!!.performClick()
        @JvmStatic
        fun onCircleDialogDismiss(activity: EditStoryAfterPublish, view: View) = activity.dismissCircleFollowerDialog()
        @JvmStatic
        fun onFirstEventClick(activity: EditStoryAfterPublish, view: View) = activity.et_new_genre!!.performClick()
        @JvmStatic
        fun onEventListenerClick(activity: EditStoryAfterPublish, view: View) = activity.iv_back!!.performClick()
        @JvmStatic
        fun onDoneClick(activity: EditStoryAfterPublish, view: View) = activity.savebtn!!.performClick()
        /**
         * Dispatches the action to et_tags, whose editor listener adds the typed tag on Done; that
         * result is discarded and false is returned.
         */
        @JvmStatic
        fun onEditorAction(activity: EditStoryAfterPublish, view: TextView, actionId: Int, event: KeyEvent?): Boolean =
            activity.et_tags!!.onEditorAction(actionId).let { false }

        // The three acknowledgement boxes enable their name fields
        @JvmStatic
        fun onToggleChanged(activity: EditStoryAfterPublish, button: CompoundButton, isChecked: Boolean) {
            activity.txt_publication_me!!.isEnabled = isChecked
        }
        @JvmStatic
        fun onSwitchChanged(activity: EditStoryAfterPublish, button: CompoundButton, isChecked: Boolean) {
            activity.txt_orig_me!!.isEnabled = isChecked
        }
        @JvmStatic
        fun onCheckboxChanged(activity: EditStoryAfterPublish, button: CompoundButton, isChecked: Boolean) {
            activity.txt_translation_me!!.isEnabled = isChecked
        }

        // Tabs of the follower dialog
        @JvmStatic
        fun onFrequentTabClick(activity: EditStoryAfterPublish, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout,
                               searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) =
            activity.selectFrequentTab(search, frequentTab, circleTab, searchTab, frequentArrow, circleArrow, searchArrow)
        @JvmStatic
        fun openCircleFollowerSelectDialogForCircles(activity: EditStoryAfterPublish, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout,
                               searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) {
            // Circle tab: only the arrows change here, the tab backgrounds are left as they are,
            // and get_my_circle_list_c opens the loader itself.
            activity.flagTab = 1
            search.visibility = View.VISIBLE
            frequentArrow.visibility = View.INVISIBLE
            circleArrow.visibility = View.VISIBLE
            searchArrow.visibility = View.INVISIBLE
            activity.get_my_circle_list_c()
        }
        @JvmStatic
        fun openCircleFollowerSelectDialogForFollowers(activity: EditStoryAfterPublish, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout,
                               searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) {
            // Search tab: paging restarts at 1 and the loader is opened before the first page is
            // requested.
            activity.flagTab = 2
            search.visibility = View.VISIBLE
            frequentArrow.visibility = View.INVISIBLE
            circleArrow.visibility = View.INVISIBLE
            searchArrow.visibility = View.VISIBLE
            activity.page_no_followlist_circle = 1
            activity.OpenLoader(activity)
            activity.GetFollowerlist_forcircle(activity.page_no_followlist_circle.toString())
        }

        private fun confirmBusinessSelection(dialog: Dialog, selectedBusinessArr: ArrayList<BusinessOwnerList>, activity: EditStoryAfterPublish, view: View) {
            // The loop runs once per selected business; with more than one, the last one's email
            // and label remain.
            dialog.dismiss()
            var i = 0
            while (i < selectedBusinessArr.size) {
                activity.businessOwnerEmailId = selectedBusinessArr[i].business_owner_email
                // The business radio shows the brand name, or the owner name when the brand is
                // empty.
                if (selectedBusinessArr[i].brand_name != "") {
                    (activity as BaseActivity).findViewById<AppCompatRadioButton>(R.id.rd_business).setText(selectedBusinessArr[i].brand_name)
                } else {
                    (activity as BaseActivity).findViewById<AppCompatRadioButton>(R.id.rd_business).setText(selectedBusinessArr[i].business_owner_name)
                }
                i++
                Log.e("businessOwnerEmailId", "businessOwnerEmailId>>" + activity.businessOwnerEmailId)
            }
            // Closes the picker behind the confirm dialog; dialogBusiness must already exist.
            activity.dialogBusiness!!.dismiss()
        }

        private fun dismissBusinessDialog(dialog: Dialog, view: View) = dialog.dismiss()

        private fun onReloadBusinessClick(activity: EditStoryAfterPublish, dialog: Dialog, view: View) {
            // The loader opened here is closed by getBusinessList's callbacks.
            activity.OpenLoader(activity)
            activity.getBusinessList()
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissAlreadySelectedDialog(dialog: Dialog, view: View) = dialog.dismiss()

        private fun dismissSelectedBusinessDialog(dialog: Dialog, view: View) = dialog.dismiss()

        @JvmStatic
        fun onFollowerDetailsError(publish: EditStoryAfterPublish, e: VolleyError) {
            publish.onSelectedFollowerDetailsError(e)
        }

        @JvmStatic
        fun onFollowerListError(publish: EditStoryAfterPublish, e: VolleyError) {
            publish.handleSearchFollowerlistError(publish, e)
        }

        @JvmStatic
        fun openPdfViewer(publish: EditStoryAfterPublish, view: View) {
            publish.onViewPdfClick(publish, view)
        }

        @JvmStatic
        fun deletePdfFile(publish: EditStoryAfterPublish, response: String) {
            publish.handleDeletePdfResponse(response)
        }

        private var myPick: PickiT? = null
        lateinit var jobj_push: JSONObject
        /**
         * Adds up the measured heights of the rows plus the dividers and sets that as the list
         * height, so a list inside a scroll view shows its rows without scrolling. Three rows of
         * 100 px with 2 px dividers give 300 + 2 * 2 = 304 px.
         */
        fun justifyListViewHeightBasedOnChildren(listView: ListView?) {

            // size the list so all of its rows show without scrolling
            val adapter = listView!!.adapter ?: return
            val vg: ViewGroup = listView
            var totalHeight = 0
            for (i in 0 until adapter.count) {
                // Rows are created fresh with no recycled view and measured without bounds.
                val listItem = adapter.getView(i, null, vg)
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                totalHeight += listItem.measuredHeight
            }
            val par = listView.layoutParams
            par.height = totalHeight + listView.dividerHeight * (adapter.count - 1)
            listView.layoutParams = par
            listView.requestLayout()
        }

        /**
         * Returns the power of two to pass as inSampleSize. For a 4000 x 3000 image and a 1000 x
         * 750 target the halves are 2000 x 1500; with 1, 1500 > 750 and 2000 > 1000, so it doubles
         * to 2, then 750 > 750 fails and 2 is returned. An image already within the target returns
         * 1.
         */
        fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int, reqHeight: Int
        ): Int { // Raw height and width of image
            var inSampleSize = 1
            val height = options.outHeight
            val width = options.outWidth
            if (height > reqHeight || width > reqWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth
                ) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }

    }

    /**
     * Applies the genre row at position. position refers to genre, which holds the filtered rows,
     * so it matches the row tapped after a search.
     */
    private fun openDialogItemSelected(
        publish: EditStoryAfterPublish, parent: AdapterView<*>?, view: View?, position: Int, id: Long
    ) {
        publish.genreimg!!.visibility = View.VISIBLE

        var model = Getgenremodel()
        model = publish.genre!![position]
        publish.et_new_genre!!.text = model.getGenre_name()
        // The genre icon is loaded into the form, and the genre id and name go into param_genre_id
        // and param_genre_name for the upload.
        Picasso.get().load(model.getGenre_image()).fit().into(publish.genreimg)
        val custId = model.getGenre_id()
        val custName = model.getGenre_name()

        /* Erotica -> Adult only
    Fairy Tales, Kiddies -> Adult hidden
    Rest of the genre -> Everybody, Adult, Teen */
        publish.param_genre_name = custName
        publish.param_genre_id = custId
        // The name checks are case-sensitive substring tests, so a genre named Fairy Tales
        // Classics also hides the adult option.
        if (model.getGenre_name().contains("Fairy Tales") || model.getGenre_name().contains("Kiddies")) {
            publish.rd_adult!!.isEnabled = false
            publish.rd_adult!!.visibility = View.GONE
        } else {
            publish.rd_adult!!.isEnabled = true
            publish.rd_adult!!.visibility = View.VISIBLE
        }
        // Erotica forces the adult rating and disables that button, so the rating stays fixed
        // until a different genre is picked.
        if (model.getGenre_name().contains("Erotica")) {
            publish.rd_everybody!!.isChecked = false
            publish.rd_teen!!.isChecked = false
            publish.rd_adult!!.isChecked = true
            publish.rd_everybody!!.visibility = View.GONE
            publish.rd_teen!!.visibility = View.GONE
            publish.rd_adult!!.isEnabled = false
        } else {
            publish.rd_everybody!!.visibility = View.VISIBLE
            publish.rd_teen!!.visibility = View.VISIBLE
        }
        publish.dialog!!.dismiss()
    }

    /**
     * Applies the author row at position. Authors are held in Getgenremodel, with genre_id and
     * genre_name carrying the author id and name as handleAuthorlistResponse stores them.
     */
    private fun onOpenDialogAuthorSelected(
        publish: EditStoryAfterPublish, parent: AdapterView<*>?, view: View?, position: Int, id: Long
    ) {
        var model = Getgenremodel()
        model = publish.author!![position]
        publish.et_new_author!!.text = model.getGenre_name()
        val custName = model.getGenre_name()
        publish.param_author_name = custName
        val id = model.getGenre_id()
        publish.param_author_id = id
        publish.dialog!!.dismiss()
    }

    /**
     * Shows the chosen business in a grid for confirmation. Done goes through DialogClickRouter
     * with code 1 and the selected list; the close icon goes through DialogClickListener with code
     * 5.
     */
    private fun dialog_business_confirm(
        business_owner_logo_path: String, selectedBusinessArr: ArrayList<BusinessOwnerList>
    ) {
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        d.setCancelable(false)

        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_done = d.findViewById<View>(R.id.circle_done) as Button
        val tv_selected_header = d.findViewById<View>(R.id.tv_selected_header) as TextView

        // The adapter keeps the logo base path and the list, and it writes businessOwnerEmailId
        // while binding.
        myGvSelectedBusinessAdapter = MyGvAdapter_selected_business(
            business_owner_logo_path, selectedBusinessArr
        )
        gv_circle_member.adapter = myGvSelectedBusinessAdapter
        tv_selected_header.text = "Selected Business"

        btn_done.setOnClickListener(DialogClickRouter(d, selectedBusinessArr, this, 1))
        iv_voce_note_close.setOnClickListener(DialogClickListener(d, 5))

        d.show()
    }


    /* showing the confirm dialog click of done button from display followers*/
    private fun dialog_circle_confirm() {
        // Built when get_selefollower_details returns; it shows arr_foll_details and lets the user
        // untick followers before confirming.
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        d.setCancelable(false)

        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_done = d.findViewById<View>(R.id.circle_done) as Button

        btn_done.setOnClickListener {
            // Done needs at least one selected follower; otherwise it shows a toast and leaves the
            // dialog open.
            if (selFollowers != null && selFollowers!!.size > 0) {
                d.dismiss()
                // comma-separated ids of the selected followers
                followersIds = ""
                // Example: selFollowers 12, 40 gives 12,40, with no trailing comma after the last
                // id.
                for (i in 0 until selFollowers!!.size) {
                    followersIds = if (i == selFollowers!!.size - 1) {
                        followersIds + selFollowers!![i]
                    } else {
                        followersIds + selFollowers!![i] + ","
                    }
                }
                (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                // The selection dialog is closed too, and the form shows the count of chosen
                // followers, for example (2).
                if (d3 != null) {
                    d3!!.dismiss()
                }
                txt_followers_count!!.visibility = View.VISIBLE
                txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
            } else {
                Toast.makeText(
                    this, resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT
                ).show()
            }
        }

        iv_voce_note_close.setOnClickListener {
            d.dismiss()
            // refresh the grid adapter used by the current tab
            when (flagTab) {
                // The cast must match the adapter the tab installed: the follower tabs use
                // MyGvAdapter_c and the circle tab MyCirclelistAdp_new, and a mismatch makes the
                // cast throw.
                0 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
                1 -> (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
                2 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
            }
        }

        // With no details the grid gets no adapter and shows empty.
        if (arr_foll_details != null && arr_foll_details!!.isNotEmpty()) {
            gv_circle_member.adapter = MyCircleConfirmAdp()
        } else {
            gv_circle_member.adapter = null
        }
        d.show()
    }

    /* showing the members of respective circle*/
    private fun dialog_circle_members() {
        // Shows the members of the tapped circle, which the circle row's name click copied into
        // arr_members.
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_details)
        d.setCancelable(false)

        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_done = d.findViewById<View>(R.id.circle_done) as Button

        // Both buttons refresh the circle grid so its ticks reflect members toggled here; the cast
        // expects the circle tab's adapter.
        btn_done.setOnClickListener {
            d.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }
        iv_voce_note_close.setOnClickListener {
            d.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }

        if (arr_members != null && arr_members!!.isNotEmpty()) {
            gv_circle_member.adapter = MyCircleDetailsAdp()
        } else {
            gv_circle_member.adapter = null
        }
        d.show()
    }

    /* Show alert popup - whether already selected business to share same story */
    private fun dialog_for_already_selected_business(
        business_owner_name: String, brand_name: String,
    ) {
        // Asks whether to pick another business when the story is already shared with one. Yes
        // goes through EditStoryDialogClickListener with code 4; No and the close icon go through
        // DialogClickListener with codes 6 and 7.
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_already_selected_business)
        d.setCancelable(false)

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_yes = d.findViewById<View>(R.id.btn_yes) as Button
        val btn_no = d.findViewById<View>(R.id.btn_no) as Button
        val tv_already_selected_business = d.findViewById<View>(R.id.tv_already_selected_business) as TextView


        // The brand name is used when present, otherwise the owner name.
        tv_already_selected_business.text =
            "You have already shared the story with " + (if (brand_name != "") brand_name else business_owner_name) + ". Do you want to reselect another business?"

        btn_yes.setOnClickListener(
            EditStoryDialogClickListener(
                this, d, 4))

        btn_no.setOnClickListener(DialogClickListener(d, 6))
        iv_voce_note_close.setOnClickListener(DialogClickListener(d, 7))

        d.show()
    }

    /**
     * Names an image from the current time, to the second, in the pattern yyyyMMdd_HHmmss with a
     * .jpg suffix, so two calls in the same second give the same name. It names the camera file
     * and each image's title part in the upload.
     */
    private fun getUniqueImageName(): String {
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return "$timestamp.jpg"
    }


    // This excerpt shows one section of the EditStoryAfterPublish activity: the voice-note and follower
    // picker dialog, its tab and search handling, and the warning dialog for image resolution.
    // Members it relies on that are declared in other sections of the class:
    //   fun OpenLoader(activity: Activity?)
    //   fun GetFollowerlist_forcircle(pageno: String)
    //   fun SearchFollowerlist_c(searchkey: String)
    //   fun get_my_circle_list_c()
    //   fun get_my_frequent_followers_c(index: String, search_key: String?)
    //   fun get_selefollower_details()
    //   inner class MyCirclelistAdp_new
    //   inner class MyGvAdapter_c

    private fun opencircle_follower_SelectDialog() {
        // A showing selection dialog is dismissed first, so only one is open and d3 refers to it.
        if (d3 != null && d3!!.isShowing) {
            d3!!.dismiss()
        }

        d3 = Dialog(this)
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        d3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d3!!.setContentView(R.layout.dialog_voice_note_send)
        d3!!.setCancelable(false)

        // gv_voice_note is the grid that follower, circle and search replies refresh, so it must
        // be set before those replies arrive.
        gv_voice_note = d3!!.findViewById<View>(R.id.gv_voice_note) as GridView

        val tv_frequent_tab = d3!!.findViewById<View>(R.id.tv_frequent_tab) as LinearLayout
        val tv_circle_tab = d3!!.findViewById<View>(R.id.tv_circle_tab) as LinearLayout
        val tv_search_tab = d3!!.findViewById<View>(R.id.tv_search_tab) as LinearLayout

        val voice_close = d3!!.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val iv_frequent_arrow = d3!!.findViewById<View>(R.id.iv_frequent_arrow) as ImageView
        val iv_circle_arrow = d3!!.findViewById<View>(R.id.iv_circle_arrow) as ImageView
        val iv_search_arrow = d3!!.findViewById<View>(R.id.iv_search_arrow) as ImageView
        val et_search_voice_note = d3!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        val voice_send = d3!!.findViewById<View>(R.id.voice_send) as Button

        val chk_save_voice_note = d3!!.findViewById<View>(R.id.chk_save_voice_note) as CheckBox

        // no_txt and vn_pb_loading point to this dialog's views; getBusinessPopup later repoints
        // vn_pb_loading to the business picker.
        no_txt = d3!!.findViewById<View>(R.id.no_txt) as TextView
        vn_pb_loading = d3!!.findViewById<View>(R.id.vn_pb_loading) as ProgressBar

        // The dialog opens on the search tab with the search box shown; the tab backgrounds stay
        // white and only the arrow marks the active tab.
        flagTab = 2
        et_search_voice_note.visibility = View.VISIBLE

        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.VISIBLE
        no_txt?.visibility = View.GONE
        // The save checkbox is hidden and the send button reads Next, since this dialog only
        // chooses recipients.
        chk_save_voice_note.visibility = View.GONE
        voice_send.text = resources.getString(R.string.next)

        et_search_voice_note.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val query = s.toString()

            }

            // Search rules by tab. The frequent and search tabs send a request at 3 or more
            // characters and reload the first page when emptied, while 1 or 2 characters do
            // nothing, so ab waits and abc searches. The circle tab filters locally on each
            // change.
            override fun afterTextChanged(s: Editable) {
                val filteredString = s.toString()
                if (flagTab == 0) {
                    if (filteredString.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        get_my_frequent_followers_c("0", filteredString)
                    } else if (filteredString.length == 0) {
                        get_my_frequent_followers_c("0", "")
                    }
                } else if (flagTab == 1) {
                    // The circle tab filters in place through its adapter and sends no request.
                    var adapter = (gv_voice_note!!.adapter as MyCirclelistAdp_new)
                    adapter.filter(filteredString)
                } else if (flagTab == 2) {
                    if (filteredString.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        SearchFollowerlist_c( filteredString)
                    }else if (filteredString.length == 0) {
                        page_no_followlist_circle=1
                        vn_pb_loading!!.visibility=View.VISIBLE
                        GetFollowerlist_forcircle( page_no_followlist_circle.toString())
                    }
                }
            }
        })
        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {

            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                                  visibleItemCount: Int, totalItemCount: Int) {
                // Only caches the positions; the paging decision happens when scrolling stops.
                this@EditStoryAfterPublish.firstVisibleItem = firstVisibleItem
                this@EditStoryAfterPublish.visibleItemCount = visibleItemCount
                this@EditStoryAfterPublish.totalItemCount = totalItemCount
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

                // Load the next page once the search tab's list is scrolled to its end and a full page was loaded
                if (flagTab == 2 && firstVisibleItem + visibleItemCount == totalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // A page shorter than 20 entries is taken as the last one, so no further page
                    // is requested: the list must hold 20 entries for every page loaded so far.
                    // With 20 loaded the next call asks for page 2, then 3, and so on.
                    if (followerarr != null && followerarr!!.size >= maxOf(page_no_followlist_circle, 1) * 20) {
                        page_no_followlist_circle = page_no_followlist_circle + 1
                        GetFollowerlist_forcircle( page_no_followlist_circle.toString())
                    }

                }
            }

        })
        voice_send.setOnClickListener {

            // Next needs at least one follower or ticked circle; with neither a toast is shown.
            if(selFollowers!!.size==0&&selFollowerscircle!!.size==0){
                Toast.makeText(this@EditStoryAfterPublish,resources.getString(R.string.onefollowerrequired),Toast.LENGTH_SHORT).show();

            }else {
                chnagefollow = false
                followersIds = ""
                circleIds = ""
                // The ids go through a HashSet to drop duplicates added by circles; the set does
                // not keep the original order.
                val uniqueList = HashSet<String>(selFollowers)
                selFollowers!!.clear()
                selFollowers!!.addAll(uniqueList)
                uniqueList.clear()

                // Joined with commas and no trailing comma, so 3 and 9 become 3,9;
                // get_selefollower_details reads followersIds when its request body is built.
                for (i in selFollowers!!.indices) {
                    followersIds = if (i == selFollowers!!.size - 1)
                        followersIds + selFollowers!![i]
                    else
                        followersIds + selFollowers!![i] + ","
                }
                // The reply opens dialog_circle_confirm when it lists at least one follower.
                get_selefollower_details()
            }
        }

        voice_close.setOnClickListener { view -> d3!!.dismiss() }

        tv_frequent_tab.setOnClickListener {
            // Frequent tab: hides the search box and loads offset 0 with an empty key, which also
            // opens the full-screen loader.
            flagTab = 0
            et_search_voice_note.visibility = View.GONE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))

            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.VISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            vn_pb_loading!!.visibility=View.VISIBLE
            get_my_frequent_followers_c("0", "")
        }

        tv_circle_tab.setOnClickListener {
            // Circle tab: shows the search box for local filtering and loads the circles.
            flagTab = 1
            et_search_voice_note.visibility = View.VISIBLE

            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))

            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.VISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            get_my_circle_list_c()
        }

        tv_search_tab.setOnClickListener {
            // Search tab: restarts at page 1 with the loader open; GetFollowerlist_forcircle
            // resets latestSearchKey, so a reply to an older search is dropped.
            flagTab = 2
            et_search_voice_note.visibility = View.VISIBLE

            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))

            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))

            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.VISIBLE
            page_no_followlist_circle=1
            OpenLoader(this@EditStoryAfterPublish)
            GetFollowerlist_forcircle(page_no_followlist_circle.toString())

        }

        // The grid starts from whatever followerarr holds, usually the page-1 reply that opened
        // this dialog.
        if (followerarr != null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.adapter = MyGvAdapter_c()
            d3!!.show()
        } else {
            gv_voice_note!!.adapter = null
            no_txt!!.visibility = View.VISIBLE
            no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
            d3!!.show()
        }

    }

    /**
     * Tells the user the picked image is below the minimum size. Only the yes button shows,
     * relabelled ok, and the dialog cannot be cancelled, so that button is the way out.
     */
    private fun warning_imageResolution() {

        val dialogWarning = Dialog(this@EditStoryAfterPublish)
        dialogWarning.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogWarning.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWarning.setContentView(R.layout.dialog_warning)

        val warning_yes = dialogWarning.findViewById<View>(R.id.btn_warning_yes) as Button
        val warning_no = dialogWarning.findViewById<View>(R.id.btn_warning_no) as Button
        val tv_warning_text = dialogWarning.findViewById<View>(R.id.tv_warning_text) as TextView
        val iv_warning_close = dialogWarning.findViewById<View>(R.id.iv_warning_close) as ImageView
        val dl_img = dialogWarning.findViewById<View>(R.id.dl_img) as ImageView

        tv_warning_text.text = resources.getString(R.string.add_img_infotext)
        warning_no.visibility = View.GONE
        iv_warning_close.visibility = View.GONE
        dialogWarning.setCancelable(false)
        warning_yes.text = "ok";


        warning_yes.setOnClickListener {
            dialogWarning.dismiss()

        }


        iv_warning_close.setOnClickListener {
            dialogWarning.dismiss()

        }
        dialogWarning.show()


    }

    // Lets the WebView itself load every link.
    inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }

    /**
     * Joins Arrdeletedimgids with commas into deletd_imageids: 7 and 9 give 7,9, and a null or
     * empty list leaves it empty.
     */
    fun Generate_deleted_imagesIDs() {
        deletd_imageids = ""
        if (Arrdeletedimgids != null) {
            if (Arrdeletedimgids!!.size > 0) {
                for (i in Arrdeletedimgids!!.indices) {
                    if (Arrdeletedimgids!![i] != null) {
                        if (i == Arrdeletedimgids!!.size - 1)
                            deletd_imageids += Arrdeletedimgids!![i]
                        else
                            deletd_imageids += Arrdeletedimgids!![i] + ","
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new full-screen loader and stores it in pd, replacing the reference to
     * any earlier one; closeLoader dismisses only the dialog pd currently holds.
     */
    fun OpenLoader(context: Activity?) {
        pd = Dialog(context!!)
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)
        pd!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // avi_text_percentage is repointed to this loader, and
        // SavePublishToServer.onProgressUpdate writes the upload percentage there.
        avi = pd!!.findViewById<View>(R.id.avi) as ProgressBar
        pd!!.findViewById<TextView>(R.id.avi_text).text = resources.getString(R.string.pleasewait)
        avi_text_percentage = pd!!.findViewById<View>(R.id.avi_text_percentage) as TextView
        // Not cancellable, so it stays until closeLoader runs from a reply or error handler.
        pd!!.setCancelable(false)

        avi!!.visibility = View.VISIBLE

        pd!!.show()

    }


    /**
     * Builds the acknowledgement from the three boxes. With only the adopted box checked and the
     * name X, it gives Acknowledgement:, a blank line, Adopted from the original by: X and two
     * empty lines. With no box checked each part is empty and Ack becomes empty.
     */
    fun craeteack() {
        val str_original = if (chk_original!!.isChecked) "Adopted from the original by: " + txt_orig_me!!.text else ""
        val str_translating = if (chk_tranlating!!.isChecked) "Translated from the original by: " + txt_translation_me!!.text else ""
        // The published line has no space after the colon, so the name X gives Published by:X.
        val str_publishing = if (chk_publish!!.isChecked) "Published by:" + txt_publication_me!!.text else ""
        Ack = "Acknowledgement:\n\n" + str_original + "\n" + str_translating + "\n" + str_publishing
        if (str_original.trim() == "" && str_translating.trim() == "" && str_publishing.trim() == "") Ack = ""
    }

    /**
     * Loads up to 100 businesses from offset 0 with no search text through the Retrofit service
     * and appends them to businessarr; a caller that wants a fresh list clears it first, as
     * onShareWithBusinessClick does.
     */
    fun getBusinessList() {
        val offset = "0"
        val limit = "100"
        val search_param = ""
        val u_id = AppPreference.getInstance().getUserDetails()!!.userId
        val token = AppPreference.getInstance().apiToken
        com.torvavo.justori.jalvevioSection.data.AppData.mApiService.getBusinessList(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(), offset, limit, u_id, token, search_param)
                .enqueue(object : retrofit2.Callback<BusinessOwnerListModel> {
                    override fun onResponse(call: Call<BusinessOwnerListModel>, response: retrofit2.Response<BusinessOwnerListModel>) {
                        // A success reply closes the loader and opens the picker with the banner
                        // and logo base paths from the reply.
                        if (response!!.isSuccessful) {
                            val result = response.body()!!
                            Log.e("Result list", Gson().toJson(result))
                            if (result.success == 1) {
                                closeLoader()
                                Toasty.success(applicationContext, "Success", Toasty.LENGTH_LONG).show()
                                try {
                                    // An empty list gives an empty range; a null list or null path
                                    // throws and is caught, so the picker is not shown.
                                    for (i in 0..result.business_owner_list!!.size - 1) {
                                        val data = if (result.business_owner_list != null) result?.business_owner_list!![i] else null
                                        businessarr!!.add(data!!)
                                    }
                                    getBusinessPopup(result.business_owner_banner_path!!, result.business_owner_logo_path!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                            } else
                                Toasty.error(applicationContext, "Error", Toasty.LENGTH_LONG).show()


                        } else
                            Toasty.error(applicationContext, applicationContext.resources.getString(R.string.somewentwrong), Toasty.LENGTH_LONG).show()
                        // Closes the loader after either branch, including a reply with a failed
                        // status.
                        closeLoader()

                    }

                    // Connectivity failures are logged; any failure closes the loader and shows a message.
                    override fun onFailure(call: Call<BusinessOwnerListModel>, t: Throwable) {
                        closeLoader()
                        if (t is NoConnectivityException) {
                            t.printStackTrace()
                            Toasty.error(applicationContext, applicationContext.resources.getString(R.string.nointernetmsg), Toasty.LENGTH_LONG).show()
                        } else {
                            Toasty.error(applicationContext, applicationContext.resources.getString(R.string.somewentwrong), Toasty.LENGTH_LONG).show()
                        }
                    }
                })
    }

    /**
     * Replaces an open picker, clears the previous selection and shows businessarr in a grid whose
     * logos use business_owner_logo_path as the url prefix.
     */
    fun getBusinessPopup(business_owner_banner_path: String, business_owner_logo_path: String) {


        if (dialogBusiness != null) {
            if (dialogBusiness!!.isShowing) dialogBusiness!!.dismiss()
        }

        myGvBusinessAdapter = MyGvAdapter_business(business_owner_logo_path)
        selectedBusinessArr!!.clear()

        dialogBusiness = Dialog(this)
        dialogBusiness!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogBusiness!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBusiness!!.setContentView(R.layout.dialog_business_send)
        dialogBusiness!!.setCancelable(true)

        gv_business = dialogBusiness!!.findViewById<View>(R.id.gv_business) as GridView
        iv_business_close = dialogBusiness!!.findViewById<View>(R.id.iv_business_close) as ImageView
        business_send = dialogBusiness!!.findViewById<View>(R.id.business_send) as Button
        // These fields are repointed from the follower dialog to this picker's search box and
        // progress bar.
        et_search_voice_note = dialogBusiness!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        vn_pb_loading = dialogBusiness!!.findViewById<View>(R.id.vn_pb_loading) as android.widget.ProgressBar

        gv_business!!.adapter = myGvBusinessAdapter
        et_search_voice_note!!.addTextChangedListener(object : TextWatcher {
            // The watcher reads flagTab and gv_voice_note from the follower dialog and sends no
            // request. For tab 0 or 2 it shows the progress bar once the text reaches 3
            // characters, or for tab 2 when emptied, and for tab 1 it filters the circle grid.
            override fun afterTextChanged(s: Editable) {

                val text = s.toString()
                if (flagTab == 0) {
                    if (text.length < 3) return

                } else if (flagTab == 1) {
                    val adapter = (gv_voice_note!!.adapter as MyCirclelistAdp_new)
                    adapter.filter(text!!)
                    return
                } else if (flagTab == 2) {
                    if (text.length < 3) {
                        if (text.length == 0) page_no_followlist_circle = 1 else
                            return
                    }
                } else return
                vn_pb_loading!!.visibility = View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var vlu = s.toString()

            }
        })
        // Send confirms the ticked business through onBusinessPopupItemClick.
        business_send!!.setOnClickListener { onBusinessPopupItemClick(this, business_owner_logo_path, it) }
        gv_business!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            // Single choice: the tapped business gets set_state 1 and the others 0, and the
            // adapter redraws the tick from set_state.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                for (i in 0 until businessarr!!.size)
                    businessarr!![i].set_state = (if (i == position) 1 else 0)

                Log.e("Item clicked", "Item >>  ${Gson().toJson(businessarr!![position])}")
                myGvBusinessAdapter!!.notifyDataSetChanged()
            }
        })

        iv_business_close!!.setOnClickListener { onBusinessPopupDismissClick(this, it) }

        dialogBusiness!!.show()

    }

    /**
     * Opens the path with ACTION_VIEW; startActivity throws ActivityNotFoundException when no
     * installed app handles it, and nothing here catches it.
     */
    private fun CustomDialogViewSolution(pdfpath: String) {
        // Open the PDF file using an external PDF viewer app
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pdfpath)))
    }

    /**
     * Reads country_list into countryarr and a new type_name_filter4 holding the same models. This
     * runs after handleLanglistResponse filled type_name_filter4 with languages, so the accent
     * filter ends up searching countries.
     */
    private fun handleAccentlistResponse(response: String) {
        try {

            val jsonobj = JSONObject(response)
            val StrSuccess = jsonobj.getString("success")
            if (StrSuccess == "1") {
                val blocked = jsonobj.getString("blocked")
                // A blocked account is sent to login; finish is called, then the stored
                // preferences are cleared.
                if (blocked == "Y") {
                    AppData.blocked = true
                    val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    countryarr = ArrayList()
                    type_name_filter4 = ArrayList()
                    (type_name_filter4 as ArrayList<GetLangmodel>).clear()
                    val array_country = jsonobj.getJSONArray("country_list")
                    val arrlength = array_country.length()
                    for (i in 0 until arrlength) {
                        val genremodel = GetLangmodel()
                        // A missing field throws JSONException, which stops the loop and leaves
                        // the countries read so far.
                        val id = array_country.getJSONObject(i).getString("country_id")
                        val name = array_country.getJSONObject(i).getString("country_name")
                        val country_flag = array_country.getJSONObject(i).getString("country_flag")

                        genremodel.country_id = id
                        genremodel.country_name = name
                        genremodel.country_flag = country_flag

                        countryarr!!.add(genremodel)
                        (type_name_filter4 as ArrayList<GetLangmodel>).add(genremodel)
                    }

                }
            } else {
                closeLoader()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()

        }
        // The loader GetGenrelist opened stays up through the language step and is closed here,
        // after the parse.
        closeLoader()
    }
    /**
     * Timeouts and connection errors show the no-internet message, other failures the server error
     * message; the loader is closed either way.
     */
    private fun handleAccentlistError(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    /**
     * Only the blocked flag is acted on; a success reply changes nothing on screen.
     */
    private fun handleDeleteImagesResponse(response: String) {
        try {
            val jsonobj = JSONObject(response)

            val StrSuccess = jsonobj.getString("success")
            val blocked = jsonobj.getString("blocked")

            if (blocked == "N") {
                if (StrSuccess == "1") {

                }

            } else if (blocked == "Y") {
                AppData.blocked = true
                val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                startActivity(intent)
                finish()
                AppPreferences.getInstance().clearAppPrefernces()

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()

        }
        closeLoader()
    }
    private fun handleDeleteImagesError(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    /**
     * Same handling as the image deletion reply: a blocked account goes to login, otherwise only
     * the loader closes.
     */
    private fun handleDeletePdfResponse(response: String) {
        try {
            val jsonobj = JSONObject(response)

            val StrSuccess = jsonobj.getString("success")
            val blocked = jsonobj.getString("blocked")

            if (blocked == "N") {
                if (StrSuccess == "1") {

                }

            } else if (blocked == "Y") {
                AppData.blocked = true
                val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                startActivity(intent)
                finish()
                AppPreferences.getInstance().clearAppPrefernces()

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()

        }
        closeLoader()
    }
    private fun handleDeletePdfError(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    /**
     * Builds authorBack and type_name_filter2 from author_list, storing each author id and name in
     * Getgenremodel's genre fields.
     */
    private fun handleAuthorlistResponse(response: String) {
        try {
            val jsonobj = JSONObject(response)
            val StrSuccess = jsonobj.getString("success")
            if (StrSuccess == "1") {
                val blocked = jsonobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    authorBack = ArrayList()
                    type_name_filter2 = ArrayList()
                    val array_genre_list = jsonobj.getJSONArray("author_list")
                    val arrlength = array_genre_list.length()
                    for (i in 0 until arrlength) {
                        var genremodel = Getgenremodel()
                        val id = array_genre_list.getJSONObject(i).getString("author_id")
                        val name = array_genre_list.getJSONObject(i).getString("author_name")

                        genremodel.genre_id = id
                        genremodel.genre_name = name

                        authorBack!!.add(genremodel)
                        type_name_filter2!!.add(genremodel)
                    }

                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
        closeLoader()

        // A new Mygenreadapter is attached only when the reply held authors; an empty reply leaves
        // the earlier rows on screen.
        ga = Mygenreadapter()

        if (authorBack != null) {
            if (authorBack!!.size > 0) {
                // author now refers to the same list as authorBack, so Mygenreadapter.filter
                // clearing author also empties authorBack.
                author = authorBack!!
                popup_list!!.adapter = ga
            }
        }
    }
    private fun handleAuthorlistError(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }
    /**
     * Handles one page of followers. Page 1 starts a new followerarr and later pages append to it;
     * then page 1 fills or opens the selection dialog and later pages refresh the grid.
     */
    private fun handleFollowerlistForcircleResponse(response: String, pageNo: String) {
        // Leaving this block early skips the list handling but still closes the loader below
        run {
            try {
                vn_pb_loading?.visibility = View.GONE!!

                val jsonobj = JSONObject(response)

                val StrSuccess = jsonobj.getString("success")
                // A success 0 reply with blocked Y goes to login; it then reaches the else branch
                // below, which closes the loader and stops.
                if (jsonobj.getString("success") == "0") {

                    if (jsonobj.getString("blocked") == "Y") {
                        AppData.blocked = true
                        val loginIntent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                        startActivity(loginIntent)
                        finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (StrSuccess == "1") {
                    val blocked = jsonobj.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                        // On a blocked success response this path returns. The closeLoader call
                        // after the run block still executes.
                        return@run
                    } else {
                        // Example: page 1 with 20 entries gives 20 rows; page 2 with 5 more makes
                        // 25, and the scroll listener, needing 40 for page 3, stops asking.
                        if (Integer.parseInt(pageNo) == 1) {
                            followerarr = ArrayList()
                        }
                        val array_countries = jsonobj.getJSONArray("followers_list")
                        val arrlength = array_countries.length()

                        for (i in 0 until arrlength) {
                            val getfollowermodel = Getfollowermodel()
                            getfollowermodel.following_id = array_countries.getJSONObject(i).getString("follower_id")
                            getfollowermodel.blocked = array_countries.getJSONObject(i).getString("blocked")

                            getfollowermodel.following_email = array_countries.getJSONObject(i).getString("follower_email")
                            getfollowermodel.following_name = array_countries.getJSONObject(i).getString("follower_name")
                            getfollowermodel.profile_photo = array_countries.getJSONObject(i).getString("profile_photo")
                            getfollowermodel.profile_photo_thumb = array_countries.getJSONObject(i).getString("profile_photo_thumb")
                            getfollowermodel.background_color_code = array_countries.getJSONObject(i).getString("background_color_code")
                            getfollowermodel.foreground_color_code = array_countries.getJSONObject(i).getString("foreground_color_code")
                            getfollowermodel.short_name = array_countries.getJSONObject(i).getString("short_name")
                            followerarr!!.add(getfollowermodel)
                        }

                    }
                } else {
                    closeLoader()
                    return@run
                }


                try {
                    // The empty message follows followerarr's size after this page.
                    if (followerarr != null && (followerarr as ArrayList<Getfollowermodel>).size > 0) {
                        no_txt?.visibility = View.GONE
                    } else {
                        no_txt?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // On page 1, a showing selection dialog gets a fresh adapter for its grid;
                // otherwise the dialog is created, and it reads followerarr as it is built.
                if (Integer.parseInt(pageNo) == 1) {
                    // Passing the followerlist to popup window adapter
                    if (d3 != null && d3!!.isShowing && gv_voice_note != null && d3!!.isShowing) {
                        if (followerarr != null && (followerarr as ArrayList<Getfollowermodel>).size > 0) {
                            no_txt!!.visibility = View.GONE
                            gv_voice_note!!.adapter = MyGvAdapter_c()
                        } else {
                            gv_voice_note!!.adapter = null
                            no_txt!!.visibility = View.VISIBLE
                            no_txt!!.text =
                                resources.getString(R.string.followenotexitsmsg)
                        }
                    } else {
                        opencircle_follower_SelectDialog()
                    }
                } else if (Integer.parseInt(pageNo) > 1) {

                    (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                closeLoader()
            }
        }
        closeLoader()
    }
    private fun handleFollowerlistForcircleError(error: VolleyError) {
        val errorMessage = if (error is TimeoutError || error is NoConnectionError) {
            resources.getString(R.string.nointernetmsg)
        } else {
            resources.getString(R.string.servererrormsg)
        }
        Toast.makeText(this@EditStoryAfterPublish, errorMessage, Toast.LENGTH_LONG).show()
        closeLoader()
    }


    /**
     * Screen for editing a published story. Server replies are handled by the private handler methods,
     * which take the activity as an explicit parameter instead of using this.
     */

    private fun handleGenrelistResponse(publish: EditStoryAfterPublish, response: String) {
        // First link of the list chain: after parsing genres it calls GetLanglist whatever the
        // reply held, so languages load even when the genre list could not be read.
        try {
            val json = JSONObject(response)

            // A blocked account can come back with success "0". This branch also clears the stored
            // preferences, as the blocked branch under success "1" does.
            if (json.getString("success") == "0") {
                val blockd = json.getString("blocked")
                if (blockd == "Y") {
                    AppData.blocked = true
                    publish.startActivity(
                            Intent(
                                    publish,
                                    LoginActivity::class.java
                            )
                    )
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (json.getString("success") == "1") {
                val blockd = json.getString("blocked")
                if (blockd == "Y") {

                    AppData.blocked = true
                    val intent = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(intent)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Fresh lists are made for each reply, and genre and type_name_filter1 hold
                    // the same model objects.
                    publish.genre = ArrayList<Getgenremodel>()
                    publish.type_name_filter1 = ArrayList<Getgenremodel>()

                    val jsonarr = json.getJSONArray("genre_list")

                    for (i in 0 until jsonarr.length()) {
                        val type = Getgenremodel()
                        val genre_id = jsonarr.getJSONObject(i).getString("genre_id")
                        val genre_name = jsonarr.getJSONObject(i).getString("genre_name")
                        val genre_image = jsonarr.getJSONObject(i).getString("genre_image")

                        type.genre_id = genre_id
                        type.genre_name = genre_name
                        type.genre_image = genre_image
                        publish.genre!!.add(type)

                        publish.type_name_filter1!!.add(type)
                    }
                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // The loader from GetGenrelist is not closed here; the accent reply closes it at the end
        // of the chain.
        publish.GetLanglist()

    }

    /**
     * On a genre request failure the chain stops: GetLanglist is not called, so languages, accents
     * and the Setprefield form fill do not happen on this path.
     */
    private fun handleGenrelistError(publish: EditStoryAfterPublish, e: VolleyError) {
        var msg = ""
        msg =
                if (e is TimeoutError || e is NoConnectionError) {
                    publish.resources.getString(R.string.nointernetmsg)
                } else {
                    publish.resources.getString(R.string.servererrormsg)
                }

        Toast.makeText(publish, msg, Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    /**
     * Second link of the chain. Each language carries its country in lang_locale, which
     * Mylangadapter uses to set the accent together with the language.
     */
    private fun handleLanglistResponse(publish: EditStoryAfterPublish, response: String) {
        try {
            val json = JSONObject(response)
            if (json.getString("success") == "1") {
                val blockd = json.getString("blocked")
                if (blockd == "Y") {

                    AppData.blocked = true
                    val intent = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(intent)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    publish.langarr = ArrayList<GetLangmodel>()
                    publish.type_name_filter3 = ArrayList<GetLangmodel>()
                    publish.type_name_filter4 = ArrayList<GetLangmodel>()

                    val jsonarr = json.getJSONArray("language_list")

                    for (i in 0 until jsonarr.length()) {
                        val type = GetLangmodel()
                        val lang_id = jsonarr.getJSONObject(i).getString("lang_id")
                        val lang_name = jsonarr.getJSONObject(i).getString("lang_name")
                        val native_name = jsonarr.getJSONObject(i).getString("native_name")
                        val color_code_hex = jsonarr.getJSONObject(i).getString("color_code_hex")
                        val lang_code = jsonarr.getJSONObject(i).getString("lang_code")
                        // lang_locale must be an object; a missing one throws JSONException, which
                        // ends the loop and closes the loader.
                        val lang_locale = jsonarr.getJSONObject(i).getJSONObject("lang_locale")
                        val country_id = lang_locale.getString("country_id")
                        val country_name = lang_locale.getString("country_name")
                        val country_flag = lang_locale.getString("country_flag")

                        type.lang_id = lang_id
                        type.lang_name = lang_name
                        type.native_name = native_name
                        type.color_code_hex = color_code_hex
                        type.lang_code = lang_code
                        type.country_id = country_id
                        type.country_name = country_name
                        type.country_flag = country_flag
                        // Colours are stored without a leading #; the code that uses them prepends
                        // it before Color.parseColor.
                        type.lang_foregroundcolor =
                                jsonarr.getJSONObject(i).getString("lang_foregroundcolor")

                        publish.langarr!!.add(type)

                        publish.type_name_filter3!!.add(type)
                        publish.type_name_filter4!!.add(type)
                    }
                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        // Accentlist is queued before Setprefield fills the form, and both run after the parse
        // whether or not it succeeded; Setprefield uses genre, which the previous link has loaded.
        publish.Accentlist()
        publish.Setprefield()
    }

    private fun handleLanglistError(publish: EditStoryAfterPublish, e: VolleyError) {
        var msg = ""
        msg =
                if (e is TimeoutError || e is NoConnectionError) {
                    publish.resources.getString(R.string.nointernetmsg)
                } else {
                    publish.resources.getString(R.string.servererrormsg)
                }

        Toast.makeText(publish, msg, Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    // Takes the typed author name as a new author (id "0")
    private fun addTypedAuthor(publish: EditStoryAfterPublish, view: View) {
        // An empty search box shows a toast and keeps the popup open.
        if (publish.srchf!!.text.toString() == "") {
            Toast.makeText(publish, publish.resources.getString(R.string.addauthmsg), Toast.LENGTH_SHORT).show()
        } else {
            publish.et_new_author!!.text = publish.srchf!!.text.toString()
            // The typed name is also saved in preferences, and author id 0 goes to the server with
            // that name.
            AppPreferences.getInstance().saveauthorname(publish.srchf!!.text.toString())
            publish.param_author_name = publish.srchf!!.text.toString()
            publish.param_author_id = "0"
            publish.dialog!!.dismiss()
        }
    }

    private fun dismissPopupDialog(publish: EditStoryAfterPublish, view: View) {
        publish.dialog!!.dismiss()
    }

    private fun cancelPickiTTask(publish: EditStoryAfterPublish, view: View) {
        // Stops the copy in progress; the progress dialog is cancelled only if it exists and is
        // showing.
        publish.pickiT!!.cancelTask()
        if (publish.mdialog != null) {
            if (publish.mdialog!!.isShowing) {
                publish.mdialog!!.cancel()
            }
        }
    }

    /**
     * Applies a search reply to the follower grid. The existing followerarr is cleared and
     * refilled rather than replaced.
     */
    private fun handleSearchFollowerlistResponse(publish: EditStoryAfterPublish, response: String) {
        if (publish.vn_pb_loading != null) {
            publish.vn_pb_loading!!.visibility = View.GONE
        }
        try {
            val json = JSONObject(response)
            val success = json.getString("success")

            if (json.getString("success") == "0") {
                val blockd = json.getString("blocked")
                if (blockd == "Y") {
                    AppData.blocked = true
                    publish.startActivity(
                            Intent(
                                    publish,
                                    LoginActivity::class.java
                            )
                    )
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (success == "1") {
                val blockd = json.getString("blocked")
                if (blockd == "Y") {
                    AppData.blocked = true
                    val intent = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(intent)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    if (publish.followerarr == null) {
                        publish.followerarr = ArrayList<Getfollowermodel>()
                    } else {
                        publish.followerarr!!.clear()
                    }

                    val jsonarr = json.getJSONArray("followers_list")

                    for (i in 0 until jsonarr.length()) {
                        val type = Getfollowermodel()
                        type.following_id = jsonarr.getJSONObject(i).getString("follower_id")
                        type.blocked = jsonarr.getJSONObject(i).getString("blocked")
                        type.following_email = jsonarr.getJSONObject(i).getString("follower_email")
                        type.following_name = jsonarr.getJSONObject(i).getString("follower_name")
                        type.profile_photo = jsonarr.getJSONObject(i).getString("profile_photo")
                        type.profile_photo_thumb =
                                jsonarr.getJSONObject(i).getString("profile_photo_thumb")
                        type.background_color_code =
                                jsonarr.getJSONObject(i).getString("background_color_code")
                        type.foreground_color_code =
                                jsonarr.getJSONObject(i).getString("foreground_color_code")
                        type.short_name = jsonarr.getJSONObject(i).getString("short_name")
                        publish.followerarr!!.add(type)
                    }

                    // A non-empty result attaches a new follower adapter, and an empty one clears
                    // the grid.
                    if (publish.followerarr!!.size > 0) {
                        publish.gv_voice_note!!.adapter = publish.MyGvAdapter_c()
                    } else {
                        publish.gv_voice_note!!.adapter = null
                    }
                }
            } else {
                publish.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        publish.closeLoader()
    }

    private fun handleSearchFollowerlistError(publish: EditStoryAfterPublish, e: VolleyError) {
        var msg = ""
        msg =
                if (e is TimeoutError || e is NoConnectionError) {
                    publish.resources.getString(R.string.nointernetmsg)
                } else {
                    publish.resources.getString(R.string.servererrormsg)
                }

        Toast.makeText(publish, msg, Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    /**
     * Starts the camera with a file uri in the public Pictures directory, named by
     * getUniqueImageName.
     */
    private fun captureAndSavePhoto() {

        // Lets a file:// uri be handed to the camera app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Reflection call so the file uri can be handed to the camera app on Android N and
                // later; if the method is missing, the failure is only logged.
                val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                m.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getUniqueImageName())
        val tempuri = Uri.fromFile(file)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri)
        // The path is saved before launch because the result intent is not read for it;
        // onActivityResult reads this field for REQUEST_CODE.
        CURRENT_IMAGE_DIRECTORY = file.absolutePath

        startActivityForResult(cameraIntent, REQUEST_CODE)
    }
    /**
     * Returns true when write storage access is granted. Otherwise it asks for write and read
     * access and returns false, so the caller skips its action on this call.
     */
    private fun checkSelfPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
            )
            return false
        }
        return true
    }

    /**
     * Wires the contribution boxes, the four picker fields, the image button and save. It is
     * called from onCreate after findView, so the fields it dereferences are set.
     */
    private fun clickListener() {
        // Each box enables its name field, so an unchecked contribution cannot be typed.
        chk_publish!!.setOnCheckedChangeListener { button, isChecked ->
            txt_publication_me!!.isEnabled = isChecked
        }
        chk_original!!.setOnCheckedChangeListener { button, isChecked ->
            txt_orig_me!!.isEnabled = isChecked
        }
        chk_tranlating!!.setOnCheckedChangeListener { button, isChecked ->
            txt_translation_me!!.isEnabled = isChecked
        }

        // The genre and author pickers open only once genres have loaded, the language and accent
        // pickers once languages have. Each sets one selector flag to 1 before OpenDialog reads
        // them.
        et_new_genre!!.setOnClickListener { v ->
            if (genre != null) {
                if (genre!!.size > 0) {
                    flaggenre = 1
                    flagauth = 0
                    flaglang = 0
                    flagaccent = 0
                    OpenDialog("genre")
                }
            }
        }

        // The author picker is also only offered once genres are loaded
        et_new_author!!.setOnClickListener { v ->
            if (genre != null) {
                if (genre!!.size > 0) {
                    flaggenre = 0
                    flagauth = 1
                    flaglang = 0
                    flagaccent = 0
                    OpenDialog("author")
                }
            }
        }

        et_new_language!!.setOnClickListener { v ->
            if (langarr != null) {
                if (langarr!!.size > 0) {
                    flaggenre = 0
                    flagauth = 0
                    flaglang = 1
                    flagaccent = 0
                    OpenDialog("Langiage")
                }
            }
        }

        // The accent picker is also only offered once languages are loaded
        et_new_accent!!.setOnClickListener { v ->
            if (langarr != null) {
                if (langarr!!.size > 0) {
                    flaggenre = 0
                    flagauth = 0
                    flaglang = 0
                    flagaccent = 1
                    OpenDialog("Accent")
                }
            }
        }

        btn_add_image!!.setOnClickListener { view ->
            openImageSourceDialog()
        }
        // A summary over 250 characters blocks saving with a toast; exactly 250 is accepted and
        // EditStoryfrompublish runs.
        savebtn!!.setOnClickListener { view ->

            if (ed_summary!!.text.toString().length>250){
                Toast.makeText(this@EditStoryAfterPublish,
                    getResources().getString(R.string.summarymaxchmsg), Toast.LENGTH_LONG).show()
            }else{
                EditStoryfrompublish()
            }
        }
    }


    /**
     * Returns a path to an image no larger than the given size. An image already within both
     * bounds returns the original path; a larger one is scaled with FIT and written as JPEG at
     * quality 80 to tmp.png in the hidden temp folder, overwriting the previous output.
     */
    private fun decodeFile(path: String, DESIREDWIDTH: Int, DESIREDHEIGHT: Int): String {
        var strMyImagePath: String? = null
        var scaledBitmap: Bitmap? = null
        try {
            val scalingLogic = ScalingUtilities.ScalingLogic.FIT
            val unscaledBitmap = ScalingUtilities.decodeFile(
                path, DESIREDWIDTH, DESIREDHEIGHT,
                scalingLogic
            )
            if (!(unscaledBitmap.width <= DESIREDWIDTH
                        && unscaledBitmap.height <= DESIREDHEIGHT)
            ) {
                // Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(
                    unscaledBitmap, DESIREDWIDTH,
                    DESIREDHEIGHT, scalingLogic
                )
            } else {
                unscaledBitmap.recycle()
                return path
            }

            // Store to tmp file
            val extr = Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori"
            var mFolder = File(
                "$extr/.TMMFOLDER"
            )

            if (!mFolder.exists()) {
                mFolder.mkdir()
            }
            val s = "tmp.png"
            val f = File(mFolder.absolutePath, s)
            strMyImagePath = f.absolutePath.toString()
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(f)
                scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                val baos = ByteArrayOutputStream()
                val bytesvideo = baos.toByteArray()
                val base64Video = Base64.encodeToString(bytesvideo, Base64.DEFAULT)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            scaledBitmap!!.recycle()
        } catch (e: Throwable) {
        }

        // A failure before the output path is chosen falls back to the original path.
        return if (strMyImagePath == null) {
            path
        } else strMyImagePath
    }



    /**
     * Wires the summary counter, PDF removal, privacy radios, back, tag entry and the info icon;
     * onCreate calls it before clickListener.
     */
    private fun eventListener() {
        ed_summary!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The counter shows the characters left: 240 typed shows 10/250, and 260 typed shows
            // -10/250 in red.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length > 250) {
                    txt_counter!!.setTextColor(Color.RED)
                } else {
                    txt_counter!!.setTextColor(resources.getColor(R.color.color9))
                }
                txt_counter!!.text = (250 - s.toString().length).toString() + "/250"
            }
        })
        pdf_delete!!.setOnClickListener {
            // Clearing myPdfPath stops uploadFile from attaching a file, and the hidden delete
            // button makes the save reply call DeletePdf.
            myPdfPath = ""
            view_file!!.visibility = View.GONE
            pdf_delete!!.visibility = View.GONE
            pdf_path!!.text = myPdfPath
        }
        rd_public!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        rd_private!!.setOnClickListener {
            // Private opens the follower dialog: circle selections are cleared, selFollowers is
            // kept, and page 1 is requested; its reply opens or refreshes the dialog.
            share_story_id = dName1!![posi].story_id
            if (selFollowerscircle != null) {
                selFollowerscircle!!.clear()
            }
            if (selfollower_fromcircle != null) {
                selfollower_fromcircle!!.clear()
            }
            OpenLoader(this)
            page_no_followlist_circle = 1
            GetFollowerlist_forcircle("1")
        }
        findViewById<AppCompatRadioButton>(R.id.rd_business)!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        view_file!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        txt_attachfile!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        iv_back!!.setOnClickListener {
            onBackPressed()
        }
        // A trailing comma commits the typed text as a tag
        et_tags!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // A lone comma is cleared without adding a tag.
                if (et_tags!!.text.toString().trim { it <= ' ' }
                        .subSequence(0,et_tags!!.text.toString().trim { it <= ' ' }.length)
                        .toString() == ",") {
                    et_tags!!.setText("")
                    return
                }
                // Text with no comma is left for more typing.
                if (et_tags!!.text.toString()
                        .contains(",")
                ) {
                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {
                        if ((et_tags!!.text.toString().trim { it <= ' ' }
                                .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                    .length).toString().length > 0)
                        ) {
                            // When the trimmed text ends in a comma, the comma is dropped and the
                            // rest becomes a tag, so typing tag, adds tag. The setText calls fire
                            // this watcher again, and it returns at once for text without a comma.
                            if (et_tags!!.text.toString().trim { it <= ' ' }
                                    .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                        .length)
                                    .toString()
                                    .substring((et_tags!!.text.toString().trim { it <= ' ' }
                                        .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                            .length)
                                        .toString().length - 1)
                                    ) == ","
                            ) {

                                et_tags!!.setText(
                                        et_tags!!.text.toString().trim { it <= ' ' }
                                            .subSequence(0,
                                                    et_tags!!.text.toString().trim { it <= ' ' }
                                                        .length)
                                            .toString().substring(0,(et_tags!!.text.toString()
                                                    .trim { it <= ' ' }
                                                    .subSequence(0,
                                                        et_tags!!.text.toString()
                                                            .trim { it <= ' ' }
                                                            .length).toString().length - 1)
                                                )
                                )
                                // Tags over 20 characters are refused, a 16th tag is refused with
                                // a message, and a new adapter redraws the chips.
                                if (et_tags!!.text.toString().length <= 20) {
                                    if ((tagList != null) && (tagList!!.size == 15)) {
                                        Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagalertmsg), Toast.LENGTH_LONG).show()
                                    } else {
                                        tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' }
                                                .subSequence(0, et_tags!!.text.toString()
                                                        .trim { it <= ' ' }.length).toString())
                                        rv_tags!!.adapter = MyRecyclerAdapter()
                                    }
                                } else {
                                    Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagwarning_length), Toast.LENGTH_LONG).show()
                                }
                            }
                        }

                    }
                } else {
                    return
                }
                // Reached for text that contains a comma, so a comma in the middle, as in a,b,
                // clears the box without adding a tag.
                et_tags!!.setText("")
            }
        })
        // Done adds the trimmed text as a tag under the same 20-character and 15-tag limits and
        // clears the box. Returning false lets the keyboard's own Done handling run as well.
        et_tags!!.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (et_tags!!.text.toString().trim { it <= ' ' }
                        .subSequence(0,et_tags!!.text.toString().trim { it <= ' ' }.length).toString() != null) {
                    if ((et_tags!!.text.toString().trim { it <= ' ' }
                            .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                .length).toString().length > 0)
                    ) {
                        if (et_tags!!.text.toString().length <= 20) {
                            if ((tagList != null) && tagList!!.size == 15) {
                                Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagalertmsg), Toast.LENGTH_LONG).show()
                            } else {
                                tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' }
                                        .subSequence(0,
                                                et_tags!!.text.toString().trim { it <= ' ' }
                                                    .length).toString()
                                )
                                rv_tags!!.adapter = MyRecyclerAdapter()
                            }
                        } else {
                            Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagwarning_length), Toast.LENGTH_LONG).show()
                        }
                    }
                }
                et_tags!!.setText("")
                return@OnEditorActionListener false
            } else {
                return@OnEditorActionListener false
            }
        })



        info!!.setOnClickListener { view -> onShowinfoPopup(view) }
    }




    /**
     * Share with business. When the story already has a business email, the user is asked first;
     * otherwise the loader opens, businessarr is cleared and the list is fetched.
     */
    private fun onShareWithBusinessClick(publish: EditStoryAfterPublish, view: View) {

        publish.share_story_id = dName1!![publish.posi].story_id
        publish.business_owner_email_id = dName1!![publish.posi].business_owner_email
        if (publish.business_owner_email_id != null) {
            Log.e("business_owner_name", "business_owner_name >>>" + dName1!![publish.posi].business_owner_name)
            Log.e("brand_name", "brand_name >>>" + dName1!![publish.posi].brand_name)
            val business_owner_name = dName1!![publish.posi].business_owner_name
            val brand_name = dName1!![publish.posi].brand_name
            publish.dialog_for_already_selected_business(business_owner_name, brand_name)
        } else {

            publish.OpenLoader(publish)
            publish.businessarr!!.clear()
            publish.getBusinessList()

        }

    }

    private fun onViewPdfClick(publish: EditStoryAfterPublish, view: View) {
        try {
            // Reading pdfUrl throws when Setprefield never set it, and the outer catch absorbs
            // that. Only urls longer than 10 characters open the viewer.
            if (publish.pdfUrl.length > 10) {

                try {
                    publish.startActivity(
                            PdfViewerActivity.launchPdfFromUrl(
                                    publish,
                                    publish.pdfUrl,
                                    publish.storyTitle,
                                    "",
                                    false
                            )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onAttachFileClick(publish: EditStoryAfterPublish, view: View) {
        // Shows the browse menu anchored on the attach row.
        System.gc()
        publish.showbrowsepopup(publish.txt_attachfile)
    }

    private fun onBackClick(publish: EditStoryAfterPublish, view: View) {
        // Empties the temp folder before leaving the screen.
        publish.deletetmmfolder_files()
        publish.finish()
    }

    /**
     * Binds the form views by id. It must run after setContentView and before eventListener and
     * clickListener, which use these fields; a layout view of another type makes its cast throw.
     */
    private fun findView() {
        txt_counter = findViewById<View>(R.id.txt_counter) as TextView
        txt_followers_count = findViewById<View>(R.id.txt_followers_count) as TextView
        rd_told_oth_media = findViewById<View>(R.id.rd_told_oth_media) as RadioButton
        pdf_delete = findViewById<View>(R.id.pdf_delete) as TextView
        title_txt = findViewById<View>(R.id.title_txt) as TextView
        grd_follower = findViewById<View>(R.id.grd_follower) as GridView
        view_file = findViewById<View>(R.id.view_file) as TextView
        txt_add_file = findViewById<View>(R.id.txt_att) as TextView
        pdf_path = findViewById<View>(R.id.pdf_path) as TextView
        iv_back = findViewById<View>(R.id.iv_back) as ImageView
        tv_header_title = findViewById<View>(R.id.tv_header_title) as TextView
        tv_header_title!!.text = "EDIT"
        et_new_title = findViewById<View>(R.id.et_new_story_title) as EditText
        et_new_genre = findViewById<View>(R.id.et_new_genre) as TextView
        et_new_author = findViewById<View>(R.id.et_new_author) as TextView
        et_new_language = findViewById<View>(R.id.et_new_language) as TextView
        et_new_accent = findViewById<View>(R.id.et_new_accent) as TextView
        genreimg = findViewById<View>(R.id.genreimg) as ImageView
        langimg = findViewById<View>(R.id.langimg) as CircleImageView
        accentimg = findViewById<View>(R.id.accentimg) as CircleImageView
        langrel = findViewById<View>(R.id.langrel) as RelativeLayout
        langcode = findViewById<View>(R.id.langcode) as TextView
        savebtn = findViewById<View>(R.id.savebtn) as Button
        info = findViewById<View>(R.id.info) as CircleImageView
        privcheck = findViewById<View>(R.id.privatechk) as AppCompatCheckBox
        et_tags = findViewById<View>(R.id.et_tags) as EditText
        rv_tags = findViewById<View>(R.id.rv_tags) as RecyclerView
        btn_add_image = findViewById<View>(R.id.btn_add_image) as Button
        lv_add_image = findViewById<View>(R.id.lv_add_image) as ListView
        sv_publish_story = findViewById<View>(R.id.sv_publish_story) as ScrollView
        txt_attachfile = findViewById<View>(R.id.txt_attachfile) as LinearLayout
        ed_summary = findViewById<View>(R.id.ed_summary) as EditText
        rd_public = findViewById<View>(R.id.rd_public) as RadioButton
        rd_private = findViewById<View>(R.id.rd_private) as RadioButton
        rd_everybody = findViewById<View>(R.id.rd_everybody) as RadioButton
        rd_adult = findViewById<View>(R.id.rd_adult) as RadioButton
        rd_readout = findViewById<View>(R.id.rd_readout) as RadioButton
        rd_ownwords = findViewById<View>(R.id.rd_ownwords) as RadioButton
        rd_teen = findViewById<View>(R.id.rd_teen) as RadioButton
        txt_orig_me = findViewById<View>(R.id.txt_orig_me) as EditText
        txt_translation_me = findViewById<View>(R.id.txt_translation_me) as EditText
        txt_publication_me = findViewById<View>(R.id.txt_publication_me) as EditText
        ed_story_me = findViewById<View>(R.id.ed_story_me) as EditText
        ed_behindstory = findViewById<View>(R.id.ed_behindstory) as EditText
        chk_original = findViewById<View>(R.id.chk_original) as CheckBox
        chk_tranlating = findViewById<View>(R.id.chk_tranlating) as CheckBox
        chk_publish = findViewById<View>(R.id.chk_publish) as CheckBox
        chk_fiction = findViewById<View>(R.id.chk_fiction) as CheckBox
        acklay = findViewById<View>(R.id.acklay) as LinearLayout
        readoutlay = findViewById<View>(R.id.readoutlay) as LinearLayout
        fictionlay = findViewById<View>(R.id.fictionlay) as LinearLayout
        btn2lay = findViewById<View>(R.id.btn2lay) as LinearLayout
        btn1lay = findViewById<View>(R.id.btn1lay) as LinearLayout
        ack = findViewById<View>(R.id.ack) as TextView
        confirm = findViewById<View>(R.id.btn_confirm) as Button
        Edit = findViewById<View>(R.id.btn_edit) as Button
        makecoverlay = findViewById<View>(R.id.makecoverlay) as LinearLayout
    }


    /**
     * Broadcasts a media scan for CURRENT_IMAGE_DIRECTORY so the image appears in the gallery; the
     * field must hold a path.
     */
    private fun galleryAddPic() {
        val mediaScanIntent =
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(CURRENT_IMAGE_DIRECTORY)
        val contentUri: Uri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }

    /**
     * Maps the EXIF orientation to degrees and passes the file to rotateImage. 90, 180 and 270 map
     * directly, normal and undefined to 0, and other tag values, such as a mirrored one, to 90. An
     * exception returns the path unchanged.
     */
    private fun getRightAngleImage(photoPath: String?): String? {
        return try {
            val ei = ExifInterface(photoPath!!)
            val orientation =
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            var degree = 0
            when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED -> degree = 0
                ExifInterface.ORIENTATION_NORMAL -> degree = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                else -> degree = 90
            }
            // rotateImage returns the path it received, so the caller gets back photoPath; only
            // the file's content may change.
            rotateImage(degree, photoPath)
        } catch (e: Exception) {
            e.printStackTrace()
            photoPath
        }
    }


    /**
     * Opens the confirm dialog for the business whose set_state is 1. The grid click leaves at
     * most one such entry, so selectedBusinessArr ends with one business, and with none ticked
     * nothing happens.
     */
    private fun onBusinessPopupItemClick(
        activity: EditStoryAfterPublish,
        business_owner_logo_path: String,
        view: View,
    ) {
        for (i in activity.businessarr!!.indices) {
            if (activity.businessarr!![i].set_state != null) {
                if (activity.businessarr!![i].set_state == 1) {
                    activity.selectedBusinessArr!!.clear()
                    activity.selectedBusinessArr!!.add(activity.businessarr!![i])
                    activity.dialog_business_confirm(
                        business_owner_logo_path,
                        activity.selectedBusinessArr!!
                    )
                }
            }
        }
    }

    private fun onBusinessPopupDismissClick(
        activity: EditStoryAfterPublish,
        view: View,
    ) {
        // Closing the picker also drops the pending selection.
        activity.dialogBusiness!!.dismiss()
        activity.selectedBusinessArr!!.clear()
    }

    /**
     * A reply with success "0" and blocked "Y" sets AppData.blocked, clears preferences and
     * returns to login, and so does success "1" with blocked "Y". Any other success value only
     * closes the loader.
     */
    private fun onCircleListLoaded(activity: EditStoryAfterPublish, response: String?) {
        // Builds circles from circle_list, keeping only members whose is_admin is N.
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // New lists are made for the circles and the backup; the adapter constructor
                    // then copies arr_circle_n into arr_circle_backup.
                    arr_circle_n = ArrayList()
                    arr_circle_backup = ArrayList()
                    val circle_list = jobj.getJSONArray("circle_list")

                    for (i in 0 until circle_list.length()) {
                        val cm = GetCircleModel()
                        cm.circle_id = circle_list.getJSONObject(i).getString("circle_id")
                        cm.circle_name = circle_list.getJSONObject(i).getString("circle_name")
                        cm.group_photo = circle_list.getJSONObject(i).getString("group_photo")
                        val follower_details =
                            circle_list.getJSONObject(i).getJSONArray("follower_details")
                        val arr_folo = ArrayList<CircleInnerFolModel>()
                        for (j in 0 until follower_details.length()) {
                            val cfm = CircleInnerFolModel()
                            cfm.follower_id =
                                follower_details.getJSONObject(j).getString("follower_id")
                            cfm.follower_name =
                                follower_details.getJSONObject(j).getString("follower_name")
                            cfm.short_name =
                                follower_details.getJSONObject(j).getString("short_name")
                            cfm.background_color_code =
                                follower_details.getJSONObject(j).getString("background_color_code")
                            cfm.foreground_color_code =
                                follower_details.getJSONObject(j).getString("foreground_color_code")
                            cfm.follower_email =
                                follower_details.getJSONObject(j).getString("follower_email")
                            cfm.profile_photo =
                                follower_details.getJSONObject(j).getString("profile_photo")
                            cfm.is_admin = follower_details.getJSONObject(j).getString("is_admin")
                            // Only non-admin members are listed in the circle
                            if (follower_details.getJSONObject(j).getString("is_admin") == "N") {
                                arr_folo.add(cfm)
                            }
                        }
                        cm.follower_details = arr_folo
                        arr_circle_n!!.add(cm)
                    }
                    // With circles the grid gets a new circle adapter; with none it is cleared and
                    // no_txt shows the no-circle message.
                    if (arr_circle_n != null && arr_circle_n!!.size > 0) {
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                        gv_voice_note!!.adapter = MyCirclelistAdp_new()
                        closeLoader()
                    } else {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.visibility = View.VISIBLE
                            no_txt!!.text = resources.getString(R.string.nocirclemsg)
                        }
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        closeLoader()
    }

    private fun onCircleListError(activity: EditStoryAfterPublish, error: VolleyError?) {
        closeLoader()
        if (error is TimeoutError || error is NoConnectionError) {
            Toast.makeText(
                activity,
                resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                activity,
                resources.getString(R.string.servererrormsg),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Reads followers_listing into a new folloerarr_grid; this method only fills that list and
     * closes the loader.
     */
    private fun onPrefilledFollowersLoaded(activity: EditStoryAfterPublish, response: String?) {
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    folloerarr_grid = ArrayList<Getfollowermodel>()
                    val followers_listing = jobj.getJSONArray("followers_listing")

                    for (i in 0 until followers_listing.length()) {
                        val gm = Getfollowermodel()
                        gm.following_id = followers_listing.getJSONObject(i).getString("follower_id")
                        gm.following_name =
                            followers_listing.getJSONObject(i).getString("follower_name")
                        gm.short_name = followers_listing.getJSONObject(i).getString("short_name")
                        gm.background_color_code =
                            followers_listing.getJSONObject(i).getString("background_color_code")
                        gm.foreground_color_code =
                            followers_listing.getJSONObject(i).getString("foreground_color_code")
                        gm.following_email =
                            followers_listing.getJSONObject(i).getString("follower_email")
                        gm.profile_photo =
                            followers_listing.getJSONObject(i).getString("profile_photo")
                        folloerarr_grid.add(gm)
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        closeLoader()
    }

    private fun onPrefilledFollowersError(activity: EditStoryAfterPublish, error: VolleyError?) {
        closeLoader()
        if (error is TimeoutError || error is NoConnectionError) {
            Toast.makeText(
                activity,
                resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                activity,
                resources.getString(R.string.servererrormsg),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Handles a frequent followers reply. Offset 0 clears followerarr first and other offsets
     * append to it; a null followerarr is replaced by a new list.
     */
    private fun onFrequentFollowersLoaded(
        activity: EditStoryAfterPublish,
        offset_foll: String,
        response: String?,
    ) {
        try {
            if (vn_pb_loading != null) {
                vn_pb_loading!!.visibility = View.GONE
            }
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    if (followerarr == null) {
                        followerarr = ArrayList<Getfollowermodel>()
                    } else if (offset_foll == "0") {
                        followerarr!!.clear()
                    }
                    val frequent_followers = jobj.getJSONArray("frequent_followers")
                    for (i in 0 until frequent_followers.length()) {
                        val gm = Getfollowermodel()
                        gm.following_id =
                            frequent_followers.getJSONObject(i).getString("follower_id")
                        gm.following_email =
                            frequent_followers.getJSONObject(i).getString("follower_email")
                        gm.background_color_code =
                            frequent_followers.getJSONObject(i).getString("background_color_code")
                        gm.following_name =
                            frequent_followers.getJSONObject(i).getString("follower_name")
                        gm.foreground_color_code =
                            frequent_followers.getJSONObject(i).getString("foreground_color_code")
                        gm.profile_photo =
                            frequent_followers.getJSONObject(i).getString("profile_photo")
                        gm.short_name = frequent_followers.getJSONObject(i).getString("short_name")
                        gm.blocked = frequent_followers.getJSONObject(i).getString("blocked")
                        gm.follow_yn = frequent_followers.getJSONObject(i).getString("follow_yn")
                        followerarr!!.add(gm)
                    }
                    // The total count decides how the grid updates. From 1 to 19 a new adapter is
                    // attached. At 0 the grid is cleared and the empty message is shown. At 20 or
                    // more an attached follower adapter is notified; if the grid holds another
                    // adapter or none, a new follower adapter is attached.
                    if (followerarr!!.size > 0 && followerarr!!.size < 20) {
                        gv_voice_note!!.adapter = MyGvAdapter_c()
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    } else if (followerarr!!.size < 20) {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.text = resources.getString(R.string.nofrequentfollowermsg)
                            no_txt!!.visibility = View.VISIBLE
                        }
                    } else {
                        val currentAdapter = gv_voice_note!!.adapter
                        if (currentAdapter is MyGvAdapter_c) {
                            currentAdapter.notifyDataSetChanged()
                        } else {
                            gv_voice_note!!.adapter = MyGvAdapter_c()
                        }
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        closeLoader()
    }

    private fun frequentFollowersError(activity: EditStoryAfterPublish, error: VolleyError?) {
        closeLoader()
        if (error is TimeoutError || error is NoConnectionError) {
            Toast.makeText(
                activity,
                resources.getString(R.string.nointernetmsg),
                Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                activity,
                resources.getString(R.string.servererrormsg),
                Toast.LENGTH_LONG
            ).show()
        }
    }



    /**
     * Reads the chosen followers' details into arr_foll_details and opens dialog_circle_confirm
     * when there is at least one; an empty list only closes the loader.
     */
    private fun onSelectedFollowerDetailsResponse(response: String) {
        try {
            val jobj = JSONObject(response)
            val success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                if (jobj.getString("blocked") == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    arr_foll_details = ArrayList()
                    val jsonArray = jobj.getJSONArray("followers_listing")
                    for (i in 0 until jsonArray.length()) {
                        val model = CircleInnerFolModel()
                        model.follower_id = jsonArray.getJSONObject(i).getString("follower_id")
                        model.follower_name = jsonArray.getJSONObject(i).getString("follower_name")
                        model.short_name = jsonArray.getJSONObject(i).getString("short_name")
                        model.background_color_code = jsonArray.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code = jsonArray.getJSONObject(i).getString("foreground_color_code")
                        model.follower_email = jsonArray.getJSONObject(i).getString("follower_email")
                        model.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        arr_foll_details!!.add(model)
                    }
                    if (arr_foll_details != null && arr_foll_details!!.size > 0) {
                        dialog_circle_confirm()
                        closeLoader()
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        closeLoader()
    }

    private fun onSelectedFollowerDetailsError(e: VolleyError?) {
        closeLoader()
        if (e !is TimeoutError && e !is NoConnectionError) {
            Toast.makeText(this, resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        }
    }

    // Removes the image at the given position, remembering already uploaded ones for deletion
    private fun removeImageFromPopup(popup: PopupWindow, pos: Int) {
        popup.dismiss()
        try {
            val inner_storyimages_model = Inner_storyimages_model()
            val image_id = imgFilePathArray!![pos].image_id
            // A row with an image_id is already on the server, so its id is queued for
            // DeleteImages after saving; a local row is just dropped.
            if (image_id != null && image_id != "") {
                Arrdeletedimgids!!.add(image_id)
            }
            // The same index is removed from the three parallel lists to keep them aligned.
            // Removing index 1 of three images moves the description and cover flag of old index 2
            // to index 1.
            imgFilePathArray!!.removeAt(pos)
            desc_changed.removeAt(pos)
            cover_changed.removeAt(pos)
            // A new adapter and a height recalculation redraw the rows at their new positions.
            lv_add_image!!.adapter = MyAdapterAddImage()
            justifyListViewHeightBasedOnChildren(lv_add_image)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offers the system PDF picker. Setting the type clears the uri passed to the constructor, so
     * the intent ends as ACTION_GET_CONTENT for application/pdf; the result comes back with
     * REQUEST_CODE_PDF.
     */
    private fun openGallery() {
        if (checkSelfPermission()) {
            val intent: Intent
            intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                )
            } else {
                Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI
                )
            }
            intent.type = "application/pdf"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra("return-data", true)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, REQUEST_CODE_PDF)
        }
    }

    /**
     * If the named app is installed, asks it for a document with ACTION_GET_CONTENT and request
     * code SELECT_AUDIO_REQUEST; otherwise opens its app store page, falling back to the web page
     * when no store app handles the market uri.
     */
    private fun openGalleryDropbox() {
        if (checkSelfPermission()) {
            try {
                val appName = "com.dropbox.android"
                if (checkAppAvailability(appName)) {
                    val intent: Intent
                    intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        )
                    } else {
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.INTERNAL_CONTENT_URI
                        )
                    }
                    intent.type = "document/*"
                    intent.setPackage(appName)
                    intent.action = Intent.ACTION_GET_CONTENT
                    intent.putExtra("return-data", true)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(intent, SELECT_AUDIO_REQUEST)
                } else {
                    try {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$appName")
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=$appName")
                            )
                        )
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Picks an image from external media; onActivityResult checks its size under
     * REQUEST_CODE_GALLERY.
     */
    private fun openGalleryToLoadImage() {
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickIntent, REQUEST_CODE_GALLERY)
    }

    /**
     * Camera or gallery chooser; each button starts its flow and dismisses the dialog.
     * setCancelable called after show still takes effect.
     */
    private fun openImageSourceDialog() {
        val imageSourceDialog = Dialog(this@EditStoryAfterPublish)
        imageSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        imageSourceDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        imageSourceDialog.setContentView(R.layout.dialog_add_image)
        val openCameraButton = imageSourceDialog.findViewById(R.id.btn_open_camera) as Button
        val openGalleryButton = imageSourceDialog.findViewById(R.id.btn_open_gallery) as Button

        openCameraButton.setOnClickListener {
            captureAndSavePhoto()
            imageSourceDialog.dismiss()
        }

        openGalleryButton.setOnClickListener {
            openGalleryToLoadImage()
            imageSourceDialog.dismiss()
        }

        imageSourceDialog.show()
        imageSourceDialog.setCancelable(true)
    }

    private fun dismissCircleFollowerDialog() {
        d3!!.dismiss()
    }

    // Switches the follower selection dialog to the frequent followers tab
    private fun selectFrequentTab(
        et_search_voice_note: EditText, tv_frequent_tab: LinearLayout, tv_circle_tab: LinearLayout,
        tv_search_tab: LinearLayout, iv_frequent_arrow: ImageView, iv_circle_arrow: ImageView,
        iv_search_arrow: ImageView
    ) {
        // Unlike the frequent tab click inside opencircle_follower_SelectDialog, this keeps the
        // search box visible and clears the tab background.
        flagTab = 0
        et_search_voice_note.visibility = View.VISIBLE
        tv_frequent_tab.setBackgroundColor(Color.TRANSPARENT)
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.VISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.INVISIBLE
        get_my_frequent_followers_c("0", "")
    }


    /**
     * Rewrites the image at imagePath rotated by degree and returns imagePath itself. A degree of
     * 0 or less leaves the file alone.
     */
    private fun rotateImage(degree: Int, imagePath: String?): String? {
        var returnedpath = imagePath
        if (degree <= 0) {
        } else {
            try {
                // A file that cannot be decoded gives null, and the exception from using it is
                // caught and logged.
                var b = BitmapFactory.decodeFile(imagePath)
                val matrix = Matrix()

                // Rotation is applied only when the bitmap is wider than tall; a portrait bitmap
                // is re-encoded as it is.
                if (b.width > b.height) {
                    matrix.setRotate(degree.toFloat())
                    b = Bitmap.createBitmap(b, 0, 0, b.width, b.height,
                        matrix, true)
                }
                // The bitmap is compressed in memory, and imagePath is rewritten only when it was.
                val strpath = imagePath!!.substring(imagePath.lastIndexOf("/") + 1)
                var imageExtension = strpath.substring(strpath.lastIndexOf(".") + 1)

                val out = ByteArrayOutputStream()
                // Only png, jpg and jpeg extensions are re-encoded, at quality 100. Any other
                // extension leaves the file as it was.
                if (imageExtension.equals("png", ignoreCase = true)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out)
                } else if (imageExtension.equals("jpeg", ignoreCase = true) || imageExtension.equals("jpg", ignoreCase = true)) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
                // The file is overwritten only when some bytes were produced.
                if (out.size() > 0) FileOutputStream(imagePath).use { it.write(out.toByteArray()) }
                out.flush()
                out.close()
                b.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return returnedpath
    }

    /**
     * Sends a push payload through SendPushStringRequest with no retries; the reply is only parsed
     * and errors are ignored.
     */
    private fun sendpush(user_id: String, push_data: JSONObject) {
        val URL = NetworkUtility.send_notification
        val listener_push = Response.Listener<String> { s ->
            try {
                JSONObject(s)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val listener_push_error = Response.ErrorListener { error -> }
        val newpush = SendPushStringRequest(push_data, user_id, URL, listener_push, listener_push_error)
        val push = RequestHelpers.queue(this)
        newpush.setRetryPolicy(DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1.0f))
        push.add(newpush)


    }

    /**
     * Orientation correction runs off the main thread. If getRightAngleImage throws, the original
     * path imagePath is used unchanged.
     */
    private fun setCapturedImage(imagePath: String) {
        // An empty path, as passed after a too-small gallery image, adds nothing.
        if (imagePath.isEmpty()) return
        object : AsyncTask<Void, Void, String>() {


            override fun doInBackground(vararg params: Void): String? {
                var CapturedImage: String? = imagePath
                try {
                    CapturedImage = getRightAngleImage(imagePath)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                return CapturedImage
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)

                // onPostExecute runs on the main thread, so the list and views are updated here.
                CURRENT_IMAGE_DIRECTORY = result
                galleryAddPic()

                // The new row has a name but no image_id, so uploadFile sends it as a file.
                // desc_changed and cover_changed must already have a slot at its index, and
                // onCreate provides 30.
                val inner_storyimages_model = Inner_storyimages_model()
                inner_storyimages_model.image_name = CURRENT_IMAGE_DIRECTORY
                imgFilePathArray!!.add(inner_storyimages_model)
                lv_add_image!!.adapter = MyAdapterAddImage()
                // Recomputes the list height so the new row shows inside the scroll view.
                justifyListViewHeightBasedOnChildren(lv_add_image)
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
                sv_publish_story!!.fullScroll(130)
            }
        }.execute()
    }

    /**
     * Rows for the story images. Each getView inflates a fresh row and reads imgFilePathArray,
     * desc_changed and cover_changed at the same position, so the two parallel lists must be at
     * least as long as imgFilePathArray.
     */
    inner class MyAdapterAddImage : BaseAdapter() {

        override fun getCount(): Int {
            return imgFilePathArray!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }
        var ed_coverpage: RadioButton? = null
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = layoutInflater.inflate(R.layout.listview_add_image, parent, false)
            val iv_add_image = row.findViewById<View>(R.id.iv_add_image) as ImageView
            val iv_more_published =
                row.findViewById<View>(R.id.iv_more_published) as ImageView
            val rb_check = row.findViewById<View>(R.id.rb_check) as RadioButton
            // des points at the row bound last, not at a fixed row.
            des = row.findViewById<View>(R.id.des) as EditText

            mymod = Inner_storyimages_model()
            // mymod is the current row's model, and setPic below reads it.
            mymod = imgFilePathArray!![position]
            // mark the row that holds the cover image
            if (cover_changed[position] == "Y") {
                rb_check.isChecked = true
            }
            if (position < imgFilePathArray!!.size) {
                val test = mymod!!.image_name
                // Remote images load through Glide at 48 x 48 with a placeholder; local files are
                // decoded by setPic.
                if (test.startsWith("http://") || test.startsWith("https://")) {
                    val options: RequestOptions
                    options = if (mymod!!.image_thum == "")
                        RequestOptions()
                    else
                        RequestOptions()
                    options.placeholder(R.drawable.loadstory)
                    options.error(R.drawable.loadstory)

                    options.diskCacheStrategy(DiskCacheStrategy.ALL)

                    options.fitCenter()
                    options.dontAnimate()

                    options.override(48, 48)

                    Glide.with(this@EditStoryAfterPublish)
                        .load(mymod!!.image_name)
                        .apply(options)
                        .into(iv_add_image)
                    des!!.setText(desc_changed[position])

                } else {
                    des!!.setText(desc_changed[position])
                    iv_add_image.setImageBitmap(setPic(position, 48, 48))
                }
            }
            rb_check.setOnClickListener {
                // reset every entry to "N" and mark only the clicked row as cover
                val count = imgFilePathArray!!.size + 2
                // Trace with 3 images and a click on row 1: five N entries go in front, one is
                // removed, and index 1 becomes Y, giving N, Y, N, N followed by the older entries.
                // Each click grows the list by the image count plus one.
                for (i in 0 until count) {
                    cover_changed.add(i, "N")
                }
                cover_changed.removeAt(position)
                cover_changed[position] = "Y"
                (lv_add_image!!.adapter as BaseAdapter).notifyDataSetChanged()
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
            }
            // A checked row records itself as the cover: its index goes to checkposition and its
            // path and text to imagepath and imagedes. With no row checked, checkposition keeps
            // its previous value, 0 at start.
            if (rb_check.isChecked) {
                checkposition = position
                val existing_imgPath = mymod!!.image_name
                imagepath = existing_imgPath
                imagedes = des!!.getText().toString()
            }

            iv_more_published.setOnClickListener {
                if (!flagdisable) {
                    onShowPopupWindow(iv_more_published, position)
                }
            }
            // The watcher is attached after the text is set, so filling the field does not write
            // back; later edits replace desc_changed at this row's index.
            des!!.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Stores the new text for this row at its own index, replacing the old value.
                    desc_changed[position] = s.toString()
                }

                override fun afterTextChanged(s: Editable) {

                }
            })


            return row
        }

        /**
         * Rows ignore taps while flagdisable is true.
         */
        override fun isEnabled(position: Int): Boolean {
            return !flagdisable
        }


    }

    /**
     * Decodes the current mymod file as a small thumbnail. The sample size is the smaller of width
     * / imgwidth and height / imgheight: a 4000 x 3000 photo at 48 x 48 gives min(83, 62) = 62,
     * which the decoder rounds down to 32. An image under 48 px gives 0, which the decoder treats
     * as 1.
     */
    private fun setPic(img_position: Int, imgwidth: Int, imgheight: Int): Bitmap {
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight
        val scaleFactor = Math.min(photoW / imgwidth, photoH / imgheight)
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true

        return BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
    }

    private fun showLongToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
    }



    /**
     * Asks the server to refresh the story's search entry. The request is a GET with the
     * parameters in the query string; replies are only parsed and errors are ignored.
     */
    private fun updatestorysearch(story_id: String) {
        val url = NetworkUtility.update_full_story_search
        val listener = Response.Listener<String> { result ->
            try {
                JSONObject(result)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val vollo = object : StringRequest(Request.Method.GET, url, listener, Response.ErrorListener { }) {

            // A GET request carries no body, so the parameters are sent in the query string.
            override fun getUrl(): String {
                val builder = Uri.parse(super.getUrl()).buildUpon()
                for ((key, value) in getParams()) {
                    builder.appendQueryParameter(key, value)
                }
                return builder.build().toString()
            }

            override fun getParams(): MutableMap<String, String> {
                val map = HashMap<String, String>()
                map["user_id"] = AppPreferences.getInstance().getuser_id()
                map["check_token"] = NetworkUtility.check_token
                map["platform"] = NetworkUtility.platform
                map["lang_code"] = AppPreferences.getInstance().getlangcode()
                map["device_id"] = AppPreferences.getInstance().getdeviceid()
                map["app_version"] = AppPreferences.getInstance().getappversion()
                map["story_id"] = story_id
                return map
            }
        }

        var requestQueue: RequestQueue? = null
        requestQueue = RequestHelpers.queue(this)
        requestQueue!!.add(vollo)
    }

    // returns null for a PDF file, otherwise the message to show
    private fun validateFile(selectedFileUri: Uri): String? {

        //extension of the selected file, "" if there is none
        val extension = MimeTypeMap.getFileExtensionFromUrl(selectedFileUri.toString())

        //obtain the selected file with any extension
        val selFile = File(selectedFileUri.path)

        // With no extension the whole uri is lower-cased and searched for pdf, so a path such as
        // /docs/report_pdf passes.
        if (extension.trim { it <= ' ' } == "") {
            //no extension found, look for pdf in the whole uri
            val selectFileName = selectedFileUri.toString().lowercase(Locale.getDefault())

            return if (selectFileName.contains("pdf")) {
                null
            } else {
                """
                    File selected: ${selectedFileUri.path}
                    Please, select a PDF file from your SD card
                    """.trimIndent()
            }
        }
        // With an extension, the file must be readable and the extension must be pdf ignoring
        // case: /x/a.PDF passes and /x/a.docx returns the message.
        if (selFile.canRead()) {
            if (extension.lowercase(Locale.getDefault()) == "pdf") {
                return null
            } else {
                return """
                    File selected: ${selectedFileUri.path}
                    Please, select a PDF file from your SD card
                    """.trimIndent()
            }
        }


        // An unreadable file returns the message whatever its extension.
        return """
            File selected: ${selectedFileUri.path}
            Please, select a PDF file from your SD card
            """.trimIndent()
    }

    //genre list volley call
    fun GetGenrelist() {
        // Opens the loader that stays up until the accent reply closes it, then POSTs to the genre
        // list with no form fields. The same EditStoryVolleyListener, code 2, takes both the reply
        // and the error.
        OpenLoader(this)

        val jsonArrayRequest = NetworkUtility.genre_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 2),
            EditStoryVolleyListener(this, 2)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }


        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // The shared queue is created here on first use, and GetAuthorlist later relies on it.
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)


        // Volley reads the retry policy when the request is dispatched and on each retry. Here the
        // policy is assigned just before the request is queued.
        stringRequest.retryPolicy = policy
        requestQueue!!.add(stringRequest)
    }

    //country list volley call
    fun Accentlist() {
        // Third request of the chain, queued by handleLanglistResponse; code 6 routes the reply
        // and errors. It opens no loader of its own.
        val jsonArrayRequest = NetworkUtility.country_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 6),
            EditStoryVolleyListener(this, 6)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }


        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)


        stringRequest.retryPolicy = policy
        requestQueue!!.add(stringRequest)
    }

    //Language list request
    fun GetLanglist() {
        // Second request of the chain, queued by handleGenrelistResponse; code 4 routes the reply
        // and errors.
        val jsonArrayRequest = NetworkUtility.language_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 4),
            EditStoryVolleyListener(this, 4)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }


        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)


        stringRequest.retryPolicy = policy
        requestQueue!!.add(stringRequest)
    }

    /**
     * Receives PickiT's result. On success a path containing pdf is checked with validateFile and,
     * if valid, becomes storyPdfFile and myPdfPath with the delete button shown; a path without
     * pdf shows the upload message.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        Reason: String?
    ) {
        // The progress dialog is closed first, whatever the outcome.
        if (mdialog != null) {
            if (mdialog!!.isShowing) {
                mdialog!!.cancel()
            }
        }
        if (wasSuccessful) {

            try {
                if (path!!.contains("pdf")) {

                    val url = path.substring(path.lastIndexOf("/") + 1)
                    val uri = Uri.parse(path)
                    //checker holds the validation message, null for a valid PDF
                    var checker: String? = null
                    checker = validateFile(uri)


                    //myPdfPath indicates the selected file
                    if (checker == null) {
                        storyPdfFile = File(path)
                        pdf_path!!.visibility = View.GONE
                        view_file!!.visibility = View.GONE
                        pdf_delete!!.visibility = View.VISIBLE
                        myPdfPath = Uri.parse(path).path
                        pdf_path!!.text = myPdfPath
                    } else {
                        val toast = Toast.makeText(applicationContext, checker, Toast.LENGTH_LONG)
                        toast.show()
                    }
                } else {
                    val toast = Toasty.error(this, ""+getString(R.string.uploadmsgpdf), Toast.LENGTH_LONG)
                    toast.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            showLongToast("Error, please see the log..")
        }

    }

    override fun PickiTonStartListener() {
        // progressBar is dereferenced without a null check, so PickiTonUriReturned has to have run
        // first.
        if (progressBar!!.isShowing) {
            progressBar!!.cancel()
        }
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.myDialog))
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_layout, null)
        percentText =dialogView.findViewById(R.id.percentText);
        // Code 12 selects what EditStoryClickListener2 does when the percentage text is tapped.
        percentText!!.setOnClickListener(EditStoryClickListener2(this, 12))
        // The bar runs from 0 to 100, matching the percentages PickiTonProgressUpdate receives.
        mProgressBar = dialogView.findViewById(R.id.mProgressBar);
        mProgressBar!!.setMax(100);

        dialog.setView(dialogView)
        mdialog = dialog.create()
        mdialog!!.show()

    }

    override fun PickiTonUriReturned() {

        // A new wait dialog is shown each time a uri comes back, until PickiTonStartListener
        // cancels it.
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage("Waiting to receive file...")
        progressBar!!.setCancelable(false)
        progressBar!!.show()
    }

    override fun PickiTonProgressUpdate(progress: Int) {
        // Shows progress as text, such as 45%, and on the bar.
        percentText!!.text = "$progress%"
        mProgressBar!!.progress = progress

    }

    private fun onWarningDismissClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun onWarningExitClick(
        From_activity: EditStoryAfterPublish,
        dialog: Dialog,
        view: View
    ) {
        // Closes the screen, then the warning.
        From_activity.finish()
        dialog.dismiss()
    }

    //Author list volley call
    fun GetAuthorlist() {
        // The key at send time is remembered, and the reply is handled only if no newer search
        // began since: typing ab then abc drops the ab reply. Errors are passed on whatever the
        // key.
        val key = srchf!!.getText().toString()
        latestAuthorKey = key
        val jsonArrayRequest = NetworkUtility.author_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            Response.Listener<String> { if (key == latestAuthorKey) EditStoryVolleyListener(this, 3).onResponse(it) },
            EditStoryVolleyListener(this, 3)
        ) {

            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["search_key"] =srchf!!.getText().toString()
                return params

            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        stringRequest.retryPolicy = policy
        // requestQueue is assumed to exist; GetGenrelist, called from onCreate, creates it.
        requestQueue!!.add(stringRequest)

    }

    //Followerlist request for add circles
    fun GetFollowerlist_forcircle(pageno: String) {
        // Page 1 clears latestSearchKey, and its reply is used only while the key is still empty,
        // so a search started meanwhile wins. Later pages are always applied. Errors go to
        // EditStoryVolleyListener with code 1.
        if (pageno == "1") latestSearchKey = ""
        val jsonArrayRequest = NetworkUtility.user_followers_listing
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            Response.Listener<String> { if (pageno != "1" || latestSearchKey == "") EditStoryResponseListener(this, pageno, 1).onResponse(it) },
            EditStoryVolleyListener(this, 1)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }

            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                // page_no carries the requested page as a decimal string.
                params["page_no"] = pageno
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        if (requestQueue == null) requestQueue = RequestHelpers.queue(this@EditStoryAfterPublish)

        stringRequest.retryPolicy = policy
        requestQueue!!.add(stringRequest)
    }

    //Search followerlist
    //Followerlist request for add circles
    fun SearchFollowerlist_c(searchkey: String) {
        // Marks this key as the newest, so replies for an older key are dropped. Replies and
        // errors use EditStoryVolleyListener with code 1, like the paged list.
        latestSearchKey = searchkey
        val jsonArrayRequest = NetworkUtility.search_followers_list
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            Response.Listener<String> { if (searchkey == latestSearchKey) EditStoryVolleyListener(this, 1).onResponse(it) },
            EditStoryVolleyListener(this, 1)
        ) {

            override fun getBodyContentType(): String {

                return "application/x-www-form-urlencoded; charset=UTF-8"
            }

            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["search_key"] = searchkey
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)

        stringRequest.retryPolicy = policy
        requestQueue!!.add(stringRequest)
    }

    /**
     * Asks the server to remove the story's PDF. It runs after a successful save when the delete
     * button is hidden; code 8 routes the reply and errors.
     */
    fun DeletePdf() {
        val delete_story_file = NetworkUtility.delete_story_file
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            delete_story_file,
            EditStoryVolleyListener(this, 8),
            EditStoryVolleyListener(this, 8)
        ) {

            override fun getParams(): Map<String, String>? {
                val params = java.util.HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["story_id"] = mystoryid!!
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        //Initialize the request queue, this is to add the request to queue
        val queue = RequestHelpers.queue(this)
        stringRequest.retryPolicy = policy
        queue.add(stringRequest)

    }

    /**
     * Routes the browse menu by item title: the browse entry opens the file picker and the second
     * entry opens the system PDF picker through openGallery. Returning true marks the click as
     * handled.
     */
    private fun onBrowsePopupMenuItem(From_activity: EditStoryAfterPublish, item: MenuItem): Boolean {
        if (item.title == From_activity.resources.getString(R.string.browse_file)) {

            From_activity.pickPdf()
        } else if (item.title == From_activity.resources.getString(R.string.dropbox)) {

            From_activity.openGallery()

        }
        return true
    }

    /**
     * Saves the edited story. The helpers copy form state into fields in this order, then the
     * upload task runs; the task reads those fields on a background thread, so they must be set
     * first.
     */
    fun EditStoryfrompublish() {
        // The story's flags, tags and acknowledgement are read from the form before it is sent.
        origintype()
        checreadoutstatus()
        truestory()
        craeteack()
        gettag()
        checkstorysuitable()
        checkprivacystatus()
        checrackcontribution()
        // No loader is opened here; the task's onPostExecute calls closeLoader, and
        // onProgressUpdate writes into the last loader's percentage view.
        SavePublishToServer().execute()
    }

    //Delete Images
    fun DeleteImages() {
        val jsonArrayRequest = NetworkUtility.delete_story_image
        // The ids are joined before the request object is made, so deletd_imageids is ready when
        // getParams builds the body. Code 0 routes the reply and errors.
        Generate_deleted_imagesIDs()
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            jsonArrayRequest,
            EditStoryVolleyListener(this, 0),
            EditStoryVolleyListener(this, 0)
        ) {

            override fun getParams(): Map<String, String>? {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["story_id"] = mystoryid!!
                params["image_ids"] = deletd_imageids!!
                return params
            }
        }
        val socketTimeout = NetworkUtility.timeouttime
        val policy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        val queue = RequestHelpers.queue(this@EditStoryAfterPublish)

        stringRequest.retryPolicy = policy
        queue.add(stringRequest)
    }

    // Fills the edit form from the loaded story: sharing and followers, title, author, accent,
    // genre, language, age rating, narration, PDF, tags, origin details and images.
    fun Setprefield(){

        // One try covers the whole fill, so an exception at any step, for example a bad colour
        // string or a null genre list, skips the fields after it.
        try {

            if(sm!=null){

                // A story shared with a business gets the business radio checked.
                if(sm!!.shared_to_business.equals("Y")){

                    findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked = true

                    findViewById<AppCompatRadioButton>(R.id.rd_business)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.VISIBLE
                }
                else {

                    // Private stories restore their followers: 5,8 gives selFollowers 5 and 8 and
                    // the count (2), and a single id is added as it is. A story without follower
                    // ids is public and the private option is hidden.
                    if (sm!!.private_story_follower_ids!=null && sm!!.private_story_follower_ids.trim() != "") {

                        rd_private!!.isChecked = true

                        followersIds = sm!!.private_story_follower_ids
                        val frs =followersIds.split(",").toTypedArray()

                        if(frs.size>1){

                            for (f in frs){
                                selFollowers!!.add(f)

                            }

                        }

                        else selFollowers!!.add(followersIds)

                        if(selFollowers!=null && selFollowers!!.size>0){

                            txt_followers_count!!.visibility=View.VISIBLE
                            txt_followers_count!!.text = "(" + selFollowers!!.size + ")"

                        }
                        else txt_followers_count!!.visibility=View.GONE

                    } else {

                        rd_public!!.isChecked = true

                        rd_private!!.visibility=View.GONE

                    }
                }

                // These two lines run for each story after the branch above and hide the business
                // radio and its count.
                findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.GONE
                findViewById<AppCompatRadioButton>(R.id.rd_business)!!.visibility = View.GONE

                et_new_title!!.setText(sm!!.story_title)
                et_new_author!!.setText(sm!!.author_name)
                et_new_accent!!.setText(sm!!.country_name)
                Picasso.get().load(sm!!.country_flag).fit().into(accentimg)
                et_new_genre!!.setText(sm!!.genre_name)

                Getgenremodel()

                // The genre icon is found by exact name in genre, which the genre reply has filled
                // by the time the chain calls this.
                for(e in genre!!.indices) {
                    val m = genre!![e] as Getgenremodel
                    if(m.genre_name.equals(sm!!.genre_name)) {

                        Picasso.get().load(m.genre_image).fit().into(genreimg)

                    }

                }


                langcode!!.setText(sm!!.lang_code)
                // Stored colours lack the #, so it is prepended before parsing.
                langcode!!.setTextColor(Color.parseColor("#"+sm!!.lang_foregroundcolor))

                et_new_language!!.setText(sm!!.native_name)

                langimg!!.setColorFilter(Color.parseColor("#"+sm!!.color_code_hex))

                ed_summary!!.setText(sm!!.story_summary)

                val ageres = sm!!.age_restriction

                // The age rules mirror openDialogItemSelected: Fairy Tales or Kiddies hide adult,
                // and Erotica forces adult.
                if(sm!!.genre_name.contains("Fairy Tales")||sm!!.genre_name.contains("Kiddies")){

                    rd_adult!!.isEnabled=false

                    rd_adult!!.visibility = View.GONE

                }
                when {
                    // Age values are compared with string resources; a value matching none leaves
                    // the age options unchecked.
                    ageres.equals(resources.getString(R.string.all)) -> rd_everybody!!.isChecked = true
                    ageres.equals(resources.getString(R.string.above_13)) -> rd_teen!!.isChecked = true
                    ageres.trim().equals(resources.getString(R.string.above_18)) -> rd_adult!!.isChecked = true
                }

                if(sm!!.genre_name.contains("Erotica")){

                    rd_everybody!!.isChecked = false

                    rd_everybody!!.visibility = View.GONE
                    rd_teen!!.visibility = View.GONE
                    rd_adult!!.isChecked = true

                    rd_adult!!.isEnabled=false

                }

                if(sm!!.true_story == "Y") chk_fiction!!.isChecked = true
                else chk_fiction!!.isChecked = false

                // Narration radios: read out, own words, or other media, which unchecks the other
                // two.
                if(sm!!.read_out=="Y") {
                    rd_readout!!.isChecked = true
                    rd_ownwords!!.isChecked = false
                }
                else {
                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = true
                }

                rd_told_oth_media!!.isChecked = false

                if(sm!!.other_media == "Y"){
                    rd_told_oth_media!!.isChecked = true

                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = false

                }

                // An empty contributor name shows me.
                if(sm!!.read_out_own_words_name.equals("")) ed_story_me!!.setText("me") else ed_story_me!!.setText(sm!!.read_out_own_words_name)

                // For other media the description replaces the name in the same field.
                if(sm!!.other_media == "Y" && sm!!.other_media_desc != "") ed_story_me!!.setText(sm!!.other_media_desc)

                ed_behindstory!!.setText(sm!!.narrator_note)

                // When the story has a PDF, its url and title are kept for the viewer and the view
                // and delete controls are shown.
                val pdf = sm!!.pdf_file_path.trim().isNotEmpty()
                if(pdf) {

                    pdf_path!!.visibility=View.GONE
                    view_file!!.visibility=View.VISIBLE
                    pdf_delete!!.visibility=View.VISIBLE

                    pdf_path!!.text=sm!!.pdf_file_path

                    pdfUrl = sm!!.pdf_file_path
                    storyTitle = sm!!.story_title

                }

                Inner_storytags_model()

                // Tags are appended to tagList, which is not cleared first.
                val tagarr = sm!!.tags
                for(e in tagarr.indices) {
                    val m = tagarr[e] as Inner_storytags_model
                    tagList!!.add(m.tag)
                }
                rv_tags!!.adapter = MyRecyclerAdapter()

                if(sm!!.adopted_name.equals("")) txt_orig_me!!.setText("me") else txt_orig_me!!.setText(sm!!.adopted_name)

                if(sm!!.translator_name.equals("")) txt_translation_me!!.setText("me") else txt_translation_me!!.setText(sm!!.translator_name)

                if(!sm!!.publication_name.equals("")) {
                    txt_publication_me!!.setText(sm!!.publication_name)
                    chk_publish!!.isChecked = true
                }

                if(sm!!.origin_type == "Adopted") chk_original!!.isChecked = true

                if(sm!!.translated == "Y") chk_tranlating!!.isChecked = true

                Inner_storyimages_model()
                Inner_storyimages_model()

                // The image list becomes the story's own list, and each image's description and
                // cover flag go into the pre-filled slots at the same index.
                imgFilePathArray = sm!!.storyimages

                for(e in imgFilePathArray!!.indices) {
                    val m = imgFilePathArray!![e] as Inner_storyimages_model
                    desc_changed[e] = m.description
                    cover_changed[e] = m.cover_img
                }

                startflag = true

                lv_add_image!!.adapter =MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(lv_add_image)

                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Focus moves to the title and then to the genre icon, away from the text fields.
        title_txt!!.requestFocus()

        genreimg!!.requestFocus()

    }



/**
 * Maps the visibility radios to Public, NetworkUtility.Private, Business or empty and stores the
 * result in privacy.
 */
fun checkprivacystatus()
{
  privacy = if (rd_public!!.isChecked())
  {
   "Public"

  }
  else if (rd_private!!.isChecked())
  {
   NetworkUtility.Private
  }
  else if (findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked())
  {
   "Business"

  } else
  {
   ""
  }


}

  /**
   * Age radio to value: adult is checked first, then everybody, then teen, and none checked gives
   * empty.
   */
  fun checkstorysuitable()
  {
   age_restriction = if (rd_adult!!.isChecked)
   {
    "above_18"


   }
   else if (rd_everybody!!.isChecked)
   {
    "all"
   }
   else if (rd_teen!!.isChecked)
   {
    "above_13"
   }
   else
   {
    ""
   }


  }

 /**
  * Each contribution box becomes Y or N.
  */
 fun checrackcontribution()
 {
  original = if (chk_original!!.isChecked) "Y" else "N"

  translation = if (chk_tranlating!!.isChecked) "Y" else "N"

  publising = if (chk_publish!!.isChecked) "Y" else "N"
 }





 /**
  * Sets the narration flags and sentence. Read out gives raedout Y and own words gives told Y;
  * other media sets other_media Y and blanks raedout. With other media and the name field holding
  * radio, readouttext becomes The story is Told in other media by radio.
  */
 fun checreadoutstatus()
 {
  if (rd_readout!!.isChecked)
  {
   raedout = "Y"
   readouttext="The story is Read out from text by " + ed_story_me!!.text
  } else
  {
   raedout = "N"
  }

  if (rd_ownwords!!.isChecked)
  {
   told = "Y"
   readouttext="The story is Told in own words by " + ed_story_me!!.text

  } else
  {
   told = "N"
  }

  if (rd_told_oth_media!!.isChecked)
  {
   other_media = "Y"
   raedout = ""
   readouttext="The story is Told in other media by " + ed_story_me!!.text

  } else
  {
   other_media = ""
  }


 }




 /**
  * Dismisses the dialog pd currently refers to, and does nothing before the first OpenLoader.
  */
 fun closeLoader() {
  if (pd != null) {
   pd!!.dismiss()
  }
 }

 // Empties the hidden temporary media folder on external storage.
 fun deletetmmfolder_files() {
  // Deletes the files directly inside the temp folder used by decodeFile; a missing folder is
  // skipped.
  val dir = File(
   Environment.getExternalStorageDirectory()
    .toString() + "/.com/.android/.justori/.TMMFOLDER"
  )
  if (dir.isDirectory) {
   val children = dir.list()
   val superfragmentlist: Int = children.size
   for (i in 0 until superfragmentlist) {
    File(dir, children[i]).delete()
   }
  }
 }

    /*
  *  getting circle list method
  * */
    fun get_my_circle_list_c() {
        //  open circular progress loader
        OpenLoader(this)
        // Requests the circle list with code 5 for the reply and errors; onCircleListLoaded or
        // onCircleListError closes the loader opened above.
        val webserviceurl = NetworkUtility.my_circle_details
        val myCircleListRequest = MyCircleListRequest(webserviceurl, EditStoryVolleyListener(this, 5), EditStoryVolleyListener(this, 5))
        // The RequestQueue is made on first use and shared by later calls. The timeout uses
        // 1 retry with backoff multiplier 1.0, so a failed request is sent at most twice.
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        // The retry policy is set before add.
        myCircleListRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        requestQueue!!.add(myCircleListRequest)
    }

    /*
*  getting followers list method
* */

    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        // The key is recorded so a reply for an older key is dropped, and the first page with no
        // key also opens the loader. index is passed to the reply handler, where 0 replaces
        // followerarr and other values append. Errors use code 10.
        latestSearchKey = search_key
        if (index.toInt() == 0 && search_key == "") {
            //  open circular progress loader
            OpenLoader(this)
        }
        val url = NetworkUtility.my_frequent_followers
        val myFrequentFollowersRequest = MyFrequentFollowersRequest(index, search_key, url, Response.Listener<String> { if (search_key == latestSearchKey) EditStoryResponseListener(this, index, 0).onResponse(it) }, EditStoryVolleyListener(this, 10))
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        myFrequentFollowersRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        requestQueue!!.add(myFrequentFollowersRequest)
    }

    fun get_prefiled_followers_details(followersIds: String) {
        //  open circular progress loader
        OpenLoader(this)
        // Fetches details for the given ids with code 9; the parameter shadows the field of the
        // same name.
        val webserviceurl = NetworkUtility.get_followers_details

        val stringRequest = object : StringRequest(Request.Method.POST, webserviceurl,
                EditStoryVolleyListener(this, 9), EditStoryVolleyListener(this, 9)) {
            override fun getParams(): Map<String, String> {

                val params = HashMap<String, String>()

                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["followers_list"] = followersIds

                return params
            }
        }

        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        requestQueue!!.add(stringRequest)
    }

    fun get_selefollower_details() {
        //  open circular progress loader
        OpenLoader(this)
        // Fetches details for followersIds with code 7. The field is lateinit and read when the
        // body is built, so voice_send assigns it before calling.
        val webserviceurl = NetworkUtility.get_followers_details

        val getfollowersdetailsvolleyRequest = object : StringRequest(Request.Method.POST, webserviceurl,
                EditStoryVolleyListener(this, 7), EditStoryVolleyListener(this, 7)) {
            override fun getParams(): Map<String, String> {

                val params = HashMap<String, String>()

                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["followers_list"] = followersIds

                return params
            }
        }

        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        getfollowersdetailsvolleyRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        requestQueue!!.add(getfollowersdetailsvolleyRequest)
    }

    //  writes the tag list to tagl, comma-separated.
    fun gettag() {
        // tagl is cleared first, so each call rebuilds it. For example, tags [a, b] give "a,b"
        // on every call.
        tagl = ""
        if (tagList != null) {
            if (tagList!!.size > 0) {
                for (i in tagList!!.indices) {
                    if (i == 0) {
                        tagl = "$tagl${tagList!![i]}"
                    } else {
                        tagl = "$tagl,${tagList!![i]}"
                    }
                }
            }
        }
    }

    /**
     * Handles camera, gallery and PDF results when the result is OK; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Camera: the file was written to the path saved before launch, which setCapturedImage
            // corrects and adds.
            if (requestCode == REQUEST_CODE) {
                val mFile = File(CURRENT_IMAGE_DIRECTORY)
                val filename = File(CURRENT_IMAGE_DIRECTORY)
                val size = (mFile.length() / 1024).toInt()
                setCapturedImage(CURRENT_IMAGE_DIRECTORY!!)
            }
            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    // Gallery: the file path comes from the DATA column; a null uri or cursor
                    // throws and is caught, so nothing is added.
                    val selectedImageUri: Uri = data!!.data!!
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor: Cursor = contentResolver.query(selectedImageUri, filePathColumn, null, null, null)!!
                    cursor.moveToFirst()
                    val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
                    var picturePath: String = cursor.getString(columnIndex)
                    cursor.close()
                    // The whole image is decoded to read its width and height.
                    val bmp: Bitmap = BitmapFactory.decodeFile(picturePath)
                    val imageHeight: Int = bmp.height
                    val imageWidth: Int = bmp.width
                    // The minimum cover size is 600x315 px. A smaller image triggers a warning and
                    // passes an empty path to setCapturedImage, which then adds no image.
                    if (imageWidth >= 600 && imageHeight >= 315) {
                        val mFile = File(picturePath)
                        setCapturedImage(picturePath)
                    } else {
                        picturePath = ""
                        warning_imageResolution()
                        setCapturedImage(picturePath)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            when (requestCode) {
                REQUEST_CODE_PDF -> if (resultCode == Activity.RESULT_OK) {

                    var gs = Gson()
                    Log.e("Data", "data data" + gs.toJson(data!!.data))
                    var GS = Gson()
                    var js = GS.toJson(data)
                    Log.e("Data", "data" + js)
                    // PickiT resolves the uri and reports through the PickiTon callbacks.
                    pickiT!!.getPath(data!!.data, Build.VERSION.SDK_INT)
                }

            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
            }
            Configuration.ORIENTATION_PORTRAIT -> {
            }
            Configuration.ORIENTATION_UNDEFINED -> {
            }
        }
    }

    /**
     * Order matters: content view, PickiT, the 30 description and cover slots, the story from
     * AppData, view binding, listeners, then the list chain that ends in Setprefield.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_story_after_publish)
        pickiT = PickiT(this, this, this)
        // Thirty slots let desc_changed and cover_changed be written by index for up to 30 images.
        for (i in 0..29) {
            desc_changed.add(i, "")
            cover_changed.add(i, "N")
        }
        try {
            // A failure reading the story is caught and only logged, and the later steps still
            // run.
            dName1 = AppData.dName1
            val position: String = AppData.pos
            posi = position.toInt()
            sm = GetStorylistingmodel()
            sm = dName1!![posi]
            //  mystoryid contains value of edit story id.
            mystoryid = sm!!.getStory_id()

            business_owner_email_id = dName1!![posi].getBusiness_owner_email()
            this.businessOwnerEmailId = dName1!![posi].getBusiness_owner_email()
            // The business radio shows the brand name or, when it is empty, the owner name.
            if (dName1!![posi].getBrand_name() == "") {
                findViewById<AppCompatRadioButton>(R.id.rd_business).text = dName1!![posi].getBusiness_owner_name()
            } else {
                findViewById<AppCompatRadioButton>(R.id.rd_business).text = dName1!![posi].getBrand_name()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findView()

        eventListener()

        clickListener()

        // On a fresh instance genre is null, so GetGenrelist starts the chain.
        if (genre != null) {
            if (genre!!.size <= 0) {
                GetGenrelist()
            }

        } else {
            GetGenrelist()
        }

        rv_tags!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }


    /**
     * Shows the remove menu under an image row's icon; removal goes through PopupClickRouter with
     * code 2 and the row position. Focus and a background drawable let an outside tap close it.
     */
    fun onShowPopupWindow(view: View?, pos: Int) {
        val popupWindow = PopupWindow(this)
        val layout: View = layoutInflater.inflate(R.layout.popup_layout, null)

        val ll_item_edit: LinearLayout = layout.findViewById<View>(R.id.ll_item_remove) as LinearLayout
        popupWindow.contentView = layout
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        popupWindow.showAsDropDown(view)
        YoYo.with(Techniques.FlipInX).duration(1000).playOn(layout)
        ll_item_edit.setOnClickListener(PopupClickRouter(popupWindow, this@EditStoryAfterPublish, pos, 2))
    }

    /**
     * Shows the info popup under the icon with a bounce; it has no buttons.
     */
    fun onShowinfoPopup(view: View?) {
        val popupWindow = PopupWindow(this)
        val layout = layoutInflater.inflate(R.layout.infopopuplayout, null)
        val imagearrow: ImageView = layout.findViewById<View>(R.id.popup_arrow) as ImageView
        popupWindow.contentView = layout
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(view)
        YoYo.with(Techniques.BounceInUp).duration(800).playOn(layout)

    }

    fun origintype() {
        // A checked original box marks the story as "Adopted"; otherwise it is "Original".
        origin = if (chk_original!!.isChecked) {
            "Adopted"
        } else {
            "Original"
        }
    }

    private var arrSelectedBusiness = ArrayList<BusinessOwnerList>()

    /**
     * Picks a PDF with the file picker; a null result throws on file and is caught, leaving the
     * form unchanged. A chosen file becomes storyPdfFile and myPdfPath.
     */
    fun pickPdf() {
        filePicker.pickPdf() { meta ->
            try {
                val name = meta?.name
                val size = meta?.sizeKb
                val file = meta?.file

                Log.e("File Size", "The name of the file is ==> $name")
                Log.e("File Size", "The size of the file is ==> $size")

                pdf_path!!.visibility = View.GONE
                view_file!!.visibility = View.GONE
                pdf_delete!!.visibility = View.VISIBLE
                myPdfPath = file!!.path
                storyPdfFile = file
                pdf_path!!.text = myPdfPath
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // Sizes the grid to fit all rows, using the first item's height as the row height.
    fun setGridViewHeightBasedOnChildren(gridView: GridView, columns: Int) {
        // Example: 7 items in 3 columns with 100 px rows give 100 * (7 / 3 + 1) = 100 * 3 = 300; 3
        // or fewer items give one row.
        val adapter: Adapter = gridView.adapter ?: return
        val count = adapter.count
        val view = adapter.getView(0, null, gridView)
        // The first item is measured without bounds, and its height stands for every row.
        view.measure(0, 0)
        val measuredHeight = view.measuredHeight
        val totalHeight = if (count > columns) measuredHeight * (count.toFloat() / columns + 1).toInt() else measuredHeight
        val layoutParams = gridView.layoutParams
        layoutParams.height = totalHeight
        gridView.layoutParams = layoutParams
    }

    /**
     * Author rows for the author popup, reading author; rows are recycled through MyViewHolder.
     */
    inner class Mygenreadapter : BaseAdapter() {
        override fun getCount(): Int {
            return (author?.size)!!
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView.setTag(holder)
            } else {
                holder = convertView.tag as MyViewHolder
            }
            var model = Getgenremodel()
            model = author!![position]

            holder.flag.visibility = View.GONE
            holder.lang_code.visibility = View.GONE
            holder.txt.text = model.genre_name
            return convertView!!
        }

        /**
         * Refills author from type_name_filter2: empty text restores the full list, otherwise a
         * case-insensitive substring match keeps rows, so an matches Grand.
         */
        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            author!!.clear()
            if (charText.length == 0) {
                author!!.addAll((type_name_filter2)!!)
            } else {

                for (wp in (type_name_filter2)!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault()).contains(charText)) {
                        author!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

    }

    /**
     * Language rows; each row sets its own click listener instead of using the list's item
     * listener.
     */
    inner class Mylangadapter : BaseAdapter() {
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
            shape.setColor(Color.parseColor("#${mod!!.color_code_hex}"))
            shape.setStroke(3, Color.parseColor("#${mod!!.color_code_hex}"))
            holder.lang_code.setBackgroundDrawable(shape)
            holder.lang_code.text = mod.lang_code
            holder.lang_code.setTextColor(Color.parseColor("#${mod!!.lang_foregroundcolor}"))
            holder.nativelang.text = mod.native_name

            // Choosing a language fills its code and colour and, when it has a country, the accent
            // too, then closes the popup.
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

        /**
         * The match ignores case on name and code but not on native name, so fr matches the code
         * FR.
         */
        fun filter(charText: String) {
            val charText = charText.lowercase(Locale.getDefault())
            langarr!!.clear()

            if (charText.length == 0) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    if ((wp.lang_name.lowercase(Locale.getDefault())
                            .contains(charText)) || (wp.native_name.contains(charText)) || (wp.lang_code.lowercase(Locale.getDefault()).contains(charText))
                    ) {
                        langarr!!.add(wp)
                    }
                }
            }

            notifyDataSetChanged()
        }

    }

    /**
     * Accent rows from countryarr, shown with flag images.
     */
    inner class MyFlaglistadapter : BaseAdapter() {
        override fun getCount(): Int {
            return countryarr!!.size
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
            holder.flag.visibility = View.GONE
            holder.txt.text = mod.country_name
            holder.nativelang.text = mod.native_name

            Picasso.get().load(mod!!.country_flag).fit().into(holder.cflag)


            // Choosing an accent stores its country id in preferences as well as in
            // param_accent_id.
            convertView!!.setOnClickListener {
                langrel!!.visibility = View.VISIBLE
                accentimg!!.visibility = View.VISIBLE
                var modellang = com.torvavo.justori.model.GetLangmodel()
                modellang = countryarr!!.get(position)
                Picasso.get().load(modellang!!.country_flag).fit().into(accentimg)
                param_accent_name = modellang!!.country_name
                param_accent_id = modellang!!.country_id
                et_new_accent!!.text = modellang!!.country_name

                AppPreferences.getInstance().savelang_localid(modellang!!.country_id)



                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }


            return convertView
        }

        /**
         * Case-insensitive substring match on country name; empty text restores type_name_filter4.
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

    }

    /**
     * Genre rows; taps go to the list's item listener set in OpenDialog.
     */
    inner class MydialogAdapter : BaseAdapter() {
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

            try {
                var mod = com.torvavo.justori.model.Getgenremodel()
                mod = genre!!.get(position)
                holder.flag.visibility = View.VISIBLE
                holder.lang_code.visibility = View.GONE
                holder.txt.text = mod.genre_name

                Picasso.get().load(mod!!.genre_image).fit().into(holder.flag)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }


            return convertView!!
        }

        /**
         * Case-insensitive substring match on genre name; empty text restores type_name_filter1.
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

    }

    /**
     * Business grid rows. Binding a row with set_state 1 shows the tick and writes that business's
     * email into businessOwnerEmailId, so the redraw after a tap already changes the email sent on
     * save.
     */
    inner class MyGvAdapter_business(var business_owner_logo_path:String) :  BaseAdapter()
    {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

             var business_owner_detail=BusinessOwnerList()

             business_owner_detail=businessarr!![position]
            @SuppressLint("ViewHolder") val row: View = layoutInflater.inflate(
                R.layout.gridview_search_row,
                parent, false
            )
            val ll_genre_row = row.findViewById<LinearLayout>(R.id.ll_genre_row)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)

            if (business_owner_detail.set_state==1){
                iv_genre_tick.visibility=View.VISIBLE
                businessOwnerEmailId= business_owner_detail.business_owner_email

                Log.e("businessOwnerEmailId","businessOwnerEmailId in adapter >>>"+businessOwnerEmailId)

            }else{
                iv_genre_tick.visibility=View.GONE
            }
            if(business_owner_detail.brand_name == ""){
                ivFollName.text=business_owner_detail.business_owner_name
            }else{
                ivFollName.text=business_owner_detail.brand_name
            }
            ivFolImage.setColorFilter(null)
            shtname.visibility = View.GONE

            // The logo url is the base path from the reply followed by the logo name.
            val imageurl=business_owner_logo_path+business_owner_detail.business_owner_logo

            Glide.with(this@EditStoryAfterPublish).load(imageurl)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.default_pic)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(ivFolImage)
            return row
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return businessarr!!.size
        }

    }


    /**
     * Rows of the confirm dialog; binding writes the listed business's email into
     * businessOwnerEmailId.
     */
    inner class MyGvAdapter_selected_business(var business_owner_logo_path: String, var selected_business_arrList: ArrayList<BusinessOwnerList>) :  BaseAdapter()
    {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            var business_owner_detail=BusinessOwnerList()

            business_owner_detail= selected_business_arrList!![position]

            @SuppressLint("ViewHolder") val row: View = layoutInflater.inflate(
                R.layout.gridview_search_row,
                parent, false
            )
            val ll_genre_row = row.findViewById<LinearLayout>(R.id.ll_genre_row)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)

            iv_genre_tick.visibility=View.VISIBLE
            businessOwnerEmailId= business_owner_detail.business_owner_email

            if(business_owner_detail.brand_name == ""){
                ivFollName.text=business_owner_detail.business_owner_name
            }else{
                ivFollName.text=business_owner_detail.brand_name
            }
            ivFolImage.setColorFilter(null)
            shtname.visibility = View.GONE

            val imageurl=business_owner_logo_path+business_owner_detail.business_owner_logo

            Glide.with(this@EditStoryAfterPublish).load(imageurl)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.default_pic)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                ).into(ivFolImage)
            return row
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return  selected_business_arrList!!.size
        }

    }

    /**
     * Shows the browse menu. Reflection finds the menu's mPopup helper and calls setForceShowIcon;
     * if that fails the menu shows without icons. Clicks go through MenuItemRouter with code 1.
     */
    fun showbrowsepopup(view: View?) {
        val popup = PopupMenu(this, view)
        try {
            // Force the popup menu to show item icons via its internal helper
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper!!.javaClass.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val MENU_RESOURCE = R.menu.popup_chose_dropbox_filebrowse
        popup.menuInflater.inflate(MENU_RESOURCE, popup.menu)
        popup.setOnMenuItemClickListener(MenuItemRouter(this, 1))
        val menu: Menu = popup.menu
        val menuItem1 = menu.findItem(R.id.one)

        val menuItem2 = menu.findItem(R.id.two)

        popup.show()
    }

    /**
     * chk_fiction checked gives true_story Y, otherwise N.
     */
    fun truestory()
    {
        if (chk_fiction!!.isChecked) {
            true_story = "Y"
        } else {
            true_story = "N"
        }
    }


    // List adapters for languages, countries and genres, the view holder they share,
    // and the state fields those adapters read and write.

    inner class MyViewHolder(item: View) {
        /**
         * Views shared by the three popup adapters; the item layout must contain all five ids.
         */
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

    private var iv_seeopenportfolio: ImageView? = null
    private var tempFile: File? = null
    private var iv_web: ImageView? = null
    private var btn_add_tag: Button? = null
    private var iv_add_pdf: ImageView? = null
    private var distance_txt: TextView? = null
    private var current_latitude: String? = null
    private var current_longitude: String? = null
    internal var descriptionFocused = ""
    private var magnitude_selection = ""
    private var et_desc: EditText? = null
    private var et_chief_guest: EditText? = null
    private var iv_profile_pic: ImageView? = null
    private var et_tag_without_suggestion: EditText? = null
    private var ll_pdf: RelativeLayout? = null
    private var bmpcover: Bitmap? = null
    private var ll_all_stories: LinearLayout? = null
    private var tv_port: TextView? = null
    private var pdffile: String? = ""
    private var ll_pdf_thumb: RelativeLayout? = null
    private var resizedcoverimg: Bitmap? = null
    private var ll_horizontal_menu: LinearLayout? = null
    var desc_changed1: String? = null
    private var pdf_infonew: TextView? = null
    private var iv_delete_pdf: ImageView? = null
    private var imgfile: File? = null

    override fun PickiTonMultipleCompleteListener(paths: java.util.ArrayList<String>?, wasSuccessful: Boolean, Reason: String?) {

    }

    fun OpenPoup(v: View) {

    }

    fun ReOpenPoup() {

    }

    fun deleteFile(pos: Int) {

    }

    fun setImgCover(pos: Int) {

    }

    fun setDes(des: String) {

    }

    fun openChangeImageDialog(imgFile: File?) {

    }

    fun deletetmmfolderfiles() {

    }

    /**
     * Tag chips. Removing one rebuilds the adapter, so the chips are rebound with their new
     * positions before the next tap.
     */
    inner class MyRecyclerAdapter : RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = layoutInflater.inflate(R.layout.recyclerview_tags_row, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tv_tag_name.text = tagList!![position]
            holder.tv_cross.setOnClickListener {
                if (!flagdisable) {
                    tagList!!.removeAt(position)
                    rv_tags!!.adapter = MyRecyclerAdapter()
                }
            }
        }

        override fun getItemCount(): Int {
            return tagList!!.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tv_tag_name: TextView = itemView.findViewById<View>(R.id.tv_tag_name) as TextView
            var tv_cross: TextView = itemView.findViewById<View>(R.id.tv_cross) as TextView
        }
    }


    /**
     * Uploads the edited story as one multipart POST in the background and handles the reply on
     * the main thread.
     */
    inner class SavePublishToServer internal constructor() : AsyncTask<Void, Int, String>() {

        // Bytes sent so far, shown as a percentage of the whole request.
        fun onTransferred(num: Long) {
            // Example: 512000 bytes sent of 1024000 gives 50%.
            publishProgress(((num / totalSize.toFloat()) * 100).toInt())
        }

        override fun doInBackground(vararg params: Void): String {
            return uploadFile()
        }

        /**
         * Reply handling: blocked N with success 1 saves the result and closes the screen, success
         * 0 shows the server message, and a blocked value other than N goes to login. A reply that
         * is not JSON, such as the status message from uploadFile, is shown as a toast.
         */
        override fun onPostExecute(result: String?) {

            Log.e("TAG", "Response from server: $result")

            try {

                val jsonResult = JSONObject(result)

                val message = jsonResult.getString("success")
                val blocked = jsonResult.getString("blocked")

                if (blocked == "N") {

                    if (message == "1") {
                        AppData.playerFlag = "false"
                        // The deletions are queued after the update succeeded; their replies can
                        // arrive after finish.
                        if (Arrdeletedimgids != null && Arrdeletedimgids!!.size > 0) {
                            DeleteImages()
                        }
                        // A hidden delete button means no PDF is kept, so the server copy is
                        // removed, also for a story that had none.
                        if (pdf_delete!!.visibility != View.VISIBLE) {
                            DeletePdf()
                        }

                        val storyId = jsonResult.getString("story_id")

                        Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show()
                        // The AppData flags and the saved story id are left for other screens to
                        // read.
                        AppData.publishPress = "on"
                        AppData.publishedStoryEdited = "true"
                        AppData.draft_storyid = storyId
                        Log.e("Story ID is", "ID===== > $storyId")
                        // The search entry is refreshed for the saved story.
                        updatestorysearch(storyId)

                        if(jsonResult.has("user_ids") && jsonResult.has("push_data")){

                            jsonResult.getString("user_ids")
                            jsonResult.getJSONObject("push_data")

                        }
                        // Temp files from scaling are removed before finishing.
                        deletetmmfolder_files()

                        this@EditStoryAfterPublish.finish()

                    } else if (message == "0") {

                        Toast.makeText(this@EditStoryAfterPublish, "" + jsonResult.getString("msg"), Toast.LENGTH_SHORT).show()
                        deletetmmfolder_files()
                    }

                } else {

                    AppData.blocked = true
                    val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                    startActivity(intent)
                    this@EditStoryAfterPublish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            } catch (e: JSONException) {

                e.printStackTrace()
                Toast.makeText(this@EditStoryAfterPublish, "" + result, Toast.LENGTH_LONG).show()
            }

            // Closes the loader once the reply has been handled.
            closeLoader()

            super.onPostExecute(result)
        }

        override fun onProgressUpdate(vararg progress: Int?) {

            // Needs avi_text_percentage from an earlier OpenLoader.
            avi_text_percentage!!.text = "${progress[0]}%"
        }

        @SuppressWarnings("deprecation")
        private fun uploadFile(): String {
            var responseString: String
            // Builds and sends the multipart body. An IOException or protocol error is returned as
            // its text, which onPostExecute then shows.
            val httpclient: HttpClient = DefaultHttpClient()
            val httppost = HttpPost(NetworkUtility.create_update_story)
            try {
                // The entity reports bytes written through TransferSwipeListener, which reaches
                // onTransferred.
                val entity = AndroidMultiPartEntity(
                    TransferSwipeListener(
                        this, this@EditStoryAfterPublish, 1
                    )
                )
                val modal = Inner_storyimages_model()
                if (imgFilePathArray != null && imgFilePathArray!!.size > 0) {
                    for (i in 0 until imgFilePathArray!!.size) {
                        val image = imgFilePathArray!![i].image_name
                        val file: File? = File(image)
                        val desc = desc_changed[i]
                        val image_id = imgFilePathArray!![i].image_id
                        // Parts use the row index: remote rows send image_id, title, description
                        // and cover flag, and local rows send the file in place of the id. With
                        // two images and checkposition 1, story_img[0][cover_img] is N and
                        // story_img[1][cover_img] is Y.
                        if (image!!.startsWith("http://") || image.startsWith("https://")) {
                            entity.addPart("story_img[" + i + "][image_id]", StringBody(image_id))
                            Log.e("Param", "story_img[" + i + "][image_id]" + StringBody(image_id))
                            entity.addPart("story_img[" + i + "][title]", StringBody(getUniqueImageName()))
                            Log.e("Param", "story_img[" + i + "][title]" + StringBody(getUniqueImageName()))
                            entity.addPart("story_img[" + i + "][description]", StringBody(desc, Charset.forName("UTF-8")))
                            Log.e("Param", "story_img[" + i + "][description]" + StringBody(desc))
                            if (checkposition == i) {
                                entity.addPart("story_img[" + i + "][cover_img]", StringBody("Y"))
                                Log.e("Param", "story_img[" + i + "][cover_img] " + StringBody("Y"))
                            } else {
                                entity.addPart("story_img[" + i + "][cover_img]", StringBody("N"))
                                Log.e("Param", "story_img[" + i + "][cover_img] " + StringBody("N"))
                            }
                        } else {
                            // A local row with a blank path sends nothing, leaving a gap in the
                            // indices.
                            if (image.trim { it <= ' ' }.isNotEmpty()) {
                                entity.addPart("story_img[" + i + "][image_name]", FileBody(file!!))
                                Log.e("Param", "story_img[" + i + "][image_name]")
                                entity.addPart("story_img[" + i + "][title]", StringBody(getUniqueImageName()))
                                Log.e("Param", "story_img[" + i + "][title]" + StringBody(getUniqueImageName()))
                                entity.addPart("story_img[" + i + "][description]", StringBody(desc, Charset.forName("UTF-8")))
                                Log.e("Param", "story_img[" + i + "][description]" + StringBody(desc))
                                if (checkposition == i) {
                                    entity.addPart("story_img[" + i + "][cover_img]", StringBody("Y"))
                                    Log.e("Param", "story_img[" + i + "][cover_img]" + StringBody("Y"))
                                } else {
                                    entity.addPart("story_img[" + i + "][cover_img]", StringBody("N"))
                                    Log.e("Param", "story_img[" + i + "][cover_img]" + StringBody("N"))
                                }
                            }
                        }
                    }
                }
                // The PDF is attached only when myPdfPath is not blank, and storyPdfFile must then
                // be set.
                if (myPdfPath != null) {
                    if (myPdfPath!!.trim { it <= ' ' }.isNotEmpty()) {
                        val file = storyPdfFile
                        entity.addPart("story_file", FileBody(file))
                        Log.e("Param", "story_file")
                    }
                }
                entity.addPart("user_id", StringBody(AppPreferences.getInstance().getuser_id()))
                Log.e("Param", "user_id" + AppPreferences.getInstance().getuser_id())
                entity.addPart("story_title", StringBody(et_new_title!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "story_title" + StringBody(et_new_title!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("story_id", StringBody(sm!!.story_id))
                Log.e("Param", "story_id" + StringBody(sm!!.story_id))
                // Empty param values fall back to the story's stored ids and names, so untouched
                // pickers keep their published choice.
                if (param_genre_id == "") {
                    sm!!.genre_id
                    entity.addPart("genre_id", StringBody(sm!!.genre_id))
                    Log.e("Param", "genre_id" + StringBody(sm!!.genre_id))
                } else {
                    entity.addPart("genre_id", StringBody(param_genre_id))
                    Log.e("Param", "genre_id" + StringBody(param_genre_id))
                }
                entity.addPart("check_token", StringBody(NetworkUtility.check_token))
                Log.e("Param", "check_token" + StringBody(NetworkUtility.check_token))
                entity.addPart("app_version", StringBody(AppPreferences.getInstance().getappversion()))
                Log.e("Param", "app_version" + StringBody(AppPreferences.getInstance().getappversion()))
                entity.addPart("platform", StringBody(NetworkUtility.platform))
                Log.e("Param", "platform" + StringBody(NetworkUtility.platform))
                entity.addPart("lang_code", StringBody(AppPreferences.getInstance().getlangcode()))
                Log.e("Param", "lang_code" + StringBody(AppPreferences.getInstance().getlangcode()))
                if (param_lang_id == "") {
                    sm!!.lang_id
                    entity.addPart("lang_id", StringBody(sm!!.lang_id))
                    Log.e("Param", "lang_id" + StringBody(sm!!.lang_id))
                } else {
                    entity.addPart("lang_id", StringBody(param_lang_id))
                    Log.e("Param", "lang_id" + StringBody(param_lang_id))
                }
                entity.addPart("device_id", StringBody(AppPreferences.getInstance().getdeviceid()))
                Log.e("Param", "device_id" + StringBody(AppPreferences.getInstance().getdeviceid()))
                if (param_author_id == "") {
                    sm!!.author_id
                    entity.addPart("author_id", StringBody(sm!!.author_id))
                    Log.e("Param", "author_id" + StringBody(sm!!.author_id))
                } else {
                    entity.addPart("author_id", StringBody(param_author_id))
                    Log.e("Param", "author_id" + StringBody(param_author_id))
                }
                if (param_author_name == "") {
                    sm!!.author_name
                    entity.addPart("author_name", StringBody(sm!!.author_name, Charset.forName("UTF-8")))
                    Log.e("Param", "author_name" + StringBody(sm!!.author_name, Charset.forName("UTF-8")))
                } else {
                    entity.addPart("author_name", StringBody(param_author_name, Charset.forName("UTF-8")))
                    Log.e("Param", "author_name" + StringBody(param_author_name, Charset.forName("UTF-8")))
                }
                if (param_accent_id == "") {
                    sm!!.country_id
                    entity.addPart("lang_locale_id", StringBody(sm!!.country_id))
                    Log.e("Param", "lang_locale_id" + StringBody(sm!!.country_id))
                } else {
                    entity.addPart("lang_locale_id", StringBody(param_accent_id))
                    Log.e("Param", "lang_locale_id" + StringBody(param_accent_id))
                }
                // The private radio button wins over the business one; both send the Private
                // status, but only the private branch sends followersIds, or an empty value when
                // none has been assigned yet.
                if (rd_private!!.isChecked) {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    Log.e("Param", "story_status" + StringBody(NetworkUtility.Private))
                    val privateIds = if (this@EditStoryAfterPublish::followersIds.isInitialized) followersIds else ""
                    entity.addPart("private_story_follower_ids", StringBody(privateIds))
                    Log.e("Param", "private_story_follower_ids" + StringBody(privateIds))
                } else if (findViewById<AppCompatRadioButton>(R.id.rd_business).isChecked) {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    Log.e("Param", "story_status" + StringBody(NetworkUtility.Private))
                    entity.addPart("private_story_follower_ids", StringBody(""))
                    Log.e("Param", "private_story_follower_ids" + StringBody(""))
                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                    Log.e("Param", "business_owner_email" + StringBody(businessOwnerEmailId))
                } else {
                    entity.addPart("story_status", StringBody(NetworkUtility.Published))
                    Log.e("Param", "story_status" + StringBody(NetworkUtility.Published))
                    entity.addPart("private_story_follower_ids", StringBody(""))
                    Log.e("Param", "private_story_follower_ids" + StringBody(""))
                }
                entity.addPart("acknowledgement", StringBody(Ack, Charset.forName("UTF-8")))
                Log.e("Param", "acknowledgement" + StringBody(Ack, Charset.forName("UTF-8")))
                entity.addPart("origin_type", StringBody(origin))
                Log.e("Param", "origin_type" + StringBody(origin))
                entity.addPart("read_out", StringBody(raedout))
                Log.e("Param", "read_out" + StringBody(raedout))
                // Other media sends its flag and the name field as the description; otherwise the
                // name field goes as read_out_own_words_name.
                if (rd_told_oth_media!!.isChecked) {
                    entity.addPart("other_media", StringBody(other_media))
                    Log.e("Param", "other_media" + StringBody(other_media))
                    entity.addPart("other_media_desc", StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                    Log.e("Param", "other_media_desc" + StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                } else {
                    entity.addPart("read_out", StringBody(raedout))
                    Log.e("Param", "read_out" + StringBody(raedout))
                    entity.addPart("read_out_own_words_name", StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                    Log.e("Param", "read_out_own_words_name" + StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8")))
                }
                entity.addPart("story_summary", StringBody(ed_summary!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "story_summary" + StringBody(ed_summary!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("moderator_id", StringBody(""))
                Log.e("Param", "moderator_id" + StringBody(""))
                entity.addPart("narrator_note", StringBody(ed_behindstory!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "narrator_note" + StringBody(ed_behindstory!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("translated", StringBody(translation))
                Log.e("Param", "translated" + StringBody(translation))
                entity.addPart("age_restriction", StringBody(age_restriction))
                Log.e("Param", "age_restriction" + StringBody(age_restriction))
                entity.addPart("tags", StringBody(tagl, Charset.forName("UTF-8")))
                Log.e("Param", "tags" + StringBody(tagl, Charset.forName("UTF-8")))
                entity.addPart("true_story", StringBody(true_story))
                Log.e("Param", "true_story" + StringBody(true_story))
                entity.addPart("adopted_name", StringBody(txt_orig_me!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "adopted_name" + StringBody(txt_orig_me!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("publication_name", StringBody(txt_publication_me!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "publication_name" + StringBody(txt_publication_me!!.text.toString(), Charset.forName("UTF-8")))
                entity.addPart("translator_name", StringBody(txt_translation_me!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "translator_name" + StringBody(txt_translation_me!!.text.toString(), Charset.forName("UTF-8")))
                Log.e("Param", "Params" + Gson().toJson(entity))
                // totalSize is set before execute, so progress callbacks during the write have
                // their divisor.
                totalSize = entity.contentLength
                httppost.entity = entity
                val response = httpclient.execute(httppost)
                val r_entity = response.entity
                val statusCode = response.statusLine.statusCode
                // Only status 200 returns the body; another status returns a message with the
                // code, such as Http Status Code: 500, which then fails JSON parsing in
                // onPostExecute.
                responseString = if (statusCode == 200) { // Server response
                    EntityUtils.toString(r_entity)
                } else {
                    "Error occurred! Http Status Code: $statusCode"
                }
            } catch (e: ClientProtocolException) {
                responseString = e.toString()
                closeLoader()
            } catch (e: IOException) {
                responseString = e.toString()
            } finally {
                // The client's connections are shut down on every path.
                httpclient.connectionManager.shutdown()
            }
            return responseString
        }

    }

    // Grid of circles in the follower dialog; a row toggles the circle and all its members.
    inner class MyCirclelistAdp_new : BaseAdapter() {

        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        // Keeps the circles whose name begins with the search text, ignoring case
        fun filter(charText: String) {
            val newCharText = charText.lowercase(Locale.getDefault())
            arr_circle_n!!.clear()

            if (newCharText.isEmpty()) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                for (wp in arr_circle_backup!!) {
                    // Compares only the leading characters: fam matches Family but not My family.
                    val groupPrefix = wp.circle_name.substring(0, minOf(newCharText.length + 0, wp.circle_name.length)).lowercase(Locale.getDefault())
                    val filterPrefix = groupPrefix.substring(0, minOf(wp.circle_name.length + 0, newCharText.length)).lowercase(Locale.getDefault())

                    if (filterPrefix.contains(newCharText)) {
                        arr_circle_n!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return arr_circle_n!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val view: View = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)

            val ll_genre_row = view.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = view.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val sht_names = view.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = view.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val tv_foll = view.findViewById<View>(R.id.sht_name) as TextView

            // The tick first follows selFollowerscircle, then the containsAll check below decides
            // it: a circle is ticked when all its members are selected, and a circle with no
            // members counts as ticked.
            for (i in 0 until selFollowerscircle!!.size) {
                if (arr_circle_n!![position].circle_id == selFollowerscircle!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }

            circle_foll_back.clear()
            for (i in arr_circle_n!![position].follower_details.indices) {
                circle_foll_back.add(arr_circle_n!![position].follower_details[i].follower_id)
            }
            if (selFollowers!!.containsAll(circle_foll_back)) {
                iv_genre_tick.visibility = View.VISIBLE
            } else {
                iv_genre_tick.visibility = View.INVISIBLE
            }

            // Toggles the circle and its members in the selection
            ll_genre_row.setOnClickListener {
                // A toggle here marks chnagefollow.
                chnagefollow = true
                run {
                    // Unticking removes the circle id and, if it was listed, one occurrence of
                    // each member id from both lists; ticking adds the circle id and each member
                    // except the signed-in user.
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in selFollowerscircle!!.indices) {
                            if (selFollowerscircle!![i] == arr_circle_n!![position].circle_id) {
                                selFollowerscircle!!.removeAt(i)
                                for (j in arr_circle_n!![position].follower_details.indices) {
                                    selfollower_fromcircle!!.remove(arr_circle_n!![position].follower_details[j].follower_id)
                                    selFollowers!!.remove(arr_circle_n!![position].follower_details[j].follower_id)
                                }
                                break
                            }
                        }
                    } else {
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowerscircle!!.add(arr_circle_n!![position].circle_id)

                        for (i in arr_circle_n!![position].follower_details.indices) {
                            if (AppPreferences.getInstance().getuser_id() != arr_circle_n!![position].follower_details[i].follower_id) {
                                selfollower_fromcircle!!.add(arr_circle_n!![position].follower_details[i].follower_id)
                                selFollowers!!.add(arr_circle_n!![position].follower_details[i].follower_id)
                            }
                        }
                    }
                }
            }

            // Tapping the underlined name opens the member dialog for this circle.
            sht_names.setOnClickListener {
                arr_members = ArrayList()
                arr_members!!.addAll(arr_circle_n!![position].follower_details)
                dialog_circle_members()
            }

            sht_names.text = Html.fromHtml("<u>" + arr_circle_n!![position].circle_name + "</u>")

            val options = RequestOptions()
            options.placeholder(R.drawable.loadstory)
            options.error(R.drawable.loadstory)
            options.fitCenter()

            // An empty group photo shows the default group drawable.
            if (arr_circle_n!![position].group_photo == "") {
                iv_genre_row.colorFilter = null
                iv_genre_row.setImageDrawable(resources.getDrawable(R.drawable.grup))
            } else {
                iv_genre_row.colorFilter = null
                Glide.with(this@EditStoryAfterPublish)
                    .load(arr_circle_n!![position].group_photo)
                    .apply(options).into(iv_genre_row)
            }

            return view
        }

    }

    /**
     * Follower rows for the frequent and search tabs, reading followerarr by position.
     */
    internal inner class MyGvAdapter_c : BaseAdapter() {

        override fun getCount(): Int = followerarr!!.size

        override fun getItem(i: Int): Any? = null

        override fun getItemId(i: Int): Long = 0

        override fun getView(position: Int, v: View?, parent: ViewGroup): View {

            fm = Getfollowermodel()
            fm = followerarr!![position]

            val convertView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)

            val ll_genre_row = convertView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            val iv_genre_tick = convertView.findViewById<View>(R.id.iv_genre_tick) as ImageView

            val tv_foll_rowr = convertView.findViewById<View>(R.id.tv_foll_rowr) as TextView

            val iv_genre_row = convertView.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = convertView.findViewById<View>(R.id.sht_name) as TextView


            // The tick shows when the follower's id is in selFollowers.
            for(j in selFollowers!!.indices){
                if (followerarr!![position].following_id ==
                        selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }


            // Toggling removes the first matching id or appends the id.
            val follow_foll = View.OnClickListener {

                val follower_model = Getfollowermodel()
                val followerModel = followerarr!![position]
                chnagefollow = true

                if(iv_genre_tick.visibility == View.VISIBLE){
                    iv_genre_tick.visibility = View.INVISIBLE
                    for (i in 0 until selFollowers!!.size) {
                        if (selFollowers!![i] == followerModel.following_id) {
                            selFollowers!!.removeAt(i)
                            break
                        }
                    }
                } else {
                    iv_genre_tick.visibility = View.VISIBLE
                    selFollowers!!.add(followerModel.following_id)
                }
            }
            ll_genre_row.setOnClickListener(follow_foll)


            tv_foll_rowr.text = fm!!.following_name

            // Without a photo, the short name is drawn in the follower's colours, which are parsed
            // as given.
            if (fm!!.profile_photo == ""){
                sht_name.visibility = View.VISIBLE
                sht_name.text = fm!!.short_name
                sht_name.setTextColor(Color.parseColor(fm!!.foreground_color_code))
                iv_genre_row.setColorFilter(Color.parseColor(fm!!.background_color_code))
            }else{
                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()

                Glide.with(this@EditStoryAfterPublish)
                        .load(fm!!.profile_photo)
                        .apply(requestOptions).into(iv_genre_row)
            }


            return convertView
        }

    }

    /**
     * Members of one circle. The signed-in user is drawn with the admin badge and cannot be
     * toggled.
     */
    internal inner class MyCircleDetailsAdp : BaseAdapter() {

        override fun getCount(): Int = arr_members!!.size
        override fun getItem(i: Int): Any? = null
        override fun getItemId(i: Int): Long = 0

        override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {

            val convertView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = convertView.findViewById<View>(R.id.ll_genre_row) as LinearLayout

            val iv_genre_tick = convertView.findViewById<View>(R.id.iv_genre_tick) as ImageView

            val tv_foll_rowr = convertView.findViewById<View>(R.id.tv_foll_rowr) as TextView

            val iv_genre_row = convertView.findViewById<View>(R.id.iv_genre_row) as CircleImageView

            val sht_name = convertView.findViewById<View>(R.id.sht_name) as TextView

            for(j in selFollowers!!.indices){

                if (arr_members!![position].follower_id == selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {

                    iv_genre_tick.visibility = View.INVISIBLE

                    if (AppPreferences.getInstance().getuser_id() ==
                            arr_members!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            val member_foll = View.OnClickListener {

                chnagefollow = true

                // the signed-in user's own entry cannot be toggled
                if(iv_genre_tick.visibility == View.VISIBLE){
                    if(AppPreferences.getInstance().getuser_id() !=
                            arr_members!![position].follower_id) {

                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in 0 until selFollowers!!.size) {
                            if (selFollowers!![i] == arr_members!![position].follower_id) {
                                selFollowers!!.removeAt(i)
                                break
                            }
                        }
                    }
                } else {

                    if(AppPreferences.getInstance().getuser_id() !=
                            arr_members!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowers!!.add(arr_members!![position].follower_id)
                    }
                }
            }
            ll_genre_row.setOnClickListener(member_foll)

            tv_foll_rowr.text = arr_members!![position].follower_name

            if (arr_members!![position].profile_photo == ""){
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_members!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_members!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_members!![position], iv_genre_row)
            }else{

                val requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()

                Glide.with(this@EditStoryAfterPublish)
                        .load(arr_members!![position].profile_photo)
                        .apply(requestOptions).into(iv_genre_row)
            }


            return convertView
        }
    }

    /**
     * Confirm grid of the chosen followers: untick removes the id from selFollowers and tick adds
     * it back, except for the signed-in user.
     */
    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int {
            return arr_foll_details!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            @SuppressLint("ViewHolder") val row: View = layoutInflater.inflate(
                R.layout.gridview_search_row, parent,
                false
            )
            val ll_genre_row = row.findViewById<LinearLayout>(R.id.ll_genre_row)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)
            for (i in selFollowers!!.indices) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    var  fol_id =AppPreferences.getInstance().getuser_id()
                    iv_genre_tick.visibility = View.INVISIBLE
                    // The current user is shown with the admin badge
                    if(fol_id == arr_foll_details!![position].follower_id)
                    {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }
            ll_genre_row.setOnClickListener {
                chnagefollow = true
                if (iv_genre_tick.visibility == View.VISIBLE) {
                    // Untick the follower, unless it is the current user
                    val iamId =AppPreferences.getInstance().getuser_id()
                    val isOtherUser = iamId != arr_foll_details!![position].follower_id
                    if(isOtherUser) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in selFollowers!!.indices) {
                            if (selFollowers!![i] == arr_foll_details!![position].follower_id) {
                                selFollowers!!.removeAt(i)
                                break
                            }
                        }
                    }
                } else {
                    // Tick the follower, unless it is the current user
                    val iamId =AppPreferences.getInstance().getuser_id()
                    if (iamId != arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        val follower_id = arr_foll_details!![position].follower_id
                        selFollowers!!.add(follower_id)
                    }
                }
            }
            ivFollName.text = arr_foll_details!![position].follower_name
            if (arr_foll_details!![position].profile_photo == "") {
                shtname.visibility = View.VISIBLE
                shtname.text = arr_foll_details!![position].short_name
                shtname.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_foll_details!![position], ivFolImage)

            } else {
                var requestOptions = RequestHelpers.applyAvatarStyle(ivFolImage, null, shtname, 8)
                requestOptions.placeholder(R.drawable.default_pic)
                requestOptions.error(R.drawable.default_pic)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()
                requestOptions.dontAnimate()
                Glide.with(this@EditStoryAfterPublish).load(arr_foll_details!![position].profile_photo)
                    .apply(requestOptions).into(ivFolImage)
            }
            return row
        }
    }

}
