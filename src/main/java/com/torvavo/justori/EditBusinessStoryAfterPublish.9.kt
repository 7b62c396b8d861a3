package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    /**
     * The file path sent to the media scanner by galleryAddPic.
     */
    private var CURRENT_IMAGE_DIRECTORY: String? = null
    private var Edit: Button? = null
    private var accentimg: CircleImageView? = null
    private var ack: TextView? = null
    private var acklay: LinearLayout? = null
    private var btn1lay: LinearLayout? = null
    private var btn2lay: LinearLayout? = null
    private var btn_add_image: Button? = null
    private var confirm: Button? = null
    private var ed_behindstory: EditText? = null
    private var ed_story_me: EditText? = null
    private var ed_summary: EditText? = null
    private var et_new_accent: TextView? = null
    private var et_new_author: TextView? = null
    private var et_new_genre: TextView? = null
    private var et_new_language: TextView? = null
    private var et_new_title: EditText? = null
    private var et_tags: EditText? = null
    private var fictionlay: LinearLayout? = null
    private var genreimg: ImageView? = null
    private var grd_follower: GridView? = null
    private var info: CircleImageView? = null
    private var iv_back: ImageView? = null
    private var langcode: TextView? = null
    private var langimg: CircleImageView? = null
    private var langrel: RelativeLayout? = null
    private var lv_add_image: ListView? = null
    private var makecoverlay: LinearLayout? = null
    private var pdf_delete: TextView? = null
    private var pdf_path: TextView? = null
    private var privcheck: AppCompatCheckBox? = null
    private var readoutlay: LinearLayout? = null
    private var rv_tags: RecyclerView? = null
    private var savebtn: Button? = null
    private var sv_publish_story: ScrollView? = null
    private var tv_header_title: TextView? = null
    private var txt_add_file: TextView? = null
    private var txt_counter: TextView? = null
    private var txt_followers_count: TextView? = null
    private var txt_orig_me: EditText? = null
    private var txt_publication_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var view_file: TextView? = null
    /**
     * All businesses offered in the popup. An entry counts as chosen when its set_state is 1.
     */
    private var businessarr: ArrayList<BusinessOwnerList>? = ArrayList()

    private var title_txt: TextView? = null
    private var  txt_attachfile :LinearLayout? = null
    private  var rd_told_oth_media : RadioButton? = null
    private var  rd_public :RadioButton? = null
    private var rd_private : RadioButton? = null
    private var  rd_everybody :RadioButton? = null
    private var  rd_adult :RadioButton? = null
    private var  rd_readout :RadioButton? = null
    private var rd_ownwords  : RadioButton? = null
    private var  rd_teen : RadioButton? = null
    private var chk_original : CheckBox? = null
    private var chk_tranlating : CheckBox? = null
    private var  chk_publish : CheckBox? = null
    private var chk_fiction : CheckBox? = null

    private var dialogBusiness: Dialog? = null

    /**
     * The business currently passed to the confirm dialog. It holds at most one entry after each
     * item click and is emptied when the popup is dismissed.
     */
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()


    /**
     * Binds every field to its layout view. This must run after the content view is set, or
     * findViewById returns null and the casts throw. Each cast also throws if the view with that
     * id has a different type.
     */
    private fun findView() {

        // Each id here must exist in the layout this activity inflates, since every cast is
        // non-null.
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
        // The header reads "EDIT" because this screen edits a story that is already published.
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


    private fun galleryAddPic() {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(CURRENT_IMAGE_DIRECTORY)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        this@EditBusinessStoryAfterPublish.sendBroadcast(mediaScanIntent)
    }

    /**
     * Returns the path from rotateImage for the EXIF orientation read from photoPath. Any failure
     * falls back to the path it was given, so a null photoPath comes back as null.
     */
    private fun getRightAngleImage(photoPath: String?): String? {
        try {
            // A null photoPath fails here and is caught below, so callers get null back rather
            // than an exception.
            val ei = ExifInterface(photoPath!!)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val degree: Int
            when (orientation) {
                // An undefined orientation is treated as upright, so such images get no rotation
                // (degree 0).
                ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> degree = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                else -> degree = 90
            }
            // The degree is always one of 0, 90, 180 or 270 at this point.
            return rotateImage(degree,photoPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return photoPath
    }

    companion object {

        /**
         * Static entry point that forwards a click to warningImageResolution unchanged.
         */
        fun warningImageResolutionClick(dialog: Dialog, v: View) {
            warningImageResolution(dialog, v)
        }
        /**
         * Static entry point that forwards a list item click, with its position i and row id l, to
         * openDialog unchanged.
         */
        fun openDialogItemClick(
                publish: EditBusinessStoryAfterPublish,
                parent: AdapterView<*>,
                view: View,
                i: Int,
                l: Long,
        ) {
            openDialog(
                    publish,
                    parent,
                    view,
                    i,
                    l
            )
        }


        // Confirms every business whose set_state is 1
        private fun onBusinessPopupItemClick(
                activity: EditBusinessStoryAfterPublish,
                businessOwnerLogoPath: String,
                view: View
        ) {
            // businessarr must be non-null here; the `!!` throws otherwise.
            for (i in 0 until activity.businessarr!!.size) {
                val set_state = activity.businessarr!![i].set_state
                // Entries whose set_state is null or not 1 are skipped.
                if (set_state != null) {
                    if (set_state == 1) {
                        // The list is cleared before each add, so every confirm call gets a list
                        // holding exactly one business.
                        activity.selectedBusinessArr!!.clear()
                        activity.selectedBusinessArr!!.add(activity.businessarr!![i])
                        // This runs once per matching entry. With two entries whose set_state is
                        // 1, the confirm dialog is called twice, and selectedBusinessArr is left
                        // holding only the second entry.
                        activity.dialog_business_confirm(businessOwnerLogoPath, activity.selectedBusinessArr!!)
                    }
                }
            }
        }

        /**
         * Dismissing the popup also drops any selection, so the next popup opens with an empty
         * selectedBusinessArr. dialogBusiness must have been created before this runs.
         */
        private fun onBusinessPopupDismissClick(activity: EditBusinessStoryAfterPublish, view: View) {
            activity.dialogBusiness!!.dismiss()
            activity.selectedBusinessArr!!.clear()

        }

    }
}
