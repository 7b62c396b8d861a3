package com.torvavo.justori

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import java.io.File

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    lateinit var storyTitle: String
    private var CURRENT_IMAGE_DIRECTORY: String? = null
    private var pickiT: PickiT? = null

    var Story_id: String? = null
    var Story_title: String? = null
    var requestQueue: RequestQueue? = null
    var sm: GetStorylistingmodel? = null

    var posi = 0

    //  to get the genre name.
    var type_name_filter1: ArrayList<Getgenremodel>? = null

    //  to get the genre name.
    var type_name_filter2: ArrayList<Getgenremodel>? = null

    var type_name_filter3: ArrayList<GetLangmodel>? = null

    var type_name_filter4: ArrayList<GetLangmodel>? = null

    var mystoryid: String? = null
    var rd_teen: RadioButton? = null
    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var rd_readout: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var srchf: EditText? = null
    var summary_img: ImageView? = null
    var sv_publish_story: ScrollView? = null
    var title_txt: TextView? = null
    var txt_counter: TextView? = null
    var txt_orig_me: EditText? = null
    var txt_publication_me: EditText? = null
    var txt_translation_me: EditText? = null
    var tv_header_title: TextView? = null
    var txt_add_file: TextView? = null
    var view_file: TextView? = null
    var savebtn: Button? = null
    var REQUEST_CODE = 1
    var REQUEST_CODE_GALLERY = 2
    private var REQUEST_CODE_PDF = 10
    var readoutlay: LinearLayout? = null
    var genre: ArrayList<Getgenremodel>? = null
    var readouttext: String = ""
    var vn_pb_loading: ProgressBar? = null
    var share_story_id: String? = null

    var tagl: String = ""

    var stid: String? = null
    var told: String? = null
    var origin: String? = null
    var chk_tranlating: CheckBox? = null
    var translation: String? = null
    val desc_changed = ArrayList<String>()
    private val cover_changed: ArrayList<String> = ArrayList<String>()
    lateinit var type_name_filter5: ArrayList<Getfollowermodel>

    var storyPdfFile: File? = null

    var tagList: java.util.ArrayList<String>? = java.util.ArrayList()

    var rv_tags: RecyclerView? = null

    var txt_followers_count: TextView? = null
    var totalSize: Long = 0
    var selFollowerscircle: ArrayList<String>? = null

    var selfollower_fromcircle: ArrayList<String>? = null
    var selFollowers: ArrayList<String>? = null
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null

    var txt_attachfile: LinearLayout? = null
    var true_story: String? = null

    private var businessOwnerEmailId: String? = null
    var business_owner_email_id: String? = null
    var startflag = false



    companion object {
        var dName1: ArrayList<GetStorylistingmodel>? = null
    }

    /*
  *  getting circle list method
  * */
    fun get_my_circle_list_c() {
        //  open circular progress loader
        OpenLoader(this)
        val webserviceurl = NetworkUtility.my_circle_details
        val myCircleListRequest = MyCircleListRequest(webserviceurl, EditStoryVolleyListener(this, 4), EditStoryVolleyListener(this, 5))
        // A new RequestQueue is made on each call and replaces the one before it. The timeout uses
        // 1 retry with backoff multiplier 1.0, so a failed request is sent at most twice.
        requestQueue = Volley.newRequestQueue(this)
        requestQueue!!.add(myCircleListRequest)
        // The retry policy is set after add; it still applies because Volley reads the policy when
        // it dispatches the request.
        myCircleListRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    /*
*  getting followers list method
* */

    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        // The loader opens only for the first page (index 0) of an unfiltered search. Later pages
        // and typed searches load without blocking the screen; index must be numeric or toInt
        // throws.
        if (index.toInt() == 0 && search_key == "") {
            //  open circular progress loader
            OpenLoader(this)
        }
        val url = NetworkUtility.my_frequent_followers
        val myFrequentFollowersRequest = MyFrequentFollowersRequest(index, search_key, url, EditStoryResponseListener(this, index, 0), EditStoryVolleyListener(this, 4))
        requestQueue = Volley.newRequestQueue(this)
        requestQueue!!.add(myFrequentFollowersRequest)
        myFrequentFollowersRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    fun get_prefiled_followers_details(followersIds: String) {
        //  open circular progress loader
        OpenLoader(this)
        val webserviceurl = NetworkUtility.get_followers_details

        // getParams runs when the request is sent, so the user and device fields reflect
        // NetworkUtility at send time, not at call time.
        val stringRequest = object : StringRequest(Request.Method.POST, webserviceurl,
                EditStoryVolleyListener(this, 9), EditStoryVolleyListener(this, 11)) {
            override fun getParams(): Map<String, String> {

                val params = HashMap<String, String>()

                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = NetworkUtility.getInstance().appversion
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = NetworkUtility.getInstance().langcode
                params["device_id"] = NetworkUtility.getInstance().deviceid
                params["user_id"] = NetworkUtility.getInstance().userid
                params["followers_list"] = followersIds

                return params
            }
        }

        requestQueue = Volley.newRequestQueue(this)
        requestQueue!!.add(stringRequest)
        stringRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    fun get_selefollower_details() {
        //  open circular progress loader
        OpenLoader(this)
        val webserviceurl = NetworkUtility.get_followers_details

        val getfollowersdetailsvolleyRequest = object : StringRequest(Request.Method.POST, webserviceurl,
                EditStoryVolleyListener(this, 7), EditStoryVolleyListener(this, 9)) {
            override fun getParams(): Map<String, String> {

                val params = HashMap<String, String>()

                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = NetworkUtility.getInstance().appversion
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = NetworkUtility.getInstance().langcode
                params["user_id"] = NetworkUtility.getInstance().userid
                params["device_id"] = NetworkUtility.getInstance().deviceid
                // getFollowersIds is evaluated at send time, so a selection changed between
                // enqueue and dispatch is what gets sent.
                params["followers_list"] = getFollowersIds()

                return params
            }
        }

        requestQueue = Volley.newRequestQueue(this)
        requestQueue!!.add(getfollowersdetailsvolleyRequest)
        getfollowersdetailsvolleyRequest.retryPolicy = DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
    }

    //  appends the tag list to tagl, comma-separated.
    fun gettag() {
        // This appends to any existing tagl value without clearing it first. For example, with
        // tagl "" and tags [a, b], tagl becomes "a,b"; calling it again gives "a,ba,b".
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // CURRENT_IMAGE_DIRECTORY must hold the capture path set before the camera intent
                // was launched; File(null) throws a NullPointerException here.
                val mFile = File(CURRENT_IMAGE_DIRECTORY)
                val filename = File(CURRENT_IMAGE_DIRECTORY)
                // The size is in whole KiB, for example 2560 bytes gives 2.
                val size = (mFile.length() / 1024).toInt()
                setCapturedImage(CURRENT_IMAGE_DIRECTORY)
            }
            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    // Any failure in the gallery path, such as a null uri, an empty cursor or an
                    // undecodable file, is swallowed by the catch below and leaves the cover
                    // unchanged.
                    val selectedImageUri: Uri = data!!.data!!
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor: Cursor = contentResolver.query(selectedImageUri, filePathColumn, null, null, null)!!
                    cursor.moveToFirst()
                    val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
                    var picturePath: String = cursor.getString(columnIndex)
                    cursor.close()
                    val bmp: Bitmap = BitmapFactory.decodeFile(picturePath)
                    val imageHeight: Int = bmp.height
                    val imageWidth: Int = bmp.width
                    // The minimum cover size is 600x315 px. A smaller image triggers a warning and
                    // passes an empty path to setCapturedImage, which clears the selection.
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
                // The resultCode is already known to be RESULT_OK here, so this check is
                // redundant. The chosen URI goes to PickiT, which resolves it to a file path and
                // reports back through PickiTCallbacks.
                REQUEST_CODE_PDF -> if (resultCode == Activity.RESULT_OK) {

                    var gs = Gson()
                    Log.e("Data", "data data" + gs.toJson(data!!.data))
                    var GS = Gson()
                    var js = GS.toJson(data)
                    Log.e("Data", "data" + js)
                    // The SDK level is passed so PickiT can choose how to resolve the path for the
                    // running platform.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_story_after_publish)
        // PickiT receives this activity as both the context and the callback target.
        pickiT = PickiT(this, this, this)
        // Pre-fills 30 slots so later code can overwrite by index without growing the lists; an
        // index of 30 or more would throw. Descriptions start empty and covers start as "N".
        for (i in 0..29) {
            // add(i, ...) on a list that already has i elements appends, so this only works while
            // the lists start empty; a second call to onCreate on the same instance would insert,
            // not overwrite.
            desc_changed.add(i, "")
            cover_changed.add(i, "N")
        }
        try {
            // AppData.pos is parsed with toInt, so a non-numeric value throws
            // NumberFormatException and a missing position leaves sm and mystoryid null. The catch
            // below lets the screen still open in that case.
            dName1 = AppData.dName1
            val position: String = AppData.pos
            posi = position.toInt()
            // This placeholder is replaced on the next line, so only the list entry at posi is
            // ever kept.
            sm = GetStorylistingmodel()
            sm = dName1!![posi]
            //  mystoryid contains value of edit story id.
            mystoryid = sm!!.getStory_id()

            business_owner_email_id = dName1!![posi].getBusiness_owner_email()
            this.businessOwnerEmailId = dName1!![posi].getBusiness_owner_email()
            // An empty brand name makes the business radio button show the owner's name instead. A
            // null brand name is not equal to "" and so falls to the brand branch.
            if (dName1!![posi].getBrand_name() == "") {
                findViewById<AppCompatRadioButton>(R.id.rd_business).text = dName1!![posi].getBusiness_owner_name()
            } else {
                findViewById<AppCompatRadioButton>(R.id.rd_business).text = dName1!![posi].getBrand_name()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The views must be bound before the listeners are wired and before rv_tags is used below,
        // or the !! calls would throw.
        findView()

        eventListener()

        clickListener()

        // The genre list is fetched only when it is null or empty, so a list filled earlier is
        // reused.
        if (genre != null) {
            if (genre!!.size <= 0) {
                GetGenrelist()
            }

        } else {
            GetGenrelist()
        }

        rv_tags!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }


    fun onShowPopupWindow(view: View?, pos: Int) {
        val popupWindow = PopupWindow(this)
        val layout: View = layoutInflater.inflate(R.layout.popup_layout, null)

        val ll_item_edit: LinearLayout = layout.findViewById<View>(R.id.ll_item_remove) as LinearLayout
        popupWindow.contentView = layout
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        // Giving the popup a background drawable along with isFocusable lets an outside touch or
        // the back key dismiss it.
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        popupWindow.showAsDropDown(view)
        YoYo.with(Techniques.FlipInX).duration(1000).playOn(layout)
        // Action code 2 tells PopupClickRouter this is the remove action for the item at pos.
        ll_item_edit.setOnClickListener(PopupClickRouter(popupWindow, this@EditStoryAfterPublish, pos, 2))
    }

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
        // A checked translating box marks the story as "Adopted"; otherwise it is "Original".
        origin = if (chk_tranlating!!.isChecked) {
            "Adopted"
        } else {
            "Original"
        }
    }
}
