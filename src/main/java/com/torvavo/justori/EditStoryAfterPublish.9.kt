package com.torvavo.justori

import android.util.Log
import android.view.View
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
import com.torvavo.justori.model.GetStorylistingmodel
import com.android.volley.VolleyError
import com.rajat.pdfviewer.PdfViewerActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    internal var posi: Int = 0
    private var txt_add_file: TextView? = null
    private  var iv_back: ImageView?= null
    private var grd_follower: GridView?= null
    private var tv_header_title:TextView?  = null
    var sv_publish_story: ScrollView? = null
    private var lv_add_image: ListView? = null
    private var et_new_title: EditText? = null
    private var et_new_genre: TextView? = null
    private var et_new_author:TextView? = null
    private var et_new_language:TextView? = null
    private var et_new_accent:TextView? = null
    private var genreimg:ImageView? = null
    private var langimg:CircleImageView? = null
    private var accentimg:CircleImageView? = null
    private var langrel:RelativeLayout? = null
    private var langcode:TextView? = null
    private var savebtn: Button? = null
    private var info:CircleImageView? = null
    private var privcheck: AppCompatCheckBox? = null
    private var et_tags: EditText? = null
    private var rv_tags: RecyclerView? = null
    private var btn_add_image: Button? = null
    private  var ed_summary: EditText? = null
    private var rd_public:RadioButton? = null
    private var rd_private:RadioButton? = null
    private var rd_everybody:RadioButton? = null
    private var rd_adult:RadioButton? = null
    private var txt_counter:TextView? = null
    private var txt_followers_count:TextView? = null
    private var rd_readout:RadioButton? = null
    private var rd_ownwords:RadioButton? = null
    private var rd_teen:RadioButton? = null
    private  var txt_orig_me:EditText? = null
    private  var txt_translation_me:EditText? = null
    private  var txt_publication_me:EditText? = null
    private  var ed_story_me:EditText? = null
    private  var ed_behindstory:EditText? = null
    private  var chk_original:CheckBox? = null
    private  var chk_tranlating:CheckBox? = null
    private  var chk_publish:CheckBox? = null
    private  var chk_fiction:CheckBox? = null
    private var acklay: LinearLayout? = null
    private var readoutlay: LinearLayout? = null
    private var fictionlay: LinearLayout? = null
    private var btn2lay: LinearLayout? = null
    private var btn1lay: LinearLayout? = null
    private var ack: TextView? = null
    private var rd_told_oth_media: RadioButton? = null

    private var confirm: Button? = null
    private var Edit: Button? = null
    private var makecoverlay:LinearLayout? = null
    private var txt_attachfile: LinearLayout? = null
    private var pdf_path: TextView? = null
    private var view_file: TextView? = null
    private var pdf_delete: TextView? = null
    private  var title_txt:TextView? = null

    var pdfUrl: String = ""
    var storyTitle: String = ""

    private var share_story_id: String? = null
    private var business_owner_email_id: String? = null
    private var businessarr: ArrayList<BusinessOwnerList>? = null




    /**
     * Chooses by whether the selected story already has a business owner email. If it has one, it
     * shows the existing owner and brand instead of fetching. If not, it shows the loader and
     * reloads the business list. Both dName1 and businessarr must be non-null here, and posi must
     * be a valid index into dName1, or the !! or the index access throws.
     */
    private fun onShareWithBusinessClick(publish: EditStoryAfterPublish, view: View) {

        // The id and email are stored on the activity so they can be read later, after the dialog
        // or the business list request has finished.
        publish.share_story_id = dName1!![publish.posi].story_id
        publish.business_owner_email_id = dName1!![publish.posi].business_owner_email
        if (publish.business_owner_email_id != null) {
            Log.e("business_owner_name", "business_owner_name >>>" + dName1!![publish.posi].business_owner_name)
            Log.e("brand_name", "brand_name >>>" + dName1!![publish.posi].brand_name)
            val business_owner_name = dName1!![publish.posi].business_owner_name
            val brand_name = dName1!![publish.posi].brand_name
            publish.dialog_for_already_selected_business(business_owner_name, brand_name)
        } else {

            publish.OpenLoader(publish)
            // The list is cleared before getBusinessList so that entries from an earlier fetch are
            // not mixed with the new ones.
            publish.businessarr!!.clear()
            publish.getBusinessList()

        }

    }

    private fun onViewPdfClick(publish: EditStoryAfterPublish, view: View) {
        // Both the inner and outer catch only print the stack trace, so a failed launch leaves the
        // user on this screen with no message.
        try {
            // A pdfUrl shorter than eleven characters is treated as missing, so the empty default
            // "" never opens the viewer. Any string of eleven or more characters is passed on,
            // whether or not it is a well-formed URL.
            if (publish.pdfUrl.length > 10) {

                try {
                    // The empty string passed here is the fourth argument of launchPdfFromUrl. The
                    // last argument is false.
                    publish.startActivity(
                            PdfViewerActivity.launchPdfFromUrl(
                                    publish,
                                    publish.pdfUrl,
                                    publish.storyTitle,
                                    "",
                                    false
                            )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onAttachFileClick(publish: EditStoryAfterPublish, view: View) {
        // This asks the runtime to collect garbage before the file browser popup opens. The
        // runtime is free to ignore the request.
        System.gc()
        publish.showbrowsepopup(publish.txt_attachfile)
    }

    private fun onBackClick(publish: EditStoryAfterPublish, view: View) {
        // Temporary files are deleted before finish(), so leaving the screen with back does not
        // leave them behind.
        publish.deletetmmfolder_files()
        publish.finish()
    }

    /**
     * Every cast here is a hard cast. If an id is missing from the layout, or its view is of a
     * different type, this throws at startup. It must run after the content view is set, because
     * findViewById looks in the current layout.
     */
    private fun findView() {
        txt_counter = findViewById<View>(R.id.txt_counter) as TextView
        txt_followers_count = findViewById<View>(R.id.txt_followers_count) as TextView
        rd_told_oth_media = findViewById<View>(R.id.rd_told_oth_media) as RadioButton
        pdf_delete = findViewById<View>(R.id.pdf_delete) as TextView
        title_txt = findViewById<View>(R.id.title_txt) as TextView
        grd_follower = findViewById<View>(R.id.grd_follower) as GridView
        view_file = findViewById<View>(R.id.view_file) as TextView
        // The field txt_add_file is bound to R.id.txt_att, not to an id with the same name.
        txt_add_file = findViewById<View>(R.id.txt_att) as TextView
        pdf_path = findViewById<View>(R.id.pdf_path) as TextView
        iv_back = findViewById<View>(R.id.iv_back) as ImageView
        tv_header_title = findViewById<View>(R.id.tv_header_title) as TextView
        // The header text is set here, so the title reads "EDIT" as soon as the views are bound.
        tv_header_title!!.text = "EDIT"
        et_new_title = findViewById<View>(R.id.et_new_story_title) as EditText
        et_new_genre = findViewById<View>(R.id.et_new_genre) as TextView
        et_new_author = findViewById<View>(R.id.et_new_author) as TextView
        et_new_language = findViewById<View>(R.id.et_new_language) as TextView
        et_new_accent = findViewById<View>(R.id.et_new_accent) as TextView
        genreimg = findViewById<View>(R.id.genreimg) as ImageView
        langimg = findViewById<View>(R.id.langimg) as CircleImageView
        accentimg = findViewById<View>(R.id.accentimg) as CircleImageView
        langrel = findViewById<View>(R.id.langrel) as RelativeLayout
        langcode = findViewById<View>(R.id.langcode) as TextView
        savebtn = findViewById<View>(R.id.savebtn) as Button
        info = findViewById<View>(R.id.info) as CircleImageView
        // privcheck comes from R.id.privatechk and must be an AppCompatCheckBox, not a plain
        // CheckBox.
        privcheck = findViewById<View>(R.id.privatechk) as AppCompatCheckBox
        et_tags = findViewById<View>(R.id.et_tags) as EditText
        rv_tags = findViewById<View>(R.id.rv_tags) as RecyclerView
        btn_add_image = findViewById<View>(R.id.btn_add_image) as Button
        lv_add_image = findViewById<View>(R.id.lv_add_image) as ListView
        sv_publish_story = findViewById<View>(R.id.sv_publish_story) as ScrollView
        txt_attachfile = findViewById<View>(R.id.txt_attachfile) as LinearLayout
        ed_summary = findViewById<View>(R.id.ed_summary) as EditText
        rd_public = findViewById<View>(R.id.rd_public) as RadioButton
        rd_private = findViewById<View>(R.id.rd_private) as RadioButton
        rd_everybody = findViewById<View>(R.id.rd_everybody) as RadioButton
        rd_adult = findViewById<View>(R.id.rd_adult) as RadioButton
        rd_readout = findViewById<View>(R.id.rd_readout) as RadioButton
        rd_ownwords = findViewById<View>(R.id.rd_ownwords) as RadioButton
        rd_teen = findViewById<View>(R.id.rd_teen) as RadioButton
        txt_orig_me = findViewById<View>(R.id.txt_orig_me) as EditText
        txt_translation_me = findViewById<View>(R.id.txt_translation_me) as EditText
        txt_publication_me = findViewById<View>(R.id.txt_publication_me) as EditText
        ed_story_me = findViewById<View>(R.id.ed_story_me) as EditText
        ed_behindstory = findViewById<View>(R.id.ed_behindstory) as EditText
        chk_original = findViewById<View>(R.id.chk_original) as CheckBox
        chk_tranlating = findViewById<View>(R.id.chk_tranlating) as CheckBox
        chk_publish = findViewById<View>(R.id.chk_publish) as CheckBox
        chk_fiction = findViewById<View>(R.id.chk_fiction) as CheckBox
        acklay = findViewById<View>(R.id.acklay) as LinearLayout
        readoutlay = findViewById<View>(R.id.readoutlay) as LinearLayout
        fictionlay = findViewById<View>(R.id.fictionlay) as LinearLayout
        btn2lay = findViewById<View>(R.id.btn2lay) as LinearLayout
        btn1lay = findViewById<View>(R.id.btn1lay) as LinearLayout
        ack = findViewById<View>(R.id.ack) as TextView
        confirm = findViewById<View>(R.id.btn_confirm) as Button
        Edit = findViewById<View>(R.id.btn_edit) as Button
        makecoverlay = findViewById<View>(R.id.makecoverlay) as LinearLayout
    }

    /**
     * The static entry points forward to private members of the given instance. They let callers
     * outside this class reach those members by passing the activity in.
     */
    companion object {

        /**
         * This list is held in the companion object, so it is shared across every instance of this
         * activity and outlives any single one. The index posi of a given instance is only valid
         * while this list holds the data that instance expects.
         */
        private var dName1: ArrayList<GetStorylistingmodel>? = null

        @JvmStatic
        fun onFollowerDetailsError(publish: EditStoryAfterPublish, e: VolleyError) {
            publish.selefollowerDetailsError(e)
        }

        @JvmStatic
        fun onFollowerListError(publish: EditStoryAfterPublish, e: VolleyError) {
            publish.searchFollowerlistError(e)
        }

        @JvmStatic
        fun openPdfViewer(publish: EditStoryAfterPublish, view: View) {
            // A calling object can open the PDF viewer through this, since onViewPdfClick itself
            // is private.
            publish.onViewPdfClick(publish, view)
        }

        @JvmStatic
        fun deletePdfFile(publish: EditStoryAfterPublish, s1: String) {
            publish.removePdfFile(s1)
        }
    }
}
