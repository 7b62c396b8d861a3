package com.torvavo.justori

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.launch

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    var et_tags: EditText? = null
    var tagList: ArrayList<String?>? = ArrayList()
    var rv_tags: RecyclerView? = null

    private var compressedImage: File? = null

    /**
     * The compression coroutine assigns compressedImage when it finishes, but this returns
     * whatever the field holds when launch returns, which may be a file from an earlier call or
     * null.
     */
    private  fun compressImage(imageFile: File): File? {
        lifecycleScope.launch {
            // Default compression
            compressedImage = Compressor.compress(this@PublishStoryActivity, imageFile)
        } ?: showError("Please choose an image!")
        return compressedImage
    }



    /**
     * Returns true only if the permission for this API level is already granted. Otherwise it
     * starts a request and returns false, and the result arrives later under request code 0.
     */
    private fun checkSelfPermission(): Boolean {
        var selfPermission = true
        // From API 33 (TIRAMISU) this checks READ_MEDIA_AUDIO. Older levels check
        // WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                selfPermission = false
                ActivityCompat.requestPermissions(
                    this,
                    permissions(),
                    PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
                )
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                selfPermission = false
                ActivityCompat.requestPermissions(
                    this,
                    permissions(),
                    PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
                )
            }
        }
        return selfPermission
    }
    /**
     * Both branches of checkSelfPermission use this code, so the permission result cannot tell
     * which permission was asked for.
     */
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 0

    private var iv_back: ImageView? = null
    var txt_attachfile: LinearLayout? = null
    var view_file: TextView? = null
    private var addimg_info: ImageView? = null
    var btn_add_image: Button? = null
    var btn_publish: Button? = null
    var save: Button? = null
    var confirm: Button? = null
    var Edit: Button? = null
    var rd_public: RadioButton? = null
    var rd_business: RadioButton? = null
    var rd_private: RadioButton? = null
    var chk_publish: CheckBox? = null
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null

    private var pubstory_info_txt: ImageView? = null
    private var ed_summary: EditText? = null
    var txt_counter: TextView? = null
    var pdf_delete: TextView? = null
    private var businessOwnerEmailId: String? = null

    var dialogBusiness: Dialog? = null

    private fun eventHandler() {
        addimg_info!!.setOnClickListener(CloseClickListener(this, 5))
        pubstory_info_txt!!.setOnClickListener(CloseClickListener(this, 13))
        ed_summary!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // A length over 250 turns the counter red. At exactly 250 it shows "0/250" in the
                // normal colour.
                val rem_len = editable.toString().length
                txt_counter!!.setTextColor(
                    if (rem_len > 250) Color.RED else resources.getColor(
                        R.color.color9
                    )
                )
                // This shows characters left, and goes negative past the limit. For example, 260
                // characters shows "-10/250".
                txt_counter!!.text = (250 - editable.toString().length).toString() + "/250"
            }
        })
        pdf_delete!!.setOnClickListener(CloseClickListener(this, 14))

        rd_public!!.setOnClickListener(CloseClickListener(this, 15))
        rd_private!!.setOnClickListener(CloseClickListener(this, 16))
        rd_business!!.setOnClickListener(CloseClickListener(this, 17))

        chk_original!!.setOnCheckedChangeListener(PublishCheckedRouter(this, 0))
        chk_tranlating!!.setOnCheckedChangeListener(PublishCheckedRouter(this, 1))
        chk_publish!!.setOnCheckedChangeListener(PublishCheckedRouter(this, 2))
        view_file!!.setOnClickListener(CloseClickListener(this, 18))
        txt_attachfile!!.setOnClickListener(CloseClickListener(this, 6))
        iv_back!!.setOnClickListener(CloseClickListener(this, 7))
        et_tags!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // A trailing comma turns the typed text into a tag (at most 20 characters, 15 tags).
                if ("," == et_tags!!.text.toString().trim { it <= ' ' }) {
                } else if (et_tags!!.text.toString().endsWith(",")) {
                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {
                        if (et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {
                            if (et_tags!!.text.toString().trim { it <= ' ' }[et_tags!!.text.toString().trim { it <= ' ' }.length - 1] == ',') {
                                val sub = et_tags!!.text.toString().trim { it <= ' ' }
                                    .substring(0, et_tags!!.text.toString().trim { it <= ' ' }.length - 1)
                                // setText runs afterTextChanged again inside this call. The new
                                // text has no trailing comma, so the nested call returns at the
                                // else branch.
                                et_tags!!.setText(sub)
                                // The 20-character limit applies after the comma is removed. For
                                // example, "travel," is checked as "travel", which is 6
                                // characters.
                                if (et_tags!!.text.toString().length <= 20) {
                                    // Once 15 tags are held, a new tag is rejected with a toast.
                                    // The input is still cleared below.
                                    if (tagList != null && tagList!!.size == 15) {
                                        Toast.makeText(
                                            this@PublishStoryActivity,
                                            this@PublishStoryActivity.resources.getString(R.string.tagalertmsg),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' })
                                        // A new adapter is set after each addition so the list
                                        // redraws with the added tag.
                                        rv_tags!!.adapter = MyRecyclerAdapter()
                                    }
                                } else {
                                    Toast.makeText(
                                        this@PublishStoryActivity,
                                        this@PublishStoryActivity.resources.getString(R.string.tagwarning),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                } else {
                    return
                }
                // This runs for a lone comma and for both accepted and rejected tags. The nested
                // afterTextChanged for "" returns early.
                et_tags!!.setText("")
            }
        })
        et_tags!!.setOnEditorActionListener(EditorActionRouter(this, 2))
        btn_add_image!!.setOnClickListener(CloseClickListener(this, 8))

        btn_publish!!.setOnClickListener(CloseClickListener(this, 9))
        save!!.setOnClickListener(CloseClickListener(this, 10))
        confirm!!.setOnClickListener(CloseClickListener(this, 11))

        Edit!!.setOnClickListener(CloseClickListener(this, 12))
    }

    private fun onAddImageInfoClick(activity: PublishStoryActivity, mvParam: View) {
        val msg = activity.resources.getString(R.string.add_img_infotext)
        activity.ShowInfoPopupWindow(mvParam, msg)
    }

    private fun onBrowseClick(activity: PublishStoryActivity, mvParam: View) {
        activity.showbrowsepopup(activity.txt_attachfile)
        System.gc()
    }

    private fun onBackClick(activity: PublishStoryActivity, mvParam: View) {
        activity.finish()
    }

    companion object {
        private fun onBusinessDialogDismiss(d: Dialog, v: View) { d.dismiss() }
        /**
         * Companion functions have no instance, so the activity is passed in to reach its fields.
         */
        private fun onBusinessConfirmClick(
            d: Dialog, selectedBusinessArr: ArrayList<BusinessOwnerList>,
            activity: PublishStoryActivity, v: View
        ) {
            d.dismiss()
            // Each selected entry overwrites the same fields, so only the last entry's email and
            // label remain. An empty list leaves them unchanged.
            for (i in selectedBusinessArr.indices) {
                activity.businessOwnerEmailId = selectedBusinessArr[i].business_owner_email
                // If brand_name is empty, the owner's name is used as the radio button label.
                if (selectedBusinessArr[i].brand_name != "") {
                    activity.rd_business!!.text = selectedBusinessArr[i].brand_name
                } else {
                    activity.rd_business!!.text = selectedBusinessArr[i].business_owner_name
                }
                Log.e("businessOwnerEmailId", "businessOwnerEmailId>>" + activity.businessOwnerEmailId)
            }
            // This dismisses dialogBusiness as well as d, so the activity's business dialog closes
            // even if d is a different dialog.
            activity.dialogBusiness!!.dismiss()
        }
    }
}
