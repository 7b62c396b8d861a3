package com.torvavo.justori

import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Inner_storyimages_model
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class EditStoryAfterPublish : BaseActivity(), PickiTCallbacks {
    private var iv_seeopenportfolio: ImageView? = null
    private var tempFile: File? = null
    private var iv_web: ImageView? = null
    private var btn_add_tag: Button? = null
    private var iv_add_pdf: ImageView? = null
    private var distance_txt: TextView? = null
    var tagList: java.util.ArrayList<String>? = java.util.ArrayList()
    private var current_latitude: String? = null
    private var current_longitude: String? = null
    internal var descriptionFocused = ""
    private var magnitude_selection = ""
    private var et_desc: EditText? = null
    private var et_chief_guest: EditText? = null
    private var iv_profile_pic: ImageView? = null
    var checkposition: Int = 0
    private var et_tag_without_suggestion: EditText? = null
    private var ll_pdf: RelativeLayout? = null
    private var bmpcover: Bitmap? = null
    private var ll_all_stories: LinearLayout? = null
    private var tv_port: TextView? = null
    var imagepath: String? = null
    private var pdffile: String? = ""
    private var ll_pdf_thumb: RelativeLayout? = null
    var imagedes: String? = null
    private var resizedcoverimg: Bitmap? = null
    private var ll_horizontal_menu: LinearLayout? = null
    var flagdisable = false
    private val desc_changed: java.util.ArrayList<String> = java.util.ArrayList()
    var desc_changed1: String? = null
    var arrdeletedimgids: java.util.ArrayList<String>? = null
    private val cover_changed: java.util.ArrayList<String> = java.util.ArrayList()
    var btn_add_image: Button? = null
    private var pdf_infonew: TextView? = null
    var rv_tags: RecyclerView? = null
    var pdf_delete: TextView? = null
    var lv_add_image: ListView? = null
    private var rb_check: RadioButton? = null
    var imgFilePathArray: java.util.ArrayList<Inner_storyimages_model>? = java.util.ArrayList()
    private var iv_delete_pdf: ImageView? = null
    var mymod: Inner_storyimages_model? = null
    private var imgfile: File? = null
    var des: EditText? = null
    var avi_text_percentage: TextView? = null

    override fun PickiTonStartListener() {

    }

    override fun PickiTonProgressUpdate(progress: Int) {

    }

    override fun PickiTonCompleteListener(path: String?, wasDriveFile: Boolean, wasUnknownProvider: Boolean, wasSuccessful: Boolean, Reason: String?) {

    }

    override fun PickiTonMultipleCompleteListener(paths: java.util.ArrayList<String>?, wasSuccessful: Boolean, Reason: String?) {

    }

    override fun OpenPoup(v: View) {

    }

    override fun ReOpenPoup() {

    }

    override fun deleteFile(pos: Int) {

    }

    override fun setImgCover(pos: Int) {

    }

    override fun setDes(des: String) {

    }

    override fun openChangeImageDialog(imgFile: File?) {

    }

    override fun deletetmmfolderfiles() {

    }

    inner class MyAdapterAddImage : BaseAdapter() {

        override fun getCount(): Int {
            // getItem and getItemId are fixed placeholders, so callers must read rows through
            // imgFilePathArray by index.
            return imgFilePathArray!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = layoutInflater.inflate(R.layout.listview_add_image, parent, false)
            val iv_add_image = row.findViewById<View>(R.id.iv_add_image) as ImageView
            val iv_more_published =
                row.findViewById<View>(R.id.iv_more_published) as ImageView
            val rb_check = row.findViewById<View>(R.id.rb_check) as RadioButton
            // des is an activity field, so it always points at the EditText of the row bound last.
            // The setText calls below and imagedes read from that row, not from a fixed one.
            des = row.findViewById<View>(R.id.des) as EditText

            mymod = Inner_storyimages_model()
            mymod = imgFilePathArray!![position]
            // mark the row that holds the cover image
            if (cover_changed[position] == "Y") {
                rb_check.isChecked = true
            }
            // Always true here, because the indexing above would already have failed for any
            // position outside the list.
            if (position < imgFilePathArray!!.size) {
                val test = mymod!!.image_name
                if (test.startsWith("http://") || test.startsWith("https://")) {
                    val options: RequestOptions
                    // Both branches build the same empty options, so image_thum has no effect on
                    // the request.
                    options = if (mymod!!.image_thum == "")
                        RequestOptions()
                    else
                        RequestOptions()
                    options.placeholder(R.drawable.loadstory)
                    options.error(R.drawable.loadstory)

                    options.diskCacheStrategy(DiskCacheStrategy.ALL)

                    options.fitCenter()
                    options.dontAnimate()

                    // The image is decoded at 48x48 pixels, the same size passed to setPic for
                    // local files.
                    options.override(48, 48)

                    Glide.with(this@EditStoryAfterPublish)
                        .load(mymod!!.image_name)
                        .apply(options)
                        .into(iv_add_image)
                    des!!.setText(desc_changed[position])

                } else {
                    des!!.setText(desc_changed[position])
                    iv_add_image.setImageBitmap(setPic(position, 48, 48))
                }
            }
            rb_check.setOnClickListener {
                // reset every entry to "N" and mark only the clicked row as cover
                val count = imgFilePathArray!!.size + 2
                // Each pass inserts count "N" entries at the front instead of replacing the old
                // ones, so the list grows with every click. The old "Y" is pushed to indexes at or
                // beyond count, past every visible row, and only the first count entries end up as
                // "N".
                for (i in 0 until count) {
                    cover_changed.add(i, "N")
                }
                // Removing at position shifts the next entry left, so the row at position still
                // reads "N" before it is overwritten with "Y". The net effect is that the list
                // grows by count - 1 entries per click.
                cover_changed.removeAt(position)
                cover_changed[position] = "Y"
                (lv_add_image!!.adapter as BaseAdapter).notifyDataSetChanged()
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
            }
            // Only the row bound with its button checked records checkposition, imagepath and
            // imagedes. The values come from the last such row that was drawn.
            if (rb_check.isChecked) {
                checkposition = position
                val existing_imgPath = mymod!!.image_name
                imagepath = existing_imgPath
                imagedes = des!!.getText().toString()
            }

            iv_more_published.setOnClickListener {
                if (!flagdisable) {
                    onShowPopupWindow(iv_more_published, position)
                }
            }
            des!!.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // This runs before the edit lands, so it inserts the old text at position and
                    // pushes the earlier entries one index right. Later rows then read the shifted
                    // values. Rebinding a row adds one more listener to the same EditText, so one
                    // keystroke can insert several entries.
                    desc_changed.add(position, s.toString())
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {

                }
            })


            return row
        }

        /**
         * While flagdisable is set, rows cannot be selected, and the popup and tag removal
         * handlers also do nothing.
         */
        override fun isEnabled(position: Int): Boolean {
            return !flagdisable
        }
    }

    inner class MyRecyclerAdapter : RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = layoutInflater.inflate(R.layout.recyclerview_tags_row, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tv_tag_name.text = tagList!![position]
            holder.tv_cross.setOnClickListener {
                if (!flagdisable) {
                    // position is the value captured when this row was bound. After a removal the
                    // whole adapter is replaced, so every remaining row is bound again with its
                    // new index.
                    tagList!!.removeAt(position)
                    rv_tags!!.adapter = MyRecyclerAdapter()
                }
            }
        }

        override fun getItemCount(): Int {
            return tagList!!.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tv_tag_name: TextView = itemView.findViewById<View>(R.id.tv_tag_name) as TextView
            var tv_cross: TextView = itemView.findViewById<View>(R.id.tv_cross) as TextView
        }
    }


    /**
     * The upload runs in doInBackground. Parsing the reply and all UI changes run in onPostExecute
     * on the main thread.
     */
    inner class SavePublishToServer internal constructor() : AsyncTask<Void, Int, String>() {

        override fun doInBackground(vararg params: Void): String {
            return uploadFile()
        }

        override fun onPostExecute(result: String?) {

            Log.e("TAG", "Response from server: $result")

            try {

                // If the reply is null or not JSON, or if "success" or "blocked" is missing, the
                // catch below shows the raw reply in a toast.
                val jsonResult = JSONObject(result)

                val message = jsonResult.getString("success")
                val blocked = jsonResult.getString("blocked")

                // Any value other than "N" for blocked sends the user to LoginActivity and closes
                // this screen.
                if (blocked == "N") {

                    if (message == "1") {
                        AppData.playerFlag = "false"
                        // The image and PDF deletions run only after the server reports success,
                        // so a failed save leaves them in place.
                        if (arrdeletedimgids != null && arrdeletedimgids!!.size > 0) {
                            DeleteImages()
                        }
                        // A hidden pdf_delete control is taken to mean the attached PDF was
                        // removed, so the removal is sent to the server.
                        if (pdf_delete!!.visibility != View.VISIBLE) {
                            DeletePdf()
                        }

                        val storyId = jsonResult.getString("story_id")

                        Toast.makeText(this@EditStoryAfterPublish, resources.getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show()
                        AppData.publishPress = "on"
                        AppData.publishedStoryEdited = "true"
                        AppData.draft_storyid = storyId
                        Log.e("Story ID is", "ID===== > $storyId")
                        updatestorysearch(storyId)

                        if(jsonResult.has("user_ids") && jsonResult.has("push_data")){

                            // Both values are read and then dropped. Calling getJSONObject on
                            // push_data still throws JSONException if it is not an object, and
                            // that jumps to the catch.
                            jsonResult.getString("user_ids")
                            jsonResult.getJSONObject("push_data")

                        }
                        // Temp files are cleared on both success and a "0" reply. A "success"
                        // value other than "1" or "0" leaves them in place.
                        deletetmmfolder_files()

                        finish()

                    } else if (message == "0") {

                        Toast.makeText(this@EditStoryAfterPublish, "" + jsonResult.getString("msg"), Toast.LENGTH_SHORT).show()
                        deletetmmfolder_files()
                    }

                } else {

                    val intent = Intent(this@EditStoryAfterPublish, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            } catch (e: JSONException) {

                e.printStackTrace()
                Toast.makeText(this@EditStoryAfterPublish, "" + result, Toast.LENGTH_LONG).show()
            }

            // The loader closes on every path, including a JSON failure, because the catch does
            // not rethrow.
            closeLoader()

            super.onPostExecute(result)
        }

        override fun onProgressUpdate(vararg progress: Int?) {

            // progress[0] can be null, which would show "null%".
            avi_text_percentage!!.text = "${progress[0]}%"
        }
    }
}
