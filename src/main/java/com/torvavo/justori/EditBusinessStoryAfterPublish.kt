/*
 * Lets the user edit a business story that is already published, then resubmits the whole story as
 * one multipart upload. onCreate takes the story model from AppData.dName1 at index AppData.pos,
 * binds views and listeners, and requests the genre list. Each list response starts the next
 * request: genre, then language, then the accent list and Setprefield, which copies the story into
 * the form. Genre, author, language and accent share one picker dialog chosen by the flag fields,
 * and the follower dialog switches its frequent, circle and search tabs through flagTab, filling
 * followerarr, arr_circle_n and selFollowers from Volley responses routed back through the
 * companion's static handlers. Images live in imgFilePathArray, with descriptions and cover flags
 * in the index-aligned desc_changed and cover_changed lists, and SavePublishToServer gathers the
 * form on the main thread, posts it in the background with progress, then deletes removed images
 * or a removed PDF before opening MainActivity.
 */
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
import com.torvavo.justori.fragments.FollowerListForCircleRequest
import com.torvavo.justori.fragments.LangListRequest
import com.torvavo.justori.fragments.MyCircleListRequest
import com.torvavo.justori.fragments.MyFrequentFollowersRequest
import com.torvavo.justori.fragments.SearchFollowerListRequest
import com.android.volley.RequestQueue
import com.atwa.filepicker.core.FilePicker
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import android.widget.BaseAdapter
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import android.view.ViewGroup
import android.widget.AbsListView
import android.app.Activity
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
import retrofit2.Response
import android.content.Intent
import android.net.Uri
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
import android.widget.CompoundButton
import com.torvavo.justori.utility.ScalingUtilities
import com.torvavo.justori.utility.ScalingUtilities.ScalingLogic
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatRadioButton
import com.rajat.pdfviewer.PdfViewerActivity
import android.media.ExifInterface
import android.content.ActivityNotFoundException
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.AsyncTask
import android.view.LayoutInflater
import android.widget.PopupMenu
import android.view.MenuItem
import android.widget.PopupWindow
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import android.view.ContextThemeWrapper
import android.webkit.MimeTypeMap
import android.view.ViewParent
import com.torvavo.justori.model.Inner_storytags_model
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.Locale
import android.graphics.drawable.GradientDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.torvavo.justori.utility.AndroidMultiPartEntity
import java.io.IOException
import java.nio.charset.Charset
import org.apache.http.HttpEntity
import org.apache.http.HttpResponse
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils
import android.text.Html

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    var share_story_id: String? = null
    //VOICE NOTE
    var vn_pb_loading: ProgressBar? = null
    /**
     * Rows of story images drawn by MyAdapterAddImage. The list sits inside sv_publish_story, so
     * after every change its height is set again by justifyListViewHeightBasedOnChildren; without
     * that it would show about one row.
     */
    var lv_add_image: ListView? = null
    /**
     * Opens the camera-or-gallery chooser. After an image is added, focus moves back to this
     * button so the page scrolls to the end of the image list.
     */
    var btn_add_image: Button? = null
    /**
     * ACTIVITY_CHOOSE_FILE and SELECT_AUDIO_REQUEST both have the value 0; the permission codes are
     * 22 and 23.
     */
    private val ACTIVITY_CHOOSE_FILE = 0
    /**
     * Page scroller, scrolled to the bottom after an image is added so the new row comes into
     * view.
     */
    var sv_publish_story: ScrollView? = null
    /**
     * imagedes and imagepath hold the description and path of the row whose cover radio is
     * checked; they are captured as a side effect of MyAdapterAddImage.getView.
     */
    private var imagedes: String? = null
    private var imagepath: String? = null
    private var pre_img_des: String = ""
    /**
     * Set by origintype to "Adopted" or "Original" and sent as origin_type.
     */
    var origin: String? = null
    /**
     * Set by checrackcontribution to "Y" or "N" from the adopted-from-original checkbox.
     */
    var original: String? = null
    /**
     * Percentage dialog shown while PickiT copies a picked file. It is cancelled when the copy
     * completes or when its percentage text is tapped.
     */
    private var mdialog: AlertDialog? = null
    private var Edit: Button? = null
    /**
     * Filled by handlePrefilledFollowers. Being lateinit, reading it before that response arrives
     * throws UninitializedPropertyAccessException.
     */
    lateinit var folloerarr_grid: ArrayList<Getfollowermodel>
    var grd_follower: GridView? = null
    private var gv_follower: GridView? = null
    var gv_voice_note: GridView? = null
    /**
     * Comma-separated follower ids sent as private_story_follower_ids for a private story. It is
     * lateinit and is assigned either by Setprefield from the stored story or when the follower
     * dialog's Next button is pressed, so uploadFile can read it only after one of these has run.
     */
    lateinit var followersIds: String
    lateinit var circleIds: String
    var fm: Getfollowermodel? = null
    /**
     * The single picker dialog that OpenDialog rebuilds for genre, author, language or accent.
     * Item handlers, the language and country rows and saveAuthorFromDialog all dismiss it through
     * this field.
     */
    var dialog: Dialog? = null
    /**
     * Business chooser dialog built by getBusinessPopup; a new call dismisses the showing one
     * before building another.
     */
    var dialogBusiness: Dialog? = null
    /**
     * Follower selection dialog. opencircle_follower_SelectDialog dismisses any showing instance
     * before building a new one, and handleCircleConfirmClick dismisses it after the choice is
     * confirmed.
     */
    var d3: Dialog? = null
    var pd: Dialog? = null
    var rb_check: RadioButton? = null
    var txt_followers_count: TextView? = null
    var txt_counter: TextView? = null

    var rd_ownwords: RadioButton? = null
    var rd_readout: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null

    var rd_everybody: RadioButton? = null
    var rd_adult: RadioButton? = null
    var rd_teen: RadioButton? = null

    /**
     * clickListener sets exactly one of flaggenre, flagauth, flaglang and flagaccent to 1 and the
     * rest to 0 before calling OpenDialog, which reads them to decide what the shared dialog lists
     * and how its search box behaves.
     */
    private var flaglang: Int = 0
    var flaggenre: Int = 0
    private var flagauth: Int = 0
    private var flagaccent: Int = 0
    /**
     * Countries for the accent picker, rebuilt by handleCountryListResponse and narrowed in place
     * by MyFlaglistadapter.filter, which refills it from type_name_filter4.
     */
    var countryarr: ArrayList<GetLangmodel>? = null
    /**
     * Languages shown by Mylangadapter and narrowed in place by its filter; type_name_filter3
     * keeps the full set to restore from.
     */
    var langarr: ArrayList<GetLangmodel>? = null
    /**
     * Genres shown in the picker. MydialogAdapter.filter empties it and refills it from
     * type_name_filter1, so after a search it holds only the matching subset.
     */
    var genre: ArrayList<Getgenremodel>? = null
    /**
     * Authors shown in the picker. handleAuthorListResponse points it at the same list object as
     * authorBack, so clearing one clears the other.
     */
    var author: ArrayList<Getgenremodel>? = null
    var authorBack: ArrayList<Getgenremodel>? = null
    /**
     * The type_name_filter lists are the unfiltered copies each adapter's filter restores from: 1
     * for genres, 2 for authors, 3 for languages, 4 for countries.
     */
    var type_name_filter1: ArrayList<Getgenremodel>? = null
    private var type_name_filter2: ArrayList<Getgenremodel>? = null
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    var type_name_filter4: ArrayList<GetLangmodel>? = null

    /**
     * Index of the edited story in dName1, parsed from AppData.pos in onCreate.
     * SavePublishToServer reads the story model again at this index before each upload.
     */
    var posi: Int = 0
    /**
     * Index of the cover image. MyAdapterAddImage.getView writes it whenever it draws a row whose
     * cover radio is checked, and uploadFile sends cover_img "Y" for this index and "N" for every
     * other.
     */
    private var checkposition: Int = 0
    /**
     * While true, tag removal, the image row menu and image row clicks are all blocked.
     */
    var flagdisable: Boolean = false
    var la: Mylangadapter? = null
    var fa: MyFlaglistadapter? = null
    var ga: Mygenreadapter? = null
    /**
     * Adapter for businessarr in the business chooser; redrawing it ticks the row whose set_state
     * is 1.
     */
    private var myGvBusinessAdapter: MyGvAdapter_business? = null
    var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null
    private val SELECT_AUDIO_REQUEST = 0
    private val PERMISSION_REQ_ID_RECORD_AUDIO = 22
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = PERMISSION_REQ_ID_RECORD_AUDIO + 1
    var ma: MydialogAdapter? = null
    /**
     * List inside the shared picker dialog. Its adapter changes with the picker mode; in author
     * mode it stays without an adapter until an author search returns rows.
     */
    var popup_list: ListView? = null
    /**
     * et_new_language, et_new_genre, et_new_author and et_new_accent show the current choice and
     * open the matching picker when tapped.
     */
    var et_new_language: TextView? = null
    var et_new_genre: TextView? = null
    var et_new_author: TextView? = null
    var et_new_accent: TextView? = null
    /**
     * Shows the chosen language code, coloured with that language's foreground colour.
     */
    var langcode: TextView? = null
    /**
     * Set once Setprefield has copied the story into the form.
     */
    var startflag: Boolean = false
    /**
     * Search box of the shared picker dialog. GetAuthorlist sends its text as search_key, and
     * saveAuthorFromDialog takes its text as a new author name.
     */
    var srchf: EditText? = null

    var arr_circle: ArrayList<GetCircleModel>? = null
    /**
     * Full copy of the circle list that MyCirclelistAdp_new.filter restores arr_circle_n from; the
     * adapter's init refills it from arr_circle_n.
     */
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    /**
     * Circles shown in the circle tab, built by handleMyCircleList with only the non-admin members
     * of each circle.
     */
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    /**
     * Followers returned by get_selefollower_details, shown in the confirmation grid of
     * dialog_circle_confirm.
     */
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    /**
     * Members of the circle whose name was tapped, shown by MyCircleDetailsAdp in
     * dialog_circle_members.
     */
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var acklay: LinearLayout? = null
    /**
     * chk_original, chk_tranlating and chk_publish each enable their name field and add one line
     * to the acknowledgement built by craeteack.
     */
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null
    var chk_publish: CheckBox? = null
    var readoutlay: LinearLayout? = null
    var btn1lay: LinearLayout? = null
    var btn2lay: LinearLayout? = null
    var ack: TextView? = null
    var pdf_path: TextView? = null
    var view_file: TextView? = null
    var pdf_delete: TextView? = null
    var txt_attachfile: LinearLayout? = null
    /**
     * Created in onCreate; resolves a picked content URI to a file path and reports back through
     * the PickiT callbacks further down.
     */
    var pickiT: PickiT? = null
    /**
     * Path of a newly picked PDF. A non-blank value makes uploadFile attach storyPdfFile as
     * story_file; clearPdfSelection empties it.
     */
    var myPdfPath: String? = null
    var storyPdfFile: File? = null
    var pb_loading_down: ProgressBar? = null
    var txt_add_file: TextView? = null
    var business_owner_email_id: String? = null
    var confirm: Button? = null
    var fictionlay: LinearLayout? = null
    var chk_fiction: CheckBox? = null
    var rv_tags: RecyclerView? = null
    var et_search_voice_note: EditText? = null
    var et_tags: EditText? = null
    /**
     * Tag texts shown by MyRecyclerAdapter. Both entry paths cap it at 15 tags of at most 20
     * characters, and gettag joins it into tagl for upload.
     */
    var tagList: ArrayList<String>? = ArrayList()

    /**
     * Set by checkprivacystatus to "Public", NetworkUtility.Private, "Business" or empty.
     */
    var privacy: String? = null
    /**
     * Set by checkstorysuitable to "above_18", "all", "above_13" or empty, and sent as
     * age_restriction.
     */
    var age_restriction: String? = null
    var business_send: Button? = null

    /**
     * From checreadoutstatus: "Y" when the story is told in other media, otherwise empty.
     */
    var other_media: String? = null
    /**
     * From checreadoutstatus: "Y" or "N" for read out, or empty when other media is chosen.
     */
    private var raedout: String? = null
    private var told: String? = null
    /**
     * Acknowledgement text built by craeteack; empty when none of the three contribution boxes is
     * ticked.
     */
    var Ack: String? = null
    /**
     * From truestory: "Y" when chk_fiction is checked, otherwise "N".
     */
    var true_story: String? = null
    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var privcheck: AppCompatCheckBox? = null
    var title_txt: TextView? = null


    var info: CircleImageView? = null
    var accentimg: CircleImageView? = null
    var genreimg: ImageView? = null
    var langimg: CircleImageView? = null
    var no_txt: TextView? = null


    var langrel: RelativeLayout? = null
    var iv_back: ImageView? = null
    private var translation: String? = null
    private var publising: String? = null
    var flag: Int = 0
    /**
     * Active tab of the follower dialog: 0 frequent, 1 circles, 2 search. Search watchers and
     * cancel handlers branch on it, and the circle branches cast the grid adapter to
     * MyCirclelistAdp_new.
     */
    var flagTab: Int = 0
    var summary_img: ImageView? = null
    var des: EditText? = null
    /**
     * Set true whenever a follower or circle is toggled, and reset to false when Next is pressed.
     */
    private var chnagefollow: Boolean = false
    var tv_header_title: TextView? = null
    var savebtn: Button? = null
    var ed_story_me: EditText? = null
    var ed_summary: EditText? = null
    var ed_behindstory: EditText? = null
    private var et_new_title: EditText? = null
    var txt_publication_me: EditText? = null
    var txt_orig_me: EditText? = null
    var txt_translation_me: EditText? = null
    private var Story_id: String? = null


    var flagconfirm = false
    var makecoverlay: LinearLayout? = null
    private var Story_title: String? = null
    /**
     * Sent as business_owner_email in every upload. It starts as the story's owner email from
     * onCreate and is overwritten whenever a business adapter draws a selected row.
     */
    var businessOwnerEmailId: String? = null
    var iv_business_close: ImageView? = null

    /**
     * Created at construction with this activity; pickPdf uses it.
     */
    private val filePicker = FilePicker.getInstance(this)
    var gv_business: GridView? = null

    /**
     * Absolute path of the most recently captured or picked image file. captureAndSavePhoto sets
     * it before launching the camera so onActivityResult can find the photo, and setCapturedImage
     * replaces it with the rotated result.
     */
    var CURRENT_IMAGE_DIRECTORY: String? = null
    var avi: ProgressBar? = null
    /**
     * Percentage label in the loader; SavePublishToServer.onProgressUpdate writes upload progress
     * into it.
     */
    var avi_text_percentage: TextView? = null
    /**
     * Comma-separated ids from Arrdeletedimgids, rebuilt by Generate_deleted_imagesIDs before each
     * upload and sent by DeleteImages.
     */
    var deletd_imageids: String? = null
    /**
     * Scroll position recorded by the follower grid's onScroll and read in onScrollStateChanged to
     * tell when the last row is visible.
     */
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    var mProgressBar: ProgressBar? = null
    /**
     * Model of the row MyAdapterAddImage is drawing. setPic decodes from it, so it has to be set
     * to the row's model before setPic runs.
     */
    private var mymod: Inner_storyimages_model? = null
    /**
     * Story id sent by DeleteImages and DeletePdf, taken from the story model in onCreate.
     */
    var mystoryid: String? = null
    var percentText: TextView? = null
    var progressBar: ProgressDialog? = null
    var requestQueue: RequestQueue? = null
    /**
     * Story being edited, from AppData.dName1. Setprefield copies it into the form, and uploadFile
     * falls back to it for every picker left unchanged.
     */
    var sm: GetStorylistingmodel? = null
    private var stid: String? = null
    /**
     * Content length of the multipart entity, set just before the request runs; onTransferred
     * divides by it to get a percentage.
     */
    var totalSize: Long = 0
    /**
     * Request codes: 1 for the camera, 2 for a gallery image, 10 for the PDF handed to PickiT.
     */
    private var REQUEST_CODE = 1
    private var REQUEST_CODE_GALLERY = 2
    var REQUEST_CODE_PDF = 10
    /**
     * Images of the story in display order. Local entries hold a file path in image_name; server
     * entries hold an http or https URL and an image_id. Index i here matches desc_changed[i] and
     * cover_changed[i].
     */
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    var readouttext: String = ""
    private var tagl: String = ""
    /**
     * The param_ fields hold picker choices made in this session. An empty value means unchanged,
     * and uploadFile then sends the story's original id or name instead.
     */
    internal var param_genre_name: String = ""
    var param_genre_id: String = ""
    var param_author_name: String = ""
    var param_author_id: String = ""
    private var param_lang_code: String = ""
    private var param_lang_id: String = ""
    private var param_lang_name: String = ""
    private var param_accent_name: String = ""
    private var param_accent_id: String = ""
    /**
     * Per-image description and cover flag by row index, preset to 30 slots of "" and "N" in
     * onCreate so rows can be written by index.
     */
    val desc_changed = ArrayList<String>()
    private val cover_changed = ArrayList<String>()
    /**
     * Server ids of images removed during this edit; DeleteImages deletes them after a successful
     * save.
     */
    var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    /**
     * Initialised empty; the author dialog's Set button asks for confirmation only while it is
     * empty.
     */
    var log_cd: String = ""
    /**
     * pdfUrl and storyTitle are assigned only in Setprefield when the story has a PDF path;
     * openPdfViewer reads both.
     */
    lateinit var pdfUrl: String
    lateinit var storyTitle: String

    /**
     * Builds the shared picker dialog. The flags set by clickListener pick one block below: genre
     * and language restore their full lists and filter locally as the text changes, accent does
     * the same over countries, and author searches the server. Back and outside touches do not
     * close it; only the close icon or a pick does.
     */
    private fun OpenDialog(type: String) {
        dialog = Dialog(this)

        // No title bar and a transparent window background let the layout draw its own frame.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.fragnew_storydetailspopup)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog!!.setCancelable(false)
        val genre_dialog_close = dialog!!.findViewById(R.id.iv_genre_close) as ImageView
        val set: Button = dialog!!.findViewById(R.id.set) as Button
        // Set is hidden for every mode except author, which turns it back on.
        set.visibility = View.GONE
        popup_list = dialog!!.findViewById(R.id.popup_list) as ListView
        srchf = dialog!!.findViewById(R.id.srchf) as EditText;
        if (flaggenre == 1) {
            // Restores the full genre list before showing it, so a filter typed during an earlier
            // opening does not carry over.
            ma = MydialogAdapter()
            genre!!.clear()
            genre!!.addAll(type_name_filter1!!)
            popup_list!!.adapter = ma
            // Positions index genre, which after filtering holds exactly the rows the adapter
            // shows, so the tapped row and the model read here agree.
            popup_list!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                ma!!.notifyDataSetChanged()
                flag = 0
                val genre_name = parent.getItemAtPosition(position).toString()
                et_new_genre!!.setText(genre_name)
                // Once set, param_genre_name and param_genre_id replace the story's stored genre
                // in uploadFile.
                param_genre_name = genre!!.get(position).genre_name
                param_genre_id = genre!!.get(position).genre_id
                Log.d("########", param_genre_name)
                dialog!!.dismiss()
            }
            // The dialog and its search box are inflated fresh on every opening, so each opening
            // attaches its watcher to a new box and watchers do not pile up.
            srchf!!.addTextChangedListener(object : TextWatcher {
                var gm = Getgenremodel()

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

        if (flagauth == 1) {
            // In author mode popup_list gets an adapter only when handleAuthorListResponse has
            // rows; until then nothing is listed.
            popup_list?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                ma?.notifyDataSetChanged()

                val genre_name = parent.getItemAtPosition(position).toString()
                et_new_author!!.text = genre_name
                param_author_name = author!!.get(position).genre_name
                param_author_id = author!!.get(position).genre_id
                Log.d("########", param_author_name)
                dialog!!.dismiss()
            }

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
                        // GetAuthorlist records the current text in latestAuthorKey, and only the
                        // response for the most recent text is applied, so a slow reply for older
                        // text cannot overwrite a newer result.
                        GetAuthorlist()
                    } else {
                        try {
                            // Clearing author also clears authorBack, which is the same list
                            // object.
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
            // Only the author picker shows Set, which adds the typed name as a new author after a
            // confirmation.
            set.visibility = View.VISIBLE
            set.setOnClickListener(View.OnClickListener {

                Log.d("&&&&", "&&&&")
                if (log_cd.isEmpty()) {
                    val dialog_logout: AlertDialog.Builder = AlertDialog.Builder(this@EditBusinessStoryAfterPublish)
                    dialog_logout.setTitle("Author")
                    dialog_logout.setMessage("Are you sure want add this author?")
                    dialog_logout.setPositiveButton("YES") { dialog, which ->
                        Log.d("&&&&", "&&&&")
                        // Before saving, a counter and a status kept in BusinessLoacalstorage
                        // under Config.UnSub_temp are updated. With status "1" the author is saved
                        // at once, and the counter is raised first only when it is 0 or less;
                        // otherwise the status becomes "1", the counter rises by one and
                        // All_Unsubmit_Temp.getvals runs. For example status "0" with count "0"
                        // ends as status "1" and count "1". get(0) needs both stored lists to hold
                        // an entry, and toInt needs a numeric count.
                        val all_uns_stored = BusinessLoacalstorage(this@EditBusinessStoryAfterPublish)
                        val norecord: String = all_uns_stored.getDataList_text_norecord(Config.UnSub_temp).get(0)
                        val stt: String = all_uns_stored.getDataList_text_status(Config.UnSub_temp).get(0);
                        if (stt.equals("1")) {
                            if (norecord.toInt() > 0) {
                                Log.d("Test1234567", "Test1234567")
                                // Inside these button lambdas this is the activity, and set is
                                // passed on as the clicked view.
                                saveAuthorFromDialog(this, set)
                            } else {
                                Log.d("Test12345678", "Test12345678")
                                all_uns_stored.saveDataList_text_norecord(Config.UnSub_temp, (norecord.toInt() + 1).toString())
                                saveAuthorFromDialog(this, set)
                            }


                        } else {

                            all_uns_stored.saveDataList_text_status(Config.UnSub_temp, "1");
                            all_uns_stored.saveDataList_text_norecord(Config.UnSub_temp, (norecord.toInt() + 1).toString())
                            All_Unsubmit_Temp.getvals(this@EditBusinessStoryAfterPublish)
                            saveAuthorFromDialog(this, set)
                        }

                    }
                    dialog_logout.setNegativeButton("NO") { dialog, which ->
                        dialog.dismiss()
                        Toast.makeText(this, "Add author cancel", Toast.LENGTH_SHORT).show()
                    }
                    dialog_logout.setCancelable(false)
                    val alert = dialog_logout.create()
                    alert.show()
                }

            })
        }
        // Language mode: the full list is restored, then narrowed as the search text changes; rows
        // handle their own taps in Mylangadapter.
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

        // Accent mode shows MyFlaglistadapter, whose rows also handle their own taps.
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

        genre_dialog_close.setOnClickListener(View.OnClickListener {
            dialog!!.dismiss()
        })

        dialog!!.show()

    }

    /**
     * Static state and helpers. Most handlers take the activity as a parameter, so listener and
     * router classes built outside the activity can call back into it.
     */
    companion object {
        /**
         * Story list copied from AppData.dName1 in onCreate; posi indexes into it.
         */
        var dName1: ArrayList<GetStorylistingmodel>? = null

        const val DBX_CHOOSER_REQUEST = 11

        /**
         * Removes the newly picked PDF from the form. Emptying myPdfPath stops uploadFile from
         * attaching story_file, and hiding pdf_delete makes a successful save call DeletePdf for
         * the server copy.
         */
        private fun clearPdfSelection(activity: EditBusinessStoryAfterPublish, view: View) {
            activity.myPdfPath = ""
            activity.view_file!!.visibility = View.GONE
            activity.pdf_delete!!.visibility = View.GONE
            activity.pdf_path!!.text = activity.myPdfPath
        }

        /**
         * Turns the tag box text into a tag when the keyboard's Done action fires; any other
         * action returns false at once. Text blank after trimming is ignored, text over 20
         * characters gives a warning, and a 16th tag is refused with an alert. The box is cleared
         * in every Done case, and returning false leaves the keyboard's default handling in place.
         */
        private fun onTagEditorAction(
            activity: EditBusinessStoryAfterPublish,
            view: TextView,
            i: Int,
            event: KeyEvent?
        ): Boolean {
            if (i != EditorInfo.IME_ACTION_DONE) return false

            if (activity.et_tags!!.text.toString().trim { it <= ' ' } != null) {

                if (activity.et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {

                    // The length test uses the untrimmed text, so leading and trailing spaces
                    // count: "  abc " is 6 characters here but is stored as "abc".
                    if (activity.et_tags!!.getText().toString().length <= 20) {
                        if (activity.tagList != null && activity.tagList!!.size == 15) {

                            Toast.makeText(
                                activity,
                                activity.resources.getString(R.string.tagalertmsg),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            activity.tagList!!.add(
                                activity.et_tags!!.text.toString().trim { it <= ' ' })
                            // A new adapter is set instead of notifying the old one, so every chip
                            // is rebound with current positions.
                            activity.rv_tags!!.adapter = activity.MyRecyclerAdapter()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.tagwarning_length),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            activity.et_tags!!.setText("")
            return false
        }

        private fun onInfoButtonClick(activity: EditBusinessStoryAfterPublish, view: View) {
            activity.onShowinfoPopup(view)
        }

        /**
         * Wired to the public radio button: hides the follower grid if it is showing.
         */
        private fun hideFollowerGrid(activity: EditBusinessStoryAfterPublish, view: View) {
            if (activity.grd_follower!!.visibility == View.VISIBLE) {
                activity.grd_follower!!.visibility = View.GONE
            }
        }

        @JvmStatic
        fun onEventListenerView(view: View) {}
        @JvmStatic
        fun onBusinessRadioClick(view: View) {}

        /**
         * Opens the story's existing PDF by URL with its title as the viewer's name. Values of 10
         * characters or fewer are treated as no URL and nothing happens. Errors while launching
         * are printed and ignored.
         */
        private fun openPdfViewer(activity: EditBusinessStoryAfterPublish, view: View) {
            if (activity.pdfUrl.length > 10) {
                try {
                    val pdfViewerIntent = PdfViewerActivity.launchPdfFromUrl(
                        activity,
                        activity.pdfUrl,  // PDF URL in String format
                        activity.storyTitle,  // PDF Name/Title in String format
                        "",
                        false,
                    )
                    activity.startActivity(pdfViewerIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Requests a garbage collection, then shows the file-source menu anchored on the attach
         * layout.
         */
        private fun openAttachBrowser(activity: EditBusinessStoryAfterPublish, view: View) {
            System.gc()
            activity.showbrowsepopup(activity.txt_attachfile)
        }

        /**
         * Back button: deletes files left in the temporary image folder, then closes the screen.
         */
        private fun clearTempAndFinish(activity: EditBusinessStoryAfterPublish, view: View) {
            activity.deletetmmfolder_files()
            activity.finish()
        }


        @JvmStatic
        fun warningImageResolutionClick(dialog: Dialog, v: View) {
            dismissWarningDialog(dialog, v)
        }
        fun openDialogItemClick(
                publish: EditBusinessStoryAfterPublish,
                parent: AdapterView<*>,
                view: View,
                i: Int,
                id: Long,
        ) {
            publish.onGenreItemClick(
                    parent,
                    view,
                    i,
                    id
            )
        }


        // Confirms every business whose set_state is 1
        private fun onBusinessPopupItemClick(
                activity: EditBusinessStoryAfterPublish,
                businessOwnerLogoPath: String,
                view: View
        ) {
            // Every index with set_state 1 clears selectedBusinessArr, adds that business and
            // opens a confirm dialog. The grid's click handler keeps set_state 1 on at most one
            // row, so at most one dialog opens.
            for (i in 0 until activity.businessarr!!.size) {
                val set_state = activity.businessarr!![i].set_state
                if (set_state != null) {
                    if (set_state == 1) {
                        activity.selectedBusinessArr!!.clear()
                        activity.selectedBusinessArr!!.add(activity.businessarr!![i])
                        activity.dialog_business_confirm(businessOwnerLogoPath, activity.selectedBusinessArr!!)
                    }
                }
            }
        }

        /**
         * Closing the chooser discards the selection.
         */
        private fun onBusinessPopupDismissClick(activity: EditBusinessStoryAfterPublish, view: View) {
            activity.dialogBusiness!!.dismiss()
            activity.selectedBusinessArr!!.clear()

        }

        fun handleClick(publish: EditBusinessStoryAfterPublish, v: View) {
            publish.clickListener()
        }

        fun exitOnWarningClick(dialog: Dialog, publish: EditBusinessStoryAfterPublish, v: View) {
            exitWarningDialog(publish, dialog, v)
        }

        private fun exitWarningDialog(publish: EditBusinessStoryAfterPublish, exitWarningDialog: Dialog, v: View) {
            publish.finish()
            exitWarningDialog.dismiss()
        }

        @JvmStatic
        fun dismissWarningDialog(exitWarningDialog: Dialog, v: View) {
            exitWarningDialog.dismiss()
        }

        fun openFollowerSelectDialog(publish: EditBusinessStoryAfterPublish, v: View) {
            publish.opencircle_follower_SelectDialog()
        }

        fun onCircleMembersDone(dialog: Dialog, publish: EditBusinessStoryAfterPublish, v: View) {
            circleMembersDialog(dialog, publish, v)
        }

        @JvmStatic
        fun onFollowerListResponse(
            publish: EditBusinessStoryAfterPublish,
            pageno: String,
            response: String?
        ) {
            // The response is asserted non-null before the activity's handler parses it.
            publish.handleFollowerlistForCircleResponse(publish, pageno, response!!)

        }

        @JvmStatic
        fun onGenreListResponse(publish: EditBusinessStoryAfterPublish, response: String?) {
            publish.processGenrelistResponse(publish, response!!)
        }


        /**
         * Removes the image at pos together with its description and cover flag, and records the
         * server id of an image that was already uploaded.
         */
        @JvmStatic
        fun onPopupWindowItemClick(popup: PopupWindow, activity: EditBusinessStoryAfterPublish, pos: Int, view: View) {
            popup.dismiss()
            try {
                Inner_storyimages_model()
                // An empty or null image_id marks an image added in this session that never
                // reached the server, so there is nothing to delete remotely.
                val image_id = activity.imgFilePathArray!![pos].image_id
                if (image_id != null && image_id != "") {
                    activity.Arrdeletedimgids!!.add(image_id)
                }
                activity.imgFilePathArray!!.removeAt(pos)

                // All three lists are trimmed at the same index, so later rows keep their own
                // descriptions and cover flags.
                activity.desc_changed.removeAt(pos)
                activity.cover_changed.removeAt(pos)
                // A new adapter and a fresh height pass are needed because the list sits in a
                // scroll view and does not resize itself.
                activity.lv_add_image!!.adapter = activity.MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(activity.lv_add_image)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Handles the file-source menu. Item one shows a confirm dialog whose buttons both only
         * close it; every item is reported as handled by returning true.
         */
        @JvmStatic
        fun onBrowseMenuItemSelected(activity: EditBusinessStoryAfterPublish, item: MenuItem): Boolean {
            if (item.itemId == R.id.one) {
                val builder: AlertDialog.Builder
                builder =
                    AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                builder.setTitle(activity.resources.getString(R.string.append_file))
                builder.setMessage(activity.resources.getString(R.string.append_dropbox_msg))
                builder.setPositiveButton(
                    activity.resources.getString(R.string.yes_append)
                ) { dialog, id -> dialog.dismiss() }
                builder.setNegativeButton(activity.resources.getString(R.string.cancel)) { dialog, id -> dialog.dismiss() }

                builder.show()
            }
            return true
        }

        @JvmStatic
        fun onSearchEditorAction(activity: EditBusinessStoryAfterPublish, view: TextView, i: Int, event: KeyEvent?): Boolean {
            return onTagEditorAction(activity, view, i, event)
        }

        @JvmStatic
        fun onBusinessConfirmClick(
            dialog: Dialog,
            selectedBusinessArr: java.util.ArrayList<BusinessOwnerList>,
            activity: EditBusinessStoryAfterPublish,
            view: View
        ) {
            // Stores the confirmed list on the activity, then closes the confirm dialog.
            activity.selectedBusinessArr = selectedBusinessArr
            dialog.dismiss()
        }

        @JvmStatic
        fun onBusinessConfirmClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissAlreadySelectedDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Closes the members dialog and redraws the circle grid. The cast requires the grid to
         * hold MyCirclelistAdp_new, as it does on the circle tab.
         */
        private fun circleMembersDialog(dialog: Dialog, publish: EditBusinessStoryAfterPublish, v: View) {
            dialog.dismiss()
            (publish.gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }

        // Handlers the Java routers call statically: each passes the activity it was built with,
        // and the activity's own handler does the work.
        @JvmStatic
        fun forwardUploadFile(task: SavePublishToServer, publish: EditBusinessStoryAfterPublish, num: Long) {
            // Upload progress from the multipart entity is handed to the running task, which turns
            // bytes into a percentage.
            task.onTransferred(num)
        }

        @JvmStatic
        fun handlePrefiledFollowersDetailsResponse(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.handlePrefilledFollowers(publish, response)
        }

        @JvmStatic
        fun onPrefilledFollowersError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handlePrefilledFollowersError(publish, error)
        }

        @JvmStatic
        fun handleSelectedFollowerDetailsResponse(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.handleSelfFollowerDetails(publish, response)
        }

        @JvmStatic
        fun onSelfFollowerError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handleSelfFollowerDetailsError(publish, error)
        }

        @JvmStatic
        fun onAccentListSuccess(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.handleCountryListResponse(publish, response)
        }

        @JvmStatic
        fun onAccentListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handleCountryListError(publish, error)
        }

        @JvmStatic
        fun handleLanglistResponse(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.processLanglistResponse(publish, response)
        }

        @JvmStatic
        fun handleLanglistError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.processLanglistError(publish, error)
        }

        @JvmStatic
        fun handleAuthorlistResponse(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.handleAuthorListResponse(publish, response)
        }

        @JvmStatic
        fun handleAuthorlistError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handleAuthorListError(publish, error)
        }

        @JvmStatic
        fun onGenreListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.processGenrelistError(publish, error)
        }

        @JvmStatic
        fun handleSearchFollowerlistResponse(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.processFollowerSearchResponse(publish, response)
        }

        @JvmStatic
        fun onSearchFollowerError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.processFollowerSearchError(publish, error)
        }

        @JvmStatic
        fun onFollowerListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handleFollowerlistForCircleError(publish, error)
        }

        @JvmStatic
        fun onFrequentFollowersSuccess(publish: EditBusinessStoryAfterPublish, offSet: String, response: String) {
            publish.handleFrequentFollowers(publish, offSet, response)
        }

        @JvmStatic
        fun handleMyFrequentFollowersError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handleFrequentFollowersError(publish, error)
        }

        @JvmStatic
        fun onMyCircleListSuccess(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.handleMyCircleList(publish, response)
        }

        @JvmStatic
        fun onDeleteImagesError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handleDeleteImagesError(publish, error)
        }

        @JvmStatic
        fun onDeletePdfResponse(publish: EditBusinessStoryAfterPublish, response: String) {
            publish.handleDeletePdfResponse(publish, response)
        }

        @JvmStatic
        fun onDeletePdfError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
            publish.handleDeletePdfError(publish, error)
        }

        /**
         * Result of DeleteImages. Only a blocked account changes state: AppData.blocked is set,
         * the login screen opens, this screen finishes and stored preferences are cleared. Every
         * path closes the loader; dismissing an already dismissed dialog has no further effect.
         */
        @JvmStatic
        fun handleDeleteImagesResponse(
            publish: EditBusinessStoryAfterPublish,
            response: String
        ) {
            var block = "N"
            var success = ""
            try {
                val jobj = JSONObject(response)
                success = jobj.getString("success")
                block = jobj.getString("blocked")
                if (block == "N") {
                    if (success == "1") {


                    } else {

                    }
                } else {
                    if (block == "Y") {
                        AppData.blocked = true
                        val i = Intent(publish, LoginActivity::class.java)
                        publish.startActivity(i)
                        publish.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
                publish.closeLoader()
            }

            publish.closeLoader()
        }

        /**
         * Volley timeouts and missing connections show the no-internet message; every other error
         * shows the server error message.
         */
        @JvmStatic
        fun handleMyCircleListError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

            publish.closeLoader()
            if (e is TimeoutError || e is NoConnectionError) {
                Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
            } else {

                Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

            }

        }

        /**
         * Returns the largest power of two that keeps both half-dimensions above the request. For
         * a 4000x3000 image and a 1000x1000 request the halves are 2000x1500: with 1 both pass,
         * with 2 they are 1000 and 750, which fail, so 2 is returned.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            // An image already within both limits keeps 1, meaning full resolution.
            if (height > reqHeight || width > reqWidth) {

                val halfHeight = height / 2
                val halfWidth = width / 2

                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }


        /**
         * Sizes a list view to show every row, since inside a scroll view it would otherwise show
         * about one row. Each row is inflated and measured without constraints, the heights are
         * summed and one divider is added between each pair: three 100 px rows with a 2 px divider
         * give 304 px. A list with no adapter is left as it is.
         */
        fun justifyListViewHeightBasedOnChildren(listView: ListView?) {

            val adapter = listView!!.adapter ?: return

            var totalHeight = 0
            for (i in 0 until adapter.count) {
                val listItem = adapter.getView(i, null, listView)
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }

            val params = listView.layoutParams
            params.height = totalHeight + listView.dividerHeight * (adapter.count - 1)
            listView.layoutParams = params
            listView.requestLayout()
        }

    }

    /**
     * Followers in the follower grid. Page 1 of the follower list and every search replace it,
     * later pages append, and the frequent list clears it only for offset "0".
     */
    var followerarr: ArrayList<Getfollowermodel>? = null

    lateinit var type_name_filter5: ArrayList<Getfollowermodel>

    /**
     * Ids of circles ticked in the circle tab.
     */
    var selFollowerscircle: ArrayList<String>? = ArrayList()
    /**
     * Member ids added through circle selection; deselecting the circle removes them again.
     */
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()

    /**
     * Ids of chosen followers. Circles and single taps can add the same id twice; Next removes
     * duplicates before joining them.
     */
    var selFollowers: ArrayList<String>? = ArrayList()
    var page_no_followlist: Int = 0

    /**
     * Scratch list reused by MyCirclelistAdp_new.getView to hold one circle's member ids while
     * testing its tick.
     */
    var circle_foll_back: ArrayList<String> = ArrayList()

    /**
     * Current page of the search tab's follower list; reset to 1 on a tab switch and on empty
     * search text.
     */
    var page_no_followlist_circle: Int = 0
    /**
     * Search text of the newest follower request; responses for any other text are dropped.
     * GetFollowerlist_forcircle sets it to "" when it asks for page 1.
     */
    var latestSearchKey: String? = null
    var latestAuthorKey: String? = null

    /**
     * Businesses from getBusinessList; every call appends its results.
     */
    var businessarr: ArrayList<BusinessOwnerList>? = ArrayList()

    /**
     * Business picked for sharing; holds the single row that set_state marks.
     */
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()


    // Genre picked from the genre list: updates the genre views and the allowed age ratings
    private fun onGenreItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Takes the picked genre, shows its image, and hides the adult rating for Fairy Tales or
        // Kiddies genres. Matching is by substring of the name, so any genre name containing those
        // words counts.
        genreimg!!.visibility = View.VISIBLE
        var gm = Getgenremodel()
        gm = genre!![position]
        et_new_genre!!.text = gm.genre_name
        Picasso.get().load(gm.genre_image).fit().into(genreimg)
        val gid = gm.genre_id
        param_genre_name = gm.genre_name
        param_genre_id = gid
        // Example: a genre named "Kiddies Corner" hides and disables the adult option, while
        // "Horror" shows and enables it.
        if (gm.genre_name.contains("Fairy Tales") || gm.genre_name.contains("Kiddies")) {
            rd_adult!!.isEnabled = false
            rd_adult!!.visibility = View.GONE
        } else {
            rd_adult!!.isEnabled = true
            rd_adult!!.visibility = View.VISIBLE
        }
        // Runs after the Fairy Tales/Kiddies check, so for an Erotica genre it re-enables the
        // adult button and forces it checked, and for any other genre its else branch re-shows and
        // re-enables the adult button only when the check just above did not hide it.
        if (gm.genre_name.contains("Erotica")) {
            rd_everybody!!.isChecked = false
            rd_teen!!.isChecked = false
            rd_adult!!.isChecked = true
            rd_everybody!!.visibility = View.GONE
            rd_teen!!.visibility = View.GONE
            rd_adult!!.isEnabled = false
        } else {
            if (!(gm.genre_name.contains("Fairy Tales") || gm.genre_name.contains("Kiddies"))) {
                rd_adult!!.isEnabled = true
                rd_adult!!.visibility = View.VISIBLE
            }
            rd_everybody!!.visibility = View.VISIBLE
            rd_teen!!.visibility = View.VISIBLE
        }
        dialog!!.dismiss()
    }

    // Author picked from the author list
    private fun onAuthorItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Stores the picked author; authors reuse Getgenremodel, so the id and name come from its
        // genre fields.
        var gm = Getgenremodel()
        gm = author!![position]
        et_new_author!!.text = gm.genre_name
        param_author_name = gm.genre_name
        param_author_id = gm.genre_id
        dialog!!.dismiss()
    }

    /**
     * Shows the chosen businesses in a confirm dialog. Done hands the list to
     * onBusinessConfirmClick; the close icon only dismisses, leaving selectedBusinessArr as it
     * was.
     */
    private fun dialog_business_confirm(business_owner_logo_path: String, selectedBusinessArr: java.util.ArrayList<BusinessOwnerList>) {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This resizes the activity's own window, not the dialog.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        d.setCancelable(false)
        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView
        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val circle_done = d.findViewById<View>(R.id.circle_done) as Button
        val tv_selected_header = d.findViewById<View>(R.id.tv_selected_header) as TextView
        myGvSelectedBusinessAdapter = MyGvAdapter_selected_business(business_owner_logo_path,selectedBusinessArr)
        gv_circle_member.adapter = myGvSelectedBusinessAdapter
        tv_selected_header.text="Selected Business"

        circle_done.setOnClickListener { onBusinessConfirmClick(d, selectedBusinessArr, this, it) }

        cancel.setOnClickListener { d.dismiss() }

        d.show()
    }

    // Circle

    private fun dialog_circle_confirm() {
        // Confirmation dialog for the followers picked in the follower dialog. The grid gets an
        // adapter only when arr_foll_details has entries; otherwise it stays empty.
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        d.setCancelable(false)
        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView

        val circle_done = d.findViewById<View>(R.id.circle_done) as Button
        circle_done.setOnClickListener { handleCircleConfirmClick(this, d, it) }

        // Closing redraws the tab's grid so its ticks show changes made in this dialog. The cast
        // must match the tab's adapter: MyGvAdapter_c on tabs 0 and 2, MyCirclelistAdp_new on tab
        // 1; any other tab value skips the redraw.
        cancel.setOnClickListener {
            d.dismiss()
            when (flagTab) {
                0 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
                1 -> (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
                2 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
            }
        }

        var adp: MyCircleConfirmAdp? = null
        if (arr_foll_details != null) {
            if (arr_foll_details!!.size > 0) {
                adp = MyCircleConfirmAdp()
            }
        }
        gv_circle_member.adapter = adp

        d.show()
    }
    //Members Dialog normal view
    private fun dialog_circle_members() {
            // Dialog listing one circle's members. Done and close both dismiss it and redraw the
            // circle grid, so circle ticks follow member changes made here.
            var adp: MyCircleDetailsAdp? = null
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_details)
        d.setCancelable(false)
        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView

        val circle_done = d.findViewById<View>(R.id.circle_done) as Button
        circle_done.setOnClickListener { circleMembersDialog(d, this, it) }

        cancel.setOnClickListener {
            d.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }

        if (arr_members != null) {
            if (arr_members!!.size > 0) {
                adp = MyCircleDetailsAdp()
            }
        }
        gv_circle_member.adapter = adp
        d.show()
    }


    /**
     * Asks whether to pick another business when the story was already shared. An empty brand name
     * falls back to the owner's name. Every button only dismisses the dialog.
     */
    private fun dialog_for_already_selected_business(business_owner_name:String, brand_name:String)
    {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_already_selected_business)
        d.setCancelable(false)
        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_yes = d.findViewById<View>(R.id.btn_yes) as Button
        val btn_no = d.findViewById<View>(R.id.btn_no) as Button
        val tv_already_selected_business = d.findViewById<View>(R.id.tv_already_selected_business) as TextView

        var brand_name1 = ""
        if(brand_name.equals(""))
        {
            // With brand_name empty this concatenation equals business_owner_name.
            brand_name1 = brand_name + business_owner_name
        }
        else
        {
            brand_name1 = brand_name
        }
        tv_already_selected_business.text = "You have already shared the story with $brand_name1. Do you want to reselect another business?"

        btn_yes.setOnClickListener { d.dismiss() }
        btn_no.setOnClickListener { d.dismiss() }
        cancel.setOnClickListener { d.dismiss() }
        d.show()
    }

    /**
     * Timestamp name with one-second resolution, pattern yyyyMMdd_HHmmss plus ".jpg"; two calls
     * within the same second return the same name. The default locale formats the digits.
     */
    private fun getUniqueImageName(): String {
        return SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
    }

    /**
     * Builds the three-tab follower dialog, opening on the search tab with whatever followerarr
     * already holds. Tab clicks reload their data, the search box filters according to the tab,
     * scrolling to the bottom of the search tab loads the next page, and Next collects the chosen
     * ids and asks the server for their details.
     */
    private fun opencircle_follower_SelectDialog() {
        if (d3 != null) {
            if (d3!!.isShowing) {
                d3!!.dismiss()
            }
        }
        d3 = Dialog(this)
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        d3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        d3!!.setContentView(R.layout.dialog_voice_note_send)
        d3!!.setCancelable(false)
        gv_voice_note = d3!!.findViewById(R.id.gv_voice_note)
        val tv_frequent_tab: LinearLayout = d3!!.findViewById(R.id.tv_frequent_tab)
        val tv_circle_tab: LinearLayout = d3!!.findViewById(R.id.tv_circle_tab)
        val tv_search_tab: LinearLayout = d3!!.findViewById(R.id.tv_search_tab)
        val iv_close: ImageView = d3!!.findViewById(R.id.iv_voce_note_close)
        val iv_frequent_arrow: ImageView = d3!!.findViewById(R.id.iv_frequent_arrow)
        val iv_circle_arrow: ImageView = d3!!.findViewById(R.id.iv_circle_arrow)
        val iv_search_arrow: ImageView = d3!!.findViewById(R.id.iv_search_arrow)
        val et_search_voice_note: EditText = d3!!.findViewById(R.id.et_search_voice_note)
        val btn_send_follow: Button = d3!!.findViewById(R.id.voice_send)
        val chk_save_voice_note: CheckBox = d3!!.findViewById(R.id.chk_save_voice_note)
        no_txt = d3!!.findViewById(R.id.no_txt)
        vn_pb_loading = d3!!.findViewById(R.id.vn_pb_loading)
        // Starts on the search tab, so its search rules and paging apply at once.
        flagTab=2
        et_search_voice_note.setVisibility(View.VISIBLE)
        // The selected tab gets a transparent background, the others white
        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(Color.TRANSPARENT)
        iv_frequent_arrow.setVisibility(View.INVISIBLE)
        iv_circle_arrow.setVisibility(View.INVISIBLE)
        iv_search_arrow.setVisibility(View.VISIBLE)
        if (no_txt != null) {
            no_txt!!.visibility = View.GONE
        }
        chk_save_voice_note.setVisibility(View.GONE)
        btn_send_follow.text = resources.getString(R.string.next)
        // Search rules per tab: frequent reloads on empty text and searches from 3 characters;
        // circles filter locally on every change; search reloads page 1 on empty text and searches
        // from 3 characters. One or two characters do nothing on tabs 0 and 2.
        et_search_voice_note.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val search_str = s.toString()
                if(flagTab==0){
                    if (search_str.length == 0) {
                        get_my_frequent_followers_c("0", "")
                    } else if (search_str.length >= 3) {
                        vn_pb_loading!!.setVisibility(View.VISIBLE)
                        get_my_frequent_followers_c("0", search_str)
                    }
                }else if(flagTab==1){
                      (gv_voice_note!!.getAdapter() as MyCirclelistAdp_new).filter(search_str)
                }else if(flagTab==2){
                    if (search_str.length == 0) {
                            page_no_followlist_circle = 1
                            vn_pb_loading!!.setVisibility(View.VISIBLE)
                            GetFollowerlist_forcircle(page_no_followlist_circle.toString())

                        } else if (search_str.length >= 3) {
                            vn_pb_loading!!.setVisibility(View.VISIBLE)
                            SearchFollowerlist_c(search_str)
                        }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val search_str = s.toString()

            }
        })
        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItemm: Int, visibleItemCountt: Int, totalItemCountt: Int) {
                this@EditBusinessStoryAfterPublish!!.firstVisibleItem = firstVisibleItemm
                this@EditBusinessStoryAfterPublish!!.visibleItemCount = visibleItemCountt
                this@EditBusinessStoryAfterPublish!!.totalItemCount = totalItemCountt
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

                // Paging runs only on the search tab, once scrolling stops (state 0 is idle) with
                // the last row in view.
                if (flagTab == 2 && firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    if(followerarr!=null){
                        // A next page is requested only while the loaded list holds 20 entries for
                        // each page loaded; a shorter list is taken as the last page, so nothing
                        // more is fetched.
                        if (followerarr!!.size>=20 * page_no_followlist_circle){
                            // For example, after page 1 returns 20 rows, 20 >= 20 asks for page 2;
                            // if page 2 brings the total to 35, 35 < 40 stops further paging.
                            page_no_followlist_circle = page_no_followlist_circle+ 1
                            GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                        }
                    }

                }
            }
        })
        // Next needs at least one follower or circle. It removes duplicate ids, joins them into
        // followersIds and fetches their details; handleSelfFollowerDetails then opens the
        // confirmation dialog.
        btn_send_follow.setOnClickListener {
            if(selFollowers!!.size==0 && selFollowerscircle!!.size==0){
                Toast.makeText(this,resources.getString(R.string.onefollowerrequired),Toast.LENGTH_SHORT).show()
            }else{
                chnagefollow=false
                followersIds=""
                circleIds=""
                // Passing through a HashSet drops duplicates but not in a fixed order:
                // ["5","7","5"] becomes 5 and 7 in whatever order the set yields.
                val hash_Set_selectedfollowers:HashSet<String> = HashSet(selFollowers)
                selFollowers!!.clear()
                selFollowers!!.addAll(hash_Set_selectedfollowers)
                hash_Set_selectedfollowers.clear()
                // The last id gets no trailing comma, so ["5","7"] gives "5,7".
                for (i in selFollowers!!.indices) {
                    if (i == selFollowers!!.size - 1) {
                        followersIds = followersIds + (selFollowers!![i])
                    } else {
                        followersIds = followersIds + (selFollowers!![i])
                        followersIds = "$followersIds,"
                    }
                }
              get_selefollower_details()
            }

        }
        iv_close.setOnClickListener {
            d3!!.dismiss()

        }
        tv_frequent_tab.setOnClickListener {
            handleFollowerSelectDialogClick(this, et_search_voice_note, tv_frequent_tab, tv_circle_tab,
                tv_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, it)
        }
       // Circle tab: loads the user's circles behind a loader; the list appears when
       // handleMyCircleList returns.
       tv_circle_tab.setOnClickListener {
           flagTab=1
           et_search_voice_note.setVisibility(View.VISIBLE)
           tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
           tv_circle_tab.setBackgroundColor(Color.TRANSPARENT)
           tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
           iv_frequent_arrow.setVisibility(View.INVISIBLE)
           iv_circle_arrow.setVisibility(View.VISIBLE)
           iv_search_arrow.setVisibility(View.INVISIBLE)
            get_my_circle_list_c()

        }
        // Search tab: restarts paging at 1 and fetches the first page of all followers behind a
        // loader.
        tv_search_tab.setOnClickListener {
            flagTab=2
            et_search_voice_note.setVisibility(View.VISIBLE)
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(Color.TRANSPARENT)
            iv_frequent_arrow.setVisibility(View.INVISIBLE)
            iv_circle_arrow.setVisibility(View.INVISIBLE)
            iv_search_arrow.setVisibility(View.VISIBLE)
            page_no_followlist_circle = 1
            OpenLoader(this)
            GetFollowerlist_forcircle(page_no_followlist_circle.toString())
        }
        // Initial content: the grid shows followerarr when it has rows, otherwise the no-followers
        // message.
        if (followerarr!=null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.setAdapter(MyGvAdapter_c())
            d3!!.show()
        } else {
            gv_voice_note!!.setAdapter(null)
            no_txt!!.visibility = View.VISIBLE
            no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
            d3!!.show()
        }
    }

    /**
     * One-button notice shown when a gallery image is too small. The close icon is hidden and back
     * does not cancel it, so only OK closes it.
     */
    private fun warning_imageResolution() {
        val dialog = Dialog(this)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_warning)
        val btn_warning_yes: Button = dialog.findViewById(R.id.btn_warning_yes)
        val btn_warning_no: Button = dialog.findViewById(R.id.btn_warning_no)
        val tv_warning_text: TextView = dialog.findViewById(R.id.tv_warning_text)
        val iv_warning_close: ImageView = dialog.findViewById(R.id.iv_warning_close)
        val dl_img: ImageView = dialog.findViewById(R.id.dl_img)
        tv_warning_text.text = resources.getString(R.string.add_img_infotext)
        btn_warning_no.visibility = View.GONE
        iv_warning_close.visibility = View.GONE
        dialog.setCancelable(false)
        btn_warning_yes.text = "ok"
        btn_warning_yes.setOnClickListener {
            dialog.dismiss()
        }
        iv_warning_close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Current loader dialog. OpenLoader replaces this reference without closing an earlier loader,
     * so closeLoader dismisses only the most recent one.
     */
    private var progressDialog: Dialog? = null



    /**
     * Joins Arrdeletedimgids into deletd_imageids without a trailing comma: ["12","15"] gives
     * "12,15". An empty or null list gives "", and null entries are skipped.
     */
    fun Generate_deleted_imagesIDs()
    {
        deletd_imageids =""
        if(Arrdeletedimgids!=null && Arrdeletedimgids!!.size > 0)
        {
            for (i in 0 until Arrdeletedimgids!!.size) {

                if(Arrdeletedimgids!![i]!=null)
                {
                    deletd_imageids = if (i == Arrdeletedimgids!!.size - 1) {
                        deletd_imageids + Arrdeletedimgids!![i]
                    } else {
                        deletd_imageids + "" + Arrdeletedimgids!![i] + ","
                    }
                }

            }
        }
    }

    /**
     * Returning false lets the WebView load every link itself instead of handing it to another
     * app.
     */
    inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }

    }



    /**
     * Shows a full-screen, non-cancelable loader with a please-wait text. Its percentage label is
     * kept in avi_text_percentage for upload progress. The activity argument must not be null.
     */
    fun OpenLoader(activity: Activity?) {
        progressDialog = Dialog(activity!!)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        progressDialog!!.setContentView(R.layout.dialog_loader)
        progressDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        avi = progressDialog!!.findViewById<View>(R.id.avi) as ProgressBar
        val avi_text: TextView = progressDialog!!.findViewById(R.id.avi_text)
        avi_text.text = resources.getString(R.string.pleasewait)

        avi_text_percentage = progressDialog!!.findViewById<View>(R.id.avi_text_percentage) as TextView
        progressDialog!!.setCancelable(false)

        avi!!.visibility = View.VISIBLE
        progressDialog!!.show()
    }



    /**
     * Builds the acknowledgement from the ticked contribution boxes. The three parts are always
     * joined with newlines, so unticked parts leave blank lines: with only translation ticked and
     * "me" typed, Ack is the heading, blank lines, then "Translated from the original by: me".
     * With no box ticked Ack becomes empty.
     */
    fun craeteack()
    {

        var originalText = ""
        var translationText = ""
        var publicationText = ""


        if(chk_original!!.isChecked)
        {
            originalText= "Adopted from the original by: " + txt_orig_me!!.text

        }
        if(chk_tranlating!!.isChecked)
        {
            translationText ="Translated from the original by: " + txt_translation_me!!.text
        }
        if(chk_publish!!.isChecked)
        {
            publicationText = "Published by:" + txt_publication_me!!.text
        }
        Ack = "Acknowledgement:\n\n"+originalText +"\n"+ translationText +"\n"+publicationText

        if(originalText.trim().equals(""))
            if(translationText.trim().equals(""))
                if(publicationText.trim().equals(""))
                {
                    Ack =""
                }
    }


    /**
     * Fetches businesses over Retrofit with the stored user id and token; the literals "0", "100"
     * and the trailing "" are sent as given. On success 1 it closes the loader, appends each owner
     * to businessarr and opens the chooser with the banner and logo base paths. A missing list or
     * path throws inside the try, is printed, and the chooser does not open.
     */
    fun getBusinessList() {

        val userId = AppPreference.getInstance().getUserDetails()!!.userId
        val apiToken = AppPreference.getInstance().getUserDetails()!!.apiToken

        com.torvavo.justori.jalvevioSection.data.AppData.mApiService.getBusinessList(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(), "0", "100", userId, apiToken, "").enqueue(object : retrofit2.Callback<BusinessOwnerListModel> {
            override fun onResponse(
                call: Call<BusinessOwnerListModel>,
                response: Response<BusinessOwnerListModel>
            ) {
                if (response.isSuccessful) {
                    val result: BusinessOwnerListModel = response.body()!!
                    Log.e(
                        "Result list",
                        Gson().toJson(result)
                    )

                    if (result.success == 1) {
                        closeLoader()
                        Toasty.success(
                            applicationContext,
                            "Success",
                            Toast.LENGTH_LONG
                        ).show()

                        try {

                            for (i in 0 until result.business_owner_list!!.size) {

                                val modelnew: BusinessOwnerList = result.business_owner_list!!.get(i)
                                businessarr!!.add(modelnew)
                            }

                            val bannerPath:String = result.business_owner_banner_path!!
                            val imagePath:String = result.business_owner_logo_path!!

                            getBusinessPopup(bannerPath,imagePath)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        Toasty.error(
                            applicationContext,
                            "Error",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                } else {
                    Toasty.error(
                        applicationContext,
                        "" + applicationContext.resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
                closeLoader()
            }

            // A failed call only prints the stack trace when it is a lost connection; no message
            // is shown.
            override fun onFailure(call: Call<BusinessOwnerListModel>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
            }
        })
    }


    /**
     * Builds the business chooser over businessarr. Tapping a row sets set_state 1 on it and 0 on
     * all others, and the adapter redraw ticks it. Send prints the chosen id when there is one, or
     * closes the chooser with an error. The selection starts empty on every opening.
     */
    fun getBusinessPopup(business_owner_banner_path:String, business_owner_logo_path:String) {

        if (dialogBusiness != null) {
            if (dialogBusiness!!.isShowing)
                dialogBusiness!!.dismiss()
        }
        myGvBusinessAdapter = MyGvAdapter_business(business_owner_logo_path)
        selectedBusinessArr!!.clear()

        dialogBusiness = Dialog(this)
        dialogBusiness!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogBusiness!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBusiness!!.setContentView(R.layout.dialog_business_send)
        // Unlike the other dialogs, this one closes on back or an outside touch.
        dialogBusiness!!.setCancelable(true)


        gv_business = dialogBusiness!!.findViewById<View>(R.id.gv_business) as GridView
         iv_business_close = dialogBusiness!!.findViewById<View>(R.id.iv_business_close) as ImageView
        business_send = dialogBusiness!!.findViewById<View>(R.id.business_send) as Button
        et_search_voice_note = dialogBusiness!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        vn_pb_loading = dialogBusiness!!.findViewById<View>(R.id.vn_pb_loading) as ProgressBar

        gv_business!!.adapter = myGvBusinessAdapter


        // The search box branches on flagTab: on tab 1 it filters the circle grid adapter; on tabs
        // 0 and 2 text of three or more characters, or empty text on tab 2, only shows the
        // progress bar.
        et_search_voice_note!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                s.toString()
            }

            override fun afterTextChanged(s: Editable) {
                val text = s.toString()

                // Searches only start from three characters; tab 1 filters locally
                if (flagTab == 0) {
                    if (s.length < 3) {
                        return
                    }

                } else if (flagTab == 1) {
                    (gv_voice_note!!.adapter as MyCirclelistAdp_new).filter(text)
                    return
                } else if (flagTab == 2) {
                    if (s.length == 0) {
                        page_no_followlist_circle = 1
                    } else if (s.length < 3) {
                        return
                    }
                } else {
                    return
                }
                vn_pb_loading!!.visibility = ProgressBar.VISIBLE
            }
        })

        business_send!!.setOnClickListener{

            println("\n\n selectedBusinessArr size:${selectedBusinessArr!!.size}\n\n")
            if(selectedBusinessArr!!.size !==0){
             val businessModel  =  selectedBusinessArr!![0]
             println("buiness id send at appi: ${businessModel.id}")
            }else{
                dialogBusiness?.dismiss()
                Toasty.error(
                    applicationContext,
                    "Please select a business from preview",
                    Toast.LENGTH_LONG
                ).show()

            }

        }


        gv_business!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                for (i in businessarr!!.indices) {
                    // Single choice: the tapped index gets 1 and every other index 0.
                    businessarr!![i].set_state = if(i==position) 1 else 0
                }
                Log.e("Item clicked","Item >>  "+Gson().toJson(businessarr!![position]))
                myGvBusinessAdapter!!.notifyDataSetChanged()
            }

        iv_business_close!!.setOnClickListener { dialogBusiness!!.dismiss() }


        dialogBusiness!!.show()
    }

    private var dialog3: Dialog? = null

    private var genreAdapter: Mygenreadapter? = null

    /**
     * Opens the path with any app that handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when none does.
     */
    private fun CustomDialogViewSolution(pdfpath: String) {

        val target = Intent(Intent.ACTION_VIEW)
        target.data = Uri.parse(pdfpath)
        startActivity(target)
    }


    fun onCircleMembersClick(dialog: Dialog, publish: EditBusinessStoryAfterPublish, view: View) {
        circleMembersDialog(dialog, publish, view)
    }

    /**
     * Parses the country list for the accent picker. success "1" with blocked "N" rebuilds
     * countryarr and type_name_filter4 from country_list. This runs after the language response,
     * which also filled type_name_filter4, so the countries replace those entries.
     */
    private fun handleCountryListResponse(publish: EditBusinessStoryAfterPublish, response: String) {
        try {
            val jobj = JSONObject(response)
            val success_res = jobj.getString("success")
            if (success_res == "1") {
                val block = jobj.getString("blocked")
                if (block == "Y") {
                    AppData.blocked = true
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()

                } else {
                    publish.countryarr = java.util.ArrayList()
                    publish.type_name_filter4 = java.util.ArrayList()
                    publish.type_name_filter4!!.clear()

                    val jsnarr = jobj.getJSONArray("country_list")
                    for (i in 0 until jsnarr.length()) {
                        val model = GetLangmodel()
                        val country_id = jsnarr.getJSONObject(i).getString("country_id")
                        val countryname = jsnarr.getJSONObject(i).getString("country_name")
                        val countryflag = jsnarr.getJSONObject(i).getString("country_flag")
                        model.setCountry_id(country_id)
                        model.setCountry_name(countryname)
                        model.setCountry_flag(countryflag)
                        publish.countryarr!!.add(model)
                        publish.type_name_filter4!!.add(model)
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

    private fun handleCountryListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    /**
     * Tapping the percentage text cancels the PickiT copy and closes its dialog.
     */
    fun onPickiTonStartClick(publish: EditBusinessStoryAfterPublish, view: View) {
        cancelPickiTTask(publish, view)
    }

    private fun handleDeleteImagesError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    /**
     * Result of DeletePdf. As with image deletion, only a blocked account changes anything, and
     * the loader always closes.
     */
    private fun handleDeletePdfResponse(publish: EditBusinessStoryAfterPublish, response: String) {

        var block = "N"
        var success = ""
        try {
            val jobj = JSONObject(response)
            success = jobj.getString("success")
            block = jobj.getString("blocked")
            if (block == "N") {
                if (success == "1") {


                } else {

                }
            } else {
                if (block == "Y") {
                    AppData.blocked = true
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            publish.closeLoader()
        }

        publish.closeLoader()
    }

    private fun handleDeletePdfError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    fun onCircleConfirmClick(dialog: Dialog, publish: EditBusinessStoryAfterPublish, view: View) {
        handleCircleConfirmClick(publish, dialog, view)
    }

    // Joins the selected follower ids into a comma separated list
    private fun handleCircleConfirmClick(publish: EditBusinessStoryAfterPublish, dialog: Dialog, view: View) {
        // With ids chosen, the confirmation dialog and the follower dialog both close, the grid is
        // redrawn, and the count label shows the number of ids, such as "(3)". The cast to
        // BaseAdapter accepts either grid adapter.
        if (selFollowers != null && selFollowers!!.size > 0) {
            dialog.dismiss()
            followersIds = ""
            for (i in 0 until selFollowers!!.size) {
                if (i == selFollowers!!.size - 1) {
                    followersIds = followersIds + selFollowers!![i]
                } else {
                    followersIds = followersIds + selFollowers!![i] + ","
                }
            }
            (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
            if (d3 != null) {
                d3!!.dismiss()
            }
            txt_followers_count!!.visibility = View.VISIBLE
            txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
        } else {
            Toast.makeText(this, resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show()
        }
    }

    fun onFollowerSelectDialogClick(
        publish: EditBusinessStoryAfterPublish,
        editText: EditText,
        llFollTab: LinearLayout,
        llCircleTab: LinearLayout,
        llBusinessTab: LinearLayout,
        ivFollTick: ImageView,
        ivCircleTick: ImageView,
        ivBusinessTick: ImageView,
        view: View,
    ) {
        handleFollowerSelectDialogClick(
            publish, editText, llFollTab, llCircleTab, llBusinessTab,
            ivFollTick, ivCircleTick, ivBusinessTick, view
        )
    }

    /**
     * Frequent tab: clears the search text and reloads frequent followers from offset 0. flagTab
     * is set first, so the watcher fired by clearing the text already treats the tab as frequent.
     */
    private fun handleFollowerSelectDialogClick(
        publish: EditBusinessStoryAfterPublish,
        et_search_voice_note: EditText,
        tv_frequent_tab: LinearLayout,
        tv_circle_tab: LinearLayout,
        tv_search_tab: LinearLayout,
        iv_frequent_arrow: ImageView,
        iv_circle_arrow: ImageView,
        iv_search_arrow: ImageView,
        view: View,
    ) {
        flagTab=0
        et_search_voice_note.setText("")
        et_search_voice_note.setVisibility(View.VISIBLE)
        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.color_light_white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.color_light_white))
        iv_frequent_arrow.setVisibility(View.VISIBLE)
        iv_circle_arrow.setVisibility(View.INVISIBLE)
        iv_search_arrow.setVisibility(View.INVISIBLE)
        get_my_frequent_followers_c("0", "")
    }

    /**
     * Parses an author search. success "1" with blocked "N" builds fresh authorBack and
     * type_name_filter2 lists; when authorBack has rows, author is pointed at it and a new
     * Mygenreadapter is shown. An empty result leaves the previous list and adapter in place.
     */
    private fun handleAuthorListResponse(publish: EditBusinessStoryAfterPublish, response: String) {
        try {
            val jobj = JSONObject(response)
            val success_res = jobj.getString("success")
            if (success_res == "1") {
                val block = jobj.getString("blocked")
                if (block == "Y") {
                    AppData.blocked = true
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()

                } else {
                    publish.authorBack = java.util.ArrayList()
                    publish.type_name_filter2 = java.util.ArrayList()
                    val jsnarr = jobj.getJSONArray("author_list")
                    for (i in 0 until jsnarr.length()) {
                        val model = Getgenremodel()
                        val author_id = jsnarr.getJSONObject(i).getString("author_id")
                        val authorname = jsnarr.getJSONObject(i).getString("author_name")
                        model.setGenre_id(author_id)
                        model.setGenre_name(authorname)
                        publish.authorBack!!.add(model)
                        publish.type_name_filter2!!.add(model)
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
        publish.genreAdapter = publish.Mygenreadapter()
        if (publish.authorBack != null) {
            if (publish.authorBack!!.size > 0) {
                publish.author = publish.authorBack

                publish.popup_list!!.adapter = publish.genreAdapter

            }
        }
    }

    private fun handleAuthorListError(publish: EditBusinessStoryAfterPublish, error: VolleyError) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    /**
     * Parses one page of the user's followers. Page 1 replaces followerarr and refreshes or opens
     * the follower dialog; later pages append and redraw the grid. A blocked account under either
     * success value goes to login.
     */
    private fun handleFollowerlistForCircleResponse(
        publish: EditBusinessStoryAfterPublish,
        pageNo: String,
        response: String,
    ) {
        try {

            if (publish.vn_pb_loading != null) {
                publish.vn_pb_loading?.visibility = View.GONE
            }

            val jobj = JSONObject(response)
            var success = jobj.getString("success")
            if (jobj.getString("success") == "0") {
                val block = jobj.getString("blocked")
                if (block == "Y") {

                    AppData.blocked = true
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (success == "1") {
                val block = jobj.getString("blocked")
                if (block == "Y") {
                    AppData.blocked = true
                    val i = Intent(publish, LoginActivity::class.java)
                    publish.startActivity(i)
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()

                } else {


                    // pageNo must be numeric; "1" starts a new list.
                    if (Integer.parseInt(pageNo) == 1) {
                        publish.followerarr = java.util.ArrayList()

                    }

                    val jsnarr = jobj.getJSONArray("followers_list")
                    for (i in 0 until jsnarr.length()) {
                        val model = Getfollowermodel()
                        model.following_id = jsnarr.getJSONObject(i).getString("follower_id")
                        model.blocked =
                            jsnarr.getJSONObject(i).getString("blocked")
                        model.following_email =
                            jsnarr.getJSONObject(i).getString("follower_email")
                        model.following_name =
                            jsnarr.getJSONObject(i).getString("follower_name")
                        model.profile_photo =
                            jsnarr.getJSONObject(i).getString("profile_photo")
                        model.profile_photo_thumb =
                            jsnarr.getJSONObject(i).getString("profile_photo_thumb")
                        model.background_color_code =
                            jsnarr.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code =
                            jsnarr.getJSONObject(i).getString("foreground_color_code")
                        model.short_name =
                            jsnarr.getJSONObject(i).getString("short_name")

                        publish.followerarr!!.add(model)

                    }

                    try {
                        if (publish.followerarr != null) {
                            if (publish.followerarr!!.size > 0) {
                                publish.no_txt?.visibility = View.GONE

                            } else {
                                publish.no_txt?.visibility = View.VISIBLE

                            }
                        } else {
                            publish.no_txt?.visibility = View.VISIBLE

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // When dialog3 is not showing, the selection dialog opens, and it reads
                    // followerarr to build its grid.
                    if (Integer.parseInt(pageNo) == 1) {
                        if (publish.dialog3 != null) {
                            if (publish.dialog3?.isShowing == true && publish.gv_voice_note != null) {
                                if (publish.followerarr != null) {
                                    if (publish.followerarr!!.size > 0) {
                                        publish.no_txt!!.visibility = View.GONE
                                        publish.gv_voice_note!!.adapter = publish.MyGvAdapter_c()
                                    } else {

                                        publish.gv_voice_note!!.adapter = null
                                        publish.no_txt!!.visibility = View.VISIBLE
                                        publish.no_txt!!.text =
                                            publish.resources.getString(R.string.followenotexitsmsg)
                                    }
                                } else {
                                    publish.gv_voice_note!!.adapter = null
                                    publish.no_txt!!.visibility = View.VISIBLE
                                    publish.no_txt!!.text =
                                        publish.resources.getString(R.string.followenotexitsmsg)
                                }
                            } else {
                                publish.opencircle_follower_SelectDialog()
                            }
                        } else {
                            publish.opencircle_follower_SelectDialog()
                        }
                    } else if (Integer.parseInt(pageNo) > 1) {
                        (publish.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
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

    private fun handleFollowerlistForCircleError(
        publish: EditBusinessStoryAfterPublish,
        error: VolleyError
    ) {
        val message = if (error is TimeoutError || error is NoConnectionError) {
            R.string.nointernetmsg
        } else {
            R.string.servererrormsg
        }
        Toast.makeText(publish, publish.resources.getString(message), Toast.LENGTH_LONG).show()
        publish.closeLoader()
    }

    /**
     * Takes the typed search text as a new author: it is shown, saved in preferences and given id
     * "0". Empty text only shows a prompt and keeps the dialog open.
     */
    private fun saveAuthorFromDialog(publish: EditBusinessStoryAfterPublish, v: View) {

        if (srchf!!.text.toString() == "") {
            Toast.makeText(
                publish,
                resources.getString(R.string.addauthmsg),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            et_new_author!!.text = srchf!!.text.toString()

            AppPreferences.getInstance().saveauthorname(srchf!!.text.toString())

            param_author_name = srchf!!.text.toString()
            // 0.toString() gives "0", which uploadFile sends as author_id alongside the new name.
            param_author_id = 0.toString()

            dialog!!.dismiss()

        }
    }

    private fun dismissDialog(publish: EditBusinessStoryAfterPublish, v: View) {
        dialog!!.dismiss()
    }

    /**
     * Cancels the PickiT copy and closes its progress dialog if showing; pickiT must exist, which
     * onCreate sets up.
     */
    private fun cancelPickiTTask(publish: EditBusinessStoryAfterPublish,v: View) {
        pickiT!!.cancelTask()
        if (mdialog != null) {
            if (mdialog!!.isShowing) {
                mdialog!!.cancel()
            }
        }
    }

    /**
     * Parses a follower search. Results replace followerarr entirely, and the grid gets a new
     * adapter, or none when nothing matches.
     */
    private fun processFollowerSearchResponse(publish: EditBusinessStoryAfterPublish,result: String) {
        val pb_loading = vn_pb_loading
        pb_loading?.visibility = View.GONE
        try {
            val json = JSONObject(result)

            // A "success" of "0" with "blocked" set to "Y" marks the account as blocked app-wide,
            // sends the user to login and wipes stored preferences; the "1" branch below does the
            // same.
            if (json.getString("success") == "0") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (json.getString("success") == "1") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    if (followerarr == null) {
                        followerarr = ArrayList()
                    } else {
                        followerarr!!.clear()
                    }

                    val followerList = json.getJSONArray("followers_list")
                    for (i in 0 until followerList.length()) {
                        val model = Getfollowermodel()
                        model.following_id = followerList.getJSONObject(i).getString("follower_id")
                        model.blocked = followerList.getJSONObject(i).getString("blocked")
                        model.following_email = followerList.getJSONObject(i).getString("follower_email")
                        model.following_name = followerList.getJSONObject(i).getString("follower_name")
                        model.profile_photo = followerList.getJSONObject(i).getString("profile_photo")
                        model.profile_photo_thumb = followerList.getJSONObject(i).getString("profile_photo_thumb")
                        model.background_color_code = followerList.getJSONObject(i).getString("background_color_code")
                        model.foreground_color_code = followerList.getJSONObject(i).getString("foreground_color_code")
                        model.short_name = followerList.getJSONObject(i).getString("short_name")

                        followerarr!!.add(model)
                    }

                    if (followerarr!!.size > 0) {

                        gv_voice_note!!.adapter = MyGvAdapter_c()
                    } else {
                        gv_voice_note!!.adapter = null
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
    }

    private fun processFollowerSearchError(publish: EditBusinessStoryAfterPublish,error: VolleyError) {
        Toast.makeText(
            publish,
            if (error is TimeoutError || error is NoConnectionError) resources.getString(
                R.string.nointernetmsg
            ) else resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG
        ).show()
        closeLoader()
    }

    /**
     * Launches the camera to write into a timestamped file in the public Pictures folder. The path
     * is stored before launch because the camera does not return it; onActivityResult reads it
     * back for REQUEST_CODE.
     */
    private fun captureAndSavePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets a file:// Uri be handed to the camera app on API 24 and above
            try {
                val disableDeathMethod = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                disableDeathMethod.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        val uniqueImageName = getUniqueImageName()

        val imgFile = File(storageDir, uniqueImageName)

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile))

        CURRENT_IMAGE_DIRECTORY = imgFile.absolutePath

        startActivityForResult(cameraIntent, REQUEST_CODE)
    }

    /**
     * Returns true when storage write permission is granted. Otherwise it asks for write and read
     * permission with code 23 and returns false; the answer arrives later, so the caller's action
     * does not run on this tap.
     */
    private fun checkSelfPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
            )
            return false
        }
        return true
    }

    /**
     * Parses the genre list into genre and its unfiltered copy. GetLanglist is called after
     * parsing whatever the outcome, so the startup chain of genre, language, accent and prefill
     * continues even after a failed or malformed reply.
     */
    private fun processGenrelistResponse(publish: EditBusinessStoryAfterPublish,result: String) {
        try {
            val json = JSONObject(result)
            if (json.getString("success") == "0") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true

                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (json.getString("success") == "1") {
                val blocked = json.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    genre = ArrayList()
                    type_name_filter1 = ArrayList()
                    val genreList = json.getJSONArray("genre_list")

                    for (i in 0 until genreList.length()) {
                        val genremodel = Getgenremodel()
                        val genre_id = genreList.getJSONObject(i).getString("genre_id")
                        val genre_name = genreList.getJSONObject(i).getString("genre_name")
                        val genre_image = genreList.getJSONObject(i).getString("genre_image")
                        genremodel.genre_id = genre_id
                        genremodel.genre_name = genre_name
                        genremodel.genre_image = genre_image
                        genre!!.add(genremodel)

                        type_name_filter1!!.add(genremodel)
                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        GetLanglist()

    }

    private fun processGenrelistError(publish: EditBusinessStoryAfterPublish,error: VolleyError) {
        Toast.makeText(
            publish,
            if (error is TimeoutError || error is NoConnectionError) resources.getString(
                R.string.nointernetmsg
            ) else resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG
        ).show()
        closeLoader()
    }

    //--Language Data hit
    private fun processLanglistResponse(publish: EditBusinessStoryAfterPublish,result: String) {
        // Parses the language list into langarr and copies it into type_name_filter3 and
        // type_name_filter4, each entry with its locale country. Accentlist and Setprefield run
        // after parsing whatever the outcome; Setprefield needs genre loaded to find the story's
        // genre image.
        try {
            val json = JSONObject(result)
            if (json.getString("success") == "1") {

                val blocked = json.getString("blocked")
                // A block here also sets AppData.blocked and clears preferences.
                if (blocked == "Y") {
                    AppData.blocked = true
                    startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    langarr = ArrayList()
                    type_name_filter3 = ArrayList()
                    type_name_filter4 = ArrayList()


                    val languageList = json.getJSONArray("language_list")
                    for (i in 0 until languageList.length()) {
                        val chncatmodel = GetLangmodel()
                        val lang_id = languageList.getJSONObject(i).getString("lang_id")
                        val lang_name = languageList.getJSONObject(i).getString("lang_name")
                        val native_name = languageList.getJSONObject(i).getString("native_name")
                        val color_code_hex = languageList.getJSONObject(i).getString("color_code_hex")
                        val lang_code = languageList.getJSONObject(i).getString("lang_code")
                        // Each language needs a lang_locale object; a missing one throws
                        // JSONException, which ends parsing and leaves the lists partly filled.
                        val objloclang = languageList.getJSONObject(i).getJSONObject("lang_locale")

                        val country_id = objloclang.getString("country_id")
                        val country_name = objloclang.getString("country_name")
                        val country_flag = objloclang.getString("country_flag")
                        chncatmodel.lang_id = lang_id
                        chncatmodel.lang_name = lang_name
                        chncatmodel.native_name = native_name
                        chncatmodel.color_code_hex = color_code_hex
                        chncatmodel.lang_code = lang_code
                        chncatmodel.country_id = country_id
                        chncatmodel.country_name = country_name
                        chncatmodel.country_flag = country_flag
                        chncatmodel.lang_foregroundcolor = languageList.getJSONObject(i).getString("lang_foregroundcolor")

                        langarr!!.add(chncatmodel)

                        type_name_filter3!!.add(chncatmodel)
                        type_name_filter4!!.add(chncatmodel)


                    }
                }
            } else {
                closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            closeLoader()
        }
        Accentlist()
        Setprefield()
    }

    private fun processLanglistError(publish: EditBusinessStoryAfterPublish,error: VolleyError) {
        Toast.makeText(publish, if (error is TimeoutError || error is NoConnectionError) resources.getString(R.string.nointernetmsg) else resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
        closeLoader()
    }


    /**
     * Scales an image down to fit the given size. A bitmap already within both limits returns the
     * original path; a larger one is scaled with FIT logic and written as JPEG at quality 80 to
     * tmp.png in the hidden temp folder, and that path is returned. Every call reuses the same
     * file name.
     */
    private fun decodeFile(path: String, DESIREDWIDTH: Int, DESIREDHEIGHT: Int): String {
        var strMyImagePath: String? = null
        var scaledBitmap: Bitmap? = null
        try {
            // Part 1: Decode image
            val unscaledBitmap =
                ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingLogic.FIT)
            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(
                    unscaledBitmap,
                    DESIREDWIDTH,
                    DESIREDHEIGHT,
                    ScalingLogic.FIT
                )
            } else {
                unscaledBitmap.recycle()
                return path
            }

            // Store to tmp file
            val mFolder =
                File(Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.TMMFOLDER")
            // mkdir creates only the last folder, so when a parent is missing it fails and the
            // write below throws and is caught.
            if (!mFolder.exists()) {
                mFolder.mkdir()
            }

            val f = File(mFolder.absolutePath, "tmp.png")

            strMyImagePath = f.getAbsolutePath()

            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(f)
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                val ba = ByteArrayOutputStream()
                val imageBase64String: String = Base64.encodeToString(ba.toByteArray(), 0)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            scaledBitmap.recycle()
        } catch (e: Throwable) {
        }

        // A throw before the temp path is chosen leaves strMyImagePath null, and the original path
        // is returned.
        if (strMyImagePath == null) {
            return path
        }
        return strMyImagePath
    }


    /**
     * Wires form controls. Each contribution checkbox enables its name field. The genre and author
     * fields open the picker once genres have loaded, language and accent once languages have
     * loaded. Save refuses a summary longer than 250 characters and otherwise starts the upload
     * task.
     */
    private fun clickListener() {
        chk_original!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            txt_orig_me!!.setEnabled(
                isChecked
            )
        })

        chk_tranlating!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            txt_translation_me!!.setEnabled(
                isChecked
            )
        })

        chk_publish!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            txt_publication_me!!.setEnabled(
                isChecked
            )
        })

        et_new_genre!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (genre != null) {
                if (genre!!.size > 0) {
                    flaggenre = 1
                    flagauth = 0
                    flaglang = 0
                    flagaccent = 0
                    OpenDialog("genre")
                }
            }
        })

        // The author picker is gated on the genre list as well, since authors only load when
        // searching.
        et_new_author!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (genre != null) {
                if (genre!!.size > 0) {
                    flaggenre = 0
                    flagauth = 1
                    flaglang = 0
                    flagaccent = 0
                    OpenDialog("author")
                }
            }
        })

        et_new_language!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (langarr != null) {
                if (langarr!!.size > 0) {
                    flaggenre = 0
                    flagauth = 0
                    flaglang = 1
                    flagaccent = 0
                    OpenDialog("Langiage")
                }
            }
        })

        et_new_accent!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (langarr != null) {
                if (langarr!!.size > 0) {
                    flaggenre = 0
                    flagauth = 0
                    flaglang = 0
                    flagaccent = 1
                    OpenDialog("Accent")
                }
            }
        })

        btn_add_image!!.setOnClickListener(View.OnClickListener { v: View? ->
            openImageSourceDialog()
        })

        // A summary of 251 characters shows the limit message; 250 or fewer starts
        // EditStoryfrompublish.
        savebtn!!.setOnClickListener { v: View? ->
            if (ed_summary!!.getText().toString().length > 250) {
                Toast.makeText(
                    this@EditBusinessStoryAfterPublish,
                    resources!!.getString(R.string.summarymaxchmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                EditStoryfrompublish()
            }
        }
    }

    // Routes a click to the handler selected by action.
    private class EditBusinessClickRouter(
        private val activity: EditBusinessStoryAfterPublish,
        private val action: Int
    ) : View.OnClickListener {
        /**
         * Codes: 2 pdf_delete, 3 public radio, 4 view file, 5 attach layout, 6 back icon, 7 info
         * icon, 9 PickiT percentage text. Any other code does nothing.
         */
        override fun onClick(v: View) {
            when (action) {
                2 -> clearPdfSelection(activity, v)
                3 -> hideFollowerGrid(activity, v)
                4 -> openPdfViewer(activity, v)
                5 -> openAttachBrowser(activity, v)
                6 -> clearTempAndFinish(activity, v)
                7 -> onInfoButtonClick(activity, v)
                9 -> activity.onPickiTonStartClick(activity, v)
            }
        }
    }

    private class EditorActionRouter(
        private val activity: EditBusinessStoryAfterPublish
    ) : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = onTagEditorAction(activity, view, actionId, event)
    }

    private class ViewClickRouter(private val action: Int) : View.OnClickListener {
        /**
         * Code 0 is used by the private radio and 1 by the business radio.
         */
        override fun onClick(v: View) {
            when (action) {
                0 -> onEventListenerView(v)
                1 -> onBusinessRadioClick(v)
            }
        }
    }

    /**
     * Wires the summary counter, PDF and privacy controls, header buttons and the tag box. Tags
     * can be entered either by typing a trailing comma or by pressing Done.
     */
    private fun eventListener() {
        ed_summary!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                S: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                S: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // The counter shows characters left out of 250 and turns red past the limit: 240
            // characters show "10/250", 260 show "-10/250" in red.
            override fun afterTextChanged(editable: Editable) {
                val count = editable.toString().length

                if (count > 250) txt_counter!!.setTextColor(Color.RED)
                else txt_counter!!.setTextColor(resources.getColor(R.color.color9))
                txt_counter!!.text =
                    (250 - editable.toString().length).toString() + "/250"
            }
        })
        pdf_delete!!.setOnClickListener(EditBusinessClickRouter(this, 2))

        rd_public!!.setOnClickListener(EditBusinessClickRouter(this, 3))
        rd_private!!.setOnClickListener(ViewClickRouter(0))

        // The business option is hidden but still read: Setprefield checks it for stories shared
        // with a business, and uploadFile sends the business status when it is checked.
        findViewById<AppCompatRadioButton>(R.id.rd_business).visibility = View.GONE
        findViewById<AppCompatRadioButton>(R.id.rd_business)!!.setOnClickListener(ViewClickRouter(1))
        view_file!!.setOnClickListener(EditBusinessClickRouter(this, 4))
        txt_attachfile!!.setOnClickListener(EditBusinessClickRouter(this, 5))
        iv_back!!.setOnClickListener(EditBusinessClickRouter(this, 6))
        et_tags!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // A trailing comma turns the typed text into a tag.
            override fun afterTextChanged(sequence: Editable) {
                // A lone comma is cleared. Text without any comma returns early and is kept as
                // typed.
                if (et_tags!!.text.toString().trim { it <= ' ' } != ",") {
                    if (!et_tags!!.text.toString().contains(",")) return

                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {

                        if (et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {

                            // Only text ending in a comma after trimming becomes a tag; text with
                            // a comma elsewhere, such as "a,b", is cleared below without adding
                            // anything.
                            if (et_tags!!.text.toString()
                                    .trim { it <= ' ' }[et_tags!!.text.toString().trim { it <= ' ' }
                                    .length - 1] == ','
                            ) {

                                // setText re-enters this watcher with the comma removed; that call
                                // returns early because no comma remains, and the later
                                // setText("") returns early too. For "fun," the tag "fun" is added
                                // and the box cleared.
                                et_tags!!.setText(
                                    et_tags!!.text.toString().trim { it <= ' ' }
                                        .substring(
                                            0,
                                            et_tags!!.text.toString().trim { it <= ' ' }.length - 1
                                        )
                                )

                                if (et_tags!!.getText().toString().length <= 20) {
                                    // The list is capped at 15, so a 16th tag is refused with the
                                    // alert.
                                    if (tagList != null && tagList!!.size == 15) {
                                        Toast.makeText(
                                            this@EditBusinessStoryAfterPublish,
                                            resources.getString(R.string.tagalertmsg),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' })
                                        rv_tags!!.adapter = MyRecyclerAdapter()
                                    }
                                } else {
                                    Toast.makeText(
                                        this@EditBusinessStoryAfterPublish,
                                        resources.getString(R.string.tagwarning_length),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                }
                et_tags!!.setText("")
            }
        })
        et_tags!!.setOnEditorActionListener(EditorActionRouter(this))

        info!!.setOnClickListener(EditBusinessClickRouter(this, 7))
    }


    /**
     * Binds the layout's views. It must run before eventListener and clickListener, which
     * dereference these fields with !!.
     */
    private fun findView() {

        txt_counter = findViewById(R.id.txt_counter) as TextView
        txt_followers_count = findViewById(R.id.txt_followers_count) as TextView
        rd_told_oth_media = findViewById(R.id.rd_told_oth_media) as RadioButton
        pdf_delete = findViewById(R.id.pdf_delete) as TextView
        grd_follower = findViewById(R.id.grd_follower) as GridView

        view_file = findViewById(R.id.view_file) as TextView
        txt_add_file = findViewById(R.id.txt_att) as TextView
        pdf_path = findViewById(R.id.pdf_path) as TextView

        iv_back = findViewById(R.id.iv_back) as ImageView

        tv_header_title = findViewById(R.id.tv_header_title) as TextView
        tv_header_title!!.text = "EDIT"

        et_new_title = findViewById(R.id.et_new_story_title) as EditText

        et_new_genre = findViewById(R.id.et_new_genre) as TextView
        et_new_author = findViewById(R.id.et_new_author) as TextView
        et_new_language = findViewById(R.id.et_new_language) as TextView
        et_new_accent = findViewById(R.id.et_new_accent) as TextView
        genreimg = findViewById(R.id.genreimg) as ImageView
        langimg= findViewById(R.id.langimg) as CircleImageView
        accentimg= findViewById(R.id.accentimg) as CircleImageView
        langrel = findViewById(R.id.langrel) as RelativeLayout

        langcode = findViewById(R.id.langcode) as TextView

        savebtn = findViewById(R.id.savebtn) as Button

        info= findViewById(R.id.info) as CircleImageView
        privcheck= findViewById(R.id.privatechk) as AppCompatCheckBox
        et_tags = findViewById(R.id.et_tags) as EditText
        rv_tags = findViewById(R.id.rv_tags) as RecyclerView

        btn_add_image = findViewById(R.id.btn_add_image) as Button
        lv_add_image = findViewById(R.id.lv_add_image) as ListView
        sv_publish_story = findViewById(R.id.sv_publish_story) as ScrollView
        title_txt = findViewById(R.id.title_txt) as TextView
        txt_attachfile= findViewById(R.id.txt_attachfile) as LinearLayout
        ed_summary= findViewById(R.id.ed_summary) as EditText
        rd_public = findViewById(R.id.rd_public) as RadioButton
        rd_private = findViewById(R.id.rd_private) as RadioButton
        rd_everybody = findViewById(R.id.rd_everybody) as RadioButton
        rd_adult = findViewById(R.id.rd_adult) as RadioButton
        rd_readout = findViewById(R.id.rd_readout) as RadioButton
        rd_ownwords = findViewById(R.id.rd_ownwords) as RadioButton
        rd_teen = findViewById(R.id.rd_teen) as RadioButton
        txt_orig_me = findViewById(R.id.txt_orig_me) as EditText
        txt_translation_me= findViewById(R.id.txt_translation_me) as EditText
        txt_publication_me= findViewById(R.id.txt_publication_me) as EditText
        ed_story_me= findViewById(R.id.ed_story_me) as EditText
        ed_behindstory= findViewById(R.id.ed_behindstory) as EditText
        chk_original = findViewById(R.id.chk_original) as CheckBox
        chk_tranlating = findViewById(R.id.chk_tranlating) as CheckBox
        chk_publish = findViewById(R.id.chk_publish) as CheckBox
        chk_fiction = findViewById(R.id.chk_fiction) as CheckBox
        acklay= findViewById(R.id.acklay) as LinearLayout
        readoutlay= findViewById(R.id.readoutlay) as LinearLayout
        fictionlay= findViewById(R.id.fictionlay) as LinearLayout
        btn2lay= findViewById(R.id.btn2lay) as LinearLayout
        btn1lay= findViewById(R.id.btn1lay) as LinearLayout
        ack= findViewById(R.id.ack) as TextView
        confirm= findViewById(R.id.btn_confirm) as Button
        Edit= findViewById(R.id.btn_edit) as Button
        makecoverlay= findViewById(R.id.makecoverlay) as LinearLayout
    }


    /**
     * Asks the media scanner to index the image file so the gallery shows it.
     */
    private fun galleryAddPic() {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(CURRENT_IMAGE_DIRECTORY)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this@EditBusinessStoryAfterPublish.sendBroadcast(mediaScanIntent)
    }

    /**
     * Reads the EXIF orientation and rotates the file to match. Normal and undefined give 0, the
     * three rotations give 90, 180 and 270, and any other value, such as a mirror flag, is treated
     * as 90. On any error the original path is returned.
     */
    private fun getRightAngleImage(photoPath: String?): String? {
        try {
            val ei = ExifInterface(photoPath!!)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val degree: Int
            when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> degree = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                else -> degree = 90
            }
            return rotateImage(degree,photoPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return photoPath
    }



    /**
     * Parses the user's circles for the circle tab, keeping only non-admin members per circle. A
     * non-empty result shows a new MyCirclelistAdp_new, whose init copies arr_circle_n into
     * arr_circle_backup, which is created here first.
     */
    private fun handleMyCircleList(publish : EditBusinessStoryAfterPublish, 	s: String) {

        try {
            val jObj = JSONObject(s)
            var successStatus = jObj.getString("success")
            // With success "0" and blocked "Y", AppData.blocked is set before the user is sent to
            // login and preferences are wiped; the success "1" path below does the same.
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (successStatus == "1") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    arr_circle_n = ArrayList()
                    arr_circle_backup = ArrayList()
                    val circle_list = jObj.getJSONArray("circle_list")
                    for (i in 0 until circle_list.length()) {
                        val getCircleModel = GetCircleModel()
                        getCircleModel.circle_id = circle_list.getJSONObject(i).getString("circle_id")
                        getCircleModel.circle_name = circle_list.getJSONObject(i).getString("circle_name")
                        getCircleModel.group_photo = circle_list.getJSONObject(i).getString("group_photo")
                        // Each circle needs a follower_details array, even an empty one; a missing
                        // array throws and stops parsing.
                        val follower_details = circle_list.getJSONObject(i).getJSONArray("follower_details")
                        val temp = ArrayList<CircleInnerFolModel>()
                        for (j in 0 until follower_details.length()) {
                            val circleInnerFolModel = CircleInnerFolModel()
                            circleInnerFolModel.follower_id = follower_details.getJSONObject(j).getString("follower_id")
                            circleInnerFolModel.follower_name = follower_details.getJSONObject(j).getString("follower_name")
                            circleInnerFolModel.short_name = follower_details.getJSONObject(j).getString("short_name")
                            circleInnerFolModel.background_color_code = follower_details.getJSONObject(j).getString("background_color_code")
                            circleInnerFolModel.foreground_color_code = follower_details.getJSONObject(j).getString("foreground_color_code")
                            circleInnerFolModel.follower_email = follower_details.getJSONObject(j).getString("follower_email")
                            circleInnerFolModel.profile_photo = follower_details.getJSONObject(j).getString("profile_photo")
                            circleInnerFolModel.is_admin = follower_details.getJSONObject(j).getString("is_admin")

                            // only non-admin members are kept in the circle's follower list
                            if (follower_details.getJSONObject(j).getString("is_admin") == "N") {
                                temp.add(circleInnerFolModel)
                            }
                        }


                        getCircleModel.setFollower_details(temp)
                        arr_circle_n!!.add(getCircleModel)
                    }

                    if (arr_circle_n != null && arr_circle_n!!.size > 0) {
                        if (no_txt != null)
                            no_txt!!.visibility = View.GONE
                        gv_voice_note!!.adapter = MyCirclelistAdp_new()
                        publish.closeLoader()
                    } else {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.visibility = View.VISIBLE
                            no_txt!!.text = publish.resources.getString(R.string.nocirclemsg)
                        }


                    }
                }
            } else {
                publish.closeLoader()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        publish.closeLoader()
    }

    /**
     * Parses frequent followers. Offset "0" clears followerarr before appending; other offsets
     * append to what is loaded.
     */
    private fun handleFrequentFollowers(publish : EditBusinessStoryAfterPublish, 	offSet: String, 	s: String) {

        try {
            vn_pb_loading?.visibility = View.GONE
            val jObj = JSONObject(s)
            var successStatus = jObj.getString("success")
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (successStatus == "1") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    if (followerarr == null) {
                        followerarr = ArrayList()
                    } else {
                        if (offSet == "0") {
                            followerarr!!.clear()
                        }
                    }

                    val jsonArray = jObj.getJSONArray("frequent_followers")


                    for (i in 0 until jsonArray.length()) {
                        val getfollowermodel = Getfollowermodel()
                        getfollowermodel.following_id = jsonArray.getJSONObject(i).getString("follower_id")
                        getfollowermodel.following_email = jsonArray.getJSONObject(i).getString("follower_email")
                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"))
                        getfollowermodel.following_name = jsonArray.getJSONObject(i).getString("follower_name")
                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"))
                        getfollowermodel.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"))

                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"))
                        getfollowermodel.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"))


                        followerarr!!.add(getfollowermodel)
                    }
                    // with 20 or more followers an existing follower adapter is refreshed on later pages; otherwise a new one is set
                    if (followerarr!!.size > 0 && followerarr!!.size < 20) {

                        gv_voice_note!!.adapter = MyGvAdapter_c()
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    } else if (followerarr!!.size < 20) {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.text = publish.resources.getString(R.string.nofrequentfollowermsg)
                            no_txt!!.visibility = View.VISIBLE
                        }
                    } else {
                        val currentAdapter = gv_voice_note!!.adapter
                        if (offSet == "0" || currentAdapter !is MyGvAdapter_c) {
                            gv_voice_note!!.adapter = MyGvAdapter_c()
                        } else {
                            currentAdapter.notifyDataSetChanged()
                        }
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    }
                }
            } else {
                publish.closeLoader()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        publish.closeLoader()
    }

    private fun handleFrequentFollowersError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

        publish.closeLoader()
        if (e is TimeoutError || e is NoConnectionError) {
            Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        } else {

            Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

        }
    }



    /**
     * Parses follower details for prefilled ids into folloerarr_grid. A blocked account under
     * either success value goes to login.
     */
    private fun handlePrefilledFollowers(publish : EditBusinessStoryAfterPublish, 	s: String) {

        try {
            val jObj = JSONObject(s)
            var successStatus = jObj.getString("success")
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (successStatus == "1") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    folloerarr_grid = ArrayList()

                    val jsonArray = jObj.getJSONArray("followers_listing")

                    for (i in 0 until jsonArray.length()) {
                        val getfollowermodel = Getfollowermodel()
                        getfollowermodel.following_id = jsonArray.getJSONObject(i).getString("follower_id")
                        getfollowermodel.following_name = jsonArray.getJSONObject(i).getString("follower_name")
                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"))
                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"))
                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"))
                        getfollowermodel.following_email = jsonArray.getJSONObject(i).getString("follower_email")
                        getfollowermodel.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        folloerarr_grid.add(getfollowermodel)
                    }

                }
            } else {
                publish.closeLoader()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        publish.closeLoader()


    }

    private fun handlePrefilledFollowersError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

        publish.closeLoader()
        if (e is TimeoutError || e is NoConnectionError) {
            Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        } else {

            Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

        }


    }


    /**
     * Parses details for the ids sent from Next into arr_foll_details and opens the confirmation
     * dialog when any are returned; an empty list only closes the loader.
     */
    private fun handleSelfFollowerDetails(publish : EditBusinessStoryAfterPublish, 	s: String) {

        try {
            val jObj = JSONObject(s)
            var successStatus = jObj.getString("success")
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (successStatus == "1") {

                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    arr_foll_details = ArrayList()

                    val jsonArray = jObj.getJSONArray("followers_listing")

                    for (i in 0 until jsonArray.length()) {
                        val circleInnerFolModel = CircleInnerFolModel()
                        circleInnerFolModel.follower_id = jsonArray.getJSONObject(i).getString("follower_id")
                        circleInnerFolModel.follower_name = jsonArray.getJSONObject(i).getString("follower_name")
                        circleInnerFolModel.short_name = jsonArray.getJSONObject(i).getString("short_name")
                        circleInnerFolModel.background_color_code = jsonArray.getJSONObject(i).getString("background_color_code")
                        circleInnerFolModel.foreground_color_code = jsonArray.getJSONObject(i).getString("foreground_color_code")
                        circleInnerFolModel.follower_email = jsonArray.getJSONObject(i).getString("follower_email")
                        circleInnerFolModel.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")


                        arr_foll_details!!.add(circleInnerFolModel)


                    }
                    if (arr_foll_details != null && arr_foll_details!!.size > 0) {
                        dialog_circle_confirm()
                        publish.closeLoader()
                    }

                }

            } else {
                publish.closeLoader()

            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        publish.closeLoader()


    }

    private fun handleSelfFollowerDetailsError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

        publish.closeLoader()
        if (e is TimeoutError || e is NoConnectionError) {
            Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        } else {

            Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

        }


    }



    /**
     * Small menu under an image row's option icon, the same size as that icon; its delete button
     * removes the image at pos.
     */
    private fun onShowPopupWindow(activity: EditBusinessStoryAfterPublish, pos: Int, ivImgOption: ImageView) {
        val inflater = activity
            .getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val user_option = inflater.inflate(
            R.layout.profile_img_option_layout, null
        )

        val popup = PopupWindow(
            user_option,
            ivImgOption.width,
            ivImgOption.height
        )

        val iv_delete_img = user_option
            .findViewById<View>(R.id.iv_delete_img) as ImageView

        popup.showAsDropDown(ivImgOption, 0, 10)

        iv_delete_img.setOnClickListener { onPopupWindowItemClick(popup, activity, pos, it) }

    }

    private fun openGallery() {
        if (checkSelfPermission()) {
            val intent: Intent
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            } else {
                intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI)
            }
            intent.type = "document/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.putExtra("return-data", true)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(intent, SELECT_AUDIO_REQUEST)
        }
    }

    /**
     * The same pick restricted to the Dropbox app through setPackage. When the app is missing, its
     * store page opens in the store app or, failing that, in the browser.
     */
    private fun openGalleryDropbox() {
        if (checkSelfPermission()) {
            try {
                if (checkAppAvailability("com.dropbox.android")) {
                    val intent: Intent
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    } else {
                        intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI)
                    }
                    intent.type = "document/*"
                    intent.setPackage("com.dropbox.android")
                    intent.action = Intent.ACTION_GET_CONTENT
                    intent.putExtra("return-data", true)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(intent, SELECT_AUDIO_REQUEST)
                } else {
                    // Dropbox is not installed: open its store page
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dropbox.android")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dropbox.android")))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the image gallery with REQUEST_CODE_GALLERY; onActivityResult checks the picked
     * image's resolution before adding it.
     */
    private fun openGalleryToLoadImage() {
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            REQUEST_CODE_GALLERY
        )
    }

    /**
     * Chooser between camera and gallery; each button starts its flow and closes the dialog.
     */
    private fun openImageSourceDialog() {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_add_image)
        val btn_open_camera = d.findViewById<View>(R.id.btn_open_camera) as Button
        val btn_open_gallery = d.findViewById<View>(R.id.btn_open_gallery) as Button
        btn_open_camera.setOnClickListener {
            captureAndSavePhoto()
            d.dismiss()
        }
        btn_open_gallery.setOnClickListener {
            openGalleryToLoadImage()
            d.dismiss()
        }
        d.show()
        d.setCancelable(true)
    }

    // Close button and "frequent" tab of the follower selection dialog
    private fun setFollowerDialogListeners(
        iv_close: View,
        et_search_voice_note: EditText,
        tv_frequent_tab: LinearLayout,
        tv_circle_tab: LinearLayout,
        tv_search_tab: LinearLayout,
        iv_frequent_arrow: ImageView,
        iv_circle_arrow: ImageView,
        iv_search_arrow: ImageView
    ) {
        iv_close.setOnClickListener {
            d3!!.dismiss()
        }
        tv_frequent_tab.setOnClickListener {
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
    }

    /**
     * Rotates an image file in place. Degrees of 0 or less return at once. Only a landscape bitmap
     * is rotated; a portrait one is re-encoded unrotated. A 4000x3000 photo at 90 degrees becomes
     * 3000x4000 and is written back to the same path. Files other than png, jpeg or jpg stay
     * untouched.
     */
    private fun rotateImage(degree: Int, imagePath: String?): String? {
        if (degree <= 0) {
            return imagePath
        }
        try {
            var bitmap = BitmapFactory.decodeFile(imagePath)
            val matrix = Matrix()
            if (bitmap.width > bitmap.height) {
                matrix.setRotate(degree.toFloat())
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            // The extension is the text after the last dot of the file name: "/a/b/photo.JPG"
            // gives "JPG", matched without regard to case.
            val imageName = imagePath!!.substring(imagePath.lastIndexOf("/") + 1)
            val imageType = imageName.substring(imageName.lastIndexOf(".") + 1)
            // The image is encoded in memory first, and the file is only rewritten for png, jpeg
            // and jpg extensions once encoding succeeds. Any other extension leaves it as it was.
            val encoded = ByteArrayOutputStream()
            var written = false
            if (imageType.equals("png", ignoreCase = true)) {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, encoded)
            } else if (imageType.equals("jpeg", ignoreCase = true) || imageType.equals("jpg", ignoreCase = true)) {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, encoded)
            }
            if (written) {
                // Bitmap.compress writes no EXIF data, so the rewritten file no longer carries its
                // orientation tag.
                FileOutputStream(imagePath).use { out -> out.write(encoded.toByteArray()) }
            }
            bitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imagePath
    }

    /**
     * Posts a notification for one user, with the JSON payload sent as a form field.
     */
    private fun sendpush(user_id: String, push_data: JSONObject) {
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, NetworkUtility.send_notification,
            com.android.volley.Response.Listener { response ->
                try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            com.android.volley.Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] = user_id
                params["push_data"] = push_data.toString()
                return params
            }
        }
        // The push goes on the app's shared request queue. The response is only parsed to log
        // malformed JSON, and errors are ignored.
        val queue = RequestHelpers.queue(this@EditBusinessStoryAfterPublish)
        // The policy is set before the request is queued. With zero retries a timeout is reported
        // once and not resent.
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1.0f)
        queue.add(stringRequest)
    }

    /**
     * Rotates the image off the main thread, then on the main thread indexes it and appends it to
     * imgFilePathArray with no image_id, so uploadFile sends it as a file. Its description and
     * cover slots already exist from the 30 preset in onCreate.
     */
    private fun setCapturedImage(imagePath: String) {
        object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg params: Void): String {
                var path = imagePath
                try {
                    path = getRightAngleImage(path) ?: path
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                return path
            }

            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                CURRENT_IMAGE_DIRECTORY = result
                galleryAddPic()
                val inner_storyimages_model = Inner_storyimages_model()
                inner_storyimages_model.image_name = CURRENT_IMAGE_DIRECTORY
                imgFilePathArray!!.add(inner_storyimages_model)
                lv_add_image!!.adapter = MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(lv_add_image)
                // Moving focus to the add button and scrolling to the bottom brings the new row
                // into view.
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
                sv_publish_story!!.fullScroll(View.FOCUS_DOWN)
            }
        }.execute()
    }

    /**
     * Decodes mymod's image reduced for a small thumbnail. The first pass reads only the size; the
     * sample factor is the smaller integer ratio. For 4000x3000 into 48x48 that is min(83, 62) =
     * 62, which the decoder rounds down to a power of two, 32. Images smaller than the target give
     * 0, which the decoder treats as 1.
     */
    private fun setPic(pos: Int, width: Int, height: Int): Bitmap {
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight
        val scaleFactor = Math.min(photoW / width, photoH / height)
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        // inPurgeable is ignored on Android 5.0 and later.
        bmOptions.inPurgeable = true
        return BitmapFactory.decodeFile(mymod!!.image_name, bmOptions)
    }

    private fun showLongToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Asks the server to refresh search data for the story; the reply is only parsed, and errors
     * are ignored.
     */
    private fun updatestorysearch(story_id: String) {
        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, NetworkUtility.update_full_story_search,
            com.android.volley.Response.Listener { response ->
                try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            com.android.volley.Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["story_id"] = story_id
                return params
            }
        }
        val queue = RequestHelpers.queue(this@EditBusinessStoryAfterPublish)
        queue.add(stringRequest)
    }


    /**
     * List loaders make requestQueue on first use and share it.
     */
    fun Accentlist() {
        // Queues the country list for the accent picker; processLanglistResponse calls it after
        // the languages arrive.
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        // One listener object with code 2 serves as both success and error listener.
        val listener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 2)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 2)
        val jsonRequest = LangListRequest(
            NetworkUtility.country_list,
            listener,
            errorListener
        )

        // The retry policy is set before add(). Each policy allows one retry with a backoff
        // multiplier of 1.0, so the timeout stays the same on the retry.
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue?.add(jsonRequest)
    }

    /**
     * Deletes the removed images on the server; called after a successful save, with
     * deletd_imageids built in onPreExecute. The body is built when Volley sends the request, so
     * mystoryid must be set by then.
     */
    fun DeleteImages() {

        val stringRequest: StringRequest = object :
            StringRequest(
                Method.POST,
                NetworkUtility.delete_story_image, /*
                 * Success listener
                 */
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 7),
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 9)
            ) {
            /*
             * Request body parameters
             */
            public override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["check_token"] = NetworkUtility.check_token
                    params["app_version"] = AppPreferences.getInstance().getappversion()
                    params["platform"] = NetworkUtility.platform
                    params["lang_code"] =
                        AppPreferences.getInstance().getlangcode()
                    params["device_id"] = AppPreferences.getInstance().getdeviceid()
                    params["user_id"] = AppPreferences.getInstance().getuser_id()
                    params["story_id"] = mystoryid!!
                    params["image_ids"] =deletd_imageids!!

                    return params
                }

        }

        // This local queue shadows the requestQueue field.
        val requestQueue = RequestHelpers.queue(this)

        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue.add(stringRequest)



    }
    /**
     * Deletes the story's PDF on the server; called after a successful save when pdf_delete is
     * hidden, meaning the PDF was removed in this edit.
     */
    fun DeletePdf() {

        val stringRequest: StringRequest = object :
            StringRequest(
                Method.POST,
                NetworkUtility.delete_story_file, /*
                 * Success listener
                 */
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 9),
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 11)
            ) {
            /*
             * Request body parameters
             */
            public override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["check_token"] = NetworkUtility.check_token
                    params["app_version"] = AppPreferences.getInstance().getappversion()
                    params["platform"] = NetworkUtility.platform
                    params["lang_code"] =
                        AppPreferences.getInstance().getlangcode()
                    params["device_id"] = AppPreferences.getInstance().getdeviceid()
                    params["user_id"] = AppPreferences.getInstance().getuser_id()
                    params["story_id"] = mystoryid!!

                    return params
                }

        }

        val requestQueue = RequestHelpers.queue(this)

        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue.add(stringRequest)



    }

