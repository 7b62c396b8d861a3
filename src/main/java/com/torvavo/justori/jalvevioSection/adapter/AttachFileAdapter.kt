/*
 * Shows a list of attachment file paths as rows, each with a thumbnail picked by MIME type, the
 * bare file name, a checkbox and a remove icon. Every bind works out the MIME type from the path,
 * reports the list size and row position to the optional listener with the flag "", and routes
 * clicks to the companion functions. Checked state lives in the shared
 * AppData.attachfilechecked_arr, matched by full path string. Removing a row drops the path from
 * both lists, rebinds every row and reports the new size with the flag "D".
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.interfaces.AttachfileListner
import com.bumptech.glide.Glide

import java.io.File
import java.util.Locale

class AttachFileAdapter(var context: Activity, var attachfile_arr: MutableList<String>): RecyclerView.Adapter<AttachFileAdapter.ViewHolder>() {
    private var values: List<String>? = null
    /**
     * Optional callback, set through setOnDataChangeListener; while it is null, binds and removals
     * report nothing.
     */
    private var mListener: AttachfileListner? = null

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var filename_tv: TextView
        var filecheck: CheckBox
        var attach_thumb: ImageView
        var cross:ImageView

        init {
            filename_tv = v.findViewById<View>(R.id.filename_tv) as TextView
            filecheck = v.findViewById<View>(R.id.filecheck) as CheckBox
            cross = v.findViewById<View>(R.id.cross) as ImageView
            attach_thumb = v.findViewById(R.id.attch_thumb)

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uri.fromFile gives a "file" scheme, so getFileMimeType takes its extension branch, not
        // the ContentResolver one.
        val uri = Uri.fromFile(File(attachfile_arr[position]))

        // Lowercased so the exact string comparisons below match regardless of case.
        val mimetype: String = getFileMimeType(uri)!!.lowercase(Locale.getDefault())
        // Fires on every bind, including rebinds while scrolling, so the listener may see the same
        // position many times.
        mListener?.onDataChange(attachfile_arr.size, position, mimetype, "")

        // Any other type, including "" and newer Word formats, clears the thumbnail, so a recycled
        // holder does not keep the previous row's image.
        if (mimetype.equals("image/jpeg") || mimetype.equals("image/gif") || mimetype.equals("image/png")) {
            Glide.with(context).load(attachfile_arr[position]).into(holder.attach_thumb)

        } else if (mimetype.equals("application/pdf")) {
            Glide.with(context).load(R.drawable.pdf_icon).into(holder.attach_thumb)
        } else if (mimetype.equals("application/msword")) {
            Glide.with(context).load(R.drawable.office_file).into(holder.attach_thumb)
        } else {
            Glide.with(context).clear(holder.attach_thumb)
        }
        var filename = attachfile_arr[position]
        if (filename.contains("/")) {
            // substring keeps only the part after the last '/': "dir/a.pdf" shows "a.pdf".
            filename = filename.substring(filename.lastIndexOf('/') + 1)
        }
        holder.filename_tv.text =  "" + filename
        // Restored from AppData on each bind because holders are recycled and would otherwise keep
        // another row's check state.
        holder.filecheck.isChecked = AppData.attachfilechecked_arr.contains(attachfile_arr[position])
        // Position is captured at bind time; removals call notifyDataSetChanged, which rebinds all
        // rows and refreshes these captured positions.
        holder.filecheck.setOnClickListener { view -> onFileCheckClick(holder, this, position, view) }
        holder.cross.setOnClickListener { view -> onCrossClick(this, position, mimetype, view) }
    }
    companion object {
        // Keeps AppData's list of checked files in step with the row's checkbox.
        fun onFileCheckClick(holder: ViewHolder, adapter: AttachFileAdapter, position: Int, view: View){

            if (holder.filecheck.isChecked == true) {
                holder.filecheck.setChecked(true)
                // Appends without checking for an existing entry, so a path can appear more than
                // once.
                AppData.attachfilechecked_arr.add(adapter.attachfile_arr.get(position))
            } else {
                holder.filecheck.setChecked(false)
                // Removes only the first matching entry, then stops.
                for (i in 0 until AppData.attachfilechecked_arr.size) {
                    if (AppData.attachfilechecked_arr[i].equals(adapter.attachfile_arr.get(position))) {
                        AppData.attachfilechecked_arr.removeAt(i)
                        break
                    }
                }
            }


        }
        fun onCrossClick(adapter: AttachFileAdapter, position: Int,mimetype:String, view: View){

            // Unchecks the removed path in AppData first, dropping only its first match.
            for (i in 0 until AppData.attachfilechecked_arr.size) {
                if (AppData.attachfilechecked_arr.get(i).equals(adapter.attachfile_arr.get(position))) {
                    AppData.attachfilechecked_arr.removeAt(i)
                    break
                }
            }
            // After removeAt, later rows shift down one index; notifyDataSetChanged rebinds them
            // so their click positions stay correct.
            adapter.attachfile_arr.removeAt(position)
            adapter.notifyDataSetChanged()
            // Reports the size after removal and the index that was removed, with the flag "D".
            adapter.mListener?.onDataChange(adapter.attachfile_arr.size, position, mimetype, "D")


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.attachfile_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return attachfile_arr.size
    }

    fun getFileMimeType(uri: Uri): String? {
        val mimeType: String?

        try {
            mimeType = if (uri.scheme == "content") {
                val cr = context.contentResolver
                cr.getType(uri)
            } else {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.lowercase(Locale.getDefault())
                )

            }

            return mimeType?:""

        }catch (e:Exception){
            return null
        }
    }
    fun setOnDataChangeListener(onDataChangeListener: AttachfileListner) {
        mListener = onDataChangeListener
    }
}
