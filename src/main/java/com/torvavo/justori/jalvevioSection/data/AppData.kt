/*
 * Holds process-wide mutable state shared across screens (user and business identity, location
 * text, picked files, comment text, cached language, country, review and business-function lists)
 * together with helpers that read device facts and show or hide a blocking loader. Since it is a
 * Kotlin object, every caller sees the same field values until one of them overwrites them.
 * Several helpers also write their result into the AppPreference singleton, so calling them both
 * returns a value and refreshes what is stored. The loader needs openLoader before closeLoader,
 * because closeLoader only acts on the dialog saved by openLoader.
 */
package com.torvavo.justori.jalvevioSection.data

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Window
import android.view.WindowManager

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.model.PersonalDetailsSaveModel
import com.torvavo.justori.jalvevioSection.model.businessownerdetails.BusinessFunction
import com.torvavo.justori.jalvevioSection.model.businessownerdetails.BusinessOwnerDetailsModel
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryList
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList
import com.torvavo.justori.jalvevioSection.model.languagelist.LanguageList
import com.torvavo.justori.jalvevioSection.network.APIService
import com.torvavo.justori.jalvevioSection.network.ApiUtils

import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

object AppData {

    var selectedplace=""
    /**
     * Read once, when the object is first used; Build.MANUFACTURER is a fixed device string.
     */
    var device_manufacturer = Build.MANUFACTURER
    /**
     * Filled only by getDeviceId's telephony path, so it stays empty whenever ANDROID_ID is read
     * without an exception.
     */
    var device_mobile_operator = ""
    /**
     * Created when AppData is first touched, and shared by every caller afterwards.
     */
    var mApiService: APIService=ApiUtils.apiService
    /**
     * Reading this before any assignment throws UninitializedPropertyAccessException, unlike the
     * other fields, which start empty.
     */
    lateinit var filterString: String


    var isRecording: Boolean = false
    var tempimgUri: Uri? = null
    var record_filepath: String? = null


    var user_id=""

    var user_longitude=""
    var user_latitude=""
    var user_locality=""
    var user_country=""

    /**
     * Hash sets keep each path string once, so adding the same image or PDF twice leaves the count
     * unchanged.
     */
    var setImage = hashSetOf<String>()
    var countPDF = hashSetOf<String>()
    var attachfilechecked_arr: ArrayList<String> = ArrayList()

    var fullComment:String = ""
    var finalComment:String = ""


    var langlist_back:ArrayList<LanguageList> = ArrayList()
    var countrylist_back:ArrayList<CountryList> = ArrayList()
    var countrylist_back_for_add_business:ArrayList<CountryList> = ArrayList()


    /**
     * Holds only the most recent dialog from openLoader; closeLoader dismisses whatever is stored
     * here.
     */
    var progressDialog: Dialog? = null

    var personalModel:PersonalDetailsSaveModel? = null
    var businessOwnerDetailModel: BusinessOwnerDetailsModel? = null

    var business_name:String = ""
    var business_id=""
    var hashtags_list: List<String> = ArrayList()
    var business_owner_id=""


    var added_by=""

    var businessFunctionList= arrayListOf<BusinessFunction>()

    var allReviewList_back= arrayListOf<AllReviewList>()



    @SuppressLint("ResourceAsColor")
    fun openLoader(context: Activity) {
        // Each call builds a new Dialog and overwrites the field, so closeLoader later dismisses
        // this newest one.
        progressDialog = Dialog(context)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)


