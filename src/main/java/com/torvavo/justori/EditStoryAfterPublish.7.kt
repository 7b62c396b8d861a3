package com.torvavo.justori

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.ScalingUtilities
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.ArrayList

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var genre: ArrayList<Getgenremodel>? = null
    private var langarr: ArrayList<GetLangmodel>? = null
    private var ed_summary: EditText? = null
    private var chk_original: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var chk_publish: CheckBox? = null
    private var businessOwnerEmailId: String? = null
    private var et_new_genre: TextView? = null
    private var et_new_author: TextView? = null
    private var et_new_language: TextView? = null
    private var et_new_accent: TextView? = null
    private var txt_orig_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var txt_publication_me: EditText? = null
    private var btn_add_image: Button? = null
    private var savebtn: Button? = null
    private var dialogBusiness: Dialog? = null
    private var flaggenre: Int = 0
    private var flagauth: Int = 0
    private var flaglang: Int = 0
    private var flagaccent: Int = 0

    private fun clickListener() {
        // Each checkbox enables or disables its own text field, so that field accepts input only
        // while the box is ticked.
        chk_publish!!.setOnCheckedChangeListener { button, isChecked ->
            txt_publication_me!!.isEnabled = isChecked
        }
        chk_original!!.setOnCheckedChangeListener { button, isChecked ->
            txt_orig_me!!.isEnabled = isChecked
        }
        chk_tranlating!!.setOnCheckedChangeListener { button, isChecked ->
            txt_translation_me!!.isEnabled = isChecked
        }

        // Exactly one of the four flags is set to 1 before a picker opens, so the shared dialog
        // can tell which field its selection belongs to.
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

        // The language and accent pickers depend on langarr, while the genre and author pickers
        // depend on genre; an empty or null list makes the tap do nothing.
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
     * Returns a path to an image that fits within DESIREDWIDTH by DESIREDHEIGHT under FIT scaling;
     * any failure is swallowed and the input path is returned.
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
            // Scaling only happens when either side exceeds the requested box; an image that
            // already fits on both sides skips the temp file entirely.
            if (!(unscaledBitmap.width <= DESIREDWIDTH
                        && unscaledBitmap.height <= DESIREDHEIGHT)
            ) {
                // Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(
                    unscaledBitmap, DESIREDWIDTH,
                    DESIREDHEIGHT, scalingLogic
                )
            } else {
                // Nothing was scaled, so the decoded bitmap is released here and the caller gets
                // the original path back unchanged.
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
            // The name is fixed, so every call overwrites the same file and a path returned
            // earlier points at whatever image was written last.
            val s = "tmp.png"
            val f = File(mFolder.absolutePath, s)
            strMyImagePath = f.absolutePath.toString()
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(f)
                // The data is JPEG at quality 80 even though the file is named with a png
                // extension.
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

        // A null path here means scaling or writing threw before the temp path was set, and the
        // caller falls back to the unscaled original.
        return if (strMyImagePath == null) {
            path
        } else strMyImagePath
    }

    companion object {
        private fun confirmBusinessSelection(dialog: Dialog, selectedBusinessArr: ArrayList<BusinessOwnerList>, activity: EditStoryAfterPublish, view: View) {
            dialog.dismiss()
            var i = 0
            // Every entry overwrites the email and the button label, so with several selections
            // only the last one takes effect.
            while (i < selectedBusinessArr.size) {
                activity.businessOwnerEmailId = selectedBusinessArr[i].business_owner_email
                // The brand name is shown when it is non-empty; otherwise the owner's name is used
                // as the label.
                if (selectedBusinessArr[i].brand_name != "") {
                    (activity as BaseActivity).findViewById<AppCompatRadioButton>(R.id.rd_business).setText(selectedBusinessArr[i].brand_name)
                } else {
                    (activity as BaseActivity).findViewById<AppCompatRadioButton>(R.id.rd_business).setText(selectedBusinessArr[i].business_owner_name)
                }
                i++
                Log.e("businessOwnerEmailId", "businessOwnerEmailId>>" + activity.businessOwnerEmailId)
            }
            // Both the selection dialog and the outer business dialog are closed, and this call
            // assumes dialogBusiness is set.
            activity.dialogBusiness!!.dismiss()
        }

        private fun dismissBusinessDialog(dialog: Dialog, view: View) = dialog.dismiss()

        /**
         * The loader is shown before the list is requested again, and the current dialog is then
         * closed.
         */
        private fun onReloadBusinessClick(activity: EditStoryAfterPublish, dialog: Dialog, view: View) {
            activity.OpenLoader(activity)
            activity.getBusinessList()
            dialog.dismiss()
        }

        private fun dismissAlreadySelectedDialog(dialog: Dialog, view: View) = dialog.dismiss()

        private fun dismissSelectedBusinessDialog(dialog: Dialog, view: View) = dialog.dismiss()
    }
}
