package com.torvavo.justori

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.model.Inner_storytags_model
import com.torvavo.justori.utility.AppPreferences

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    var ed_summary: EditText? = null
    var summary_img: ImageView? = null
    var rd_everybody: RadioButton? = null
    var rd_teen: RadioButton? = null
    var rd_adult: RadioButton? = null

    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var txt_followers_count: TextView? = null

    var chk_fiction: CheckBox? = null
    var rd_readout: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var rd_ownwords: RadioButton? = null
    var ed_story_me: EditText? = null
    var ed_behindstory: EditText? = null

    var rv_tags: RecyclerView? = null

    var txt_orig_me: EditText? = null
    var txt_translation_me: EditText? = null
    var txt_publication_me: EditText? = null
    var chk_publish: CheckBox? = null
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null

    var btn_add_image: Button? = null

    var pdf_path: TextView? = null
    var pdf_delete: TextView? = null
    var view_file: TextView? = null


    private var pd: Dialog? = null
    private var avi: ProgressBar? = null
    var avi_text_percentage: TextView? = null


    var dName1: ArrayList<GetStorylistingmodel>? = null
    var mystoryid: String? = null
    var deletd_imageids: String? = null
    internal var posi = 0


    val desc_changed: ArrayList<String> = ArrayList()
    val cover_changed: ArrayList<String> = ArrayList()

    private var tagList: ArrayList<String>? = ArrayList()
    internal var lv_add_image: ListView? = null
    private var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    private var imgarr: ArrayList<Inner_storyimages_model>? = null
    var Arrdeletedimgids: ArrayList<String>? = ArrayList()


    //for friend list
    private lateinit var followersIds: String
    private var selFollowers: ArrayList<String>? = null

    /**
     * Joins the non-null deleted image ids with commas, so ["4","9"] gives "4,9". A null or empty
     * list leaves "".
     */
    fun Generate_deleted_imagesIDs() {
        var i: Int
        deletd_imageids = ""
        if (Arrdeletedimgids != null)
        {
            if (Arrdeletedimgids!!.size > 0) {
                i = 0
                while (i < Arrdeletedimgids!!.size) {
                    if (Arrdeletedimgids!![i] != null) {
                        if (i == Arrdeletedimgids!!.size - 1)
                            deletd_imageids = deletd_imageids + Arrdeletedimgids!![i]
                        else
                            deletd_imageids = deletd_imageids + Arrdeletedimgids!![i] + ","

                    }
                    i = i + 1
                }
            }
        }
    }


    /**
     * Shows a full-screen loader that the user cannot dismiss, so the caller must close pd.
     * avi_text_percentage is kept so progress can be written to it later.
     */
    fun OpenLoader(mActivity: Activity?) {
        pd = Dialog(mActivity!!)
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)
        avi = pd!!.findViewById(R.id.avi) as ProgressBar

        val avi_text = pd!!.findViewById(R.id.avi_text) as TextView
        avi_text_percentage = pd!!.findViewById(R.id.avi_text_percentage) as TextView
        avi_text.text = this.resources.getString(R.string.pleasewait)

        // Back press and outside touches cannot close the loader.
        pd!!.setCancelable(false)
        avi!!.visibility = View.VISIBLE
        pd!!.show()
    }


    /**
     * Fills the form from dName1[posi]. dName1, posi, selFollowers and every bound view must be
     * set first.
     */
    fun SetAllfields() {

        var model = GetStorylistingmodel()
        model = dName1!![posi]

        //setting the allkinds of privacy
        selFollowers!!.clear()
        if (model.private_story_follower_ids != null)
        {
            // trim with it <= ' ' drops spaces and control characters, so blank ids count as
            // public.
            if (model.private_story_follower_ids.toString().trim { it <= ' ' } != "")
            {
                rd_private!!.isChecked = true
                followersIds = model.private_story_follower_ids
                // For example, "12,30" gives two ids and shows "(2)". A single id without a comma
                // gives one item either way.
                val items = followersIds.split(",").toTypedArray()
                if (items.size > 1)
                {
                    for (x in items.indices)
                    {
                        selFollowers!!.add(items[x])
                    }
                } else {
                    selFollowers!!.add(followersIds)
                }

                if (selFollowers != null)
                {
                    if (selFollowers!!.size > 0) {
                        txt_followers_count!!.visibility = View.VISIBLE
                        txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
                    } else {
                        txt_followers_count!!.visibility = View.GONE
                    }
                } else {
                    txt_followers_count!!.visibility = View.GONE
                }

            } else {
                rd_public!!.isChecked = true
            }
        } else {
            rd_public!!.isChecked = true
        }


        mystoryid = model.story_id

        // "0" marks an empty summary and is shown as a blank field.
        if (model.story_summary == "0") {
            ed_summary!!.setText("")
        } else {
            ed_summary!!.setText(model.story_summary)
        }

        var age = model.age_restriction
        val genre_name = model.genre_name
        // Substring, case-sensitive match on the genre name; these genres hide the adult option.
        if (genre_name.contains("Fairy Tales") || genre_name.contains("Kiddies")) {
            rd_adult!!.isEnabled = false
            rd_adult!!.visibility = View.GONE
        }

        // The age is compared with localized string resources; any unmatched value falls back to
        // everybody.
        if (age == this.resources.getString(R.string.all)) {
            rd_everybody!!.isChecked = true
        } else if (age == this.resources.getString(R.string.above_13)) {
            rd_teen!!.isChecked = true
        } else if (age == this.resources.getString(R.string.above_18)) {
            rd_adult!!.isChecked = true
        } else  {
            rd_everybody!!.isChecked = true
        }

        // Runs after the age selection so that Erotica overrides any stored age: adult is forced,
        // the other two are hidden, and adult is disabled so it cannot be changed.
        if (genre_name.contains("Erotica"))
        {
            rd_everybody!!.isChecked = false
            rd_adult!!.isChecked = true

            rd_everybody!!.visibility = View.GONE
            rd_teen!!.visibility = View.GONE

            rd_adult!!.isEnabled = false
        }


        //TRUE STORY OR FICTION
        if (model.true_story == "Y")
            chk_fiction!!.isChecked = true
        else chk_fiction!!.isChecked = false


        //READ OUT OR IN MY OWN WORDS OR OTHER MEDIA
        if (model.read_out == "Y") {
            rd_readout!!.isChecked = true
            rd_ownwords!!.isChecked = false
        } else  {
                rd_readout!!.isChecked = false
                rd_ownwords!!.isChecked = true
            }

        //OTHER MEDIA
        rd_told_oth_media!!.isChecked = false
        // Applied after the read-out choice so that other media wins, clearing both other radios.
        if (model.other_media == "Y") {
            rd_told_oth_media!!.isChecked = true
            rd_readout!!.isChecked = false
            rd_ownwords!!.isChecked = false
        }

        //Set nickname or name
        ed_story_me!!.setText(
            if (model.read_out_own_words_name != "" && model.read_out_own_words_name != "0")
                model.read_out_own_words_name
            else
                AppPreferences.getInstance().get_Nickname()
        ) //if name empty then set nickname
        // Overrides the name set just above with the other-media description when one exists.
        if (model.other_media == "Y" && model.other_media_desc != "") {
            ed_story_me!!.setText(model.other_media_desc)
        }


        if (model.narrator_note == "0")
            ed_behindstory!!.setText("")
        else
            ed_behindstory!!.setText(model.narrator_note)


        // The PDF controls appear only for a non-blank path. The path text is stored in the hidden
        // pdf_path.
        if (model.pdf_file_path.trim { it <= ' ' } != "") {
            pdf_path!!.visibility = View.GONE
            view_file!!.visibility = View.VISIBLE
            pdf_delete!!.visibility = View.VISIBLE
            pdf_path!!.text = model.pdf_file_path
        }


        var mmodel = Inner_storytags_model()
        // Tags equal to "0" are placeholders and are not added.
        if (model.tags.size > 0)
        {
            for (j in 0 until model.tags.size) {
                mmodel = model.tags[j]
                if (mmodel.tag != "0")
                    tagList!!.add(mmodel.tag)

                if (mmodel.tag != "0") {
                    rv_tags!!.adapter = MyRecyclerAdapter()
                }
            }
        }


        //TRANSLATION FIELDS
        txt_orig_me!!.setText(if (model.adopted_name != "" && model.adopted_name != "0") model.adopted_name else AppPreferences.getInstance().get_Nickname())
        txt_translation_me!!.setText(if (model.translator_name != "" && model.translator_name != "0") model.translator_name else AppPreferences.getInstance().get_Nickname())
        // A real publication name both fills the field and checks the publish box.
        if (model.publication_name != "" && model.publication_name != "0")
            txt_publication_me!!.setText(model.publication_name)

        if (model.publication_name != "" && model.publication_name != "0")
            chk_publish!!.isChecked = true
        // "Adopted" is the only origin type that checks chk_original.
        if (model.origin_type == "Adopted")
            chk_original!!.isChecked = true
        if (model.translated == "Y")
            chk_tranlating!!.isChecked = true




        imgarr = model.storyimages
        var inner_model = Inner_storyimages_model()
        Inner_storyimages_model()
        // Plain assignment, so this and imgarr refer to the same list as model.storyimages.
        imgFilePathArray = imgarr

        if (imgFilePathArray!!.size > 0) {

            for (s in 0 until imgFilePathArray!!.size) {
                inner_model = imgFilePathArray!![s]
                // Descriptions and cover flags are kept at the same positions as the images they
                // belong to.
                desc_changed[s] = inner_model.description
                cover_changed[s] = inner_model.cover_img
            }

            lv_add_image!!.adapter = MyAdapterAddImage()
            justifyListViewHeightBasedOnChildren(lv_add_image!!)
            btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
        }


        // The last focus request, so it takes precedence over the one made at the image button.
        summary_img!!.requestFocus()

    }

}
