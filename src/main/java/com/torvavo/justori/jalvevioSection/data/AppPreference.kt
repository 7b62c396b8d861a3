/*
 * Persists user, locale, device and cached list data in one private SharedPreferences file. Simple
 * values are stored as plain strings and model objects as Gson JSON. Readers go straight to the
 * SharedPreferences. Every writer stages its value on one editor made at construction, then either
 * commits it synchronously or applies it in the background. Objects are rebuilt from the stored
 * JSON, so a missing key yields null rather than a default object. One instance is shared through
 * getInstance, which builds it from the application context on first use.
 */
package com.torvavo.justori.jalvevioSection.data

import android.content.Context
import android.content.SharedPreferences

import com.torvavo.justori.jalvevioSection.model.PersonalDetailsSaveModel
import com.torvavo.justori.jalvevioSection.model.colors.ColourModelDao
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryList
import com.torvavo.justori.jalvevioSection.model.languagelist.LanguageList
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById
import com.torvavo.justori.justori
import com.google.gson.Gson

open class AppPreference(context: Context) {

    /**
     * Both are set once in init. Because the same editor is reused, each commit or apply also
     * writes any change still pending on it from another save call.
     */
    private val appSharedPrefs: SharedPreferences
    private val prefsEditor: SharedPreferences.Editor

    /**
     * Gson returns null for the empty-string default, so an unsaved country list reads as null.
     */
    fun getCountry(): CountryList? {
            val gson = Gson()
            return gson.fromJson(
                appSharedPrefs.getString(COUNTRY, ""),
                CountryList::class.java
            )
        }

    val colourList: ColourModelDao?
        get() {
            val gson = Gson()
            return gson.fromJson(
                appSharedPrefs.getString(COLOURLIST, ""),
                ColourModelDao::class.java
            )
        }

    fun getlanguage(): LanguageList? {
        val gson = Gson()
        return gson.fromJson(
            appSharedPrefs.getString(LANGUAGE, ""),
            LanguageList::class.java
        )
    }

    val personDetails: PersonalDetailsSaveModel?
        get() {
            val gson = Gson()
            return gson.fromJson(
                appSharedPrefs.getString(PERSONALDETAILS, ""),
                PersonalDetailsSaveModel::class.java
            )
        }

    /**
     * Unlike the other readers, the default here is null. Gson also returns null for that, so the
     * result stays null until saveUserDetails has stored something.
     */
    fun getUserDetails(): UserdetailsById? {
            val gson = Gson()
            return gson.fromJson(
                appSharedPrefs.getString(USERDETAILS, null),
                UserdetailsById::class.java
            )
        }


    /**
     * Requires saved user details with a non-null token. With no details or no token, either !!
     * throws NullPointerException.
     */
    val apiToken: String
        get() = getUserDetails()!!.apiToken!!

    fun getuserid(): String? {
        return appSharedPrefs.getString("userid", "")
    }

    fun getagegroup(): String? {
        return appSharedPrefs.getString("agegroup", "")
    }

    val loginvia: String?
        get() {
            return appSharedPrefs.getString("loginvia", "")
        }

    fun getlangcode(): String? {
        return appSharedPrefs.getString("langcode", "")
    }

    fun getappversion(): String? {
        return appSharedPrefs.getString("appversion", "")
    }

    fun getappversioncode(): String? {
        return appSharedPrefs.getString("appversioncode", "")
    }

    fun getdeviceid(): String? {
        return appSharedPrefs.getString("deviceid", "")
    }

    fun getlastRecordFile(): String? {
        return appSharedPrefs.getString("lastaudio", "")
    }