        progressDialog!!.setContentView(R.layout.custom_progressdialog)
        // This sizes the dialog's window to fill the screen, after setContentView, which gives a
        // floating dialog's window its wrapping size.
        progressDialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        // A transparent window background lets the full-screen layout show the screen behind it.
        progressDialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT))
        progressDialog!!.setTitle("")
        // The user cannot dismiss it with back or an outside tap, so it stays up until closeLoader
        // runs.
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    fun closeLoader(context: Context) {
        // The field is not cleared afterwards, so a second call dismisses the same dialog again.
        if (progressDialog != null) progressDialog!!.dismiss()
    }

    @SuppressLint("MissingPermission")
    fun getlocation(activity: Activity): String {

        var add_country_locality = ""

        try {
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val geocoder = Geocoder(activity)
            // Providers are tried in the order given, and the loop stops at the first one whose
            // last-known fix geocodes to an address.
            val providers = locationManager.allProviders
            for (provider in providers) {
                val location: Location? = locationManager.getLastKnownLocation(provider)

                if (location != null) {
                    try {
                        val addresses: List<Address>? =
                            geocoder.getFromLocation(location.latitude, location.longitude, 1)
                        if (addresses != null && addresses.size > 0) {
                            var _add_country: String? = addresses[0].countryName
                            if (_add_country == null) {
                                _add_country = ""
                            }
                            var _add_locality: String? = addresses[0].locality
                            if (_add_locality == null) {
                                _add_locality = ""
                            }
                            // Missing parts become empty strings, so a fix with a country but no
                            // locality gives something like "France/", and an empty string means
                            // no provider produced an address.
                            add_country_locality = "$_add_country/$_add_locality"
                            break
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return add_country_locality
    }


    fun gettimezone(): String {
        var realTimeZone = ""
        try {
            // Returns the zone ID, for example "Europe/Paris", not the display name.
            realTimeZone = TimeZone.getDefault().id
            println(realTimeZone)
            val tzDisplay: String = TimeZone.getDefault().displayName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return realTimeZone
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(activity: Activity): String {
        var deviceId = ""
        try {
            try {
                // ANDROID_ID is tried first; the telephony branch runs only if this call throws.
                deviceId = Settings.Secure.getString(
                    activity.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } catch (e: Exception) {
                e.printStackTrace()
                val mTelephony = activity.getSystemService(
                    Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (activity.checkSelfPermission(
                            Manifest.permission.READ_PHONE_STATE
                        )
                        != PackageManager.PERMISSION_GRANTED)
                        // Returns early without saving to AppPreference and without setting
                        // device_mobile_operator.
                        return "NTFND"
                }
                deviceId = mTelephony!!.deviceId
                val mobileOperator: String = mTelephony.networkOperatorName
                if(mobileOperator != null ) {
                    device_mobile_operator=mobileOperator
                }
                else
                {
                    device_mobile_operator=""
                }
            }

            // Both the ANDROID_ID path and the telephony path reach this line, so the stored ID
            // always matches the returned one.
            val instance = AppPreference.getInstance()!!
            instance.savedeviceid(deviceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deviceId
    }


    fun getAppversion(activity: Activity): String {
        var pInfo: PackageInfo? = null
        try {
            pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // versionName is both returned and stored; versionCode is stored as text, for example 12
        // becomes "12".
        val instance: String = pInfo!!.versionName
        val versionCode = pInfo.versionCode
        AppPreference.getInstance()!!.saveappversion(instance)
        AppPreference.getInstance()!!.saveappverioncode(versionCode.toString())
        return instance
    }


    fun getdevicelang(): String {
        // This is the language code, such as "en", despite the variable name, and it is saved
        // before being returned.
        val deviceCountry: String =Locale.getDefault().getLanguage()
        val instance = AppPreference.getInstance()!!
        instance.savelangcode(deviceCountry)
        return deviceCountry
    }

    private fun getAndroidVersion(): String {
        var appVersion = ""
        try {
            // Release name such as "13", unlike getOsversion, which gives the API level.
            appVersion = Build.VERSION.RELEASE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appVersion
    }

    fun getOsversion(): String {
        // API level as text, for example 33 becomes "33".
        return Build.VERSION.SDK_INT.toString()
    }

    fun getScreenSize(activity: Activity): String {
        var Screensize = ""
        Screensize = try {
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            val width = display.width
            val height = display.height
            // The result has the form width x height in pixels, for example "1080x2340".
            width.toString() + "x" + height.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure returns an empty string directly, without using the assignment above.
            return ""
        }
        return Screensize
    }



    fun getuserdevicename(): String {
        var myDeviceModel = ""
        myDeviceModel = try {
            // getDefaultAdapter returns null on devices without Bluetooth; reading name then
            // throws, and the catch turns that into an empty string.
            val myDevice = BluetoothAdapter.getDefaultAdapter()
            myDevice.name
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return myDeviceModel
    }

    fun devicehardware(): String {
        var device_hardware_info = ""
        device_hardware_info = try {
            // Build.HARDWARE is the board or hardware name the platform reports, returned as is.
            Build.HARDWARE
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return device_hardware_info.toString()
    }

}
