/*
 * Shared base for the app's activities: it applies the chosen UI language, builds a reusable shake
 * animation, logs signing-key hashes and offers helpers for content URIs, dates and toasts.
 * attachBaseContext runs before onCreate, so it uses whatever MKUtils.selectedLanguage holds at
 * that moment. onCreate then reads the saved language from the "MyPrefSettings" preferences into
 * MKUtils and reapplies it with updateResources. copyUriToExternalFilesDir starts a worker thread
 * but joins it, so the caller blocks until the copy ends.
 */
package com.torvavo.justori

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torvavo.justori.util.LocaleHelper
import com.torvavo.justori.util.MKUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

open class BaseActivity  : AppCompatActivity() {

    var alertDialog: Dialog? = null
    var doubleBackToExitPressedOnce = false

    //variables needed for shake animation
    lateinit var animationShakeSuper: Animation

    private val LOG_TAG = "BaseActivity"

    /**
     * The 0 type arguments are Animation.ABSOLUTE, so the offsets are pixels. The view moves from
     * -15 dp to +15 dp horizontally. REVERSE with repeatCount 5 gives six 100 ms legs, about 600
     * ms in total.
     */
    private fun createShakeAnimation() {
        animationShakeSuper =  TranslateAnimation(0, -DpsToPixelsSuper(this, 15), 0,
                    DpsToPixelsSuper(this, 15), 0, 0f, 0, 0f).apply {
            duration = 100
            repeatMode = Animation.REVERSE
            repeatCount = 5
        }
    }

    /**
     * Converts with the display density, so 15 dp at density 2.0 yields 30 px.
     */
    fun DpsToPixelsSuper(context: Context, dps: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dps.toFloat(),
            context.resources.displayMetrics)
    }

    /**
     * Called before onCreate, so the language read here comes from an earlier onCreate or from
     * MKUtils's initial value.
     */
    public final override fun attachBaseContext(newBase: Context) {

        // Newer API levels get a locale-wrapped context, older ones update the configuration directly
        try{
            // The comparison is strictly greater than N, so API 24 itself takes the else branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
                super.attachBaseContext(
                    LocaleHelper.wrap(
                        newBase,
                        MKUtils.selectedLanguage
                    )
                )
            } else {
                // The context is attached first because baseContext is only available afterwards.
                // The locale is then forced into its resources, and Locale.setDefault changes the
                // process-wide default.
                super.attachBaseContext(newBase)
                    try{
                        val locale = Locale(MKUtils.selectedLanguage)

                        Locale.setDefault(locale)
                        val configuration = Configuration()
                        configuration.locale = locale
                        baseContext.resources.updateConfiguration(
                            configuration,
                            baseContext.resources.getDisplayMetrics()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Changes the live configuration of baseContext's resources in place and always returns true.
     * Exceptions reach the caller, and onCreate catches them.
     */
    open fun updateResources(language: String): Boolean {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = baseContext.resources
        val configuration: Configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return true
    }

    /**
     * Hashes each signing certificate with the "SHA" digest and logs the Base64 result at error
     * level. Lookup or digest failures are only printed.
     */
    open fun keyHash() {
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.e("KeyHash:>>>>>>>>>>>>>>>", "" + Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }



    /**
     * The language is applied after super.onCreate, so layouts a subclass inflates after calling
     * super use the updated resources.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        createShakeAnimation()
        keyHash()

        try{
            val sharedPreferences: SharedPreferences = baseContext.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE)
            // "en" is used when no language has been saved.
            MKUtils.selectedLanguage = sharedPreferences.getString("selectedLanguage", "en")!!
            Log.e("Lang", "Selected com.torvavo.justori.models.profile.Language >> ${MKUtils.selectedLanguage}")
            updateResources(MKUtils.selectedLanguage)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showMessage(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The argument is treated as a package name. The method returns false only when the package
     * manager reports NameNotFoundException.
     */
    fun checkAppAvailability(uri: String): Boolean {
        val pm = packageManager
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The thread is joined right away, so this runs synchronously for the caller, including on the
     * UI thread.
     */
    fun  copyUriToExternalFilesDir(uri: Uri, fileName: String) : File{
        var newFile: File? = null
        thread {
        val activity = this@BaseActivity
        val inputStream = activity.contentResolver.openInputStream(uri)
            val externalFilesDir = activity.getExternalFilesDir("temp")
            if (inputStream != null && externalFilesDir != null) {
                // Only the last path segment of fileName is kept, so "../x/a.pdf" becomes "a.pdf"
                // inside the temp directory.
                val target = File(externalFilesDir, File(fileName).name)
                // The canonical target must lie strictly inside the directory. Otherwise the input
                // is closed, newFile stays null and the !! on the return throws.
                if (!target.canonicalPath.startsWith(externalFilesDir.canonicalPath + File.separator)) {
                    inputStream.close()
                    return@thread
                }
                newFile = target
                val outputStream = FileOutputStream(newFile)
                    val buffer = BufferedInputStream(inputStream)
                    val wBuffer = BufferedOutputStream(outputStream)
                    val buffer8Byte = ByteArray(1024)
                    // Copies in 1024-byte chunks until read returns -1 or 0, flushing after every
                    // chunk.
                    var readByte: Int = buffer.read(buffer8Byte)
                    while (readByte > 0) {
                        wBuffer.write(buffer8Byte, 0, readByte)
                        wBuffer.flush()
                        readByte = buffer.read(buffer8Byte)
                    }
                    wBuffer.close()
                    outputStream.close()
                    inputStream.close()
                    // The toast is posted to the UI thread. If the caller is that thread and
                    // blocked in join, the toast shows only after this method returns.
                    activity.runOnUiThread {
                        Toast.makeText(
                            activity,
                            "Copy file into $externalFilesDir succeeded.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
            }
        }.join()
        // Throws NullPointerException when the stream or directory was null or the path check
        // failed.
        return newFile!!
    }

    /**
     * This function is for formating the date
     *
     * @param date           Date that need to be formating
     * @param initDateFormat Initial format of date given
     * @param endDateFormat  Final format of date
     * @return String dateRequired
     */
    open fun formatDate(date: String?, initDateFormat: String?, endDateFormat: String?): String? {
        // Both patterns use the default locale that updateResources sets. A null or unparseable
        // input gives "Invalid Date Format" instead of an exception.
        var date = date
        try {
            val initDate: Date = SimpleDateFormat(initDateFormat).parse(date)!!
            val formatter = SimpleDateFormat(endDateFormat)
            date = formatter.format(initDate)
        } catch (e: Exception) {
            e.printStackTrace()
            date = "Invalid Date Format"
        }
        return date
    }

    fun getFileNameByUri(uri: Uri): String {
        // The current time in milliseconds is the fallback when the query returns no cursor or no
        // rows.
        var fileName = System.currentTimeMillis().toString()
        val cursor = this.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
        if (it.count > 0) {
            it.moveToFirst()
            // Reads the first row only. getColumnIndexOrThrow throws if the provider has no
            // DISPLAY_NAME column, and use closes the cursor either way.
            fileName =
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
        }
        }
        return fileName
    }

}
