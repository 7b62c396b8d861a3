package com.torvavo.justori

import android.graphics.Color
import android.view.View
import android.view.ViewParent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.model.Inner_storytags_model
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    private var accentimg: CircleImageView? = null
    private var age_restriction: String? = null
    private var btn_add_image: Button? = null
    private var chk_fiction: CheckBox? = null
    private var chk_original: CheckBox? = null
    private var chk_publish: CheckBox? = null
    private var chk_tranlating: CheckBox? = null
    private var ed_behindstory: EditText? = null
    private var ed_story_me: EditText? = null
    private var ed_summary: EditText? = null
    private var et_new_accent: TextView? = null
    private var et_new_author: TextView? = null
    private var et_new_genre: TextView? = null
    private var et_new_language: TextView? = null
    private var et_new_title: EditText? = null
    private var genre: ArrayList<Getgenremodel>? = null
    private var genreimg: ImageView? = null
    private var langcode: TextView? = null
    private var langimg: CircleImageView? = null
    private var lv_add_image: ListView? = null
    private var pdf_delete: TextView? = null
    private var pdf_path: TextView? = null
    private var rd_adult: RadioButton? = null
    private var rd_everybody: RadioButton? = null
    private var rd_ownwords: RadioButton? = null
    private var rd_private: RadioButton? = null
    private var rd_public: RadioButton? = null
    private var rd_readout: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var rd_told_oth_media: RadioButton? = null
    private var rv_tags: RecyclerView? = null
    private var sm: GetStorylistingmodel? = null
    private var startflag = false
    private var title_txt: TextView? = null
    private var txt_followers_count: TextView? = null
    private var txt_orig_me: EditText? = null
    private var txt_publication_me: EditText? = null
    private var txt_translation_me: EditText? = null
    private var view_file: TextView? = null
    private var tagList: ArrayList<String>? = ArrayList()
    private var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    val desc_changed: ArrayList<String?> = ArrayList()
    private val cover_changed: ArrayList<String?> = ArrayList()
    private lateinit var followersIds: String
    private var selFollowers: ArrayList<String?>? = null
    private lateinit var pdfUrl: String
    private lateinit var storyTitle: String

    /**
     * Fills the edit form from sm. Everything sits in one try, so the first exception stops
     * filling the remaining fields. The focus calls at the end still run.
     */
    fun Setprefield() {
        try {
            if (sm != null) {
                // A business share takes priority. The follower and public/private branch is
                // skipped entirely, and its business count is shown instead.
                if (sm!!.shared_to_business == "Y") {
                    findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked = true
                    findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.VISIBLE
                } else {
                    val private_story_follower_ids: String? =
                        sm!!.private_story_follower_ids
                    // Trimming every char <= ' ' removes spaces and control characters, so a blank
                    // id string counts the same as no ids.
                    if (private_story_follower_ids != null && private_story_follower_ids.trim { it <= ' ' } != "") {
                        rd_private!!.isChecked = true
                        followersIds = private_story_follower_ids
                        val arrFollowersIds =
                            followersIds.split(",").toTypedArray()
                        // Ids are comma-separated. For example, "12,40,7" adds three entries and
                        // shows "(3)", while "12" is added whole and shows "(1)".
                        if (arrFollowersIds.size > 1) {
                            for (i in arrFollowersIds.indices) {
                                selFollowers!!.add(arrFollowersIds[i])
                            }
                        } else {
                            selFollowers!!.add(followersIds)
                        }
                        if (selFollowers != null && selFollowers!!.size > 0) {
                            txt_followers_count!!.visibility = View.VISIBLE
                            txt_followers_count!!.setText("(" + selFollowers!!.size + ")")
                        } else {
                            txt_followers_count!!.visibility = View.GONE
                        }
                    } else {
                        // With no follower ids the story is public, and the private option is
                        // hidden rather than just left unchecked.
                        rd_public!!.isChecked = true
                        rd_private!!.setVisibility(View.GONE)
                    }
                    findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.GONE
                }
                et_new_title!!.setText(sm!!.story_title)
                et_new_author!!.setText(sm!!.author_name)
                et_new_accent!!.setText(sm!!.country_name)
                Picasso.get().load(sm!!.country_flag).fit().into(accentimg)
                et_new_genre!!.setText(sm!!.genre_name)
                var genreModel = Getgenremodel()
                for (i in genre!!.indices) {
                    genreModel = genre!![i]
                    if (genreModel.genre_name == sm!!.genre_name) {
                        Picasso.get().load(genreModel.genre_image).fit().into(genreimg)
                    }
                }
                langcode!!.setText(sm!!.lang_code)
                // Colour values are stored without '#'. For example, "FF0000" becomes "#FF0000". A
                // malformed value makes parseColor throw, and the catch below then skips every
                // field after this one.
                langcode!!.setTextColor(Color.parseColor("#" + sm!!.lang_foregroundcolor))
                et_new_language!!.setText(sm!!.native_name)
                langimg!!.setColorFilter(Color.parseColor("#" + sm!!.color_code_hex))
                ed_summary!!.setText(sm!!.story_summary)
                val age_restriction: String? = sm!!.age_restriction
                // This local String shadows the genre list field for the rest of the block.
                val genre: String = sm!!.genre_name
                // Children's genres hide the adult option before the stored restriction is
                // applied.
                if (genre.contains("Fairy Tales") || genre.contains("Kiddies")) {
                    rd_adult!!.isEnabled = false
                    rd_adult!!.visibility = View.GONE
                }
                if (age_restriction == resources.getString(R.string.all)) {
                    rd_everybody!!.isChecked = true
                } else if (age_restriction == resources.getString(R.string.above_13)) {
                    rd_teen!!.isChecked = true
                } else if (age_restriction!!.trim { it <= ' ' } == resources.getString(R.string.above_18)) {
                    rd_adult!!.isChecked = true
                }
                // This runs after the stored restriction on purpose. Erotica always forces adult
                // and locks it, whatever was saved.
                if (sm!!.genre_name.contains("Erotica")) {
                    rd_everybody!!.isChecked = false
                    rd_everybody!!.visibility = View.GONE
                    rd_teen!!.visibility = View.GONE
                    rd_adult!!.isChecked = true
                    rd_adult!!.isEnabled = false
                }
                if (sm!!.true_story == "Y") {
                    chk_fiction!!.isChecked = true
                } else {
                    chk_fiction!!.isChecked = false
                }
                if (sm!!.read_out == "Y") {
                    rd_readout!!.isChecked = true
                    rd_ownwords!!.isChecked = false
                } else {
                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = true
                }
                // Other-media is applied last, so it clears whichever read-out or own-words choice
                // was set above.
                rd_told_oth_media!!.isChecked = false
                if (sm!!.other_media == "Y") {
                    rd_told_oth_media!!.isChecked = true
                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = false
                }
                // An empty name falls back to the literal "me". The same rule applies to the
                // adopted and translator names below.
                if (sm!!.read_out_own_words_name == "") {
                    ed_story_me!!.setText("me")
                } else {
                    ed_story_me!!.setText(sm!!.read_out_own_words_name)
                }
                // The other-media description reuses the own-words field and overwrites the name
                // set just above.
                if (sm!!.other_media == "Y") {
                    if (sm!!.other_media_desc != "") {
                        ed_story_me!!.setText(sm!!.other_media_desc)
                    }
                }
                ed_behindstory!!.setText(sm!!.narrator_note)
                val pdf_file_path: String? = sm!!.pdf_file_path
                // A null path throws here and is caught, which skips tags, images and focus setup.
                if (pdf_file_path!!.trim { it <= ' ' } != "") {
                    pdf_path!!.visibility = View.GONE
                    view_file!!.visibility = View.VISIBLE
                    pdf_delete!!.visibility = View.VISIBLE
                    pdf_path!!.setText(sm!!.pdf_file_path)
                    // pdfUrl and storyTitle are assigned only when a PDF exists. Otherwise they
                    // stay uninitialised lateinit values.
                    pdfUrl = pdf_file_path
                    storyTitle = sm!!.story_title
                }
                var tagModel = Inner_storytags_model()
                // tagList is appended to, not replaced. Calling this twice would duplicate every
                // tag.
                val tags: MutableList<Inner_storytags_model> = sm!!.tags
                for (i in tags.indices) {
                    tagModel = tags[i]
                    tagList!!.add(tagModel.tag)
                }
                rv_tags!!.adapter = MyRecyclerAdapter()
                if (sm!!.adopted_name == "") txt_orig_me!!.setText("me") else txt_orig_me!!.setText(
                    sm!!.adopted_name
                )
                if (sm!!.translator_name == "") txt_translation_me!!.setText("me") else txt_translation_me!!.setText(
                    sm!!.translator_name
                )
                if (sm!!.publication_name != "") {
                    txt_publication_me!!.setText(sm!!.publication_name)
                    chk_publish!!.isChecked = true
                }
                if (sm!!.origin_type == "Adopted") chk_original!!.isChecked = true
                if (sm!!.translated == "Y") chk_tranlating!!.isChecked = true
                val storyimages: ArrayList<Inner_storyimages_model>? = sm!!.storyimages
                var arrStoryimages = Inner_storyimages_model()
                val arrStoryimagesSub = Inner_storyimages_model()
                // imgFilePathArray now refers to the same list object as sm.storyimages, so edits
                // through either are visible in both.
                imgFilePathArray = storyimages
                for (j in storyimages!!.indices) {
                    arrStoryimages = imgFilePathArray!![j]
                    // Indexes j of desc_changed and cover_changed are kept aligned with image
                    // position j.
                    desc_changed[j] = arrStoryimages.description
                    cover_changed[j] = arrStoryimages.cover_img
                }
                // startflag is set before the adapter is attached, so the adapter sees it as true
                // from the first bind.
                startflag = true
                lv_add_image!!.adapter = MyAdapterAddImage()
                // The ListView's height is set from all of its children, so every image row is
                // laid out without inner scrolling.
                justifyListViewHeightBasedOnChildren(lv_add_image)
                // Asking the parent to focus the add-image button scrolls it into view.
                val view: ViewParent = btn_add_image!!.parent
                view.requestChildFocus(btn_add_image, btn_add_image)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both requests run even after an exception. The later genreimg request wins final focus
        // if it is focusable.
        title_txt!!.requestFocus()
        genreimg!!.requestFocus()
    }
}
