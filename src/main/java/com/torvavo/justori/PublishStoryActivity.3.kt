package com.torvavo.justori

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Inner_storyimages_model

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    private var Ack: String? = null

    private var tagList: ArrayList<String>? = ArrayList()

    private var checkposition = 0

    private var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    val desc_changed = ArrayList<String>()

    private var imagepath: String? = null

    private var card_summary: CardView? = null
    private var card_behindstory: CardView? = null
    private var cardfictionlay: CardView? = null
    private var card_tags: CardView? = null
    private var btn2lay: LinearLayout? = null
    private var btn1lay: LinearLayout? = null
    private var acklay: LinearLayout? = null
    private var lv_add_image: ListView? = null
    private var sel_des: EditText? = null
    private var add_img_txt: TextView? = null
    private var noimg_txt: TextView? = null
    private var nosummary_txt: TextView? = null
    private var behind_stry__txt: TextView? = null
    private var notag_txt: TextView? = null
    private var pdf_path: TextView? = null
    private var privacy_txt: TextView? = null
    private var stry_sut_txt: TextView? = null
    private var ack: TextView? = null
    private var stry_is_txt: TextView? = null
    private var ed_summary: EditText? = null
    private var ed_story_me: EditText? = null
    private var ed_behindstory: EditText? = null
    private var et_tags: EditText? = null
    private var pdf_delete: TextView? = null
    private var no_pdf_file: TextView? = null
    private var txt_add_file: TextView? = null
    private var stry_is_by_txt: TextView? = null
    private var txt_counter: TextView? = null
    private var chk_fiction: CheckBox? = null
    private var rd_grp_story_is: RadioGroup? = null
    private var rd_readout: RadioButton? = null
    private var rd_ownwords: RadioButton? = null
    private var rd_told_oth_media: RadioButton? = null
    private var btn_add_image: Button? = null
    private var rdg_every: RadioGroup? = null
    private var rd_everybody: RadioButton? = null
    private var rd_adult: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var fictionlay: LinearLayout? = null
    private var rdg_pub: RadioGroup? = null
    private var rd_public: RadioButton? = null
    private var rd_private: RadioButton? = null
    private var rd_business: RadioButton? = null
    private var ack_lay: LinearLayout? = null
    private var txt_attachfile: LinearLayout? = null

    /**
     * Decodes the image at imgFilePathArray[pos] scaled toward width x height. pos must be a valid
     * index and both sizes must be above zero, since they are used as divisors.
     */
    private fun setPic(pos: Int, width: Int, height: Int): Bitmap {
        val itmImageModel = Inner_storyimages_model()
        val photoPath = imgFilePathArray!![pos]
        // Get the dimensions of the View
        val targetW = width
        val targetH = height
        // Get the dimensions of the bitmap
        val bmOptions = BitmapFactory.Options()
        // First pass reads only the image's width and height into bmOptions, without building the
        // pixel data.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(photoPath.getImage_name(), bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight
        // Determine how much to scale down the image
        val scaleFactor = Math.min(photoW / targetW, photoH / targetH)
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true
        val bitmap: Bitmap = BitmapFactory.decodeFile(photoPath.getImage_name(), bmOptions)
        return bitmap
    }

    private fun warning_imageResolution() {
        val dialog = Dialog(this@PublishStoryActivity)
        // Wrap-content size plus a transparent window background lets the dialog's own layout set
        // its shape.
        dialog.window!!.setLayout(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_warning)

        val btn_Ok = dialog.findViewById<Button>(R.id.btn_warning_yes)
        val btn_no = dialog.findViewById<Button>(R.id.btn_warning_no)
        val tv_warning_text = dialog.findViewById<TextView>(R.id.tv_warning_text)
        val txterr = dialog.findViewById<ImageView>(R.id.iv_warning_close)
        val img_sign = dialog.findViewById<ImageView>(R.id.dl_img)
        tv_warning_text.text = resources.getString(R.string.add_img_infotext)
        // Only the OK button is left, so this works as a notice rather than a yes/no choice.
        btn_no.visibility = GONE
        txterr.visibility = GONE
        // Back and outside taps do nothing, so OK is the only way out.
        dialog.setCancelable(false)
        btn_Ok.text = "ok"
        btn_Ok.setOnClickListener(DialogClickListener(dialog,11))
        txterr.setOnClickListener(DialogActivityClickRouter(this@PublishStoryActivity,  dialog, 6))
        dialog.show()
    }

    /**
     * Turns the edit form into a read-only preview: input widgets are hidden or disabled and their
     * values are copied into text views. Ack must be non-null and desc_changed must hold an entry
     * at checkposition, or this throws.
     */
    fun Disableclicksforpreview() {
        txt_counter!!.visibility = GONE
        pdf_delete!!.visibility = GONE
        // A null or empty image list shows the "no image" text in place of the image header.
        if (imgFilePathArray == null || imgFilePathArray!!.size == 0) {
            noimg_txt!!.visibility = View.VISIBLE
            add_img_txt!!.visibility = GONE
        } else {
            add_img_txt!!.text = "Images"
        }
        btn_add_image!!.visibility = GONE
        txt_add_file!!.text = resources.getString(R.string.txt_file_t)
        if (pdf_path!!.text.toString() == "") {
            no_pdf_file!!.visibility = View.VISIBLE
        }
        txt_attachfile!!.visibility = GONE
        ed_summary!!.isEnabled = false
        // The trim drops spaces and control characters. With content, the same view shows the
        // summary in colour instead of the empty message.
        if (ed_summary!!.text.toString().trim { it <= ' ' } == "") {
            nosummary_txt!!.visibility = View.VISIBLE
        } else {
            nosummary_txt!!.visibility = View.VISIBLE
            nosummary_txt!!.setTextColor(Color.parseColor("#8f00ff"))
            nosummary_txt!!.text = ed_summary!!.text.toString()
        }
        ed_summary!!.visibility = GONE
        card_summary!!.visibility = GONE
        rdg_pub!!.visibility = GONE
        // If no privacy option is checked, privacy_txt keeps its earlier text. The same holds for
        // the suitability and story-type groups below.
        if (rd_public!!.isChecked) {
            privacy_txt!!.text = resources.getString(R.string.privacystatusmsg) + " public"
        } else if (rd_private!!.isChecked) {
            privacy_txt!!.text = resources.getString(R.string.privacystatusmsg) + " private"
        } else if (rd_business!!.isChecked) {
            privacy_txt!!.text = resources.getString(R.string.privacystatusmsg) + " business"
        }
        rdg_every!!.visibility = GONE
        if (rd_everybody!!.isChecked) {
            stry_sut_txt!!.text =
                resources.getString(R.string.storysutablemsg) + ' ' + rd_everybody!!.text
        } else if (rd_teen!!.isChecked) {
            stry_sut_txt!!.text = resources.getString(R.string.storysutablemsg) + ' ' + rd_teen!!.text
        } else if (rd_adult!!.isChecked) {
            stry_sut_txt!!.text = resources.getString(R.string.storysutablemsg) + ' ' + rd_adult!!.text
        }
        rd_grp_story_is!!.visibility = GONE
        stry_is_by_txt!!.visibility = GONE
        ed_story_me!!.visibility = GONE
        if (rd_readout!!.isChecked) {
            // Produces "<storyis> <option> by <name>", with the name taken from ed_story_me.
            stry_is_txt!!.text =
                resources.getString(R.string.storyis) + ' ' + rd_readout!!.text+ " by " +ed_story_me!!.text
        } else if (rd_ownwords!!.isChecked) {
            stry_is_txt!!.text =
                resources.getString(R.string.storyis) + ' ' + rd_ownwords!!.text+ " by " +ed_story_me!!.text
        } else if (rd_told_oth_media!!.isChecked) {
            stry_is_txt!!.text =
                resources.getString(R.string.storyis) + ' ' + rd_told_oth_media!!.text+ " by " +ed_story_me!!.text
        }

        rd_adult!!.isEnabled = false
        rd_teen!!.isEnabled = false
        rd_everybody!!.isEnabled = false

        acklay!!.visibility = GONE
        // The fiction section is shown in the preview only when the checkbox was ticked.
        if (chk_fiction!!.isChecked) {
            fictionlay!!.visibility = View.VISIBLE
            cardfictionlay!!.visibility = View.VISIBLE
        } else {
            fictionlay!!.visibility = GONE
            cardfictionlay!!.visibility = GONE
        }
        ed_behindstory!!.isEnabled = false
        if (ed_behindstory!!.text.toString().trim { it <= ' ' } == "") {
            behind_stry__txt!!.visibility = View.VISIBLE
            ed_behindstory!!.visibility = GONE
            card_behindstory!!.visibility = GONE
        } else {
            behind_stry__txt!!.visibility = View.VISIBLE
            ed_behindstory!!.visibility = GONE
            card_behindstory!!.visibility = GONE
            behind_stry__txt!!.setTextColor(Color.parseColor("#8f00ff"))
            behind_stry__txt!!.text = ed_behindstory!!.text.toString()
        }

        // A null tag list counts as having no tags.
        if (tagList != null) {
            if (tagList!!.size == 0) notag_txt!!.visibility = View.VISIBLE
        } else {
            notag_txt!!.visibility = View.VISIBLE
        }
        et_tags!!.isEnabled = false
        btn_add_image!!.isClickable = false

        // Swaps the edit-mode button row for the preview button row.
        btn2lay!!.visibility = View.VISIBLE
        btn1lay!!.visibility = GONE

        ack!!.text = Ack
        // A blank acknowledgement hides its whole section instead of showing an empty line.
        if ((Ack!!.trim { it <= ' ' }) == "") {
            ack_lay!!.visibility = GONE
        }

        et_tags!!.isEnabled = false
        et_tags!!.visibility = GONE
        card_tags!!.visibility = GONE
        lv_add_image!!.invalidateViews()
        // A fresh adapter makes the list rebuild its rows for the preview state.
        lv_add_image!!.adapter = MyAdapterAddImage()
        Log.e("imagepath", "imagepath >>  $imagepath")
        sel_des!!.setText(desc_changed[checkposition])
        sel_des!!.isEnabled = false
    }
}
