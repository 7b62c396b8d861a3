package com.torvavo.justori

import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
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

class EditBusinessStoryAfterPublish : BaseActivity(),PickiTCallbacks {
    var rv_tags: RecyclerView? = null
    var tagList: ArrayList<String>? = ArrayList()
    private var rb_check: RadioButton? = null
    var lv_add_image: ListView? = null
    var des: EditText? = null
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    var mymod: Inner_storyimages_model? = null
    var pdf_delete: TextView? = null

    var btn_add_image: Button? = null
     inner class SavePublishToServer : AsyncTask<Void, Int, String>() {

        override fun doInBackground(vararg params: Void?): String {
            return uploadFile()
        }

        override protected fun onPostExecute(a: String?) {
            val s=a
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(s)
                val _response = jsonObject.getString("success")
                val _blocked = jsonObject.getString("blocked")

                // Any value of "blocked" other than "N" sends the user to LoginActivity and closes
                // this screen, whatever "success" holds.
                if (_blocked == "N") {
                    if (_response == "1") {
                        AppData.playerFlag="false"
                        // Pending image deletions and the PDF deletion run only after the server
                        // reports success, so a failed update leaves them untouched.
                        if( arrdeletedimgids!=null && arrdeletedimgids!!.size>0){
                            DeleteImages()
                        }
                        // A hidden pdf_delete view marks the PDF as removed, which triggers
                        // DeletePdf.
                        if(pdf_delete!!.visibility!=View.VISIBLE){
                            DeletePdf()
                        }
                        val storyid = jsonObject.getString("story_id")


                        val toast: Toast = Toast.makeText(this@EditBusinessStoryAfterPublish,
                            resources.getString(R.string.businessstoryupdatemsg), Toast.LENGTH_SHORT)
                        toast.show()
                        val intent: Intent = Intent(this@EditBusinessStoryAfterPublish, MainActivity::class.java)
                        intent.putExtra("fragName", "businessPublish")
                        AppData.businessPublishPress = "on"
                        AppData.draft_storyid = storyid
                        updatestorysearch(storyid)
                        if (jsonObject.has("user_ids") && jsonObject.has("push_data")) {
                            jsonObject.getString("user_ids")
                            jsonObject.getJSONObject("push_data")
                        }
                        // Temporary files are cleared on both the "1" and "0" outcomes but not
                        // when the response is not valid JSON.
                        deletetmmfolder_files()
                        startActivity(intent)
                        finish()

                    } else if (_response == "0") {
                        Toast.makeText(this@EditBusinessStoryAfterPublish, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show()
                        deletetmmfolder_files()
                    }

                } else {
                    startActivity(Intent(this@EditBusinessStoryAfterPublish,LoginActivity::class.java))
                    finish()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // A response that is not valid JSON, such as an error page or an empty string, is
                // shown to the user as raw text.
                Toast.makeText(this@EditBusinessStoryAfterPublish,""+s, Toast.LENGTH_LONG).show()
            }

            // closeLoader runs on every path, including the JSON failure branch and the blocked
            // redirect.
            closeLoader()
            super.onPostExecute(s)
        }

        override  protected fun onProgressUpdate(vararg progress: Int?) {
            // Only the first value published is shown, as a percentage.
            avi_text_percentage!!.text = "${progress[0]}%"
        }

    }





    private val desc_changed = ArrayList<String>()//listview
    private val cover_changed = ArrayList<String>()//listview



    inner class MyRecyclerAdapter : RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.recyclerview_tags_row, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tv_tag_name.text = tagList!![position]
            holder.tv_cross.setOnClickListener {
                // Edits to tags and images are ignored while flagdisable is set; isEnabled uses
                // the same flag to disable list rows.
                if (!flagdisable) {
                    // Rebuilding the adapter instead of notifying a removal keeps every row's
                    // captured position in step with the shortened list.
                    tagList!!.removeAt(position)
                    rv_tags!!.adapter = MyRecyclerAdapter()
                }
            }
        }

