package com.torvavo.justori

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import com.rajat.pdfviewer.PdfViewerActivity
import de.hdodenhof.circleimageview.CircleImageView

class EditBusinessStoryAfterPublish : BaseActivity(),
    PickiTCallbacks {
    var rv_tags: RecyclerView? = null
    var et_tags: EditText? = null
    private var ed_summary: EditText? = null
    var txt_counter: TextView? = null
    private var txt_attachfile: LinearLayout? = null
    private var pdf_path: TextView? = null
    private var view_file: TextView? = null
    private var pdf_delete: TextView? = null
    private var rd_public: RadioButton? = null
    private var rd_private: RadioButton? = null

    private var iv_back: ImageView? = null
    private var info: CircleImageView? = null
    private var grd_follower: GridView? = null
    var tagList: ArrayList<String>? = ArrayList<String>()

    private var myPdfPath: String? = null
    private var pdfUrl: String = ""
    private var storyTitle: String = ""

    companion object {
        private fun clearPdfSelection(activity: EditBusinessStoryAfterPublish, view: View) {
            // The path becomes an empty string rather than null, and that empty string is shown in
            // pdf_path.
            activity.myPdfPath = ""
            activity.view_file!!.visibility = View.GONE
            activity.pdf_delete!!.visibility = View.GONE
            activity.pdf_path!!.text = activity.myPdfPath
        }

        private fun onTagEditorAction(
            activity: EditBusinessStoryAfterPublish,
            view: TextView,
            i: Int,
            event: KeyEvent?
        ): Boolean {
            // Any action other than Done is ignored, and the typed text is left in place.
            if (i != EditorInfo.IME_ACTION_DONE) return false

            if (activity.et_tags!!.text.toString().trim { it <= ' ' } != null) {

                if (activity.et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {

                    // Tags longer than 20 characters, counting surrounding spaces, are rejected
                    // with a length warning.
                    if (activity.et_tags!!.getText().toString().length <= 20) {
                        // Same 15-tag cap as the comma path in the text watcher.
                        if (activity.tagList != null && activity.tagList!!.size == 15) {

                            Toast.makeText(
                                activity,
                                activity.resources.getString(R.string.tagalertmsg),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            activity.tagList!!.add(
                                activity.et_tags!!.text.toString().trim { it <= ' ' })
                            // Reassigning the adapter rebuilds the list so the new tag appears.
                            activity.rv_tags!!.adapter = activity.MyRecyclerAdapter()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.tagwarning_length),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            // The field is emptied after Done even when the tag was rejected.
            activity.et_tags!!.setText("")
            // Returning false leaves the default IME handling of Done in place.
            return false
        }

        private fun onInfoButtonClick(activity: EditBusinessStoryAfterPublish, view: View) {
            activity.onShowinfoPopup(view)
        }

        private fun hideFollowerGrid(activity: EditBusinessStoryAfterPublish, view: View) {
            // Selecting public hides the follower grid if it is showing.
            if (activity.grd_follower!!.visibility == View.VISIBLE) {
                activity.grd_follower!!.visibility = View.GONE
            }
        }

        private fun ignoreFirstClick(view: View) {}
        private fun ignoreSecondClick(view: View) {}

        private fun openPdfViewer(activity: EditBusinessStoryAfterPublish, view: View) {
            // Only URLs longer than 10 characters open the viewer. Shorter or empty values do
            // nothing.
            if (activity.pdfUrl.length > 10) {
                try {
                    val intent2 = PdfViewerActivity.launchPdfFromUrl(
                        activity,
                        activity.pdfUrl,  // PDF URL in String format
                        activity.storyTitle,  // PDF Name/Title in String format
                        "",
                        false,
                    )
                    activity.startActivity(intent2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun openAttachBrowser(activity: EditBusinessStoryAfterPublish, view: View) {
            System.gc()
            activity.showbrowsepopup(activity.txt_attachfile)
        }

        private fun clearTempAndFinish(activity: EditBusinessStoryAfterPublish, view: View) {
            // Temporary files are removed before the activity closes.
            activity.deletetmmfolder_files()
            activity.finish()
        }
    }

    // Routes a click to the handler selected by action.
    private class EditBusinessClickRouter(
        private val activity: EditBusinessStoryAfterPublish,
        private val action: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                2 -> clearPdfSelection(activity, v)
                3 -> hideFollowerGrid(activity, v)
                4 -> openPdfViewer(activity, v)
                5 -> openAttachBrowser(activity, v)
                6 -> clearTempAndFinish(activity, v)
                7 -> onInfoButtonClick(activity, v)
            }
        }
    }

    private class EditorActionRouter(
        private val activity: EditBusinessStoryAfterPublish
    ) : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = onTagEditorAction(activity, view, actionId, event)
    }

    /**
     * Codes 0 and 1 map to no-op handlers, so the click is consumed with no effect.
     */
    private class ViewClickRouter(private val action: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> ignoreFirstClick(v)
                1 -> ignoreSecondClick(v)
            }
        }
    }

    /**
     * Wires every listener on the screen. It must run after the views are assigned, because each
     * field is dereferenced with !!.
     */
    private fun eventListener() {
        ed_summary!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                S: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                S: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                val count = editable.toString().length

                // Past 250 characters the counter turns red and goes negative. For example, 260
                // characters shows "-10/250". The input itself is not cut off.
                if (count > 250) txt_counter!!.setTextColor(Color.RED)
                else txt_counter!!.setTextColor(resources.getColor(R.color.color9))
                txt_counter!!.text =
                    (250 - editable.toString().length).toString() + "/250"
            }
        })
        pdf_delete!!.setOnClickListener(EditBusinessClickRouter(this, 2))

        // Public hides the follower grid, while private gets a no-op listener.
        rd_public!!.setOnClickListener(EditBusinessClickRouter(this, 3))
        rd_private!!.setOnClickListener(ViewClickRouter(0))

        // The business option is hidden on this screen but still gets a no-op listener.
        findViewById<AppCompatRadioButton>(R.id.rd_business).visibility = View.GONE
        findViewById<AppCompatRadioButton>(R.id.rd_business)!!.setOnClickListener(ViewClickRouter(1))
        view_file!!.setOnClickListener(EditBusinessClickRouter(this, 4))
        txt_attachfile!!.setOnClickListener(EditBusinessClickRouter(this, 5))
        iv_back!!.setOnClickListener(EditBusinessClickRouter(this, 6))
        et_tags!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // A trailing comma turns the typed text into a tag.
            override fun afterTextChanged(sequence: Editable) {
                // A field holding only a comma makes no tag and falls through to the clear at the
                // end.
                if (et_tags!!.text.toString().trim { it <= ' ' } != ",") {
                    // Text with no comma returns early without clearing the field. This also
                    // covers the re-entrant calls caused by setText in this watcher.
                    if (!et_tags!!.text.toString().contains(",")) return

                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {

                        if (et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {

                            // Only a comma at the very end, after trimming, turns the text into a
                            // tag.
                            if (et_tags!!.text.toString()
                                    .trim { it <= ' ' }[et_tags!!.text.toString().trim { it <= ' ' }
                                    .length - 1] == ','
                            ) {

                                // Drops the trailing comma before the length check, so the comma
                                // does not count toward the 20-character limit.
                                et_tags!!.setText(
                                    et_tags!!.text.toString().trim { it <= ' ' }
                                        .substring(
                                            0,
                                            et_tags!!.text.toString().trim { it <= ' ' }.length - 1
                                        )
                                )

                                // The length is checked on the field text, while the stored tag is
                                // the trimmed text.
                                if (et_tags!!.getText().toString().length <= 20) {
                                    // At most 15 tags are allowed. A 16th shows an alert and is
                                    // not added.
                                    if (tagList != null && tagList!!.size == 15) {
                                        Toast.makeText(
                                            this@EditBusinessStoryAfterPublish,
                                            resources.getString(R.string.tagalertmsg),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' })
                                        // A new adapter is set so the list redraws with the added
                                        // tag.
                                        rv_tags!!.adapter = MyRecyclerAdapter()
                                    }
                                } else {
                                    Toast.makeText(
                                        this@EditBusinessStoryAfterPublish,
                                        resources.getString(R.string.tagwarning),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                }
                // The field is cleared whenever a comma was present, whether or not a tag was
                // added.
                et_tags!!.setText("")
            }
        })
        et_tags!!.setOnEditorActionListener(EditorActionRouter(this))

        info!!.setOnClickListener(EditBusinessClickRouter(this, 7))
    }

}
