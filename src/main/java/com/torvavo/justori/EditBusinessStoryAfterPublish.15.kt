package com.torvavo.justori

import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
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
import android.widget.Toast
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
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import java.io.File

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    var title_txt: TextView? = null
    var tv_header_title: TextView? = null

    var sv_publish_story: ScrollView? = null

    var txt_publication_me: EditText? = null
    var txt_translation_me: EditText? = null

    var readoutlay : LinearLayout? = null
    private var chk_tranlating: CheckBox? = null

    var storyTitle: String = ""
    var Story_title: String? = null
    private var origin: String? = null
    var translation: String? = null


    var txt_orig_me: EditText? = null

    var stid: String? = null
    private var CURRENT_IMAGE_DIRECTORY: String? = null
    private var genre: ArrayList<Getgenremodel>? = null

    private var mystoryid: String? = null

    var rd_public: RadioButton? = null
    var rd_teen: RadioButton? = null
    var rd_readout : RadioButton? = null
    var rd_told_oth_media : RadioButton? = null


    private companion object {
        private var dName1: ArrayList<GetStorylistingmodel>? = null
    }



    private var REQUEST_CODE: Int = 1
    private var REQUEST_CODE_PDF: Int = 10
    private var pickiT: PickiT? = null
    var Story_id: String? = null
    var sm: GetStorylistingmodel? = null
    var txt_counter: TextView? = null
    private var posi: Int = 0
    var vn_pb_loading: ProgressBar? = null
    var totalSize: Long = 0
    var requestQueue: RequestQueue? = null
    private var REQUEST_CODE_GALLERY: Int = 2

    var savebtn: Button? = null
    var startflag = false

    var tagl: String = ""


    var rv_tags: RecyclerView? = null

    var tagList: ArrayList<String>? = ArrayList()

    var txt_followers_count: TextView? = null





    var txt_attachfile: LinearLayout? = null

    var txt_add_file: TextView? = null
    var view_file: TextView? = null
    var summary_img: ImageView? = null

    val desc_changed = ArrayList<String>()
    private val cover_changed = ArrayList<String>()


    var true_story: String? = null
    var readouttext: String = ""
    var told: String? = null
    var business_owner_email_id: String? = null
    var storyPdfFile: File? = null

    var type_name_filter3: ArrayList<GetLangmodel>? = null
     var type_name_filter1: ArrayList<Getgenremodel>? = null
    var type_name_filter2: ArrayList<Getgenremodel>? = null
    var type_name_filter4: ArrayList<GetLangmodel>? = null
    var type_name_filter5 = ArrayList<Getfollowermodel>()

    var selFollowerscircle: ArrayList<String>? = null

    var selfollower_fromcircle: ArrayList<String>? = null
    var selFollowers: ArrayList<String>? = null

    private var businessOwnerEmailId: String? = null
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null


    /**
     * Fetches the circle list. Success goes to handler 8 and failure to handler 10 of the response
     * listener.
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
        // Each call builds a new RequestQueue and replaces the one held in requestQueue.
        requestQueue = Volley.newRequestQueue(this@EditBusinessStoryAfterPublish)
        requestQueue!!.add(my_followers_list_Req)
        // The retry policy is set after the request is added to the queue. It uses the shared
        // timeout with Volley's default retry count and backoff.
        my_followers_list_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
    }



    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        // The loader is only shown for the first page (index 0) with no search text. Later pages
        // and searches load without it. The index must be a numeric string, or parseInt throws.
        if (Integer.parseInt(index) == 0 && search_key == "") {
            OpenLoader(this@EditBusinessStoryAfterPublish)
        }

        val l_Str_Url: String = NetworkUtility.my_frequent_followers
        val responseListener: StringResponseRouter =
            StringResponseRouter(this@EditBusinessStoryAfterPublish, index, 1)
        // Here the error handler is case 8, the same case that get_my_circle_list_c uses for
        // success.
        val erlistener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 8)


        val my_followers_list_Req: MyFrequentFollowersRequest =
            MyFrequentFollowersRequest(index, search_key, l_Str_Url, responseListener, erlistener)
        requestQueue = Volley.newRequestQueue(this@EditBusinessStoryAfterPublish)
        requestQueue!!.add(my_followers_list_Req)
        my_followers_list_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
    }

    /**
     * Both success and failure go to case 0 of the response listener. The handler has to tell the
     * two apart.
     */
    fun get_prefiled_followers_details(followersIds: String) {
        OpenLoader(this@EditBusinessStoryAfterPublish)
        val l_Str_Url: String = NetworkUtility.get_followers_details
        val responseListener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 0)
        val erlistener: EditBusinessStoryResponseListener =
            EditBusinessStoryResponseListener(this@EditBusinessStoryAfterPublish, 0)


        val followers_Req: PrefiledFollowersRequest =
            PrefiledFollowersRequest(followersIds, l_Str_Url, responseListener, erlistener)
        requestQueue = Volley.newRequestQueue(this@EditBusinessStoryAfterPublish)
        requestQueue!!.add(followers_Req)
        followers_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
    }

    /**
     * Both success and failure go to case 1 of the response listener.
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
            // Volley calls getParams when it sends the request, so getFollowersIds() is read at
            // send time, not when this method runs.
            override fun
                    getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()

                val check_token: String? = NetworkUtility.check_token

                // Puts the check token and the app version into params.
                RequestHelpers.putAppVersion(
                    check_token,
                    "check_token",
                    params,
                    "check_token",
                    check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )

                val platform: String? = NetworkUtility.platform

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
                params["followers_list"] = getFollowersIds()
                return params
            }
        }
        requestQueue = Volley.newRequestQueue(this@EditBusinessStoryAfterPublish)
        requestQueue!!.add(followers_Req)
        followers_Req.setRetryPolicy(
            DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
    }

    var share_story_id: String? = null

    var srchf: EditText? = null


    /**
     * Appends the tags to tagl, separated by commas. For example, with tagl empty and tags [a, b,
     * c], tagl becomes "a,b,c". tagl is never cleared first, so a second call adds the tags again
     * right after the existing text, with no comma between the two runs. A null or empty list
     * leaves tagl unchanged.
     */
    fun gettag() {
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



    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only results marked RESULT_OK reach these branches. A cancel lands in the else branch
        // below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // CURRENT_IMAGE_DIRECTORY must already hold the camera output path. If it is null,
                // File throws a NullPointerException here.
                val file = File(CURRENT_IMAGE_DIRECTORY)

                File(CURRENT_IMAGE_DIRECTORY)

                // Whole kilobytes, rounded down: a 1,536-byte file gives 1. The value goes through
                // a String only to be parsed back to an Int. The result is not read afterwards.
                val file_size = Integer.parseInt(java.lang.String.valueOf(file.length() / 1024))
                setCapturedImage(CURRENT_IMAGE_DIRECTORY)
            }



            if (requestCode == REQUEST_CODE_GALLERY) {
                try {
                    // Reads the file path from the MediaStore DATA column. A null intent or uri
                    // throws, and that exception is caught below. The cursor is not closed if
                    // getString throws.
                    val selectedImage = intent!!.data
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor: Cursor? = contentResolver.query(selectedImage!!, filePathColumn, null, null, null)
                    requireNotNull(cursor)
                    cursor.moveToFirst()
                    val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
                    val picturePath: String? = cursor.getString(columnIndex)
                    cursor.close()
                    // decodeFile returns null when the path cannot be decoded. The width read that
                    // follows then throws, and the catch below swallows it.
                    var pictureDecode = BitmapFactory.decodeFile(picturePath)
                    val width: Int = pictureDecode.width
                    val height: Int = pictureDecode.height

                    /* Check For cover image dimentions */
                    if (width >= 600 && height >= 315) {
                        val myfile = File(picturePath)
                        val fileSize = java.lang.String.valueOf(myfile.length() / 1024)
                        val file_size = Integer.parseInt(fileSize)
                        setCapturedImage(picturePath)
                    } else {
                        warning_imageResolution()
                        // On a rejected image, setCapturedImage still runs, but with an empty
                        // path, after the resolution warning.
                        setCapturedImage("")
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

                // PickiT resolves the picked document to a path and reports it through the
                // PickiTCallbacks methods.
                pickiT!!.getPath(intent.data, Build.VERSION.SDK_INT)

            }
        } else {

            // A cancelled PDF pick shows the NoAppmsg toast.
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
        // A ticked translating box marks the story as "Adopted". Otherwise it is "Original".
        origin = if (chk_tranlating!!.isChecked) {
            "Adopted"

        } else {
            "Original"

        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation: Int = newConfig.orientation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_story_after_publish)
        // The activity passes itself as the context, as the callbacks and as the activity.
        pickiT = PickiT(this, this, this)
        // Fills 30 slots, index 0 through 29, so that later code can set an entry by index without
        // growing the list. A description starts as "" and a cover flag starts as "N".
        for (i in 0..29) {
            desc_changed.add(i, "")
            cover_changed.add(i, "N")
        }
        try {
            // Reads the story list and the selected position from AppData. If the list is null, or
            // the position is not a number or out of range, the exception is caught and printed.
            // The activity then goes on with sm and mystoryid unset.
            dName1 = AppData.dName1
            posi = Integer.parseInt(AppData.pos)


            sm = GetStorylistingmodel()
            sm = dName1!![posi]
            mystoryid = sm!!.story_id

            business_owner_email_id= dName1!![posi].business_owner_email
            businessOwnerEmailId = dName1!![posi].business_owner_email

            // Shows the brand name on the business radio button. When the brand name is empty, the
            // business owner's name is shown in its place.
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

        // The views are bound first, and the listeners are set up after that.
        findView()
        eventListener()
        clickListener()

        // Loads the genre list when there is none yet or when it is empty. An existing non-empty
        // list is kept.
        if (genre != null) {
            if (genre!!.size <= 0) {
                GetGenrelist()
            }
        } else {
            GetGenrelist()
        }
        // The tag list scrolls sideways in a single row.
        rv_tags!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

    }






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
        // An empty background drawable is set along with the focusable flag. On older platform
        // versions this is what lets an outside tap dismiss the popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(v)
        YoYo.with(Techniques.FlipInX)
            .duration(1000)
            .playOn(layout)

        // The remove item carries the row position and case 1 to PopupClickRouter, which also gets
        // the popup so it can close it.
        btnTapTap.setOnClickListener(
            PopupClickRouter(
                popupWindow,
                this@EditBusinessStoryAfterPublish,
                pos,
                1
            )
        )
    }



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


}
