package com.torvavo.justori

import android.Manifest
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerListModel
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.AppPreferences
import com.atwa.filepicker.core.FilePicker
import com.google.gson.Gson

import es.dmoral.toasty.Toasty
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

// Story publishing screen.
class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    private var chk_original: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var chk_publish: CheckBox? = null

    //business popup dialog
    private var dialogBusiness: Dialog? = null
    private var gv_business: GridView? = null
    private var iv_business_close: ImageView? = null
    private var business_send: Button? = null
    var myGvBusinessAdapter: MyGvAdapter_business? = null
    var txt_orig_me: EditText? = null
    var txt_translation_me: EditText? = null
    var txt_publication_me: EditText? = null


    private var model: Inner_storyimages_model? = null

    //ack_txt
    var Ack: String? = null
    var ack: TextView? = null

    private val ACTIVITY_CHOOSE_FILE = 10

    private var folloerarr_grid: ArrayList<Getfollowermodel>? = ArrayList()

    private var followersIds = ""
    private var circleIds = ""
    private var page_no_followlist = 1


    private var followerarr: ArrayList<Getfollowermodel>? = ArrayList()
    var businessarr: ArrayList<BusinessOwnerList>? = ArrayList()
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()



    private var type_name_filter5 = ArrayList<Getfollowermodel>()

    private var selFollowerscircle: ArrayList<String>? = ArrayList()
    private var selfollower_fromcircle: ArrayList<String>? = ArrayList()

    private var selFollowers: ArrayList<String>? = ArrayList()


    private var page_no_followlist_circle = 1
    private var circle_foll_back = ArrayList<String>()



    private val SELECT_AUDIO_REQUEST = 777

    private val PERMISSION_REQ_ID_RECORD_AUDIO = 22
    /**
     * Request codes must differ so that permission results can be told apart; this one is 23.
     */
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = PERMISSION_REQ_ID_RECORD_AUDIO + 1

    private val filePicker: FilePicker = FilePicker.getInstance(this)
    private lateinit var storage_permissions: Array<String>

    @RequiresApi(api = 33)
    private var storage_permissions_33: Array<String>


    /**
     * Returning false lets the WebView load every URL itself instead of passing it to another app.
     */
    inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }

    /**
     * Runs at construction, before onCreate. It holds the legacy storage permissions and the API
     * 33 media and notification permissions as separate sets.
     */
    init {
        storage_permissions = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        storage_permissions_33 = arrayOf<String>(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /**
     * Builds the acknowledgement text. Each part is included only when its box is checked and its
     * field is non-empty.
     */
    fun craeteack() {
        val sel1 = chk_original!!.isChecked
        val strb = if (sel1) {
            if (txt_orig_me!!.text.toString() != "") {
                "Adopted from the original by: " + txt_orig_me!!.text
            } else {
                ""
            }
        } else ""

        val sel2 = chk_tranlating!!.isChecked
        val strb_two = if (sel2) {
            if (txt_translation_me!!.text.toString() != "") {
                "Translated from the original by: " + txt_translation_me!!.text
            } else {
                ""
            }
        } else ""

        val sel3 = chk_publish!!.isChecked
        val strb_thre = if (sel3) {
            if (txt_publication_me!!.text.toString() != "") {
                // The publisher may not be the user under another form. A case-insensitive match
                // on nickname, first name or full name shows pub_nick_msg and leaves this part
                // empty.
                if (txt_publication_me!!.text.toString()
                        .lowercase(Locale.getDefault()) != AppPreferences.getInstance()._Nickname.lowercase(
                        Locale.getDefault()
                    )
                ) {
                    if (txt_publication_me!!.text.toString()
                            .lowercase(Locale.getDefault()) != AppPreferences.getInstance()._fname.lowercase(
                            Locale.getDefault()
                        )
                    ) {
                        // Whitespace is stripped from the entered name, which is then compared
                        // with first and last name joined with no separator. With first name "Ab"
                        // and last name "Cd", the entry " ab  CD " becomes "abcd" and is rejected.
                        if (txt_publication_me!!.text
                                .toString()
                                .lowercase(Locale.getDefault())
                                .trim { it <= ' ' }
                                .replace("\\s+".toRegex(), "") !=
                            AppPreferences.getInstance()._fname.lowercase(Locale.getDefault()) +
                            AppPreferences.getInstance()._lname.lowercase(
                                Locale.getDefault()
                            )
                        ) {
                            "Published by:" + txt_publication_me!!.text

                        } else {
                            Toast.makeText(
                                this,
                                resources.getString(R.string.pub_nick_msg),
                                Toast.LENGTH_SHORT
                            ).show()
                            ""
                        }

                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.pub_nick_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                        ""
                    }
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.pub_nick_msg),
                        Toast.LENGTH_SHORT
                    ).show()
                    ""
                }
            } else {
                ""
            }
        } else ""
        // The empty parts still leave their line breaks, so the three parts always sit on fixed
        // lines below the header.
        Ack =
            "Acknowledgement:" + "\n" + "\n" + "" + strb + "\n" + "" + strb_two + "\n" + "" + strb_thre

        // With no part filled, Ack is cleared instead of holding just the header.
        if (strb.trim { it <= ' ' } == ""
            && strb_two.trim { it <= ' ' } == ""
            && strb_thre.trim { it <= ' ' } == ""
        ) {
            Ack = ""
        }
    }


    fun getBusinessList() {

        val userId = AppPreference.getInstance().getUserDetails()!!.userId
        val token = AppPreference.getInstance().getUserDetails()!!.apiToken

        Log.e("check_token", "check_token > <hidden>")
        Log.e("deviceid", "deviceid > " + AppPreferences.getInstance().getdeviceid())
        Log.e("page", "page > 0")
        Log.e("per page", "per page > 100")
        Log.e("user_id", "user_id > $userId")
        Log.e("api_token", "api_token > <hidden>")
        Log.e("hash tag", "hash tag > ")

        // Requests page 0 with 100 entries per page, and only that one page.
        val call: Call<BusinessOwnerListModel> = AppData.mApiService.getBusinessList(
            NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid(),
            "0",
            "100",
            userId, token, ""
        )
        call.enqueue(object : retrofit2.Callback<BusinessOwnerListModel> {
            override fun onResponse(
                call: Call<BusinessOwnerListModel>,
                response: Response<BusinessOwnerListModel>
            ) {
                if (response.isSuccessful) {
                    // A successful response is assumed to carry a body; a null body throws inside
                    // this callback.
                    val model: BusinessOwnerListModel = response.body()!!
                    Log.e("Result list", Gson().toJson(model))
                    // Only a success value of exactly 1 counts. Null or any other value shows the
                    // generic error.
                    if (model.success != null && model.success == 1) {
                        closeLoader()

                        try {
                            // Entries are appended to businessarr without clearing it first, so
                            // each call adds to what earlier calls loaded. A null entry throws
                            // here, and the catch below then skips the popup.
                            for (i in 0 until model.business_owner_list!!.size) {
                                val tempBussLogo: BusinessOwnerList? = model.business_owner_list?.get(i)
                                businessarr!!.add(tempBussLogo!!)
                            }
                            val bannerBaseUrl = model.business_owner_banner_path!!
                            val logoBaseUrl = model.business_owner_logo_path!!

                            getBusinessPopup(bannerBaseUrl, logoBaseUrl)


                        } catch (e: java.lang.Exception) {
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

            override fun onFailure(call: Call<BusinessOwnerListModel?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
            }
        })

    }


    private fun decodeSampledBitmap(
        path: String,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {

        val options = BitmapFactory.Options()
        // The first pass reads only the image size and allocates no pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        val inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // A sample size of n keeps every nth pixel in each dimension. For example, 2 keeps a
        // quarter of the pixels.
        options.inSampleSize = inSampleSize
        // This must be false again, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeFile(path, options)

    }

    fun getBusinessPopup(business_owner_banner_path: String, business_owner_logo_path: String) {
        // Any popup still showing is closed first, so only one business dialog is open at a time.
        if (dialogBusiness != null) {
            if (dialogBusiness!!.isShowing) {
                dialogBusiness!!.dismiss()
            }
        }
        myGvBusinessAdapter = MyGvAdapter_business(business_owner_logo_path)
        // set_state in businessarr is not reset here, so a mark made in an earlier popup still
        // counts when Send is pressed.
        selectedBusinessArr!!.clear()

        dialogBusiness = Dialog(this)
        dialogBusiness!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialogBusiness!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBusiness!!.setContentView(R.layout.dialog_business_send)
        dialogBusiness!!.setCancelable(true)
        gv_business = dialogBusiness!!.findViewById<View>(R.id.gv_business) as GridView
        iv_business_close = dialogBusiness!!.findViewById<View>(R.id.iv_business_close) as ImageView
        business_send = dialogBusiness!!.findViewById<View>(R.id.business_send) as Button
        gv_business!!.adapter = myGvBusinessAdapter
        business_send!!.setOnClickListener {
            // Collect the businesses marked as selected in the grid
            for (business in businessarr!!) {
                // Send keeps every business marked 1. If nothing is marked, the list stays empty
                // and the dialog still closes.
                if (business.set_state == 1) {
                    selectedBusinessArr!!.add(business)
                }
            }
            dialogBusiness!!.dismiss()
        }

        gv_business!!.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                arg0: AdapterView<*>?,
                v: View?,
                position: Int,
                arg3: Long
            ) {
                // Mark only the clicked business as selected
                for (i in 0 until businessarr!!.size) {
                    // Single choice: the clicked entry is set to 1 and every other entry to 0, so
                    // at most one business is marked by clicking.
                    businessarr!![i].set_state = if (i == position) 1 else 0
                }

                Log.e("Item clicked", "Item >>  " + Gson().toJson(businessarr!![position]))

                myGvBusinessAdapter!!.notifyDataSetChanged()
            }

        }

        iv_business_close!!.setOnClickListener { dialogBusiness?.dismiss() }
        dialogBusiness!!.show()

    }


    companion object
}
