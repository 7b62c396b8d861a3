package com.torvavo.justori

import android.app.Dialog
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.NetworkUtility
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    /**
     * Starts empty and non-null, unlike most list fields here, which begin null until assigned.
     */
    var circle_foll_back: ArrayList<String> = ArrayList()

    var info: CircleImageView? = null
    var langcode: TextView? = null
    var accentimg: CircleImageView? = null
    var genreimg: ImageView? = null
    var langimg: CircleImageView? = null
    var et_new_language: TextView? = null
    var et_new_accent: TextView? = null
    var et_new_genre: TextView? = null
    var et_new_author: TextView? = null
    var Edit: Button? = null
    var Arrdeletedimgids: ArrayList<String>? = ArrayList<String>()
    var avi: ProgressBar? = null
    var avi_text_percentage: TextView? = null
    var et_new_title: EditText? = null
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList<Inner_storyimages_model>()
    var CURRENT_IMAGE_DIRECTORY: String? = null
    var iv_back: ImageView? = null
    var btn_add_image: Button? = null
    var imagepath: String? = null
    var deletd_imageids: String? = null
    var imagedes: String? = null
    var confirm: Button? = null
    var business_send: Button? = null
    var ed_summary: EditText? = null
    var ed_behindstory: EditText? = null
    var ed_story_me: EditText? = null
    var et_tags: EditText? = null
    var des: EditText? = null
    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var age_restriction: String? = null
    var rd_adult: RadioButton? = null
    var rd_everybody: RadioButton? = null
    var rd_teen: RadioButton? = null
    var privacy: String? = null
    var dialog: Dialog? = null
    var d3: Dialog? = null
    var et_search_voice_note: EditText? = null
    var la: Mylangadapter? = null
    var ga: Mygenreadapter? = null
    var fa: MyFlaglistadapter? = null
    var langarr: ArrayList<GetLangmodel>? = null
    var genre: ArrayList<Getgenremodel>? = null
    var flaglang: Int = 0
    var flaggenre: Int = 0
    var flagaccent: Int = 0
    var flag: Int = 0
    var countryarr: ArrayList<GetLangmodel>? = null

    var author: ArrayList<Getgenremodel>? = null
    var authorBack: ArrayList<Getgenremodel>? = null

    var flagTab: Int = 0
    var checkposition: Int = 0
    var flagauth: Int = 0
    var original: String? = null
    var flagconfirm: Boolean = false

    var arr_circle: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var flagdisable: Boolean = false
    var grd_follower: GridView? = null
    var btn1lay: LinearLayout? = null
    var btn2lay: LinearLayout? = null
    var acklay: LinearLayout? = null
    var fictionlay: LinearLayout? = null
    var translation: String? = null
    var publising: String? = null
    var rd_readout: RadioButton? = null
    var rd_ownwords: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var raedout: String? = null
    var told: String? = null
    var other_media: String? = null
    private var readouttext = ""
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null
    var chk_publish: CheckBox? = null
    var chk_fiction: CheckBox? = null
    var gv_follower: GridView? = null
    var gv_voice_note: GridView? = null
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var origin: String? = null
    var fm: Getfollowermodel? = null
    var folloerarr_grid: ArrayList<Getfollowermodel> = ArrayList()
    var followersIds: String = ""
    var circleIds: String = ""
    var dialogBusiness: Dialog? = null
    var iv_business_close: ImageView? = null
    var gv_business: GridView? = null
    var businessOwnerEmailId: String? = null
    var businessarr: ArrayList<BusinessOwnerList>? = null
    var business_owner_email_id: String? = null
    var followerarr: ArrayList<Getfollowermodel>? = null
    /**
     * Request code for the file picker, so its result can be told apart from other results.
     */
    val ACTIVITY_CHOOSE_FILE = 0
    var pd: Dialog? = null

    /**
     * Public wins over private, and private wins over business. If none of the three is checked,
     * privacy is the empty string. The business button is looked up by id on every call instead of
     * being held in a field.
     */
    fun checkprivacystatus() {
        privacy = if (rd_public!!.isChecked) "Public" else if (rd_private!!.isChecked) NetworkUtility.Private else if ((findViewById<View>(R.id.rd_business) as AppCompatRadioButton).isChecked) "Business" else ""
    }

    /**
     * The first checked button wins, in the order adult, everybody, teen. With none checked,
     * age_restriction is the empty string.
     */
    fun checkstorysuitable() {
        age_restriction = if (rd_adult!!.isChecked) "above_18" else if (rd_everybody!!.isChecked) "all" else if (rd_teen!!.isChecked) "above_13" else ""
    }

    /**
     * Each flag is "Y" when its box is checked and "N" otherwise, so these three never stay null
     * after this runs.
     */
    fun checrackcontribution() {
        original = if (chk_original!!.isChecked) "Y" else "N"
        translation = if (chk_tranlating!!.isChecked) "Y" else "N"
        publising = if (chk_publish!!.isChecked) "Y" else "N"
    }

    /**
     * Readout, own-words and other-media checks run in order, so when several are checked the last
     * one sets readouttext. Other-media also blanks raedout even when readout was checked. When
     * none is checked, readouttext keeps its earlier value, and other_media becomes an empty
     * string rather than "N".
     */
    fun checreadoutstatus() {
        if (rd_readout!!.isChecked) {
            raedout = "Y"
            readouttext = "The story is Read out from text by " + ed_story_me!!.text
        } else raedout = "N"
        if (rd_ownwords!!.isChecked) {
            told = "Y"
            readouttext = "The story is Told in own words by " + ed_story_me!!.text
        } else told = "N"
        if (rd_told_oth_media!!.isChecked) {
            other_media = "Y"
            raedout = ""
            readouttext = "The story is Told in other media by " + ed_story_me!!.text
        } else other_media = ""
    }

    /**
     * Does nothing when no loader has been created. Calling it again on a dismissed dialog only
     * dismisses it again.
     */
    fun closeLoader() {
        if (pd != null)
            pd!!.dismiss()
    }

    /**
     * Only the files directly inside the folder are deleted. The folder itself and any subfolders
     * stay. Failed deletes are ignored.
     */
    fun deletetmmfolder_files() {
        val dir = File(Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.TMMFOLDER")

        // A missing folder, or a path that is a plain file, is skipped without error.
        if (dir.isDirectory) {
            // list() returns null when the directory can't be read, and the loop below would then
            // throw.
            val children = dir.list()
            for (i in children.indices) {
                File(dir, children[i]).delete()
            }
        }
    }

}
