package com.torvavo.justori

import android.graphics.Bitmap
import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Inner_storyimages_model
import com.squareup.picasso.Picasso
import java.util.ArrayList

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    var lv_add_image: ListView? = null
    var rv_tags: RecyclerView? = null
    var tagList: ArrayList<String>? = ArrayList<String>()
    var btn_add_image: Button? = null

    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList<Inner_storyimages_model>()
    var des: EditText? = null
    private var rb_check: RadioButton? = null
    internal val desc_changed = ArrayList<String>()
    var flagdisable = false
    private val cover_changed = ArrayList<String>()
    var strm: Inner_storyimages_model? = null
    var imgarr: ArrayList<Inner_storyimages_model>? = null


    inner class MyAdapterAddImage : BaseAdapter() {

        override fun getCount(): Int {
            return imgFilePathArray!!.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override
        fun getView(i: Int, convertView: View?, parent: ViewGroup): View {

            // A fresh view is inflated for every call, so each row gets its own click and text
            // listeners.
            val view23: View = layoutInflater.inflate(R.layout.listview_add_image, parent, false)

            val iv_add_image = view23.findViewById<ImageView>(R.id.iv_add_image)
            val iv_more_published = view23.findViewById<ImageView>(R.id.iv_more_published)
            val rb_check =view23.findViewById<RadioButton>(R.id.rb_check)
            // des is a field and points to the row built most recently.
            des = view23.findViewById<EditText>(R.id.des)

            model = Inner_storyimages_model()
            strm = Inner_storyimages_model()
            strm = imgFilePathArray!![i]

            if (imgarr!!.size == 0 && i == flag&&!flagdisable)
                rb_check.isChecked = true

            // cover_changed needs an entry for every row position; a missing one throws here,
            // outside any try block.
            val chk_stat = cover_changed[i]

            if(chk_stat=="Y")
                rb_check.isChecked = true

            if (i<imgFilePathArray!!.size){

                // Remote images go through Picasso and use the thumbnail when one is set. Local
                // files are decoded through setPic with 48 and 48.
                if(strm!!.image_name.startsWith("http://")||strm!!.image_name.startsWith("https://")){
                    if (strm!!.image_thum==""){
                        Picasso.get().load(strm!!.image_name).fit().into(iv_add_image)
                    }
                    else{
                        Picasso.get().load(strm!!.image_thum).fit().into(iv_add_image)
                    }

                }
                else{
                    try {
                        val bitmap: Bitmap? = setPic(i, 48, 48)
                        if (bitmap!=null) {
                            iv_add_image.setImageBitmap(bitmap)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The saved edit is shown first, but a non-null description on the model replaces it.
            try {
                val desc_chg = desc_changed[i]
                des!!.setText(desc_chg)

                if (strm!!.description!=null) {
                    strm!!.description
                    des!!.setText(strm!!.description)
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            if(flagdisable)
            {
                if(checkposition==i)
                {
                    rb_check.text = "Cover Photo"
                    rb_check.isChecked = true
                }
                rb_check.isEnabled = false
                des!!.isEnabled = false
            }

            rb_check.setOnClickListener {

                if(!flagdisable)
                {
                    rb_check.isEnabled = true
                    // Inserts size + 2 "N" entries at the front of cover_changed, so every slot
                    // the list can show reads "N" before one is marked. With 3 images and i = 1,
                    // five "N" are inserted, one is removed below, and index 1 becomes "Y".
                    for (t in 0..imgFilePathArray!!.size + 1 ) {

                        cover_changed.add(
                            t,
                            "N"
                        )
                    }

                    cover_changed.removeAt(i)
                    cover_changed[i] = "Y"

                    // Rebuilds every row so the other radio buttons redraw from cover_changed and
                    // show unchecked.
                    val baseAdapter = lv_add_image!!.adapter as BaseAdapter
                    baseAdapter.notifyDataSetChanged()
                    btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
                }
                else
                {
                    rb_check.isEnabled = false
                }
            }

            // Records the cover's path, text and position only while editing, so checkposition
            // stays fixed once flagdisable is set and is used above to mark the cover.
            if(rb_check.isChecked&&!flagdisable)
            {
                imagepath = strm!!.image_name
                imagedes = des!!.text.toString()
                checkposition = i
            }

                iv_more_published.setOnClickListener {
                    if(!flagdisable)
                    {
                        onShowPopupWindow(iv_more_published, i)
                    }
                }

            des!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                // Stores typed text by row position so it survives the row being rebuilt.
                override fun afterTextChanged(editable: Editable) {
                    desc_changed[i] = editable.toString()

                }
            })
            return view23
        }
        /**
         * Row clicks are ignored while flagdisable is set.
         */
        override fun isEnabled(position: Int): Boolean {

            return !flagdisable
        }
    }


    inner class MyRecyclerAdapter : RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv_tag_name: TextView = itemView.findViewById(R.id.tv_tag_name)
            var tv_cross: TextView = itemView.findViewById(R.id.tv_cross)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = layoutInflater.inflate(R.layout.recyclerview_tags_row, parent, false)

            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            //set name
            if (tagList!![position].length > 0) {
                holder.tv_tag_name.text = tagList!![position]
            }

            holder.tv_cross.setOnClickListener {
                if(!flagdisable)
                {
                    // Removes the tag by its bound position, then sets a new adapter so every row
                    // rebinds with current positions.
                    tagList!!.removeAt(position)
                    rv_tags!!.adapter = MyRecyclerAdapter()
                }
            }
        }

        override fun getItemCount(): Int {
            return tagList!!.size
        }
    }


    inner class SavePublishToServer : AsyncTask<Void, Int, String>() {

        override fun doInBackground(vararg p0: Void?): String {
            return uploadFile()
        }


        override fun onProgressUpdate(vararg progress: Int?) {

            // Shows the first progress value as a percentage, so 45 becomes "45%".
            avi_text_percentage!!.text = StringBuilder().append(
                progress[0]
            ).append('%').toString()

        }

    }
}
