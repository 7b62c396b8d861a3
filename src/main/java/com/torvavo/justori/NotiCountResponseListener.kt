/*
 * Parses the notification-count reply. Success "0" with blocked "Y" sets AppData.blocked, opens
 * LoginActivity, finishes MainActivity and clears the preferences. Success "1" with blocked "N"
 * updates AppData.noti_count and shows or hides the badge.
 */
package com.torvavo.justori

import android.content.Intent
import android.view.View
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class NotiCountResponseListener(private val activity: MainActivity) : Response.Listener<String?> {
    override fun onResponse(res: String?) {
        var jobj: JSONObject? = null
        try {
            jobj = JSONObject(res)
            // A missing "success" key throws here, outside the inner try, so the outer catch skips
            // both blocks.
            if (jobj.getString("success") == "0") {
                try {
                    if (jobj.getString("blocked") == "Y") {
                        AppData.blocked = true
                        activity.startActivity(
                            Intent(activity, LoginActivity::class.java)
                        )
                        activity.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            try {
                if (jobj.getString("success") == "1" && jobj.getString("blocked") == "N") {
                    // An empty count keeps the previous AppData.noti_count; a stored 3 would still
                    // show "3". A non-numeric value throws NumberFormatException, which is caught
                    // below.
                    if (jobj.getString("notifications_count") != ""
                    ) AppData.noti_count = jobj.getString("notifications_count")
                        .toInt()
                    // A count of 5 shows the badge with "5"; zero or less hides it with GONE, so
                    // it takes no space.
                    if (AppData.noti_count > 0) {
                        activity.noticount_lay!!.visibility = View.VISIBLE
                        activity.txt_noti_count!!.text =
                            "" + AppData.noti_count
                    } else activity.noticount_lay!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
