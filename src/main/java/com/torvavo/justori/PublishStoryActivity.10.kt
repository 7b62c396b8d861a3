package com.torvavo.justori

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import java.io.File

/**
 * Screen for publishing a story. It also takes the PickiTCallbacks callbacks, so those overrides
 * belong in this class.
 */
class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    /**
     * Every view field stays null until findView runs. Code that reads one earlier gets null, and
     * `!!` on it throws.
     */
    private var addimg_info: ImageView? = null

    private var addimageslay: LinearLayout? = null

    private var ack: TextView? = null

    private var acklay: LinearLayout? = null

    private var confirm: Button? = null
    private var Edit: Button? = null

    private var btn1lay: LinearLayout? = null

    private var btn2lay: LinearLayout? = null

    private var chk_fiction: CheckBox? = null
    private var chk_original: CheckBox? = null
    private var chk_publish: CheckBox? = null
    private var chk_tranlating: CheckBox? = null

    private var card_behindstory: CardView? = null
    private var cardfictionlay: CardView? = null
    private var card_summary: CardView? = null
    private var card_tags: CardView? = null

    private var et_tags: EditText? = null
    private var ed_behindstory: EditText? = null
    private var ed_story_me: EditText? = null
    private var ed_summary: EditText? = null
    private var sel_des: EditText? = null
    private var txt_orig_me: EditText? = null
    private var txt_publication_me: EditText? = null
    private var txt_translation_me: EditText? = null

    private var grd_follower: GridView? = null

    private var iv_back: ImageView? = null
    private var pubstory_info_txt: ImageView? = null
    private var seleted_img: ImageView? = null
    private var summary_img: ImageView? = null

    private var ack_lay: LinearLayout? = null
    private var fictionlay: LinearLayout? = null
    private var readoutlay: LinearLayout? = null
    private var txt_attachfile: LinearLayout? = null
    private var makecoverlay: LinearLayout? = null
    private var seleted_img_lay: LinearLayout? = null

    private var lv_add_image: ListView? = null

    private var rd_adult: RadioButton? = null
    private var rd_business: RadioButton? = null
    private var rd_everybody: RadioButton? = null
    private var rd_ownwords: RadioButton? = null
    private var rd_readout: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var rd_told_oth_media: RadioButton? = null
    private var rd_public: RadioButton? = null
    private var rd_private: RadioButton? = null

    private var rd_grp_story_is: RadioGroup? = null
    private var rdg_every: RadioGroup? = null
    private var rdg_pub: RadioGroup? = null

    private var rv_tags: RecyclerView? = null

    private var btn_add_image: Button? = null
    private var btn_publish: Button? = null
    private var save: Button? = null

    private var sv_publish_story: ScrollView? = null

    private var add_img_txt: TextView? = null
    private var behind_stry__txt: TextView? = null
    private var nosummary_txt: TextView? = null
    private var noimg_txt: TextView? = null
    private var notag_txt: TextView? = null
    private var no_pdf_file: TextView? = null
    private var stry_is_txt: TextView? = null
    private var stry_is_by_txt: TextView? = null
    private var stry_sut_txt: TextView? = null
    private var privacy_txt: TextView? = null
    private var view_file: TextView? = null
    private var txt_add_file: TextView? = null
    private var pdf_path: TextView? = null
    private var pdf_delete: TextView? = null
    private var tv_header_title: TextView? = null
    private var txt_counter: TextView? = null
    private var txt_followers_count: TextView? = null

    /**
     * Must run after the layout is set. Each lookup hard-casts its result, so a missing id (null)
     * throws NullPointerException and a view of another type throws ClassCastException. Either
     * error is raised here, at start-up, not later at first use.
     */
    private fun findView() {
        txt_counter = findViewById<View>(R.id.txt_counter) as TextView
        txt_followers_count = findViewById<View>(R.id.txt_followers_count) as TextView
        pubstory_info_txt = findViewById<View>(R.id.pubstory_info_txt) as ImageView
        iv_back = findViewById<View>(R.id.iv_back) as ImageView
        pdf_delete = findViewById<View>(R.id.pdf_delete) as TextView
        summary_img = findViewById<View>(R.id.summary_img) as ImageView
        grd_follower = findViewById<View>(R.id.grd_follower) as GridView
        add_img_txt = findViewById<View>(R.id.add_img_txt) as TextView
        noimg_txt = findViewById<View>(R.id.noimg_txt) as TextView
        notag_txt = findViewById<View>(R.id.notag_txt) as TextView
        // The field name and the layout id differ here (txt_add_file comes from txt_att). When
        // renaming, search by the id, not the field.
        txt_add_file = findViewById<View>(R.id.txt_att) as TextView
        stry_is_txt = findViewById<View>(R.id.stry_is_txt) as TextView
        stry_is_by_txt = findViewById<View>(R.id.stry_is_by_txt) as TextView
        no_pdf_file = findViewById<View>(R.id.no_pdf_file) as TextView
        pdf_path = findViewById<View>(R.id.pdf_path) as TextView
        rd_grp_story_is = findViewById<View>(R.id.rd_grp_story_is) as RadioGroup
        stry_sut_txt = findViewById<View>(R.id.stry_sut_txt) as TextView
        rdg_every = findViewById<View>(R.id.rdg_every) as RadioGroup
        rdg_pub = findViewById<View>(R.id.rdg_pub) as RadioGroup
        view_file = findViewById<View>(R.id.view_file) as TextView
        et_tags = findViewById<View>(R.id.et_tags) as EditText
        privacy_txt = findViewById<View>(R.id.privacy_txt) as TextView
        nosummary_txt = findViewById<View>(R.id.nosummary_txt) as TextView
        card_tags = findViewById<View>(R.id.card_tags) as CardView
        rv_tags = findViewById<View>(R.id.rv_tags) as RecyclerView
        btn_add_image = findViewById<View>(R.id.btn_add_image) as Button
        lv_add_image = findViewById<View>(R.id.lv_add_image) as ListView
        sv_publish_story = findViewById<View>(R.id.sv_publish_story) as ScrollView
        btn_publish = findViewById<View>(R.id.btn_publish) as Button
        tv_header_title = findViewById<View>(R.id.tv_header_title) as TextView
        // The title is set right after its lookup, so the `!!` can't meet null. It comes from a
        // string resource, so it follows the device locale.
        tv_header_title!!.text = resources.getString(R.string.Publish)
        txt_attachfile = findViewById<View>(R.id.txt_attachfile) as LinearLayout
        behind_stry__txt = findViewById<View>(R.id.behind_stry__txt) as TextView
        // The field is save but the id is btn_save. Likewise confirm and Edit below come from
        // btn_confirm and btn_edit.
        save = findViewById<View>(R.id.btn_save) as Button
        ed_summary = findViewById<View>(R.id.ed_summary) as EditText
        card_summary = findViewById<View>(R.id.card_summary) as CardView
        rd_public = findViewById<View>(R.id.rd_public) as RadioButton
        rd_private = findViewById<View>(R.id.rd_private) as RadioButton

        rd_business = findViewById<View>(R.id.rd_business) as RadioButton
        rd_everybody = findViewById<View>(R.id.rd_everybody) as RadioButton
        rd_adult = findViewById<View>(R.id.rd_adult) as RadioButton
        rd_readout = findViewById<View>(R.id.rd_readout) as RadioButton
        rd_ownwords = findViewById<View>(R.id.rd_ownwords) as RadioButton
        rd_teen = findViewById<View>(R.id.rd_teen) as RadioButton
        rd_told_oth_media = findViewById<View>(R.id.rd_told_oth_media) as RadioButton

        txt_orig_me = findViewById<View>(R.id.txt_orig_me) as EditText
        txt_translation_me = findViewById<View>(R.id.txt_translation_me) as EditText
        txt_publication_me = findViewById<View>(R.id.txt_publication_me) as EditText
        ed_story_me = findViewById<View>(R.id.ed_story_me) as EditText
        ed_behindstory = findViewById<View>(R.id.ed_behindstory) as EditText
        card_behindstory = findViewById<View>(R.id.card_behindstory) as CardView

        chk_original = findViewById<View>(R.id.chk_original) as CheckBox
        chk_tranlating = findViewById<View>(R.id.chk_tranlating) as CheckBox
        chk_publish = findViewById<View>(R.id.chk_publish) as CheckBox
        chk_fiction = findViewById<View>(R.id.chk_fiction) as CheckBox
        acklay = findViewById<View>(R.id.acklay) as LinearLayout
        readoutlay = findViewById<View>(R.id.readoutlay) as LinearLayout
        fictionlay = findViewById<View>(R.id.fictionlay) as LinearLayout
        // The field is cardfictionlay but the id is card_fictionlay. Don't confuse it with
        // fictionlay, which is a LinearLayout.
        cardfictionlay = findViewById<View>(R.id.card_fictionlay) as CardView
        btn2lay = findViewById<View>(R.id.btn2lay) as LinearLayout
        btn1lay = findViewById<View>(R.id.btn1lay) as LinearLayout
        ack = findViewById<View>(R.id.ack) as TextView
        ack_lay = findViewById<View>(R.id.ack_lay) as LinearLayout
        confirm = findViewById<View>(R.id.btn_confirm) as Button
        Edit = findViewById<View>(R.id.btn_edit) as Button
        makecoverlay = findViewById<View>(R.id.makecoverlay) as LinearLayout
        seleted_img_lay = findViewById<View>(R.id.seleted_img_lay) as LinearLayout
        seleted_img = findViewById<View>(R.id.seleted_img) as ImageView
        // Bound to sel_des1, not sel_des. Changing the id in the layout breaks this cast at
        // start-up.
        sel_des = findViewById<View>(R.id.sel_des1) as EditText
        addimageslay = findViewById<View>(R.id.addimageslay) as LinearLayout
        addimg_info = findViewById<View>(R.id.addimg_info) as ImageView
        // The info icon starts hidden. This runs last in findView, so any later code that shows it
        // must run after findView.
        addimg_info!!.visibility = View.GONE
    }

    /**
     * Although the name says directory, galleryAddPic passes this to File as the path of the
     * single file to scan. So it must hold a full file path before that call.
     */
    private var CURRENT_IMAGE_DIRECTORY = ""

    // Asks the media scanner to index the file at CURRENT_IMAGE_DIRECTORY.
    private fun galleryAddPic() {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(CURRENT_IMAGE_DIRECTORY)
        val contentUri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        // sendBroadcast returns at once and the scan runs later. A gallery query made right after
        // this call may not list the file yet.
        this.sendBroadcast(mediaScanIntent)
    }

}
