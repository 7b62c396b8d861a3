package com.torvavo.justori

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import java.util.ArrayList

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    private var ack_lay: LinearLayout? = null
    private var et_tags: EditText? = null
    private var ed_behindstory: EditText? = null
    private var txt_orig_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var txt_publication_me: EditText? = null
    private var acklay: LinearLayout? = null
    private var fictionlay: LinearLayout? = null
    private var cardfictionlay: CardView? = null
    private var readoutlay: LinearLayout? = null
    private var ack: TextView? = null
    private var btn_add_image: Button? = null
    private var btn2lay: LinearLayout? = null
    private var btn1lay: LinearLayout? = null
    private var ed_summary: EditText? = null
    private var card_summary: CardView? = null
    private var card_tags: CardView? = null
    private var card_behindstory: CardView? = null
    private var dName1: ArrayList<GetStorylistingmodel>? = null
    private var share_story_id: String? = null
    private var posi = 0
    private var flagdisable = false
    private var privacy_txt: TextView? = null
    private var add_img_txt: TextView? = null
    private var ed_story_me: EditText? = null
    private var txt_add_file: TextView? = null
    private var no_pdf_file: TextView? = null
    private var rdg_pub: RadioGroup? = null
    private var rd_grp_story_is: RadioGroup? = null
    private var rdg_every: RadioGroup? = null
    private var stry_is_txt: TextView? = null
    private var stry_is_by_txt: TextView? = null
    private var stry_sut_txt: TextView? = null
    private var nosummary_txt: TextView? = null
    private var notag_txt: TextView? = null
    private var noimg_txt: TextView? = null
    private var behind_stry__txt: TextView? = null
    private var txt_counter: TextView? = null
    private var selFollowerscircle: ArrayList<String>? = null
    private var selfollower_fromcircle: ArrayList<String>? = null
    private var view_file: TextView? = null
    private var pdf_delete: TextView? = null
    private var pdf_path: TextView? = null
    private var myPdfPath: String? = null
    private var grd_follower: GridView? = null
    private var lv_add_image: ListView? = null
    private var seleted_img_lay: LinearLayout? = null
    private var makecoverlay: LinearLayout? = null
    private var txt_attachfile: LinearLayout? = null
    private var rd_adult: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var rd_everybody: RadioButton? = null

    /* Array list to store business list */
    private var businessarr: ArrayList<BusinessOwnerList>? = null
    private var followersIds: String = ""

    companion object {
        // Shows and re-enables every editable part of the story form
        private fun showEditableStoryViews(
            publishStoryActivity: PublishStoryActivity,
            view: View?,
        ) {
            // The delete control follows the viewer's visibility, so it appears only when a file
            // is already shown and cannot reappear after the file was cleared.
            if (publishStoryActivity.view_file!!.visibility == View.VISIBLE) {
                publishStoryActivity.pdf_delete!!.visibility = View.VISIBLE
            } else {
                publishStoryActivity.pdf_delete!!.visibility = View.GONE
            }
            publishStoryActivity.txt_counter!!.visibility = View.VISIBLE
            publishStoryActivity.add_img_txt!!.visibility = View.VISIBLE
            publishStoryActivity.btn_add_image!!.visibility = View.VISIBLE
            // Each "no ..." placeholder hidden here has an editable counterpart made visible
            // below, so only one of each pair shows at a time.
            publishStoryActivity.noimg_txt!!.visibility = View.GONE
            publishStoryActivity.notag_txt!!.visibility = View.GONE
            publishStoryActivity.no_pdf_file!!.visibility = View.GONE
            publishStoryActivity.behind_stry__txt!!.visibility = View.GONE
            publishStoryActivity.ed_behindstory!!.visibility = View.VISIBLE
            publishStoryActivity.card_behindstory!!.visibility = View.VISIBLE
            publishStoryActivity.rd_grp_story_is!!.visibility = View.VISIBLE
            publishStoryActivity.stry_is_by_txt!!.visibility = View.VISIBLE
            publishStoryActivity.ed_story_me!!.visibility = View.VISIBLE
            publishStoryActivity.stry_is_txt!!.text =
                publishStoryActivity.resources.getString(R.string.storyis)
            publishStoryActivity.rdg_every!!.visibility = View.VISIBLE
            publishStoryActivity.stry_sut_txt!!.text =
                publishStoryActivity.resources.getString(R.string.storysutablemsg)
            publishStoryActivity.rdg_pub!!.visibility = View.VISIBLE
            publishStoryActivity.privacy_txt!!.text =
                publishStoryActivity.resources.getString(R.string.privacystatusmsg)
            publishStoryActivity.nosummary_txt!!.visibility = View.GONE
            publishStoryActivity.ed_summary!!.visibility = View.VISIBLE
            publishStoryActivity.card_summary!!.visibility = View.VISIBLE
            publishStoryActivity.txt_add_file!!.text =
                publishStoryActivity.resources.getString(R.string.textfile)
            publishStoryActivity.txt_attachfile!!.visibility = View.VISIBLE
            // This flag is reset together with the views so that it matches the form becoming
            // editable again.
            publishStoryActivity.flagdisable = false
            publishStoryActivity.ack_lay!!.visibility = View.VISIBLE
            publishStoryActivity.ed_summary!!.isEnabled = true
            publishStoryActivity.rd_adult!!.isEnabled = true
            publishStoryActivity.rd_teen!!.isEnabled = true
            publishStoryActivity.rd_everybody!!.isEnabled = true
            publishStoryActivity.acklay!!.visibility = View.VISIBLE
            publishStoryActivity.fictionlay!!.visibility = View.VISIBLE
            publishStoryActivity.cardfictionlay!!.visibility = View.VISIBLE
            publishStoryActivity.readoutlay!!.visibility = View.VISIBLE
            publishStoryActivity.ed_behindstory!!.isEnabled = true
            publishStoryActivity.et_tags!!.isEnabled = true
            publishStoryActivity.btn_add_image!!.isClickable = true
            // Only one of the two button rows is visible at a time. The form's row is btn1lay.
            publishStoryActivity.btn2lay!!.visibility = View.GONE
            publishStoryActivity.btn1lay!!.visibility = View.VISIBLE
            publishStoryActivity.ack!!.text =
                publishStoryActivity.resources.getString(R.string.ackcontibution)
            publishStoryActivity.et_tags!!.isEnabled = true
            publishStoryActivity.et_tags!!.visibility = View.VISIBLE
            publishStoryActivity.card_tags!!.visibility = View.VISIBLE
            publishStoryActivity.lv_add_image!!.visibility = View.VISIBLE
            // A new adapter is set on every call, so the image list is rebuilt from the activity's
            // current state rather than from what the list last showed.
            publishStoryActivity.lv_add_image!!.adapter = publishStoryActivity.MyAdapterAddImage()
            publishStoryActivity.seleted_img_lay!!.visibility = View.GONE
            publishStoryActivity.makecoverlay!!.visibility = View.GONE
        }

        private fun clearPdfPath(publishStoryActivity: PublishStoryActivity, view: View?) {
            // The path field and its label are cleared together, and the viewer and delete
            // controls are hidden, so no stale file is shown or deleted.
            publishStoryActivity.myPdfPath = ""
            publishStoryActivity.view_file!!.visibility = View.GONE
            publishStoryActivity.pdf_delete!!.visibility = View.GONE
            publishStoryActivity.pdf_path!!.text = publishStoryActivity.myPdfPath
        }

        /**
         * Hides the follower grid and forgets the stored follower ids. A later share has to pick
         * followers again.
         */
        private fun clearFollowers(publishStoryActivity: PublishStoryActivity, view: View?) {
            if (publishStoryActivity.grd_follower!!
                    .visibility == View.VISIBLE
            ) publishStoryActivity.grd_follower!!.visibility = View.GONE
            publishStoryActivity.followersIds = ""
        }

        private fun onCircleFollowerClick(
            publishStoryActivity: PublishStoryActivity,
            view: View?,
        ) {
            // posi must be a valid index into a non-null dName1. Otherwise this throws before
            // anything else runs.
            publishStoryActivity.share_story_id = publishStoryActivity.dName1!![publishStoryActivity.posi].story_id
            // Both selection lists are emptied before the new follower fetch, so picks made for an
            // earlier story do not carry over. Safe calls skip lists that were never created.
            publishStoryActivity.selFollowerscircle?.clear()
            publishStoryActivity.selfollower_fromcircle?.clear()
            // The loader is opened before the request is started, so it is already showing while
            // the list loads.
            publishStoryActivity.OpenLoader(publishStoryActivity)
            publishStoryActivity.GetFollowerlist_forcircle("1")
        }

        private fun onBusinessClick(
            publishStoryActivity: PublishStoryActivity,
            view: View?,
        ) {
            publishStoryActivity.share_story_id = publishStoryActivity.dName1!![publishStoryActivity.posi].story_id
            publishStoryActivity.OpenLoader(publishStoryActivity)
            // The old business entries are dropped before reloading so that new results are not
            // added to stale ones. This throws if businessarr was never created.
            publishStoryActivity.businessarr!!.clear()
            publishStoryActivity.getBusinessList()
        }

        /**
         * The translation field follows its toggle. Turning the toggle off only disables the field
         * and keeps any text already entered.
         */
        private fun setTranslationEnabled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            publishStoryActivity.txt_translation_me!!.isEnabled = isChecked
        }

        /**
         * The original-work field follows its toggle in the same way, and its text is kept when
         * disabled.
         */
        private fun setOrigEnabled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            publishStoryActivity.txt_orig_me!!.isEnabled = isChecked
        }

        /**
         * The publication field follows its toggle, and its text is kept when disabled.
         */
        private fun setPublicationEnabled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            publishStoryActivity.txt_publication_me!!.isEnabled = isChecked
        }

        /**
         * This public entry point passes the toggle event on to the private handler for the
         * translation field.
         */
        fun onTranslationToggled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            setTranslationEnabled(publishStoryActivity, compoundButton, isChecked)
        }

        /**
         * This passes the logo path and the clicked view straight through to getBusinessPopup.
         */
        fun handleBusinessPopupClick(
            publishStoryActivity: PublishStoryActivity,
            businessOwnerLogoPath: String,
            view: View,
        ) {
            getBusinessPopup(publishStoryActivity, businessOwnerLogoPath, view)
        }
    }
}
