package com.torvavo.justori

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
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

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {


    private var sm: GetStorylistingmodel? = null

    private var title_txt: TextView? = null

    private var et_new_title: EditText? = null
    private var et_new_author: TextView? = null
    private var et_new_accent: TextView? = null
    private var et_new_genre: TextView? = null
    private var et_new_language: TextView? = null

    private var accentimg: CircleImageView? = null
    private var genreimg: ImageView? = null
    private var langimg: CircleImageView? = null

    private var langcode: TextView? = null

    private var ed_summary:EditText? = null

    private var genre: java.util.ArrayList<Getgenremodel>? = null

    private var rd_everybody: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var rd_adult: RadioButton? = null

    private var rd_private: RadioButton? = null
    private var rd_public: RadioButton? = null

    private var age_restriction:String?=null;

    private var pdf_path: TextView?=null
    private  var view_file: TextView? = null
    private var pdf_delete : TextView?= null

    private var ed_story_me : EditText? = null

    private var ed_behindstory : EditText? = null

    private var tagList: java.util.ArrayList<String>? = java.util.ArrayList()
    private var rv_tags : RecyclerView? = null

    private var txt_orig_me : EditText? = null
    private var txt_translation_me : EditText? = null
    private var txt_publication_me : EditText? = null

    private var chk_original : CheckBox? = null
    private var chk_tranlating : CheckBox? = null
    private var chk_publish : CheckBox? = null

    private var chk_fiction : CheckBox? = null

    private var rd_ownwords: RadioButton? = null
    private var rd_readout: RadioButton? = null
    private var rd_told_oth_media: RadioButton? = null

    private var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    private var lv_add_image : ListView? = null
    private var btn_add_image : Button? = null

    private var txt_followers_count : TextView? = null

    val desc_changed = ArrayList<String>()
    private val  cover_changed = ArrayList<String>()

    private var startflag = false

    private var followersIds: String = ""
    private var selFollowers: ArrayList<String>?= null

    private var pdfUrl:String=""

    private var storyTitle : String = ""

    // Fills the edit form from the loaded story: sharing and followers, title, author, accent,
    // genre, language, age rating, narration, PDF, tags, origin details and images.
    fun Setprefield(){

        try {

            if(sm!=null){

                if(sm!!.shared_to_business.equals("Y")){

                    findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked = true

                    findViewById<AppCompatRadioButton>(R.id.rd_business)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.VISIBLE
                }
                else {

                    // A non-blank follower id list marks the story as private. An empty or
                    // whitespace-only value falls through to public, and the private option is
                    // then hidden.
                    if (sm!!.private_story_follower_ids!=null && sm!!.private_story_follower_ids.trim() != "") {

                        rd_private!!.isChecked = true

                        followersIds = sm!!.private_story_follower_ids
                        val frs =followersIds.split(",").toTypedArray()

                        // With no comma, split already returns the whole string as its only
                        // element, so both branches add the same entries. selFollowers must be
                        // non-null before this point or the adds throw.
                        if(frs.size>1){

                            for (f in frs){
                                selFollowers!!.add(f)

                            }

                        }

                        else selFollowers!!.add(followersIds)

                        // The count shows how many follower ids were parsed from the comma list,
                        // including any blank entries between commas.
                        if(selFollowers!=null && selFollowers!!.size>0){

                            txt_followers_count!!.visibility=View.VISIBLE
                            txt_followers_count!!.text = "(" + selFollowers!!.size + ")"

                        }
                        else txt_followers_count!!.visibility=View.GONE

                    } else {

                        rd_public!!.isChecked = true

                        rd_private!!.visibility=View.GONE

                    }
                }

                // This runs after both branches above, so the business radio and count end up
                // hidden even when the story was shared to business.
                findViewById<TextView>(R.id.txt_business_count)!!.visibility = View.GONE
                findViewById<AppCompatRadioButton>(R.id.rd_business)!!.visibility = View.GONE

                et_new_title!!.setText(sm!!.story_title)
                et_new_author!!.setText(sm!!.author_name)
                et_new_accent!!.setText(sm!!.country_name)
                Picasso.get().load(sm!!.country_flag).fit().into(accentimg)
                et_new_genre!!.setText(sm!!.genre_name)

                Getgenremodel()

                for(e in genre!!.indices) {
                    val m = genre!![e] as Getgenremodel
                    if(m.genre_name.equals(sm!!.genre_name)) {

                        Picasso.get().load(m.genre_image).fit().into(genreimg)

                    }

                }


                langcode!!.setText(sm!!.lang_code)
                // The colour strings are stored without the leading '#'. parseColor needs
                // "#RRGGBB" or "#AARRGGBB" and throws on anything else, which aborts the rest of
                // the prefill.
                langcode!!.setTextColor(Color.parseColor("#"+sm!!.lang_foregroundcolor))

                et_new_language!!.setText(sm!!.native_name)

                langimg!!.setColorFilter(Color.parseColor("#"+sm!!.color_code_hex))

                ed_summary!!.setText(sm!!.story_summary)

                val ageres = sm!!.age_restriction

                // Children's genres cannot carry the 18+ rating, so that option is disabled and
                // hidden before the saved rating is applied.
                if(sm!!.genre_name.contains("Fairy Tales")||sm!!.genre_name.contains("Kiddies")){

                    rd_adult!!.isEnabled=false

                    rd_adult!!.visibility = View.GONE

                }
                when {
                    ageres.equals(resources.getString(R.string.all)) -> rd_everybody!!.isChecked = true
                    ageres.equals(resources.getString(R.string.above_13)) -> rd_teen!!.isChecked = true
                    // Only this comparison trims the stored value first.
                    ageres.trim().equals(resources.getString(R.string.above_18)) -> rd_adult!!.isChecked = true
                }

                // Erotica forces 18+ regardless of the stored rating and hides the other choices.
                // It runs after the when, so it overrides whatever the saved rating selected.
                if(sm!!.genre_name.contains("Erotica")){

                    rd_everybody!!.isChecked = false

                    rd_everybody!!.visibility = View.GONE
                    rd_teen!!.visibility = View.GONE
                    rd_adult!!.isChecked = true

                    rd_adult!!.isEnabled=false

                }

                if(sm!!.true_story == "Y") chk_fiction!!.isChecked = true
                else chk_fiction!!.isChecked = false

                if(sm!!.read_out=="Y") {
                    rd_readout!!.isChecked = true
                    rd_ownwords!!.isChecked = false
                }
                else {
                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = true
                }

                rd_told_oth_media!!.isChecked = false

                // Other media takes precedence over the read-out and own-words choices, so both
                // are cleared whenever it is set.
                if(sm!!.other_media == "Y"){
                    rd_told_oth_media!!.isChecked = true

                    rd_readout!!.isChecked = false
                    rd_ownwords!!.isChecked = false

                }

                // An empty name defaults to "me". The other-media description on the next line
                // overwrites this when it is present.
                if(sm!!.read_out_own_words_name.equals("")) ed_story_me!!.setText("me") else ed_story_me!!.setText(sm!!.read_out_own_words_name)

                if(sm!!.other_media == "Y" && sm!!.other_media_desc != "") ed_story_me!!.setText(sm!!.other_media_desc)

                ed_behindstory!!.setText(sm!!.narrator_note)

                // A stored PDF path switches the row to view and delete actions. It also keeps the
                // URL and title for opening the file later.
                val pdf = sm!!.pdf_file_path.trim().isNotEmpty()
                if(pdf) {

                    pdf_path!!.visibility=View.GONE
                    view_file!!.visibility=View.VISIBLE
                    pdf_delete!!.visibility=View.VISIBLE

                    pdf_path!!.text=sm!!.pdf_file_path

                    pdfUrl = sm!!.pdf_file_path
                    storyTitle = sm!!.story_title

                }

                Inner_storytags_model()

                val tagarr = sm!!.tags
                for(e in tagarr.indices) {
                    val m = tagarr[e] as Inner_storytags_model
                    tagList!!.add(m.tag)
                }
                // The adapter is attached after tagList is filled so the first layout shows every
                // tag.
                rv_tags!!.adapter = MyRecyclerAdapter()

                if(sm!!.adopted_name.equals("")) txt_orig_me!!.setText("me") else txt_orig_me!!.setText(sm!!.adopted_name)

                if(sm!!.translator_name.equals("")) txt_translation_me!!.setText("me") else txt_translation_me!!.setText(sm!!.translator_name)

                // Publication is the only origin field whose checkbox is driven by a non-empty
                // name. Original and translation are driven by separate flags below.
                if(!sm!!.publication_name.equals("")) {
                    txt_publication_me!!.setText(sm!!.publication_name)
                    chk_publish!!.isChecked = true
                }

                if(sm!!.origin_type == "Adopted") chk_original!!.isChecked = true

                if(sm!!.translated == "Y") chk_tranlating!!.isChecked = true

                Inner_storyimages_model()
                Inner_storyimages_model()

                // The list is replaced by the story's own image list rather than copied into the
                // existing one.
                imgFilePathArray = sm!!.storyimages

                for(e in imgFilePathArray!!.indices) {
                    val m = imgFilePathArray!![e] as Inner_storyimages_model
                    // These are index assignments, not adds, so both lists must already hold at
                    // least as many entries as storyimages. Otherwise the call throws, the catch
                    // below swallows it, and the image list adapter is never set.
                    desc_changed[e] = m.description
                    cover_changed[e] = m.cover_img
                }

                // Set only after the desc and cover lists are filled, so code that checks
                // startflag sees them already populated.
                startflag = true

                lv_add_image!!.adapter =MyAdapterAddImage()
                justifyListViewHeightBasedOnChildren(lv_add_image)

                // Asks the parent to bring the add-image button into focus once the list has been
                // resized.
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when the prefill failed or sm was null. Focus ends on genreimg, since the
        // second request replaces the first.
        title_txt!!.requestFocus()

        genreimg!!.requestFocus()

    }

    override fun PickiTonUriReturned() {}

    override fun PickiTonStartListener() {}

    override fun PickiTonProgressUpdate(progress: Int) {}

    override fun PickiTonCompleteListener(path: String?, wasDriveFile: Boolean, wasUnknownProvider: Boolean, wasSuccessful: Boolean, Reason: String?) {
    }

    


    companion object{

        fun justifyListViewHeightBasedOnChildren(listView: ListView?) {

            // size the list so all of its rows show without scrolling
            val adapter = listView!!.adapter ?: return
            val vg: ViewGroup = listView
            var totalHeight = 0
            for (i in 0 until adapter.count) {
                val listItem = adapter.getView(i, null, vg)
                // UNSPECIFIED lets each row report its full natural height, so the sum is the
                // total the list needs to show every row.
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                totalHeight += listItem.measuredHeight
            }
            val par = listView.layoutParams
            // Adds one divider between each pair of rows, so n rows take n-1 dividers. For
            // example, 3 rows of 100px with 2px dividers give 304px. With an empty adapter,
            // count-1 is -1 and a positive divider height is subtracted.
            par.height = totalHeight + listView.dividerHeight * (adapter.count - 1)
            listView.layoutParams = par
            listView.requestLayout()
        }

    }

    


}
