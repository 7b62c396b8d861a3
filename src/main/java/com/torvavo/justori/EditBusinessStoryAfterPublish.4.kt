package com.torvavo.justori

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerListModel
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.utility.AppPreferences
import com.google.gson.Gson

import es.dmoral.toasty.Toasty
import retrofit2.Call
import retrofit2.Response

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks{

    var ack: TextView? = null
    private var txt_orig_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var txt_publication_me: EditText? = null
    private var  dialogBusiness: Dialog? = null
    private var  chk_original: CheckBox? = null
    private var  chk_tranlating: CheckBox? = null
    private var  chk_publish: CheckBox? = null
    var Ack:String? = null
    private var business_send: Button? = null
    var  gv_voice_note: GridView? = null
    private var iv_business_close:ImageView? = null
    private var progressDialog: Dialog? = null
    private var  avi: ProgressBar? = null
    private var  avi_text_percentage: TextView? = null
    private var  Arrdeletedimgids :  ArrayList<String>? = ArrayList()
    var deletd_imageids: String? = null
    var businessarr: ArrayList<BusinessOwnerList>? = null
    var myGvBusinessAdapter   : MyGvAdapter_business? = null
    var gv_business: GridView? = null
    var et_search_voice_note:EditText? = null
    var vn_pb_loading: ProgressBar? = null
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()



    /**
     * Builds a comma-separated id string from Arrdeletedimgids with no comma after the last entry.
     * For ["4", "9"] the result is "4,9"; for a null or empty list it stays "". Null entries are
     * skipped.
     */
    fun Generate_deleted_imagesIDs()
    {
        deletd_imageids =""
        if(Arrdeletedimgids!=null && Arrdeletedimgids!!.size > 0)
        {
            for (i in 0 until Arrdeletedimgids!!.size) {

                if(Arrdeletedimgids!![i]!=null)
                {
                    // Only the last index goes in without a trailing comma, so the separator is
                    // decided by position in the list.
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
     * Returning false lets the WebView load every URL itself instead of handing it to another app.
     */
    inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }



    /**
     * Opens a full-window, title-less loader that replaces any earlier progressDialog reference.
     * The activity argument must not be null.
     */
    fun OpenLoader(activity: Activity?) {
        progressDialog = Dialog(activity!!)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        progressDialog!!.setContentView(R.layout.dialog_loader)

        avi = progressDialog!!.findViewById<View>(R.id.avi) as ProgressBar
        val avi_text: TextView = progressDialog!!.findViewById(R.id.avi_text)
        avi_text.text = resources.getString(R.string.pleasewait)

        avi_text_percentage = progressDialog!!.findViewById<View>(R.id.avi_text_percentage) as TextView
        // Not cancelable, so back or an outside tap cannot hide it. It closes only through
        // closeLoader().
        progressDialog!!.setCancelable(false)

        avi!!.visibility = View.VISIBLE
        progressDialog!!.show()
    }



    /**
     * Builds Ack from whichever credit boxes are ticked. Unticked lines stay as empty strings
     * between the "\n" separators. With only translation ticked and "X" typed, Ack is
     * "Acknowledgement:\n\n\nTranslated from the original by: X\n".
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

        // When no box is ticked, Ack is reset to "" rather than a header with no credits.
        if(originalText.trim().equals(""))
            if(translationText.trim().equals(""))
                if(publicationText.trim().equals(""))
                {
                    Ack =""
                }
    }


    /**
     * Requests the business owner list and opens the selection popup once it arrives. The user
     * details must already be stored, or the !! throws.
     */
    fun getBusinessList() {

        val userId = AppPreference.getInstance().getUserDetails()!!.userId
        val apiToken = AppPreference.getInstance().getUserDetails()!!.apiToken

        AppData.mApiService.getBusinessList(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(), "0", "100", userId, apiToken, "").enqueue(object : retrofit2.Callback<BusinessOwnerListModel> {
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

                    // Only success == 1 fills businessarr and shows the popup. Any other value
                    // shows an error toast only.
                    if (result.getSuccess() == 1) {
                        closeLoader()
                        Toasty.success(
                            applicationContext,
                            "Success",
                            Toast.LENGTH_LONG
                        ).show()

                        // A missing list or a missing banner or logo path throws here and is only
                        // printed, so the popup does not open.
                        try {

                            for (i in 0 until result.getBusiness_owner_list()!!.size) {

                                val modelnew: BusinessOwnerList = result.getBusiness_owner_list()!!.get(i)
                                // Appends to businessarr without clearing it, so each call adds
                                // the returned items after any already held.
                                businessarr!!.add(modelnew)
                            }

                            val bannerPath:String = result.getBusiness_owner_banner_path()!!
                            val imagePath:String = result.getBusiness_owner_logo_path()!!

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
                // Runs after every HTTP response, successful or not, so the loader is closed on
                // each of these paths.
                closeLoader()
            }

            override fun onFailure(call: Call<BusinessOwnerListModel>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
            }
        })
    }


    /**
     * Rebuilds the business popup from scratch. Any popup already showing is dismissed first, so
     * only one is ever on screen. The banner path is accepted, but only the logo path goes to the
     * adapter.
     */
    fun getBusinessPopup(business_owner_banner_path:String, business_owner_logo_path:String) {

        if (dialogBusiness != null) {
            if (dialogBusiness!!.isShowing)
                dialogBusiness!!.dismiss()
        }
        myGvBusinessAdapter = MyGvAdapter_business(business_owner_logo_path)
        // Starts each popup with no business selected.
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
        et_search_voice_note = dialogBusiness!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        vn_pb_loading = dialogBusiness!!.findViewById<View>(R.id.vn_pb_loading) as ProgressBar

        gv_business!!.adapter = myGvBusinessAdapter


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
                // Reached only when the text passes the rules for the current tab.
                vn_pb_loading!!.visibility = ProgressBar.VISIBLE
            }
        })

        business_send!!.setOnClickListener{

            println("\n\n selectedBusinessArr size:${selectedBusinessArr!!.size}\n\n")
            // Only the first selected business is used. An empty selection closes the popup and
            // asks the user to choose one.
            if(selectedBusinessArr!!.size !==0){
             val businessModel  =  selectedBusinessArr!![0]
             println("buiness id send at appi: ${businessModel.getId()}")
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
                    // Single selection: the clicked item gets set_state 1 and every other item
                    // gets 0, so at most one item is marked.
                    businessarr!![i].setSet_state ( if(i==position) 1 else 0)
                }
                Log.e("Item clicked","Item >>  "+Gson().toJson(businessarr!![position]))
                myGvBusinessAdapter!!.notifyDataSetChanged()
            }

        iv_business_close!!.setOnClickListener { dialogBusiness!!.dismiss() }


        dialogBusiness!!.show()
    }



}