        override fun getItemCount(): Int {
            return tagList!!.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv_tag_name: TextView
            var tv_cross: TextView

            init {
                this.tv_tag_name = itemView.findViewById<View>(R.id.tv_tag_name) as TextView
                this.tv_cross = itemView.findViewById<View>(R.id.tv_cross) as TextView

            }
        }
    }

    inner class MyAdapterAddImage : BaseAdapter()
    {
        override fun getCount(): Int {
            return imgFilePathArray!!.size
        }
        override fun getItem(arg0: Int): Any? {
            return null
        }
        override fun getItemId(arg0: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val rowView = layoutInflater.inflate(R.layout.listview_add_image, parent, false)
            val iv = rowView.findViewById(R.id.iv_add_image) as ImageView
            // get the reference of ImageView
            val more = rowView.findViewById(R.id.iv_more_published) as ImageView
            val rbCheck = rowView.findViewById(R.id.rb_check) as RadioButton
            // des and mymod are activity fields reassigned for every row built, so after a layout
            // pass they refer to the last row that getView inflated, not to a particular image.
            des = rowView.findViewById(R.id.des) as EditText
            mymod = Inner_storyimages_model()
            mymod=imgFilePathArray!![position]
            // cover_changed and desc_changed are read by the same index as imgFilePathArray, so
            // both must hold at least as many entries as there are images or this throws
            // IndexOutOfBoundsException.
            val check_cover_changed=cover_changed[position]
            if(check_cover_changed=="Y"){
                rbCheck.isChecked=true
            }

            if (position < imgFilePathArray!!.size)
            {
                // Remote images load through Glide at 48x48 with disk caching; anything else is
                // treated as a local path and decoded by setPic at the same size.
                if(mymod!!.image_name.startsWith("http://") || mymod!!.image_name.startsWith("https://")){
                    val requestOptions: RequestOptions
                    if(mymod!!.image_thum==""){
                        requestOptions = RequestOptions()
                    }else{
                        requestOptions = RequestOptions()
                    }
                    requestOptions.placeholder(R.drawable.loadstory)
                    requestOptions.error(R.drawable.loadstory)
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                    requestOptions.fitCenter()
                    requestOptions.dontAnimate()
                    requestOptions.override(48, 48);
                    Glide.with(this@EditBusinessStoryAfterPublish)
                        .load(mymod!!.image_name)
                        .apply(requestOptions)
                        .into(iv)
                    des!!.setText(desc_changed[position])
                }
                else {
                    iv.setImageBitmap(setPic(position,48,48))
                    des!!.setText(desc_changed[position])
                }
            }

            rbCheck.setOnClickListener {
                // Mark every row as not cover, then this row as the cover
                val count = imgFilePathArray!!.size + 2
                for (i in 0 until count) {
                    cover_changed.add(i, "N")
                }
                // Dropping the entry at position shifts later entries down by one; the next line
                // then overwrites whatever now sits at position, which is still one of the
                // inserted "N" values.
                cover_changed.removeAt(position)
                cover_changed[position] = "Y"
                (lv_add_image!!.adapter as BaseAdapter).notifyDataSetChanged()
                btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
            }
            // Only the checked row records checkposition, imagepath and imagedes; if no row is
            // checked the previous values stay as they were.
            if(rbCheck.isChecked){
                checkposition=position
                imagepath=mymod!!.image_name
                imagedes=des!!.text.toString()
            }
            more.setOnClickListener {
                if (!flagdisable) {
                    onShowPopupWindow(more, position)
                }
            }

            // Each call inflates a fresh row, so every EditText gets exactly one watcher tied to
            // its own position; convertView is never reused.
            des!!.addTextChangedListener(DescriptionTextWatcher(this@EditBusinessStoryAfterPublish, position))

            return rowView
        }

        override fun isEnabled(position: Int): Boolean {
            return !flagdisable
        }
    }




}