    /**
     * The preferences file is opened in MODE_PRIVATE and its editor is created during
     * construction, before any read or write can run.
     */
    init {
        appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE)
        prefsEditor = appSharedPrefs.edit()
    }

    /**
     * Wipes every key in the file, including user details and tokens. Commit blocks until the
     * write finishes.
     */
    fun clearPref() {
        prefsEditor.clear().commit()
    }

    /**
     * Does the same wipe as clearPref, but apply returns at once and writes to disk in the
     * background.
     */
    fun clearpref() {
        prefsEditor.clear()
        prefsEditor.apply()
    }

    /**
     * The argument is the key itself, so this matches only a value saved by saveFireBaseToken
     * under the same key. It returns null when the key is absent.
     */
    fun getFireBaseToken(token: String): String? {
        return appSharedPrefs.getString(token, null)
    }


    /**
     * A null list is serialized as the JSON text null, which reads back as null.
     */
    fun saveCountry(countryList: CountryList?) {
        val gson = Gson()
        val json = gson.toJson(countryList)
        prefsEditor.putString(COUNTRY, json)
        prefsEditor.commit();
    }

    fun saveColourList(colourList: ColourModelDao?) {
        val gson = Gson()
        val json = gson.toJson(colourList)
        prefsEditor.putString(COLOURLIST, json)
        prefsEditor.commit();
    }

    /**
     * Written with apply, so the path is in memory at once but reaches disk later, unlike the JSON
     * saves, which use commit.
     */
    fun saveLastRecordFile(record_filepath: String) {
        prefsEditor.putString("lastaudio", record_filepath)
        prefsEditor.apply()
    }

    fun savelanguage(languageList: LanguageList?) {
        val gson = Gson()
        val json = gson.toJson(languageList)
        prefsEditor.putString(LANGUAGE, json)
        prefsEditor.commit();
    }

    fun savePersonalDetails(personalDetails: PersonalDetailsSaveModel) {
        val gson = Gson()
        val json = gson.toJson(personalDetails)
        prefsEditor.putString(PERSONALDETAILS, json)
        prefsEditor.commit();
    }

    fun saveUserDetails(userDetails: UserdetailsById?) {
        val gson = Gson()
        val json = gson.toJson(userDetails)
        prefsEditor.putString(USERDETAILS, json)
        prefsEditor.commit();
    }

    fun saveuserid(userid: String) {
        prefsEditor.putString("userid", userid)
        prefsEditor.apply()
    }

    fun saveagegroup(agegroup: String) {
        prefsEditor.putString("agegroup", agegroup)
        prefsEditor.apply()
    }

    fun loginVia(loginvia: String) {
        prefsEditor.putString("loginvia", loginvia)
        prefsEditor.apply()
    }

    fun savelangcode(langcode: String) {
        prefsEditor.putString("langcode", langcode)
        prefsEditor.apply()
    }

    fun saveappversion(appversion: String) {
        prefsEditor.putString("appversion", appversion)
        prefsEditor.apply()
    }

    fun saveappverioncode(appversioncode: String) {
        prefsEditor.putString("appversioncode", appversioncode)
        prefsEditor.apply()
    }

    fun savedeviceid(deviceid: String) {
        prefsEditor.putString("deviceid", deviceid)
        prefsEditor.apply()
    }

    /**
     * The first argument is the key and the second is the stored value. Commit writes
     * synchronously.
     */
    fun saveFireBaseToken(token: String, value: String) {
        prefsEditor.putString(token, value)
        prefsEditor.commit()
    }

    companion object {

        private val APP_SHARED_PREFS = "com.android.justell"
        private var instance: AppPreference? = null

        /**
         * These are the keys of the JSON-stored objects. The plain string values use literal keys
         * written inline in their getters and setters.
         */
        private const val COUNTRY = "countryList"
        private const val COLOURLIST = "colourList"
        private const val LANGUAGE = "languageList"
        private const val PERSONALDETAILS = "PersonalDetails"
        private const val USERDETAILS = "UserDetails"
        var firstLaunch: String? = null

        /**
         * Creates the instance lazily from the application context, so no Activity is held. If
         * creation throws, the exception is only printed and the final !! throws.
         */
        fun getInstance(): AppPreference {
            try {
                if (instance != null) {
                    return instance!!
                }
                val context = justori.getInstance()
                instance = AppPreference(context!!.applicationContext)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return instance!!

        }
    }
}
