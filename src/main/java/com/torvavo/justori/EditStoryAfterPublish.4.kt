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
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Response

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    private var deletd_imageids: String? = null
    @get:JvmName("getAckText")
    var Ack: String? = null
    var ack: TextView? = null
    private var chk_original: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var chk_publish: CheckBox? = null
    private var txt_orig_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var txt_publication_me: EditText? = null

    private var dialogBusiness: Dialog? = null
    var myGvBusinessAdapter: MyGvAdapter_business? = null
    private var gv_business: GridView? = null
    private var iv_business_close: ImageView? = null
    private var business_send: Button? = null
    var businessarr: ArrayList<BusinessOwnerList>? = null
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null
    var vn_pb_loading: android.widget.ProgressBar? = null
    private var et_search_voice_note: EditText? = null
    var gv_voice_note: GridView? = null

    private var pd: Dialog? = null
    private var avi: ProgressBar? = null
    private var avi_text_percentage: TextView? = null

    // Lets the WebView itself load every link.
    inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }

    fun Generate_deleted_imagesIDs() {
        // Reset to empty so repeated calls rebuild the list instead of appending to the previous
        // result.
        deletd_imageids = ""
        if (Arrdeletedimgids != null) {
            if (Arrdeletedimgids!!.size > 0) {
                for (i in Arrdeletedimgids!!.indices) {
                    // A null entry is skipped, but commas are still placed by index, so a null
                    // last entry leaves a trailing comma: ["a","b",null] gives "a,b,".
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

    fun OpenLoader(context: Activity?) {
        pd = Dialog(context!!)
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This sizes the activity window, not the dialog's window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)

        avi = pd!!.findViewById<View>(R.id.avi) as ProgressBar
        pd!!.findViewById<TextView>(R.id.avi_text).text = resources.getString(R.string.pleasewait)
        avi_text_percentage = pd!!.findViewById<View>(R.id.avi_text_percentage) as TextView
        // The loader cannot be dismissed by back or outside taps; it must be closed in code.
        pd!!.setCancelable(false)

        avi!!.visibility = View.VISIBLE

        pd!!.show()

    }


    fun craeteack() {
        val str_original = if (chk_original!!.isChecked) "Adopted from the original by: " + txt_orig_me!!.text else ""
        val str_translating = if (chk_tranlating!!.isChecked) "Translated from the original by: " + txt_translation_me!!.text else ""
        val str_publishing = if (chk_publish!!.isChecked) "Published by:" + txt_publication_me!!.text else ""
        // Every part keeps its line break even when empty, so "original" and "publish" checked
        // gives a blank line between them.
        Ack = "Acknowledgement:\n\n" + str_original + "\n" + str_translating + "\n" + str_publishing
        // If no box is checked, the three parts are empty and the acknowledgement is cleared, so
        // the heading is never sent on its own.
        if (str_original.trim() == "" && str_translating.trim() == "" && str_publishing.trim() == "") Ack = ""
    }

    fun getBusinessList() {
        // A single page of up to 100 owners starting at offset 0, with no search filter.
        val offset = "0"
        val limit = "100"
        val search_param = ""
        val u_id = AppPreference.getInstance().getUserDetails()!!.userId
        val token = AppPreference.getInstance().apiToken
        AppData.mApiService.getBusinessList(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(), offset, limit, u_id, token, search_param)
                .enqueue(object : retrofit2.Callback<BusinessOwnerListModel> {
                    override fun onResponse(call: Call<BusinessOwnerListModel>, response: Response<BusinessOwnerListModel>) {
                        if (response!!.isSuccessful) {
                            val result = response.body()!!
                            Log.e("Result list", Gson().toJson(result))
                            if (result.success == 1) {
                                // The loader is closed here and again after the branch; both calls
                                // run on success.
                                closeLoader()
                                Toasty.success(applicationContext, "Success", Toasty.LENGTH_LONG).show()
                                try {
                                    // When the list is empty the range is 0..-1 and the loop runs
                                    // zero times; a null list throws here and the catch skips the
                                    // popup.
                                    for (i in 0..result.business_owner_list!!.size - 1) {
                                        val data = if (result.business_owner_list != null) result?.business_owner_list!![i] else null
                                        // Results are appended, never replacing, so calling this
                                        // again adds the same owners a second time.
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
                        closeLoader()

                    }

                    // Only connectivity failures are logged; the loader stays open on any failure.
                    override fun onFailure(call: Call<BusinessOwnerListModel>, t: Throwable) {

                        if (t is NoConnectivityException) {
                            t.printStackTrace()
                        }
                    }
                })
    }

    fun getBusinessPopup(business_owner_banner_path: String, business_owner_logo_path: String) {


        // Dismiss an earlier popup before building a new one so two dialogs never stack.
        if (dialogBusiness != null) {
            if (dialogBusiness!!.isShowing) dialogBusiness!!.dismiss()
        }

        myGvBusinessAdapter = MyGvAdapter_business(business_owner_logo_path)
        // Selection is cleared each time the popup is rebuilt, so a reopened dialog starts with
        // nothing selected.
        selectedBusinessArr!!.clear()

        dialogBusiness = Dialog(this)
        dialogBusiness!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogBusiness!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBusiness!!.setContentView(R.layout.dialog_business_send)
        // Unlike the loader, this popup may be dismissed by back or an outside tap.
        dialogBusiness!!.setCancelable(true)

        gv_business = dialogBusiness!!.findViewById<View>(R.id.gv_business) as GridView
        iv_business_close = dialogBusiness!!.findViewById<View>(R.id.iv_business_close) as ImageView
        business_send = dialogBusiness!!.findViewById<View>(R.id.business_send) as Button
        et_search_voice_note = dialogBusiness!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        vn_pb_loading = dialogBusiness!!.findViewById<View>(R.id.vn_pb_loading) as android.widget.ProgressBar

        gv_business!!.adapter = myGvBusinessAdapter
        et_search_voice_note!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                val text = s.toString()
                // Tabs 0 and 2 need at least three characters before a search starts; tab 1
                // filters locally on every change.
                if (flagTab == 0) {
                    if (text.length < 3) return

                } else if (flagTab == 1) {
                    val adapter = (gv_voice_note!!.adapter as MyCirclelistAdp_new)
                    adapter.filter(text!!)
                    return
                } else if (flagTab == 2) {
                    if (text.length < 3) {
                        // On tab 2, clearing the field resets paging to the first page and falls
                        // through to show the progress bar.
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
        business_send!!.setOnClickListener(BusinessSendClickListener(this, business_owner_logo_path, 1))
        gv_business!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                // Single selection: the tapped item gets set_state 1 and every other item 0.
                for (i in 0 until businessarr!!.size)
                    businessarr!![i].set_state = (if (i == position) 1 else 0)

                Log.e("Item clicked", "Item >>  ${Gson().toJson(businessarr!![position])}")
                myGvBusinessAdapter!!.notifyDataSetChanged()
            }
        })

        iv_business_close!!.setOnClickListener(DialogCloseClickListener(this, 11))

        dialogBusiness!!.show()

    }

}