/**
 * Starts a new upload task; each AsyncTask instance can run only once, so a fresh one is built on
 * every save.
 */
fun EditStoryfrompublish() {

        SavePublishToServer().execute()

    }

    /**
     * Searches authors for the picker's text. The key is captured now and compared with
     * latestAuthorKey when the reply arrives, so only the newest search is applied; errors are
     * always delivered. requestQueue is used with !!, and GetGenrelist creates it at startup.
     */
    fun GetAuthorlist() {
        val key = srchf!!.text.toString()
        latestAuthorKey = key
        val stringRequest: StringRequest = object :
            StringRequest(
                Method.POST,
                NetworkUtility.author_list, /*
                 * Success listener
                 */
                com.android.volley.Response.Listener<String> { if (key == latestAuthorKey) EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 4).onResponse(it) },
                EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 4)
            ) {
            /*
             * Request body parameters
             */
            public override fun getParams(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["check_token"] = NetworkUtility.check_token
                    params["app_version"] = AppPreferences.getInstance().getappversion()
                    params["platform"] = NetworkUtility.platform
                    params["lang_code"] =
                        AppPreferences.getInstance().getlangcode()
                    params["device_id"] = AppPreferences.getInstance().getdeviceid()
                    // search_key is read again when Volley builds the body, so it can be newer
                    // than the key captured above.
                    params["search_key"] = srchf!!.text.toString()


                    return params
                }

        }


        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue!!.add(stringRequest)



    }

    /**
     * Requests one page of the user's followers. Page "1" resets latestSearchKey to "", and its
     * reply is applied only if no search has started since; later pages are always applied.
     */
    fun GetFollowerlist_forcircle(pageno: String) {
        if (pageno == "1") latestSearchKey = ""
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        val listener =
            com.android.volley.Response.Listener<String> { if (pageno != "1" || latestSearchKey == "") StringResponseRouter(this@EditBusinessStoryAfterPublish,pageno,0).onResponse(it) }
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 7)
        val jsonRequest = FollowerListForCircleRequest(pageno,
            NetworkUtility.user_followers_listing,
            listener,
            errorListener
        )

        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue?.add(jsonRequest)
    }

    /**
     * Opens the loader and queues the genre request; the loader stays up through the chained
     * language and accent requests.
     */
    fun GetGenrelist(){

        OpenLoader(this)
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        val listener = EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 5)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 5)
        val jsonRequest = GenreListStringRequest(
            NetworkUtility.genre_list,
            listener,
            errorListener
        )
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue?.add(jsonRequest)

    }

    fun GetLanglist() {
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        val listener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 3)
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 3)
        val jsonRequest = LangListRequest(
            NetworkUtility.language_list,
            listener,
            errorListener
        )
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue?.add(jsonRequest)
    }

    /**
     * Searches followers by text; only the reply for the newest key reaches the handler, while
     * errors are always delivered.
     */
    fun SearchFollowerlist_c(searchkey: String) {
        latestSearchKey = searchkey
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this)
        val listener =
            com.android.volley.Response.Listener<String> { if (searchkey == latestSearchKey) EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 6).onResponse(it) }
        val errorListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 6)
        val jsonRequest = SearchFollowerListRequest(searchkey,
            NetworkUtility.search_followers_list,
            listener,
            errorListener
        )
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f
            )
        )
        requestQueue?.add(jsonRequest)
    }

    /**
     * PickiT is fetching the file: a blocking wait dialog stays up until the copy starts.
     */
    override fun PickiTonUriReturned() {
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage("Waiting to receive file...")
        progressBar!!.setCancelable(false)
        progressBar!!.show()
    }

    /**
     * The copy started: the wait dialog closes and a percentage dialog opens, where tapping the
     * percentage cancels. progressBar must already exist, which PickiTonUriReturned ensures.
     */
    override fun PickiTonStartListener() {


        if (progressBar!!.isShowing) {
            progressBar!!.cancel()
        }

        val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.myDialog))
        val inflater = LayoutInflater.from(this)
        val dialogView: View = inflater.inflate(R.layout.dailog_layout, null)
        percentText = dialogView.findViewById<View>(R.id.percentText) as TextView
        percentText!!.setOnClickListener(EditBusinessClickRouter(this, 9))
        mProgressBar = dialogView.findViewById<View>(R.id.mProgressBar) as ProgressBar
        mProgressBar!!.max = 100
        dialogBuilder.setView(dialogView)


        mdialog = dialogBuilder.create()
        mdialog!!.show()

    }

    override fun PickiTonProgressUpdate(progress: Int) {
        val percentage = progress.toString() + "%"
        percentText!!.text = percentage
        mProgressBar!!.progress = progress


    }

    /**
     * Copy finished. A successful path containing "pdf" is validated and, if it passes, becomes
     * the story's new file: pdf_delete shows, and view_file hides because it opens the old URL.
     * Other files get the PDF-only message, and a failed copy a generic toast.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        reason: String?
    ) {

        if (mdialog != null) {
            if (mdialog!!.isShowing) {
                mdialog!!.cancel()
            }
        }
        if (wasSuccessful) {
            try {

                if (path!!.contains("pdf")) {


                    val pathTemp = path.substring(path.lastIndexOf("/") + 1)

                    val myFileUri = Uri.parse(path)
                    val error = validateFile(myFileUri)

                    if (error == null) {
                        storyPdfFile = File(path)
                        pdf_path!!.visibility = View.GONE
                        view_file!!.visibility = View.GONE
                        pdf_delete!!.visibility = View.VISIBLE
                        myPdfPath = Uri.parse(path).path
                        pdf_path!!.text = myPdfPath

                    } else {
                        Toast.makeText(applicationContext, error, Toast.LENGTH_LONG).show()
                    }
                } else {

                    Toasty.error(
                        this@EditBusinessStoryAfterPublish,
                        "" + getString(R.string.uploadmsgpdf),
                        Toast.LENGTH_LONG
                    ).show()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showLongToast("Error, please see the log..")
        }


    }


    /**
     * Returns null for an acceptable PDF, otherwise the message to show. With an extension in the
     * URL it must be pdf on a readable file; with none, the text pdf anywhere in the URI is
     * accepted. A readable "/sdcard/story.pdf" passes, "/sdcard/story.doc" fails.
     */
    private fun validateFile(uri: Uri): String? {
        val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        var error: String? = null
        val file = File(uri.path)

        // Without an extension in the URL, fall back to looking for "pdf" in the URI itself
        if (ext.trim { it <= ' ' } != "") {
            val isReadable = file.canRead()
            if (!isReadable) {
                error = """
                    File selected: ${uri.path}
                    ${"Please, select a PDF file from your SD card"}
                    """.trimIndent()
            } else if (ext.lowercase() == "pdf") {

            } else {
                error = """
                    File selected: ${uri.path}
                    ${"Please, select a PDF file from your SD card"}
                    """.trimIndent()
            }
        } else if (uri.toString().lowercase().contains("pdf")) {

        } else {
            error = """
                    File selected: ${uri.path}
                    ${"Please, select a PDF file from your SD card"}
                    """.trimIndent()
        }
        return error
    }

    /**
     * Copies the story model into the form. Privacy becomes business when shared to a business,
     * private when follower ids are stored, otherwise public with the private option hidden. Then
     * title, pickers, age rating, read-out mode, PDF, tags, contribution names and images are
     * filled. Any exception stops the filling and is printed, and focus then goes to the title and
     * genre image.
     */
    fun Setprefield() {
        try {
            if (sm != null) {
                if (sm!!.shared_to_business == "Y") {
                    findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked = true
                    findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.VISIBLE
                } else {
                    val private_story_follower_ids: String? =
                        sm!!.private_story_follower_ids
                    if (private_story_follower_ids != null && private_story_follower_ids.trim { it <= ' ' } != "") {
                        rd_private!!.isChecked = true
                        followersIds = private_story_follower_ids
                        // Example: "4,9" gives selFollowers [4, 9] and the label "(2)"; a single
                        // "4" splits to one element and the else branch adds it whole.
                        val arrFollowersIds =
                            followersIds.split(",").toTypedArray()
                        if (arrFollowersIds.size > 1) {
                            for (i in arrFollowersIds.indices) {
                                selFollowers!!.add(arrFollowersIds[i])
                            }
                        } else {
                            selFollowers!!.add(followersIds)
                        }
                        if (selFollowers != null && selFollowers!!.size > 0) {
                            txt_followers_count!!.visibility = View.VISIBLE
                            txt_followers_count!!.setText("(" + selFollowers!!.size + ")")
                        } else {
                            txt_followers_count!!.visibility = View.GONE
                        }
                    } else {
                        rd_public!!.isChecked = true
                        rd_private!!.setVisibility(View.GONE)
                    }
                    findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.GONE
                }
                et_new_title!!.setText(sm!!.story_title)
                et_new_author!!.setText(sm!!.author_name)
                et_new_accent!!.setText(sm!!.country_name)
                Picasso.get().load(sm!!.country_flag).fit().into(accentimg)
                et_new_genre!!.setText(sm!!.genre_name)
                var genreModel = Getgenremodel()
                for (i in genre!!.indices) {
                    genreModel = genre!![i]
                    if (genreModel.genre_name == sm!!.genre_name) {
                        Picasso.get().load(genreModel.genre_image).fit().into(genreimg)
                    }
                }
                langcode!!.setText(sm!!.lang_code)
                // Colours are stored without a leading #, which is added before parsing.
                langcode!!.setTextColor(Color.parseColor("#" + sm!!.lang_foregroundcolor))
                et_new_language!!.setText(sm!!.native_name)
                langimg!!.setColorFilter(Color.parseColor("#" + sm!!.color_code_hex))
                ed_summary!!.setText(sm!!.story_summary)
                val age_restriction: String? = sm!!.age_restriction
                val genre: String = sm!!.genre_name
                if (genre.contains("Fairy Tales") || genre.contains("Kiddies")) {
                    rd_adult!!.isEnabled = false
                    rd_adult!!.visibility = View.GONE
                }
                // The stored value is compared with the app's string resources for all, above 13
                // and above 18; only the above-18 comparison trims the stored value first.
                if (age_restriction == resources.getString(R.string.all)) {
                    rd_everybody!!.isChecked = true
                } else if (age_restriction == resources.getString(R.string.above_13)) {
                    rd_teen!!.isChecked = true
                } else if (age_restriction!!.trim { it <= ' ' } == resources.getString(R.string.above_18)) {
                    rd_adult!!.isChecked = true
                }
                // Erotica overrides the rating: only adult is shown, checked and locked.
                if (sm!!.genre_name.contains("Erotica")) {
                    rd_everybody!!.isChecked = false
                    rd_everybody!!.visibility = View.GONE
                    rd_teen!!.visibility = View.GONE
                    rd_adult!!.isChecked = true
                    rd_adult!!.isEnabled = false
                }
                // true_story "Y" ticks chk_fiction, and truestory maps the box back the same way
                // on save.
                if (sm!!.true_story == "Y") {
                    chk_fiction!!.isChecked = true
                } else {
                    chk_fiction!!.isChecked = false
                }
                if (sm!!.read_out == "Y") {
                    rd_readout!!.isChecked = true
                    rd_ownwords!!.isChecked = false
                } else {
                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = true
                }
                rd_told_oth_media!!.isChecked = false
                // Other media wins over read out and own words.
                if (sm!!.other_media == "Y") {
                    rd_told_oth_media!!.isChecked = true
                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = false
                }
                // An empty read-out name defaults to "me"; for other media a non-empty description
                // replaces it below.
                if (sm!!.read_out_own_words_name == "") {
                    ed_story_me!!.setText("me")
                } else {
                    ed_story_me!!.setText(sm!!.read_out_own_words_name)
                }
                if (sm!!.other_media == "Y") {
                    if (sm!!.other_media_desc != "") {
                        ed_story_me!!.setText(sm!!.other_media_desc)
                    }
                }
                ed_behindstory!!.setText(sm!!.narrator_note)
                val pdf_file_path: String? = sm!!.pdf_file_path
                // A stored PDF path shows the view and delete controls; pdfUrl and storyTitle are
                // set only here.
                if (pdf_file_path!!.trim { it <= ' ' } != "") {
                    pdf_path!!.visibility = View.GONE
                    view_file!!.visibility = View.VISIBLE
                    pdf_delete!!.visibility = View.VISIBLE
                    pdf_path!!.setText(sm!!.pdf_file_path)
                    pdfUrl = pdf_file_path
                    storyTitle = sm!!.story_title
                }
                var tagModel = Inner_storytags_model()
                val tags: MutableList<Inner_storytags_model> = sm!!.tags
                for (i in tags.indices) {
                    tagModel = tags[i]
                    tagList!!.add(tagModel.tag)
                }
                rv_tags!!.adapter = MyRecyclerAdapter()
                // Empty adopted and translator names default to "me"; a non-empty publication name
                // also ticks its box.
                if (sm!!.adopted_name == "") txt_orig_me!!.setText("me") else txt_orig_me!!.setText(
                    sm!!.adopted_name
                )
                if (sm!!.translator_name == "") txt_translation_me!!.setText("me") else txt_translation_me!!.setText(
                    sm!!.translator_name
                )
                if (sm!!.publication_name != "") {
                    txt_publication_me!!.setText(sm!!.publication_name)
                    chk_publish!!.isChecked = true
                }
                if (sm!!.origin_type == "Adopted") chk_original!!.isChecked = true
                if (sm!!.translated == "Y") chk_tranlating!!.isChecked = true
                val storyimages: ArrayList<Inner_storyimages_model>? = sm!!.storyimages
                var arrStoryimages = Inner_storyimages_model()
                val arrStoryimagesSub = Inner_storyimages_model()
                // imgFilePathArray becomes the model's own list, so removing rows also changes
                // sm.storyimages. Each image's description and cover flag go into the preset slots
                // at the same index.
                imgFilePathArray = storyimages
                for (j in storyimages!!.indices) {
                    arrStoryimages = imgFilePathArray!![j]
                    desc_changed[j] = arrStoryimages.description
                    cover_changed[j] = arrStoryimages.cover_img
                }
                startflag = true
                lv_add_image!!.adapter = MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(lv_add_image)
                val view: ViewParent = btn_add_image!!.parent
                view.requestChildFocus(btn_add_image, btn_add_image)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        title_txt!!.requestFocus()
        genreimg!!.requestFocus()
    }

    /**
     * Business maps to "Business" and private to NetworkUtility.Private.
     */
    fun checkprivacystatus() {
        privacy = if (rd_public!!.isChecked) "Public" else if (rd_private!!.isChecked) NetworkUtility.Private else if ((findViewById<View>(R.id.rd_business) as AppCompatRadioButton).isChecked) "Business" else ""
    }

    fun checkstorysuitable() {
        age_restriction = if (rd_adult!!.isChecked) "above_18" else if (rd_everybody!!.isChecked) "all" else if (rd_teen!!.isChecked) "above_13" else ""
    }

    fun checrackcontribution() {
        original = if (chk_original!!.isChecked) "Y" else "N"
        translation = if (chk_tranlating!!.isChecked) "Y" else "N"
        publising = if (chk_publish!!.isChecked) "Y" else "N"
    }

    /**
     * Later checks overwrite readouttext, and other media clears raedout. With other media checked
     * and "radio" typed: raedout "", told "N", other_media "Y", and the text ends "Told in other
     * media by radio".
     */
    fun checreadoutstatus() {
        if (rd_readout!!.isChecked) {
            raedout = "Y"
            readouttext = "The story is Read out from text by " + ed_story_me!!.text
        } else raedout = "N"
        if (rd_ownwords!!.isChecked) {
            told = "Y"
            readouttext = "The story is Told in own words by " + ed_story_me!!.text
        } else told = "N"
        if (rd_told_oth_media!!.isChecked) {
            other_media = "Y"
            raedout = ""
            readouttext = "The story is Told in other media by " + ed_story_me!!.text
        } else other_media = ""
    }

    /**
     * Dismisses the loader held in progressDialog, if any.
     */
    fun closeLoader() {
        if (progressDialog != null)
            progressDialog!!.dismiss()
    }

    /**
     * Deletes the files directly inside the hidden temp folder; subfolders are not walked.
     */
    fun deletetmmfolder_files() {
        val dir = File(Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.TMMFOLDER")

        if (dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                File(dir, children[i]).delete()
            }
        }
    }


    /**
     * Requests the user's circles behind a loader, with listener codes 8 for success and 10 for
     * errors.
     */
    fun get_my_circle_list_c() {
        OpenLoader(this@EditBusinessStoryAfterPublish)
        val l_Str_Url: String = NetworkUtility.my_circle_details
        val responseListener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 8)
        val erlistener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 10)


        val my_followers_list_Req: MyCircleListRequest =
            MyCircleListRequest(l_Str_Url, responseListener, erlistener)
        // The RequestQueue held in requestQueue is built on first use and shared by later calls.
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this@EditBusinessStoryAfterPublish)
        // The retry policy is set before the request is added to the queue. It uses the shared
        // timeout with Volley's default retry count and backoff.
        my_followers_list_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue!!.add(my_followers_list_Req)
    }



    /**
     * Requests frequent followers from an offset with an optional search key. The loader shows
     * only for the first unfiltered page, and the key is recorded so only the newest request's
     * reply is applied.
     */
    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        latestSearchKey = search_key
        if (Integer.parseInt(index) == 0 && search_key == "") {
            OpenLoader(this@EditBusinessStoryAfterPublish)
        }

        val l_Str_Url: String = NetworkUtility.my_frequent_followers
        val responseListener =
            com.android.volley.Response.Listener<String> { if (search_key == latestSearchKey) StringResponseRouter(this@EditBusinessStoryAfterPublish, index, 1).onResponse(it) }
        val erlistener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 8)


        val my_followers_list_Req: MyFrequentFollowersRequest =
            MyFrequentFollowersRequest(index, search_key, l_Str_Url, responseListener, erlistener)
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this@EditBusinessStoryAfterPublish)
        my_followers_list_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue!!.add(my_followers_list_Req)
    }

    /**
     * Requests details for the given follower ids behind a loader; one listener with code 0 takes
     * both success and error.
     */
    fun get_prefiled_followers_details(followersIds: String) {
        OpenLoader(this@EditBusinessStoryAfterPublish)
        val l_Str_Url: String = NetworkUtility.get_followers_details
        val responseListener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 0)
        val erlistener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 0)


        val followers_Req: FollowersDetailsRequest =
            FollowersDetailsRequest(followersIds, l_Str_Url, responseListener, erlistener)
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this@EditBusinessStoryAfterPublish)
        followers_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue!!.add(followers_Req)
    }

    /**
     * Requests details for followersIds, as joined by Next, behind a loader; the body is built
     * when Volley sends it.
     */
    fun get_selefollower_details() {
        OpenLoader(this@EditBusinessStoryAfterPublish)
        val l_Str_Url: String = NetworkUtility.get_followers_details
        val responseListener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 1)
        val erlistener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 1)


        val followers_Req = object : StringRequest(Method.POST, l_Str_Url, responseListener,
            erlistener) {
            override fun
                    getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()

                val check_token: String = NetworkUtility.check_token

                // RequestHelpers adds the check token and app version entries to params.
                RequestHelpers.putAppVersion(
                    check_token,
                    "check_token",
                    params,
                    "check_token",
                    check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )

                val platform: String = NetworkUtility.platform

                // Adds platform, language and device parameters and returns the user id
                val user_id: String = RequestHelpers.putCommonParamsAndGetUserId(
                    platform,
                    "platform",
                    params,
                    "platform",
                    platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )

                params["user_id"] = user_id
                params["followers_list"] = followersIds
                return params
            }
        }
        if (requestQueue == null) requestQueue = RequestHelpers.queue(this@EditBusinessStoryAfterPublish)
        followers_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue!!.add(followers_Req)
    }


    /**
     * Appends the tags to tagl, separated by commas. For example, with tagl empty and tags [a, b,
     * c], tagl becomes "a,b,c". tagl is cleared first, so each call rebuilds it from the current
     * tags. A null or empty list leaves tagl empty.
     */
    fun gettag() {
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
     * Handles the camera, gallery and PDF results. Camera: the stored path is rotated and added.
     * Gallery: the file path is read from MediaStore and the image added only when at least
     * 600x315. PDF: PickiT resolves the URI and reports through its callbacks. A cancelled PDF
     * pick shows a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                val file = File(CURRENT_IMAGE_DIRECTORY)

                File(CURRENT_IMAGE_DIRECTORY)

                val file_size = Integer.parseInt(java.lang.String.valueOf(file.length() / 1024))
                setCapturedImage(CURRENT_IMAGE_DIRECTORY!!)
            }



            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    val selectedImage = intent!!.data
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    // The DATA column yields a file path for MediaStore images; a null cursor
                    // makes requireNotNull throw, which the catch prints.
                    val cursor: Cursor? = contentResolver.query(selectedImage!!, filePathColumn, null, null, null)
                    requireNotNull(cursor)
                    cursor.moveToFirst()
                    val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
                    val picturePath: String? = cursor.getString(columnIndex)
                    cursor.close()
                    // The whole image is decoded just to read its size.
                    var pictureDecode = BitmapFactory.decodeFile(picturePath)
                    val width: Int = pictureDecode.width
                    val height: Int = pictureDecode.height

                    /* Check For cover image dimentions */
                    if (width >= 600 && height >= 315) {
                        // For example 800x400 is accepted, while 1200x300 is rejected because 300
                        // is under 315.
                        val myfile = File(picturePath)
                        val fileSize = java.lang.String.valueOf(myfile.length() / 1024)
                        val file_size = Integer.parseInt(fileSize)
                        setCapturedImage(picturePath!!)
                    } else {
                        warning_imageResolution()
                        // A rejected image is not added; only the resolution warning is shown.
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            if (requestCode == REQUEST_CODE_PDF && resultCode == RESULT_OK) {
                val gson = Gson()
                requireNotNull(intent)
                Log.e("Data", "data data" + gson.toJson(intent.data))
                Log.e("Data", "data" + Gson().toJson(intent))

                pickiT!!.getPath(intent.data, Build.VERSION.SDK_INT)

            }
        } else {

            if (requestCode == REQUEST_CODE_PDF
                && resultCode == RESULT_CANCELED
            ) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.NoAppmsg),
                    Toast.LENGTH_LONG
                ).show()
            }
        }


    }



    fun origintype() {
        // A ticked adopted-from-original box marks the story as "Adopted". Otherwise it is "Original".
        origin = if (chk_original!!.isChecked) {
            "Adopted"

        } else {
            "Original"

        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation: Int = newConfig.orientation
    }

    /**
     * Sets up the screen. The 30 description and cover slots come first because image rows are
     * written by index. The story is read from AppData at AppData.pos, and the business radio is
     * labelled with the brand name or, when blank, the owner's name. Views and listeners are bound
     * before the genre request starts the loading chain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_story_after_publish)
        pickiT = PickiT(this, this, this)
        // Slots 0 to 29 get an empty description and cover flag "N".
        for (i in 0..29) {
            desc_changed.add(i, "")
            cover_changed.add(i, "N")
        }
        try {
            dName1 = AppData.dName1
            posi = Integer.parseInt(AppData.pos)


            sm = GetStorylistingmodel()
            sm = dName1!![posi]
            mystoryid = sm!!.story_id

            business_owner_email_id= dName1!![posi].business_owner_email
            businessOwnerEmailId = dName1!![posi].business_owner_email

            if (dName1!![posi].brand_name == "") {
                val rd_business: AppCompatRadioButton = findViewById(R.id.rd_business)
                val business_owner_name = dName1!![posi].business_owner_name
                rd_business.setText(business_owner_name)

            } else {
                val rd_business: AppCompatRadioButton = findViewById(R.id.rd_business)
                rd_business.setText(dName1!![posi].brand_name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findView()
        eventListener()
        clickListener()

        // genre starts null on a new instance, so the genre request runs on every creation.
        if (genre != null) {
            if (genre!!.size <= 0) {
                GetGenrelist()
            }
        } else {
            GetGenrelist()
        }
        // Tags show as a horizontal strip.
        rv_tags!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

    }






    /**
     * Shows the remove option under an image row's menu icon with a flip-in animation;
     * PopupClickRouter with code 1 handles the tap for that position.
     */
    fun onShowPopupWindow(
        v: View?,
        pos: Int
    ) {
        val popupWindow = PopupWindow(this)

        val layout = layoutInflater.inflate(R.layout.popup_layout, null)

        val btnTapTap: LinearLayout = layout.findViewById(R.id.ll_item_remove)

        popupWindow.contentView = layout
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(v)
        YoYo.with(Techniques.FlipInX)
            .duration(1000)
            .playOn(layout)

        btnTapTap.setOnClickListener(
            PopupClickRouter(
                popupWindow,
                this@EditBusinessStoryAfterPublish,
                pos,
                1
            )
        )
    }



    /**
     * Shows the info popup under the info icon with a bounce-in animation.
     */
    fun onShowinfoPopup(v: View?) {
        val popupWindow = PopupWindow(this)

        val layout = layoutInflater.inflate(R.layout.infopopuplayout, null)

        popupWindow.contentView = layout
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(v)
        YoYo.with(Techniques.BounceInUp)
            .duration(800)
            .playOn(layout)
    }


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

    fun pickPdf()
    {
        // The picker hands back a file model; a null result makes file!! throw, which is caught
        // and printed. A picked file hides view_file, shows pdf_delete and becomes the file to
        // upload.
        filePicker.pickPdf {

            try {
                val file = it?.file

                Log.e("File Size", "The name of the file is ==> ${it?.name}")
                Log.e("File Size", "The size of the file is ==> ${it?.sizeKb}")

                 pdf_path!!.visibility = View.GONE
                 view_file!!.visibility = View.GONE
                 pdf_delete!!.visibility = View.VISIBLE

                 myPdfPath = file!!.path
                storyPdfFile = file
                 pdf_path!!.text = myPdfPath
            } catch (exception: Exception) {

                exception.printStackTrace()
            }
        }
    }
    /**
     * Sets a grid's height from its first row: that height times the row count when items overflow
     * one row, otherwise one row's height. All rows are taken to be equally tall, and a grid
     * without an adapter is left as it is.
     */
    fun setGridViewHeightBasedOnChildren(gridView: GridView, columns: Int) {


        val listAdapter = gridView.adapter
        if (listAdapter == null) {
            return
        }
        val rows: Int
        var totalHeight = 0
        val items = listAdapter.count
        // Row count is items / columns, rounded up. For example, 5 items in 2 columns gives
        // 3 rows, and 4 items in 2 columns gives 2 rows.
        rows = (items + columns - 1) / columns
        val listItem = listAdapter.getView(0, null, gridView)
        listItem.measure(0, 0)
        totalHeight = listItem.measuredHeight
        // Only grow past one row when the items do not fit in a single row
        if (items > columns) {
            totalHeight *= rows
        }
        val params = gridView.layoutParams
        params.height = totalHeight
        gridView.layoutParams = params
    }

    /**
     * Shows the file-source menu anchored on the given view; item taps go to
     * onBrowseMenuItemSelected.
     */
    fun showbrowsepopup(view: View?)
    {
        val popup = PopupMenu(this@EditBusinessStoryAfterPublish, view)
        // Forces the popup menu to show its item icons
        try {
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper.javaClass.name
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



        popup.menuInflater.inflate(R.menu.popup_chose_dropbox_filebrowse, popup.menu)
        popup.setOnMenuItemClickListener { item -> onBrowseMenuItemSelected(this, item) }

        popup.menu.findItem(R.id.one)
        popup.menu.findItem(R.id.two)

        popup.show()
    }

    fun truestory() {
        true_story = if (chk_fiction!!.isChecked) {
            "Y"
        } else {
            "N"
        }
    }

    /**
     * Lists authors by name, reusing Getgenremodel fields; the flag and code views are hidden.
     * filter rebuilds author from type_name_filter2 with a case-insensitive substring match.
     */
    inner class Mygenreadapter : BaseAdapter() {
        override fun getCount(): Int {
            return author!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var itemView = view
            val mViewHolder: EditBusinessStoryAfterPublish.MyViewHolder
            if (itemView == null) {
                itemView =
                    layoutInflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                mViewHolder = MyViewHolder(itemView)
                itemView.tag = mViewHolder
            } else {
                mViewHolder = itemView.tag as EditBusinessStoryAfterPublish.MyViewHolder
            }

            val obj = Getgenremodel()
            val modelobj: Getgenremodel = author!!.get(position)

            mViewHolder.flag.visibility = View.GONE
            mViewHolder.lang_code.visibility = View.GONE
            mViewHolder.txt.text = modelobj.genre_name

            return itemView
        }

        fun filter(charText: String) {
            var searchText = charText
            searchText = searchText.lowercase(Locale.getDefault())
            author!!.clear()
            if (searchText.isEmpty() || searchText.length == 0) {
                author!!.addAll(type_name_filter2!!)
            } else {
                for (wp in type_name_filter2!!) {
                    if (wp.genre_name!!.lowercase(Locale.getDefault()).contains(searchText)) {
                        author!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }


    }

    /**
     * Lists genres with their images; filter rebuilds genre from type_name_filter1 by lowercase
     * substring.
     */
    inner class MydialogAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return genre!!.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder?
            if (convertView == null) {
                val inflater = layoutInflater
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as MyViewHolder
            }
            try {
                var mQuoteVO: Getgenremodel? = Getgenremodel()
                mQuoteVO = genre!![position]
                holder.flag.visibility = View.VISIBLE
                holder.lang_code.visibility = View.GONE
                holder.txt.text = mQuoteVO.genre_name
                Picasso.get().load(mQuoteVO.genre_image).fit().into(holder.flag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return convertView!!
        }

        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            genre!!.clear()
            if (charText.length == 0) {
                genre!!.addAll(type_name_filter1!!)
            } else {
                for (wp in type_name_filter1!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault()).contains(charText)) {
                        genre!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Holds the views of the one row layout all four pickers share; each adapter shows or hides
     * the parts it needs.
     */
    inner class MyViewHolder(item: View) {
        var txt: TextView
        var flag: ImageView
        var lang_code: Button
        var cflag: CircleImageView
        var nativelang: TextView

        init {
            txt = item.findViewById<View>(R.id.txt) as TextView
            flag = item.findViewById<View>(R.id.flag) as ImageView
            lang_code = item.findViewById<View>(R.id.lang_code) as Button
            cflag = item.findViewById<View>(R.id.cflag) as CircleImageView
            nativelang = item.findViewById<View>(R.id.nativelan) as TextView
        }
    }

    /**
     * Lists languages with a coloured code badge and native name. Rows handle their own taps, so
     * picking works through the row listener rather than the list's item listener.
     */
    inner class Mylangadapter : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return langarr!!.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder?
            if (convertView == null) {
                val inflater = layoutInflater
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as MyViewHolder
            }
            holder.nativelang!!.visibility = View.VISIBLE
            var mQuoteVO: GetLangmodel? = GetLangmodel()
            mQuoteVO = langarr!![position]
            holder.flag.visibility = View.GONE
            holder.lang_code.visibility = View.VISIBLE
            holder.txt.text = mQuoteVO.lang_name
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.OVAL
            gd.setColor(Color.parseColor("#" + mQuoteVO.color_code_hex))
            gd.setStroke(3, Color.parseColor("#" + mQuoteVO.color_code_hex))
            holder.lang_code.setBackgroundDrawable(gd)
            holder.lang_code.text = mQuoteVO.lang_code
            holder.lang_code.setTextColor(Color.parseColor("#" + mQuoteVO.lang_foregroundcolor))
            holder.nativelang.text = mQuoteVO.native_name
            convertView!!.setOnClickListener { onLanguageItemClick(position) }
            return convertView
        }

        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            langarr!!.clear()
            if (charText.length == 0) {
                langarr!!.addAll(type_name_filter3!!)
            } else {
                for (wp in type_name_filter3!!) {
                    // Matches the lowercase query against the lowercase English name or code, and
                    // against the native name as stored: "de" finds a language whose code is "DE".
                    if (wp.lang_name.lowercase(Locale.getDefault()).contains(charText) || wp.native_name.contains(charText) || wp.lang_code.lowercase(Locale.getDefault()).contains(charText)) {
                        langarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Picking a language also sets the accent from the language's locale country, when it has
         * one, and closes the dialog.
         */
        private fun onLanguageItemClick(position: Int) {
            langrel!!.visibility = View.VISIBLE
            accentimg!!.visibility = View.VISIBLE
            val mQuoteVO: GetLangmodel? = GetLangmodel()
            val mQuoteVO1 = langarr!![position]
            et_new_language!!.text = mQuoteVO1.native_name
            langimg!!.setColorFilter(Color.parseColor("#" + mQuoteVO1.color_code_hex))
            langcode!!.text = mQuoteVO1.lang_code
            langcode!!.setTextColor(Color.parseColor("#" + mQuoteVO1.lang_foregroundcolor))
            param_lang_code = mQuoteVO1.lang_code
            param_lang_id = mQuoteVO1.lang_id
            param_lang_name = mQuoteVO1.lang_name

            try {
                if (mQuoteVO1.country_id != null && mQuoteVO1.country_id != "") {
                    Picasso.get().load(mQuoteVO1.country_flag).fit().into(accentimg)
                    et_new_accent!!.text = mQuoteVO1.country_name
                    param_accent_name = mQuoteVO1.country_name
                    param_accent_id = mQuoteVO1.country_id
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (dialog != null) dialog!!.dismiss()
        }
    }

    /**
     * Lists countries with flags for the accent picker; rows handle their own taps.
     */
    inner class MyFlaglistadapter : BaseAdapter() {
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return countryarr!!.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder?
            if (convertView == null) {
                val inflater = layoutInflater
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView!!.tag = holder
            } else {
                holder = convertView.tag as MyViewHolder
            }
            holder.nativelang.visibility = View.VISIBLE
            holder.cflag.visibility = View.VISIBLE
            var mQuoteVO: GetLangmodel? = GetLangmodel()
            mQuoteVO = countryarr!![position]
            holder.flag.visibility = View.GONE
            holder.txt.text = mQuoteVO.country_name
            holder.nativelang.text = mQuoteVO.native_name
            Picasso.get().load(mQuoteVO.country_flag).fit().into(holder.cflag)
            convertView!!.setOnClickListener { onCountryItemClick(position) }
            return convertView
        }

        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            countryarr!!.clear()
            if (charText.length == 0) {
                countryarr!!.addAll(type_name_filter4!!)
            } else {
                for (wp in type_name_filter4!!) {
                    if (wp.country_name.lowercase(Locale.getDefault()).contains(charText)) {
                        countryarr!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }

        private fun onCountryItemClick(position: Int) {
            langrel!!.visibility = View.VISIBLE
            accentimg!!.visibility = View.VISIBLE
            val mQuoteVO: GetLangmodel? = GetLangmodel()
            val mQuoteVO1 = countryarr!![position]
            Picasso.get().load(mQuoteVO1.country_flag).fit().into(accentimg)
            param_accent_name = mQuoteVO1.country_name
            param_accent_id = mQuoteVO1.country_id

            et_new_accent!!.text = mQuoteVO1.country_name
            // The chosen country id is also saved in preferences.
            AppPreferences.getInstance().savelang_localid(mQuoteVO1.country_id) //country id

            if (dialog != null) dialog!!.dismiss()
        }
    }

     /**
      * Saves the edited story. onPreExecute collects form values on the main thread,
      * doInBackground posts the multipart form, and onPostExecute, on success, deletes removed
      * images and a removed PDF, then opens MainActivity on the business publish screen.
      */
     inner class SavePublishToServer : AsyncTask<Void, Int, String>() {

        /**
         * Called from the upload thread with bytes written so far; the percentage is relative to
         * totalSize. For 500,000 of 2,000,000 bytes it publishes 25.
         */
        fun onTransferred(num: Long) {
            publishProgress(((num.toFloat() / totalSize) * 100).toInt())
        }

        override fun doInBackground(vararg params: Void?): String {
            return uploadFile()
        }

        override protected fun onPostExecute(result: String?) {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(result)
                val _response = jsonObject.getString("success")
                val _blocked = jsonObject.getString("blocked")

                // Any blocked value other than "N" logs the user out below; a missing key throws
                // and goes to the catch.
                if (_blocked == "N") {
                    if (_response == "1") {
                        AppData.playerFlag="false"
                        if( Arrdeletedimgids!=null && Arrdeletedimgids!!.size>0){
                            DeleteImages()
                        }
                        // A hidden delete icon means the PDF was removed in this edit, so the
                        // server copy is deleted too.
                        if(pdf_delete!!.visibility!=View.VISIBLE){
                            DeletePdf()
                        }
                        val storyid = jsonObject.getString("story_id")


                        val toast: Toast = Toast.makeText(this@EditBusinessStoryAfterPublish,
                            resources.getString(R.string.businessstoryupdatemsg), Toast.LENGTH_SHORT)
                        toast.show()
                        val intent: Intent = Intent(this@EditBusinessStoryAfterPublish, MainActivity::class.java)
                        intent.putExtra("fragName", "businessPublish")
                        AppData.businessPublishPress = "on"
                        AppData.draft_storyid = storyid
                        updatestorysearch(storyid)
                        if (jsonObject.has("user_ids") && jsonObject.has("push_data")) {
                            jsonObject.getString("user_ids")
                            jsonObject.getJSONObject("push_data")
                        }
                        deletetmmfolder_files()
                        startActivity(intent)
                        this@EditBusinessStoryAfterPublish.finish()

                    } else if (_response == "0") {
                        // success "0" shows the server message and clears temp files, leaving the
                        // screen open for another try.
                        Toast.makeText(this@EditBusinessStoryAfterPublish, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show()
                        deletetmmfolder_files()
                    }

                } else {
                    AppData.blocked = true
                    startActivity(Intent(this@EditBusinessStoryAfterPublish,LoginActivity::class.java))
                    this@EditBusinessStoryAfterPublish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            } catch (e: JSONException) {
                // A reply that is not JSON, such as uploadFile's "Error occurred! Http Status
                // Code: 500" text, is shown as it is.
                e.printStackTrace()
                Toast.makeText(this@EditBusinessStoryAfterPublish,""+result, Toast.LENGTH_LONG).show()
            }

            closeLoader()
            super.onPostExecute(result)
        }

        override  protected fun onProgressUpdate(vararg progress: Int?) {
            avi_text_percentage!!.text = "${progress[0]}%"
        }

        /**
         * Runs on the main thread before the upload: deleted ids are joined, the loader shown, sm
         * re-read, and the form values computed for uploadFile.
         */
        override fun onPreExecute() {
            Generate_deleted_imagesIDs()
            OpenLoader(this@EditBusinessStoryAfterPublish)

            sm = GetStorylistingmodel()
            sm = Companion.dName1!![posi]
            origintype()
            checreadoutstatus()
            truestory()
            craeteack()
            gettag()
            checkstorysuitable()
            checkprivacystatus()
            checrackcontribution()
            super.onPreExecute()
        }

        /**
         * Builds and posts the multipart form with Apache HttpClient. Images already on the server
         * go as story_img[i] with their image_id; local images go with the file itself. Each gets
         * a generated title, its description from desc_changed[i] and cover_img "Y" at
         * checkposition. Returns the body on status 200, otherwise an error text.
         */
        private fun uploadFile(): String {

            val httpClient: HttpClient = DefaultHttpClient()
            val postRequest = HttpPost(NetworkUtility.create_update_story)
            var responseString: String? = null
            try {

                // Reports the upload progress as a percentage of the whole entity
                val entity: MultipartEntity = AndroidMultiPartEntity(
                    AndroidMultiPartEntity.ProgressListener { num -> onTransferred(num) }
                )

                val inner_image_model = Inner_storyimages_model()


                if(imgFilePathArray != null && imgFilePathArray!!.size > 0)
                {
                    for (i in 0 until imgFilePathArray!!.size)
                    {
                        val inner_image_model = imgFilePathArray!![i]

                        val imgName = inner_image_model.image_name
                        val sourcefile = File(imgName)
                        val desc = desc_changed[i]
                        val imageid = inner_image_model.image_id

                        // Images already on the server are sent by id, local ones as files
                        if (imgName.startsWith(
                                "http://"
                            ) || imgName.startsWith("https://")) {
                            entity.addPart(
                                "story_img[$i][image_id]",
                                StringBody(imageid)
                            )
                            entity.addPart(
                                "story_img[$i][title]",
                                StringBody(getUniqueImageName())
                            )
                            entity.addPart(
                                "story_img[$i][description]",
                                StringBody(desc, Charset.forName("UTF-8")))


                            if (checkposition == i) {
                                entity.addPart(
                                    "story_img[$i][cover_img]",
                                    StringBody("Y")
                                )

                            } else {
                                entity.addPart(
                                    "story_img[$i][cover_img]",
                                    StringBody("N")
                                )
                            }
                        }
                        else
                        {
                            // Local entries with a blank path are skipped, leaving that index out
                            // of the numbering.
                            if(imgName.trim()!="")
                            {

                                entity.addPart(
                                    "story_img[$i][image_name]",
                                    FileBody(sourcefile)
                                )
                                entity.addPart(
                                    "story_img[$i][title]",
                                    StringBody(getUniqueImageName())
                                )
                                entity.addPart(
                                    "story_img[$i][description]",
                                    StringBody(desc, Charset.forName("UTF-8")))

                                if (checkposition == i) {
                                    entity.addPart(
                                        "story_img[$i][cover_img]",
                                        StringBody("Y")
                                    )

                                } else {
                                    entity.addPart(
                                        "story_img[$i][cover_img]",
                                        StringBody("N")
                                    )
                                }

                            }


                        }

                    }

                }

                // Only a newly picked PDF is attached; a PDF already on the server is not sent
                // again.
                if(myPdfPath!=null && myPdfPath!!.trim()!="")
                {
                    entity.addPart("story_file", FileBody(storyPdfFile))
                }
                entity.addPart(
                    "user_id",
                    StringBody(AppPreferences.getInstance().getuser_id())
                )
                entity.addPart(
                    "story_title",
                    StringBody(
                        et_new_title!!.text.toString()
                        ,Charset.forName("UTF-8")
                    )
                )
                entity.addPart(
                    "story_id",
                    StringBody(sm!!.story_id)
                )


                // An unchanged picker sends the story's stored id, as with language, author and
                // accent below.
                if (param_genre_id == "") {

                    var getgenre_id: String? = null
                    getgenre_id = sm!!.genre_id

                    entity.addPart("genre_id", StringBody(getgenre_id))
                }
                else
                {
                    entity.addPart("genre_id", StringBody(param_genre_id))

                }


                entity.addPart("check_token", StringBody(NetworkUtility.check_token))

                entity.addPart("app_version", StringBody(AppPreferences.getInstance().getappversion()))
                entity.addPart("platform", StringBody(NetworkUtility.platform))
                entity.addPart("lang_code", StringBody(AppPreferences.getInstance().getlangcode()))

                if (param_lang_id == "") {
                    entity.addPart("lang_id", StringBody(sm!!.lang_id))
                } else {
                    entity.addPart("lang_id", StringBody(param_lang_id))
                }

                entity.addPart("device_id", StringBody(AppPreferences.getInstance().getdeviceid()))

                if (param_author_id == "") {
                    entity.addPart("author_id", StringBody(sm!!.author_id))
                } else {
                    entity.addPart("author_id", StringBody(param_author_id))
                }

                if (param_author_name == "") {
                    entity.addPart(
                        "author_name",
                        StringBody(sm!!.author_name, Charset.forName("UTF-8"))
                    )
                } else {

                    entity.addPart(
                        "author_name",
                        StringBody(param_author_name, Charset.forName("UTF-8"))
                    )
                }


                if (param_accent_id == "") {
                    entity.addPart("lang_locale_id", StringBody(sm!!.country_id))
                } else {
                    entity.addPart("lang_locale_id", StringBody(param_accent_id))
                }

                // Private sends the chosen follower ids; business sends private status with no
                // ids; otherwise the story is published. business_owner_email goes in every case.
                if (rd_private!!.isChecked) {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    entity.addPart("private_story_follower_ids", StringBody(followersIds))

                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                }
                else if(findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked)
                {
                    entity.addPart("story_status", StringBody(NetworkUtility.Private))
                    entity.addPart(
                        "private_story_follower_ids",
                        StringBody("")
                    )
                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))

                }
                else {
                    entity.addPart("story_status", StringBody(NetworkUtility.Published))
                    entity.addPart("private_story_follower_ids", StringBody(""))
                    entity.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                }

                entity.addPart(
                    "acknowledgement",
                    StringBody(Ack, Charset.forName("UTF-8"))
                )

                entity.addPart("origin_type", StringBody(origin))
                entity.addPart("read_out", StringBody(raedout))

                if (rd_told_oth_media!!.isChecked) {
                    entity.addPart("other_media", StringBody(other_media))
                    entity.addPart(
                        "other_media_desc",
                        StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8"))
                    )
                } else {
                    entity.addPart("read_out", StringBody(raedout))
                    entity.addPart(
                        "read_out_own_words_name",
                        StringBody(ed_story_me!!.text.toString(), Charset.forName("UTF-8"))
                    )

                }



                entity.addPart(
                    "story_summary",
                    StringBody(ed_summary!!.text.toString(), Charset.forName("UTF-8"))
                )

                entity.addPart("moderator_id", StringBody(""))

                entity.addPart(
                    "narrator_note",
                    StringBody(ed_behindstory!!.text.toString(), Charset.forName("UTF-8"))
                )

                entity.addPart("translated", StringBody(translation))
                entity.addPart("age_restriction", StringBody(age_restriction))
                entity.addPart("tags", StringBody(tagl, Charset.forName("UTF-8")))
                entity.addPart("true_story", StringBody(true_story))
                entity.addPart(
                    "adopted_name",
                    StringBody(txt_orig_me!!.text.toString(), Charset.forName("UTF-8"))
                )
                entity.addPart(
                    "publication_name",
                    StringBody(txt_publication_me!!.text.toString(), Charset.forName("UTF-8"))
                )
                entity.addPart(
                    "translator_name",
                    StringBody(txt_translation_me!!.text.toString(), Charset.forName("UTF-8"))
                )
                entity.addPart(
                    "takeover_YN",
                    StringBody("Y", Charset.forName("UTF-8"))
                )


                // totalSize is set before sending so onTransferred has its divisor.
                totalSize = entity.contentLength
                postRequest.entity = entity
                val response: HttpResponse = httpClient.execute(postRequest)
                val r_entity: HttpEntity = response.entity
                val statusCode: Int = response.statusLine.statusCode
                // Only a 200 reply returns the body; other codes return a status text, which
                // onPostExecute shows as a toast.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity)


                }
                else
                {
                    responseString = ("Error occurred! Http Status Code: ${statusCode}")

                }
            }
            catch (e: ClientProtocolException)
            {
                responseString = e.toString()

                closeLoader()
            }
            catch (e: IOException)
            {
                responseString = e.toString()
            }
            finally
            {
                // The client's connections are shut down whatever the outcome.
                httpClient.connectionManager.shutdown()
            }
            return responseString!!
        }

    }



    /**
     * Tag chips; each cross removes its tag and resets the adapter so positions rebind.
     */
    inner class MyRecyclerAdapter : RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.recyclerview_tags_row, parent, false)
            return ViewHolder(view)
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
            var tv_tag_name: TextView
            var tv_cross: TextView

            init {
                this.tv_tag_name = itemView.findViewById<View>(R.id.tv_tag_name) as TextView
                this.tv_cross = itemView.findViewById<View>(R.id.tv_cross) as TextView

            }
        }
    }

    /**
     * Image rows with thumbnail, cover radio, menu icon and description box. Every call inflates a
     * fresh row instead of reusing convertView. Drawing also records the cover row into
     * checkposition, imagepath and imagedes.
     */
    inner class MyAdapterAddImage : BaseAdapter()
    {
        override fun getCount(): Int {
            return imgFilePathArray!!.size
        }
        override fun getItem(position: Int): Any? {
            return null
        }
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val rowView = layoutInflater.inflate(R.layout.listview_add_image, parent, false)
            val iv = rowView.findViewById(R.id.iv_add_image) as ImageView
            // get the reference of ImageView
            val more = rowView.findViewById(R.id.iv_more_published) as ImageView
            val rbCheck = rowView.findViewById(R.id.rb_check) as RadioButton
            // des and mymod are activity fields, left pointing at the last row drawn.
            des = rowView.findViewById(R.id.des) as EditText
            mymod = Inner_storyimages_model()
            mymod=imgFilePathArray!![position]
            val check_cover_changed=cover_changed[position]
            if(check_cover_changed=="Y"){
                rbCheck.isChecked=true
            }

            if (position < imgFilePathArray!!.size)
            {
                // Server images load through Glide at 48x48; local files are decoded by setPic.
                if(mymod!!.image_name.startsWith("http://") || mymod!!.image_name.startsWith("https://")){
                    val requestOptions: RequestOptions
                    if(mymod!!.image_thum==""){
                        requestOptions = RequestOptions()
                    }else{
                        requestOptions = RequestOptions()
                    }
                    requestOptions.placeholder(R.drawable.loadstory)
                    requestOptions.error(R.drawable.loadstory)
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                    requestOptions.fitCenter()
                    requestOptions.dontAnimate()
                    requestOptions.override(48, 48);
                    Glide.with(this@EditBusinessStoryAfterPublish)
                        .load(mymod!!.image_name)
                        .apply(requestOptions)
                        .into(iv)
                    des!!.setText(desc_changed[position])
                }
                else {
                    iv.setImageBitmap(setPic(position,48,48))
                    des!!.setText(desc_changed[position])
                }
            }

            rbCheck.setOnClickListener {
                // Mark every row as not cover, then this row as the cover
                val count = imgFilePathArray!!.size + 2
                // Worked case with 3 images and position 1: five "N" go in front of the old flags,
                // index 1 is removed, then set to "Y", so rows 0 to 2 read N, Y, N. The list grows
                // by the image count plus one on each tap.
                for (i in 0 until count) {
                    cover_changed.add(i, "N")
                }
                cover_changed.removeAt(position)
                cover_changed[position] = "Y"
                (lv_add_image!!.adapter as BaseAdapter).notifyDataSetChanged()
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
            }
            // checkposition follows the row drawn as checked, so the upload uses the cover shown.
            if(rbCheck.isChecked){
                checkposition=position
                imagepath=mymod!!.image_name
                imagedes=des!!.text.toString()
            }
            more.setOnClickListener {
                if (!flagdisable) {
                    onShowPopupWindow(more, position)
                }
            }

            // Each draw adds a description watcher tied to this row's position.
            des!!.addTextChangedListener(DescriptionTextWatcher(this@EditBusinessStoryAfterPublish, position))

            return rowView
        }

        /**
         * Rows are not clickable while flagdisable is true.
         */
        override fun isEnabled(position: Int): Boolean {
            return !flagdisable
        }
    }

    /**
     * Circle rows with group photo and underlined name. The tick shows when all non-admin members
     * are chosen. Tapping the row toggles the circle and adds or removes its members; tapping the
     * name opens the member list. init copies the current circles into the backup used by filter.
     */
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
                    // Example: query "fa" keeps "Family" because its first two letters lowercase
                    // to "fa", and drops "Staff".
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

            // This tick is then overridden by the member test below. A circle with no non-admin
            // members counts as fully chosen, since containsAll on an empty list is true.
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
                chnagefollow = true
                run {
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        // Deselecting removes the circle id and one occurrence of each member id
                        // from both lists.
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
                            // Selecting skips the current user's own id.
                            if (AppPreferences.getInstance().getuser_id() != arr_circle_n!![position].follower_details[i].follower_id) {
                                selfollower_fromcircle!!.add(arr_circle_n!![position].follower_details[i].follower_id)
                                selFollowers!!.add(arr_circle_n!![position].follower_details[i].follower_id)
                            }
                        }
                    }
                }
            }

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

            if (arr_circle_n!![position].group_photo == "") {
                iv_genre_row.colorFilter = null
                iv_genre_row.setImageDrawable(resources.getDrawable(R.drawable.grup))
            } else {
                iv_genre_row.colorFilter = null
                Glide.with(this@EditBusinessStoryAfterPublish)
                    .load(arr_circle_n!![position].group_photo)
                    .apply(options).into(iv_genre_row)
            }

            return view
        }

    }

    // Grid of followers; tapping a row toggles its tick and its id in selFollowers.
    inner class MyGvAdapter_c : BaseAdapter() {
        override fun getCount(): Int = followerarr!!.size
        override fun getItem(position: Int): Any? = null
        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Each draw sets the shared fm field to this row's follower.
            fm = Getfollowermodel()
            fm = followerarr!![position]
            val rowView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = rowView.findViewById<LinearLayout>(R.id.ll_genre_row)
            val ivGenreTick = rowView.findViewById<ImageView>(R.id.iv_genre_tick)
            val tv_foll_rowr = rowView.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivGenreRow = rowView.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = rowView.findViewById<TextView>(R.id.sht_name)
            for (i in selFollowers!!.indices) {
                if (followerarr!![position].following_id == selFollowers!![i]) {
                    ivGenreTick.visibility = View.VISIBLE
                    break
                } else {
                    ivGenreTick.visibility = View.INVISIBLE
                }
            }

            llGenreRow.setOnClickListener { toggleFollower(this@EditBusinessStoryAfterPublish, position, ivGenreTick, it) }
            tv_foll_rowr.text = fm!!.following_name
            // Without a photo the row shows initials coloured by the stored codes;
            // Color.parseColor throws on a code it cannot parse.
            if (fm!!.profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = fm!!.short_name
                sht_name.setTextColor(Color.parseColor(fm!!.foreground_color_code))
                ivGenreRow.setColorFilter(Color.parseColor(fm!!.background_color_code))
            } else {
                val options = RequestHelpers.applyAvatarStyle(ivGenreRow, null, sht_name, 8)
                    .placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate()
                Glide.with(this@EditBusinessStoryAfterPublish)
                    .load(fm!!.profile_photo)
                    .apply(options)
                    .into(ivGenreRow)
            }

            return rowView
        }

        /**
         * Toggles the follower: a ticked row removes its first matching id, an unticked one adds
         * it.
         */
        private fun toggleFollower(activity: EditBusinessStoryAfterPublish, position: Int, ivGenreTick: ImageView, it: View) {
            var follower = Getfollowermodel()
            follower = followerarr!![position]

            chnagefollow=true
            if (ivGenreTick.visibility == View.VISIBLE) {
                ivGenreTick.visibility = View.INVISIBLE
                for (i in selFollowers!!.indices) {
                    if (selFollowers!![i] == follower.following_id) {
                        selFollowers!!.removeAt(i)
                        break
                    }
                }
            } else {
                ivGenreTick.visibility = View.VISIBLE
                selFollowers!!.add(follower.following_id)
            }
        }
    }

    // Grid of circle members; the current user's own row cannot be toggled.
    inner class MyCircleDetailsAdp : BaseAdapter() {
        /**
         * Rows for arr_members; the current user's row cannot be toggled.
         */
        override fun getCount(): Int = arr_members!!.size

        override fun getItem(position: Int): Any? = null

        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val llGenreRow = v.findViewById<LinearLayout>(R.id.ll_genre_row)
            val ivGenreTick = v.findViewById<ImageView>(R.id.iv_genre_tick)
            val tv_foll_rowr = v.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivGenreRow = v.findViewById<CircleImageView>(R.id.iv_genre_row)
            val sht_name = v.findViewById<TextView>(R.id.sht_name)

            for (i in selFollowers!!.indices) {
                if (arr_members!![position].follower_id == selFollowers!![i]) {
                    ivGenreTick.visibility = View.VISIBLE
                    break
                } else {
                    if (RequestHelpers.setVisibilityAndGetUserId(ivGenreTick, View.INVISIBLE) == arr_members!![position].follower_id) {
                        ivGenreTick.visibility = View.VISIBLE
                        ivGenreTick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            llGenreRow.setOnClickListener { view -> toggleMember(this@EditBusinessStoryAfterPublish, position, ivGenreTick, view) }
            tv_foll_rowr.text = arr_members!![position].follower_name
            if (arr_members!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_members!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_members!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_members!![position], ivGenreRow)
            } else {
                val options = RequestHelpers.applyAvatarStyle(ivGenreRow, null, sht_name, 8)
                    .placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate()
                Glide.with(this@EditBusinessStoryAfterPublish)
                    .load(arr_members!![position].profile_photo)
                    .apply(options)
                    .into(ivGenreRow)
            }

            return v
        }

        private fun toggleMember(activity: EditBusinessStoryAfterPublish, position: Int, ivGenreTick: ImageView, view: View) {
            chnagefollow=true
            if (ivGenreTick.visibility == View.VISIBLE) {
                if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                    ivGenreTick.visibility = View.INVISIBLE
                    for (i in selFollowers!!.indices) {
                        if (selFollowers!![i] == arr_members!![position].follower_id) {
                            selFollowers!!.removeAt(i)
                            break
                        }
                    }
                }
            } else {
                if (AppPreferences.getInstance().getuser_id() != arr_members!![position].follower_id) {
                    ivGenreTick.visibility = View.VISIBLE
                    selFollowers!!.add(arr_members!![position].follower_id)
                }
            }
        }
    }

    /**
     * Business rows: logo from the base path plus the owner's logo file, brand name or else owner
     * name, and a tick for set_state 1. Drawing the ticked row copies its email into
     * businessOwnerEmailId, which the upload sends.
     */
    inner class MyGvAdapter_business(var business_owner_logo_path: String) : BaseAdapter() {


        override fun getCount(): Int {
            return businessarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var view = view
            val businessOwnerList = BusinessOwnerList()

            val bo_list_item = businessarr!![position]

            view = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout
            val iv_genre_tick: ImageView
            val tv_country_row: TextView
            val iv_genre_row: CircleImageView
            val sht_name: TextView

            ll_genre_row = view.findViewById(R.id.ll_genre_row)
            iv_genre_tick = view.findViewById(R.id.iv_genre_tick)

            tv_country_row = view.findViewById(R.id.tv_foll_rowr)
            iv_genre_row = view.findViewById(R.id.iv_genre_row)
            sht_name = view.findViewById(R.id.sht_name)
            if (bo_list_item.set_state != null && bo_list_item.set_state == 1) {
                iv_genre_tick.visibility = View.VISIBLE
                businessOwnerEmailId = bo_list_item.business_owner_email
                Log.e("businessOwnerEmailId", "businessOwnerEmailId in adapter >>>$businessOwnerEmailId")
            } else {
                iv_genre_tick.visibility = View.GONE
            }

            tv_country_row.text = if (bo_list_item.brand_name == "")
                bo_list_item.business_owner_name
            else
                bo_list_item.brand_name
            iv_genre_row.colorFilter = null
            sht_name.visibility = View.GONE

            val url = business_owner_logo_path + bo_list_item.business_owner_logo
            Glide.with(this@EditBusinessStoryAfterPublish).load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(iv_genre_row)

            return view
        }

    }


    /**
     * Rows for arr_foll_details in the confirmation dialog; the current user appears with the
     * admin icon and cannot be toggled.
     */
    internal inner class MyCircleConfirmAdp : BaseAdapter() {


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
            var convertView = convertView
            convertView = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout
            val iv_genre_tick: ImageView
            val tv_country_row: TextView
            val iv_country_row: CircleImageView
            val sht_name: TextView

            ll_genre_row = convertView!!.findViewById(R.id.ll_genre_row)
            iv_genre_tick = convertView.findViewById(R.id.iv_genre_tick)

            tv_country_row = convertView.findViewById(R.id.tv_foll_rowr)
            iv_country_row = convertView.findViewById(R.id.iv_genre_row)
            sht_name = convertView.findViewById(R.id.sht_name)

            for (i in selFollowers!!.indices) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                    if (AppPreferences.getInstance().getuser_id() == arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }

            // Toggles the follower's selection; the current user cannot be toggled
            ll_genre_row.setOnClickListener {
                chnagefollow = true
                if (iv_genre_tick.visibility == View.VISIBLE) {
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in selFollowers!!.indices) {
                            if (selFollowers!![i] == arr_foll_details!![position].follower_id) {
                                selFollowers!!.removeAt(i)
                                break
                            }
                        }
                    }
                } else {
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowers!!.add(arr_foll_details!![position].follower_id)
                    }
                }
            }

            tv_country_row.text = arr_foll_details!![position].follower_name
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                iv_country_row.setColorFilter(Color.parseColor(arr_foll_details!![position].background_color_code))
            } else {
                iv_country_row.colorFilter = null
                sht_name.visibility = View.GONE
                val options = RequestOptions()
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                options.dontAnimate()
                Glide.with(this@EditBusinessStoryAfterPublish).load(arr_foll_details!![position].profile_photo).apply(options).into(iv_country_row)
            }

            return convertView
        }


    }

    /**
     * Rows for the chosen businesses, all ticked. Drawing a row copies its email into
     * businessOwnerEmailId.
     */
    inner class MyGvAdapter_selected_business(var business_owner_logo_path: String, selected_business_arrList: ArrayList<BusinessOwnerList>) : BaseAdapter() {
        var selected_business_arrList = ArrayList<BusinessOwnerList>()

        init {
            this.selected_business_arrList = selected_business_arrList

        }



        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var view = view
            val businessOwnerList = BusinessOwnerList()

            val bo_list_item = selected_business_arrList[position]

            view = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row: LinearLayout
            val iv_genre_tick: ImageView
            val tv_country_row: TextView
            val iv_genre_row: CircleImageView
            val sht_name: TextView
            ll_genre_row = view.findViewById(R.id.ll_genre_row)
            iv_genre_tick = view.findViewById(R.id.iv_genre_tick)
            tv_country_row = view.findViewById(R.id.tv_foll_rowr)
            iv_genre_row = view.findViewById(R.id.iv_genre_row)
            sht_name = view.findViewById(R.id.sht_name)
            iv_genre_tick.visibility = View.VISIBLE
            businessOwnerEmailId = bo_list_item.business_owner_email

            tv_country_row.text = if (bo_list_item.brand_name == "")
                bo_list_item.business_owner_name
            else
                bo_list_item.brand_name
            iv_genre_row.colorFilter = null
            sht_name.visibility = View.GONE

            val url = business_owner_logo_path + bo_list_item.business_owner_logo
            Glide.with(this@EditBusinessStoryAfterPublish).load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(iv_genre_row)

            return view
        }

        override fun getCount(): Int {
            return selected_business_arrList.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

    }


}
