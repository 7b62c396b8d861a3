/*
 * Shows a confirmation text after a submission and clears the recording and attachment state kept
 * in AppData and AppPreference. It also deletes a hidden working folder on external storage, then
 * opens MainActivity after three seconds and finishes.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.widget.TextView
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import java.io.File
import org.apache.commons.io.FileUtils

class ReviewPostStatus : Activity() {
    private val SPLASH_DISPLAY_TIME = 3000
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reviewstatus)
        // "user" must match exactly, while "admin" is matched ignoring case. For admin, service
        // "Query" gives "Complaint sent to X" and any other service S gives "S sent to X"; any
        // other added_by value keeps the layout's text.
        if (AppData.added_by == "user") {
            findViewById<TextView>(R.id.reviewstatus_tv).setText("Your review will be posted on Justori. We will try to forward it to " + getIntent().getExtras()!!.getString("business"))
        } else {
            if (AppData.added_by.equals("admin", true)) {
                if (getIntent().getExtras()!!.getString("service") == "Query") {
                    findViewById<TextView>(R.id.reviewstatus_tv).setText("Complaint sent to " + getIntent().getExtras()!!.getString("business"))
                } else {
                    findViewById<TextView>(R.id.reviewstatus_tv).setText(((getIntent().getExtras()!!.getString("service") + " sent to ") + getIntent().getExtras()!!.getString("business")))
                }
            }
        }

        AppPreference.getInstance()!!.saveLastRecordFile("")
        AppData.attachfilechecked_arr.clear()
        AppData.record_filepath = null
        try {
            // A missing folder is skipped, and deletion errors are only printed, so the screen
            // still moves on.
            val dir = File(Environment.getExternalStorageDirectory(), "/.com/.android/.justell")
            if (dir.exists()) {
                FileUtils.deleteDirectory(dir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        handler.postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }, SPLASH_DISPLAY_TIME.toLong())
    }

    override fun onDestroy() {
        // Dropping the pending post keeps MainActivity from being started after the user has
        // already left this screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        System.gc()
    }


}
