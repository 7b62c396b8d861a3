package com.torvavo.justori

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Environment
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.ScalingUtilities
import com.torvavo.justori.utility.ScalingUtilities.ScalingLogic
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    /*Global Variables*/
    private var businessOwnerEmailId: String? = ""

    /*Dialog Global variables*/
    private var dialogBusiness: Dialog? = null
    private var et_new_genre: TextView? = null
    private var et_new_author: TextView? = null
    private var et_new_language: TextView? = null
    private var et_new_accent: TextView? = null

    /**
     * Global
     */
    private var chk_original: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var chk_publish: CheckBox? = null
    private var genre: ArrayList<Getgenremodel?>? = null
    private var langarr: ArrayList<GetLangmodel?>? = null
    private var btn_add_image: Button? = null
    private var ed_summary: EditText? = null
    private var savebtn: Button? = null
    private var flaggenre: Int = 0
    private var flagaccent: Int = 0
    private var flagauth: Int = 0
    private var flaglang: Int = 0
    private var txt_orig_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var txt_publication_me: EditText? = null


    /**
     * Returns the path of a downscaled copy, or the original path when no scaling is needed or any
     * step throws, because the outer catch swallows every Throwable and strMyImagePath stays null
     * until the temp file is named.
     */
    private fun decodeFile(path: String, DESIREDWIDTH: Int, DESIREDHEIGHT: Int): String {
        var strMyImagePath: String? = null
        var scaledBitmap: Bitmap? = null
        try {
            // Part 1: Decode image
            val unscaledBitmap =
                ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingLogic.FIT)
            // Scaling happens only when a side exceeds its limit; for example, with a 1024x768
            // limit a 2000x1000 image is scaled, while an 800x600 one is returned as is.
            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(
                    unscaledBitmap,
                    DESIREDWIDTH,
                    DESIREDHEIGHT,
                    ScalingLogic.FIT
                )
            } else {
                // The decoded bitmap is freed here because the early return skips the recycle
                // further down.
                unscaledBitmap.recycle()
                return path
            }

            // Store to tmp file
            val mFolder =
                File(Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.TMMFOLDER")
            if (!mFolder.exists()) {
                mFolder.mkdir()
            }

            // Every call writes to the same tmp.png, so each scaled image overwrites the one
            // before.
            val f = File(mFolder.absolutePath, "tmp.png")

            // Set before the write, so the temp path is returned even if writing or compressing
            // fails.
            strMyImagePath = f.getAbsolutePath()

            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(f)
                // The bytes are JPEG at quality 80 even though the file is named .png.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                val ba = ByteArrayOutputStream()
                // ba is never written to, so this string always encodes an empty array.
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

        if (strMyImagePath == null) {
            return path
        }
        return strMyImagePath
    }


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
                // Genre and author both open only once the genre list is loaded and non-empty.
                if (genre!!.size > 0) {
                    // Exactly one flag is set to 1 and the rest are cleared, so the next dialog
                    // selection fills the field that opened it.
                    flaggenre = 1
                    flagauth = 0
                    flaglang = 0
                    flagaccent = 0
                    OpenDialog("genre")
                }
            }
        })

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
                // Language and accent both depend on langarr being loaded and non-empty.
                if (langarr!!.size > 0) {
                    flaggenre = 0
                    flagauth = 0
                    flaglang = 1
                    flagaccent = 0
                    // These lowercase and misspelled keys are passed to OpenDialog unchanged, so
                    // they must match what it expects.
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

}
