/*
 * Base activity that applies the saved app language to each screen and, on creation, refreshes the
 * user's token and the action-label list from the server. attachBaseContext runs first and
 * localizes the context with whatever MKUtils.selectedLanguage holds at that moment. onCreate then
 * reloads the language from the MyPrefSettings preferences and applies it to the base resources
 * through updateResources. The two network requests are enqueued independently and only write
 * their results into preferences. A permission dialog and the result handler repeat until all six
 * requested permissions are granted.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.ActionLabelStatus
import com.torvavo.justori.util.LocaleHelper
import com.torvavo.justori.util.MKUtils
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import es.dmoral.toasty.Toasty
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class JustellActivity : AppCompatActivity() {

    /**
     * Ties onPermissionYes to onRequestPermissionsResult; results arriving with any other code are
     * ignored.
     */
    val PERMISSION_REQUEST_CODE = 200

    override fun attachBaseContext(newBase: Context) {

        try {
            // On API levels above N (25 and up) the locale is applied by wrapping the context. On
            // N and below, the existing resources' configuration is overwritten in place and the
            // default Locale is changed before the context is attached.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                super.attachBaseContext(LocaleHelper.wrap(newBase, MKUtils.selectedLanguage))

            } else {

                try {
                        val lang = MKUtils.selectedLanguage
                        val locale = Locale(lang)
                        Locale.setDefault(locale)
                        val config = Configuration()
                        config.locale = locale
                        newBase.resources.updateConfiguration(config, newBase.resources.displayMetrics)

                    }catch (e:Exception){
                        e.printStackTrace()

                    }
                super.attachBaseContext(newBase)


            }
        }catch (e:Exception){
            e.printStackTrace()

            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var user_id = AppPreference.getInstance()?.getUserDetails()?.userId
        var api_token = AppPreference.getInstance()?.getUserDetails()?.apiToken
        Log.e("api_token", api_token.toString())
        Log.e("user_id", user_id.toString())

        // Both requests are asynchronous, so onCreate continues without waiting for either result.
        getUserToken()
        callAllActionStatusApi()

        try {
            val prefs = baseContext.getSharedPreferences("MyPrefSettings", MODE_PRIVATE)

            // Falls back to "en" when nothing has been saved; storing the value in MKUtils lets
            // later attachBaseContext calls read it.
            MKUtils.selectedLanguage = prefs.getString(
                    "selectedLanguage",
                    "en")!!
            updateResources(MKUtils.selectedLanguage)
        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    /**
     * Changes the process-wide default Locale as well as the base context's resources, and always
     * returns true.
     */
    fun updateResources(language: String): Boolean {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources = baseContext.resources

        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)

        return true
    }
    private fun getUserToken() {
        Log.e("device_id", AppPreferences.getInstance().getdeviceid())
        Log.e("user_id", AppPreferences.getInstance()!!.getuser_id().toString() )

        // Sends check token, app version, platform, language code, device id and user id. A
        // successful body replaces the stored user details, so the api token logged in onCreate
        // can already be outdated.
        AppData.mApiService.getUserToken(
                NetworkConstants.check_token, AppPreferences.getInstance().getappversion(), NetworkUtility.platform, AppPreferences.getInstance().getlangcode(), AppPreferences.getInstance().getdeviceid(), AppPreferences.getInstance().getuser_id()).enqueue(object : Callback<UserdetailsById> {

            override fun onResponse(call: Call<UserdetailsById>, response: Response<UserdetailsById>) {
                if (RequestHelpers.isResponseSuccessful(call, "call", response, "response")) {
                    val userDetailsRoot = response.body()!!

                    var api_token = userDetailsRoot.apiToken
                    AppPreference.getInstance()!!.saveUserDetails(userDetailsRoot)

                    var user_id = AppPreference.getInstance()?.getUserDetails()?.userId
                     }
            }
            // Only connectivity failures print a trace; any other failure leaves the stored
            // details unchanged without notice.
            override fun onFailure(call: Call<UserdetailsById>, t: Throwable) {

                if (t is NoConnectivityException) {
                    t.printStackTrace()

                }
            }
        })
    }
    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun callAllActionStatusApi() {
        // Fetches the action labels for this device by check token and device id; on failure the
        // previously saved labels stay in place.
        val call = AppData.mApiService.callGetColorActionLabels(NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid())
        call.enqueue(object : Callback<ActionLabelStatus> {
            override fun onResponse(call: Call<ActionLabelStatus>, response: Response<ActionLabelStatus>) {
                if (RequestHelpers.isResponseSuccessful(call, "call", response, "response")) {
                    val requestStatus = response.body()!!

                    AppPreferences.getInstance().saveRequestQueryPref(requestStatus.actionLebels)
                }
            }

            override fun onFailure(call: Call<ActionLabelStatus>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    t.toString()
                }
            }
        })
    }


    private fun shouldtakePermisssion() {

        // Below M, permissions are granted at install, so no dialog is shown. The dialog cannot be
        // cancelled and No calls this method again, so it reappears until Yes is pressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage("You need to allow all the permissions to continue")
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton("Yes") { dialog, which -> onPermissionYes(this, dialog, which) }
            alertDialogBuilder.setNegativeButton("No") { dialog, which -> onPermissionNo(this, dialog, which) }
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults follows the order of the array in onPermissionYes: location, read storage,
        // write storage, audio, phone state, camera. An empty array, as when the request is
        // interrupted, does nothing, and so does a result where all six are granted.
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> if (grantResults.size > 0) {
                val gps = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val read = grantResults[1] == PackageManager.PERMISSION_GRANTED
                val write = grantResults[2] == PackageManager.PERMISSION_GRANTED
                val record = grantResults[3] == PackageManager.PERMISSION_GRANTED
                val phone = grantResults[4] == PackageManager.PERMISSION_GRANTED
                val camera = grantResults[5] == PackageManager.PERMISSION_GRANTED

                if (gps && read && write && record && phone && camera) {

                } else {
                    // A single denial is enough to show the toast and reopen the explanation
                    // dialog, restarting the request loop.
                    Toasty.error(this@JustellActivity, "Permission Denied", Toast.LENGTH_SHORT).show()
                    shouldtakePermisssion()

                }
            }
        }
    }

    companion object {

        // The permission dialog's buttons; JustellDialogClickListener calls them by selector.
        @JvmStatic fun onPermissionYes(activity: JustellActivity, dialog: DialogInterface, which: Int) {
            // Asks for all six permissions in one request under PERMISSION_REQUEST_CODE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                activity.requestPermissions(
                        arrayOf(ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, READ_PHONE_STATE, CAMERA), activity.PERMISSION_REQUEST_CODE)
            }
        }

        @JvmStatic fun onPermissionNo(activity: JustellActivity, dialog: DialogInterface, which: Int) {
            activity.shouldtakePermisssion()
        }
    }
}
