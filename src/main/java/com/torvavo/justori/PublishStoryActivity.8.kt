package com.torvavo.justori

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.utility.AppPreferences

// Listeners for the tag entry field, the info and image buttons, and the preview and save
// buttons, with the validation that runs before a story is saved.
class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    private var rv_tags: RecyclerView? = null
    private var flagconfirm:Boolean=false
    private var flagdisable:Boolean=false
    private var ed_summary: EditText? = null
    private var et_tags: EditText? = null
    private var chk_publish: CheckBox? = null
    private var tagList: ArrayList<String>? = ArrayList()
    private var txt_publication_me: EditText? = null

    // Adds the entered tag (at most 20 characters, at most 15 tags) and clears the field.
    private fun onTagEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {
                        if (et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {
                            // The 20-character limit counts the untrimmed text, so surrounding
                            // spaces count toward it, though the stored tag is trimmed.
                            if (et_tags!!.text.toString().length <= 20) {
                                // At 15 tags, further entries are refused with a message.
                                if (tagList != null && tagList!!.size == 15)
                                {
                                    val toast = Toast.makeText(
                                        this,
                                        resources.getString(R.string.tagalertmsg),
                                        Toast.LENGTH_LONG
                                    )
                                    toast.show()
                                } else {
                                    tagList!!.add(
                                        et_tags!!.text.toString().trim { it <= ' ' }
                                    )
                                    // A new adapter is attached on every add, so the whole tag
                                    // list is rebound.
                                    rv_tags!!.adapter = MyRecyclerAdapter()
                                }
                            }else{
                                val toast = Toast.makeText(
                                    this,
                                    resources.getString(R.string.tagwarning_length),
                                    Toast.LENGTH_LONG
                                )
                                toast.show()
                            }
                        }

                    }
                    // The field is cleared whether the tag was added, rejected or empty.
                    et_tags!!.setText("")
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling for Done still runs.
                    return false
                }
         return false


    }
    private fun onImageClick(view: View) {
        openImageSourceDialog();
    }
    private fun onInfoClick(view: View) {
        ShowInfoPopupWindow(view,resources.getString(R.string.publish_info))
    }
    private fun onPreviewClick(view: View) {


        // Summaries of up to 250 characters are accepted, and 251 shows the limit message.
        if (ed_summary!!.text.toString().length <= 250 ) {
            // The publication name may not be the user's nickname or real name.
            if (chk_publish!!.isChecked && txt_publication_me!!.text.toString() != "" && (txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_Nickname().toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_fname()
                    .toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase().trim { it <= ' ' }.replace("\\s+".toRegex(), "") == AppPreferences.getInstance()
                    .get_fname().toLowerCase() + AppPreferences.getInstance()
                    .get_lname()
                    .toLowerCase())
            )
            {
                // Reached only when publishing is checked and the name is not empty. Nickname and
                // first-name matches ignore only case, while the full-name match also drops all
                // whitespace, so "Ann  Lee" matches first name "Ann" plus last name "Lee".
                val toast =
                    Toast.makeText(
                        this,
                        resources.getString(R.string.pub_nick_msg),
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }
            else{
                                // The flag is set before the steps below run, and
                                // Disableclicksforpreview runs only after all of them.
                                flagdisable=true
                                origintype()
                                checreadoutstatus()
                                truestory()
                                craeteack()
                                gettag()
                                checkstorysuitable()
                                checkprivacystatus()
                                checrackcontribution()
                                Disableclicksforpreview()

                        }


        } else {
            val toast =
                Toast.makeText(this, resources.getString(R.string.summarymaxchmsg), Toast.LENGTH_LONG)
            toast.show()
        }
    }
    private fun onSaveClick(view: View) {
        // Uses the same 250-character summary limit as preview.
        if (ed_summary!!.text.toString().length <= 250 ) {
            // The publication name may not be the user's nickname or real name.
            if (chk_publish!!.isChecked && txt_publication_me!!.text.toString() != "" && (txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_Nickname().toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_fname()
                    .toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase().trim { it <= ' ' }.replace("\\s+".toRegex(), "") == AppPreferences.getInstance()
                    .get_fname().toLowerCase() + AppPreferences.getInstance()
                    .get_lname()
                    .toLowerCase())
            )
            {
                val toast =
                    Toast.makeText(
                        this,
                        resources.getString(R.string.pub_nick_msg),
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }else if(chk_publish!!.isChecked && txt_publication_me!!.text.toString()!="") {

                // Each save branch sets this to false, which keeps it apart from the confirm path
                // that sets it true before starting the same task.
                flagconfirm=false
                // An exception thrown while starting the task is only printed, so the user sees no
                // message.
                try {
                    SavePublishToServer().execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }else if(chk_publish!!.isChecked && txt_publication_me!!.text.toString()=="")
            {
                flagconfirm=false
                try {
                    SavePublishToServer().execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else{
                flagconfirm=false
                try {
                    SavePublishToServer().execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        } else {
            val toast =
                Toast.makeText(this, resources.getString(R.string.summarymaxchmsg), Toast.LENGTH_LONG)
            toast.show()
        }
    }
    private fun onConfirmClick(view: View) {
        // Set before the task starts, and unlike save and preview, this path runs no summary or
        // name checks.
        flagconfirm=true
        SavePublishToServer().execute()
    }

}
