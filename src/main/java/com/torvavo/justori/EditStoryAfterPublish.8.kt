package com.torvavo.justori

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetStorylistingmodel
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Screen for editing a published story's summary, tags, visibility, followers and attached PDF.
 */
class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    var tagList:ArrayList<String>? = ArrayList()
    var posi = 0
    var share_story_id: String? = null
    private var selFollowerscircle: ArrayList<String>? = null
    private var selfollower_fromcircle: ArrayList<String>? = null
    private var ed_summary: EditText? = null
    var et_tags: EditText? = null
    private var grd_follower: GridView? = null
    private var info: CircleImageView? = null
    private var iv_back: ImageView? = null
    private var myPdfPath: String? = null
    private var pdf_delete: TextView? = null
    private var pdf_path: TextView? = null
    private var rd_private: RadioButton? = null
    private var rd_public: RadioButton? = null
    var rv_tags: RecyclerView? = null
    private var txt_attachfile: LinearLayout? = null
    var txt_counter: TextView? = null
    private var view_file: TextView? = null

    /**
     * Wires every input and control on this screen. All bound views must already be assigned,
     * because each is dereferenced with !! here.
     */
    private fun eventListener() {
        ed_summary!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length > 250) {
                    txt_counter!!.setTextColor(Color.RED)
                } else {
                    txt_counter!!.setTextColor(resources.getColor(R.color.color9))
                }
                // Shows the characters remaining, e.g. 260 typed gives "-10/250". The text turns
                // red only above 250.
                txt_counter!!.text = (250 - s.toString().length).toString() + "/250"
            }
        })
        pdf_delete!!.setOnClickListener {
            // An empty path marks that no PDF is attached. The view and delete controls are hidden
            // to match.
            myPdfPath = ""
            view_file!!.visibility = View.GONE
            pdf_delete!!.visibility = View.GONE
            pdf_path!!.text = myPdfPath
        }
        // Choosing public or business, or tapping the file controls, only hides the follower grid
        // when it is showing.
        rd_public!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        rd_private!!.setOnClickListener {
            // Reads the story at index posi from the shared dName1 list, so posi must be a valid
            // index into it when Private is tapped.
            share_story_id = dName1!![posi].story_id
            // Earlier follower selections are cleared before the follower list is requested again,
            // so choices from a previous private selection do not carry over.
            if (selFollowerscircle != null) {
                selFollowerscircle!!.clear()
            }
            if (selfollower_fromcircle != null) {
                selfollower_fromcircle!!.clear()
            }
            // The loader is opened here before the follower request is made.
            OpenLoader(this)
            GetFollowerlist_forcircle("1")
        }
        findViewById<AppCompatRadioButton>(R.id.rd_business)!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        view_file!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        txt_attachfile!!.setOnClickListener {
            if (grd_follower!!.visibility == View.VISIBLE) {
                grd_follower!!.visibility = View.GONE
            }
        }
        iv_back!!.setOnClickListener {
            onBackPressed()
        }
        // A trailing comma commits the typed text as a tag
        et_tags!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // A lone comma is discarded without making a tag. Clearing the field fires this
                // watcher again with empty text, which then exits at the comma check below.
                if (et_tags!!.text.toString().trim { it <= ' ' }
                        .subSequence(0,et_tags!!.text.toString().trim { it <= ' ' }.length)
                        .toString() == ",") {
                    et_tags!!.setText("")
                    return
                }
                // Text without a comma is still being typed, so the watcher returns and leaves the
                // field untouched.
                if (et_tags!!.text.toString()
                        .contains(",")
                ) {
                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {
                        if ((et_tags!!.text.toString().trim { it <= ' ' }
                                .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                    .length).toString().length > 0)
                        ) {
                            // A tag is committed only when the trimmed text ends in a comma, e.g.
                            // "travel," becomes "travel". A comma in the middle, as in "a,b",
                            // skips the commit, and the field is cleared below without adding a
                            // tag.
                            if (et_tags!!.text.toString().trim { it <= ' ' }
                                    .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                        .length)
                                    .toString()
                                    .substring((et_tags!!.text.toString().trim { it <= ' ' }
                                        .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                            .length)
                                        .toString().length - 1)
                                    ) == ","
                            ) {

                                // Dropping the trailing comma fires this watcher again. That
                                // nested call sees no comma and returns early, so the text set
                                // here is what the checks below read.
                                et_tags!!.setText(
                                        et_tags!!.text.toString().trim { it <= ' ' }
                                            .subSequence(0,
                                                    et_tags!!.text.toString().trim { it <= ' ' }
                                                        .length)
                                            .toString().substring(0,(et_tags!!.text.toString()
                                                    .trim { it <= ' ' }
                                                    .subSequence(0,
                                                        et_tags!!.text.toString()
                                                            .trim { it <= ' ' }
                                                            .length).toString().length - 1)
                                                )
                                )
                                // The 20-character limit applies to the text after the comma is
                                // removed. Only surrounding whitespace is trimmed when the tag is
                                // stored.
                                if (et_tags!!.text.toString().length <= 20) {
                                    // At most 15 tags are allowed. The sixteenth is refused with a
                                    // message, and the typed text is still cleared.
                                    if ((tagList != null) && (tagList!!.size == 15)) {
                                        Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagalertmsg), Toast.LENGTH_LONG).show()
                                    } else {
                                        tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' }
                                                .subSequence(0, et_tags!!.text.toString()
                                                        .trim { it <= ' ' }.length).toString())
                                        // A new adapter is set after each addition so the tag list
                                        // shows the new entry.
                                        rv_tags!!.adapter = MyRecyclerAdapter()
                                    }
                                } else {
                                    Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagwarning), Toast.LENGTH_LONG).show()
                                }
                            }
                        }

                    }
                } else {
                    return
                }
                // Reached after a commit or a rejection. The field is emptied in both cases, and
                // the re-entrant call on empty text returns at the comma check.
                et_tags!!.setText("")
            }
        })
        // The Done key commits the current text as a tag without needing a comma, under the same
        // 20-character and 15-tag limits.
        et_tags!!.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (et_tags!!.text.toString().trim { it <= ' ' }
                        .subSequence(0,et_tags!!.text.toString().trim { it <= ' ' }.length).toString() != null) {
                    if ((et_tags!!.text.toString().trim { it <= ' ' }
                            .subSequence(0, et_tags!!.text.toString().trim { it <= ' ' }
                                .length).toString().length > 0)
                    ) {
                        if (et_tags!!.text.toString().length <= 20) {
                            if ((tagList != null) && tagList!!.size == 15) {
                                Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagalertmsg), Toast.LENGTH_LONG).show()
                            } else {
                                tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' }
                                        .subSequence(0,
                                                et_tags!!.text.toString().trim { it <= ' ' }
                                                    .length).toString()
                                )
                                rv_tags!!.adapter = MyRecyclerAdapter()
                            }
                        } else {
                            Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.tagwarning_length), Toast.LENGTH_LONG).show()
                        }
                    }
                }
                et_tags!!.setText("")
                // Returning false leaves the IME's own handling of Done in place after the field
                // is cleared.
                return@OnEditorActionListener false
            } else {
                return@OnEditorActionListener false
            }
        })



        info!!.setOnClickListener { view -> onShowinfoPopup(view) }
    }

    companion object {
        private var dName1: ArrayList<GetStorylistingmodel>? = null
    }
}
