/*
 * Screen for choosing the app language among English, Hindi, Bengali and French. On creation it
 * highlights the button for the language MKUtils reports as saved. It shows the proceed button
 * only when that code is en, hi, bn or fr. Tapping a language stores its code in the
 * MyPrefSettings preferences and in MKUtils, applies the locale, clears the cached menu list in
 * AppPreferences and restarts into MainActivity. Proceed opens MainActivity without changing
 * anything.
 */
package com.torvavo.justori

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torvavo.justori.util.LocaleHelper
import com.torvavo.justori.util.MKUtils
import com.torvavo.justori.utility.AppPreferences

class SelectLanguageActivity : BaseActivity() {

    lateinit var proceed:TextView
    lateinit var languageEnglish:Button
    lateinit var languageHindi:Button
    lateinit var languageBengali:Button
    var ivHome: ImageView? = null
    var fromActivity = ""

    /**
     * initLay must run before onClick. onClick sets listeners on the lateinit buttons that initLay
     * assigns, so reversing the two calls throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_language)
        initLay()
        onClick()
    }

    private fun initLay() {



        languageEnglish=findViewById(R.id.languageEnglish)
        languageHindi=findViewById(R.id.languageHindi)
        languageBengali=findViewById(R.id.languageBengali)
        proceed=findViewById(R.id.proceed)
        // The header title is set from a string resource, so it appears in whichever locale is
        // currently applied.
        val tv_header_title = findViewById<TextView>(R.id.tv_header_title)
        tv_header_title.text = getString(R.string.language_settings)

        // The saved code selects which button gets the highlighted border and bold text; the
        // others revert to the plain style.
        if (MKUtils.getSelectedLanguage() == "en") {
            languageEnglish.setBackgroundResource(R.drawable.background_with_white_border_primary_dark_new)
            languageEnglish.setTypeface(null, Typeface.BOLD)
            languageHindi.setBackgroundResource( R.drawable.background_with_white_border_new)
            languageBengali.setBackgroundResource( R.drawable.background_with_white_border_new)
            languageBengali.setTypeface(null, Typeface.NORMAL)
            languageHindi.setTypeface(null, Typeface.NORMAL)
        } else if (MKUtils.getSelectedLanguage() == "hi") {
            languageEnglish.setBackgroundResource(R.drawable.background_with_white_border_new)
            languageHindi.setBackgroundResource( R.drawable.background_with_white_border_primary_dark_new)
            languageHindi.setTypeface(null, Typeface.BOLD)
            languageEnglish.setTypeface(null, Typeface.NORMAL)
            languageBengali.setTypeface(null, Typeface.NORMAL)
            languageBengali.setBackgroundResource(R.drawable.background_with_white_border_new)
        } else if (MKUtils.getSelectedLanguage() == "bn") {
            languageEnglish.setBackgroundResource(R.drawable.background_with_white_border_new)
            languageEnglish.setTypeface(null, Typeface.NORMAL)
            languageHindi.setTypeface(null, Typeface.NORMAL)
            languageHindi.setBackgroundResource( R.drawable.background_with_white_border_new)
            languageBengali.setBackgroundResource( R.drawable.background_with_white_border_primary_dark_new)
            languageBengali.setTypeface(null, Typeface.BOLD)
        } else if (MKUtils.getSelectedLanguage() == "fr") {
            languageEnglish.setBackgroundResource(R.drawable.background_with_white_border_new)
            languageEnglish.setTypeface(null, Typeface.NORMAL)
            languageHindi.setBackgroundResource(R.drawable.background_with_white_border_new)
            languageHindi.setTypeface(null, Typeface.NORMAL)
            languageBengali.setBackgroundResource(R.drawable.background_with_white_border_new)
            languageBengali.setTypeface(null, Typeface.NORMAL)
            // French has no field. Its button is looked up only in this branch, so in the other
            // branches it keeps the style defined in the layout.
            val languageFrench = findViewById<Button>(R.id.languageFrench)
            languageFrench.setBackgroundResource(R.drawable.background_with_white_border_primary_dark_new)
            languageFrench.setTypeface(null, Typeface.BOLD)
        } else {
            // Any other saved value falls back to highlighting English but hides proceed, then
            // returns before proceed is made visible below. The user must then tap a language
            // button to continue.
            languageEnglish.setBackgroundResource( R.drawable.background_with_white_border_primary_dark_new)
            languageEnglish.setTypeface(null, Typeface.BOLD)
            languageHindi.setBackgroundResource( R.drawable.background_with_white_border_new)
            languageBengali.setBackgroundResource(R.drawable.background_with_white_border_new)
            languageBengali.setTypeface(null, Typeface.NORMAL)
            languageHindi.setTypeface(null, Typeface.NORMAL)
            proceed.visibility= View.GONE
            return
        }
        // Reached only from the en, hi, bn and fr branches.
        proceed.visibility= View.VISIBLE

    }

    /**
     * Each listener hands this activity and the tapped view to a companion handler, so the
     * handlers need no instance state of their own.
     */
    private fun onClick() {
        languageEnglish.setOnClickListener { onEnglishClick(this, it) }
        languageHindi.setOnClickListener { onHindiClick(this, it) }
        // The French button is looked up here rather than held in a field; initLay looks it up
        // separately to highlight it when "fr" is saved.
        findViewById<Button>(R.id.languageFrench).setOnClickListener { onFrenchClick(this, it) }
        languageBengali.setOnClickListener { onBengaliClick(this, it) }
        proceed.setOnClickListener { onProceedClick(this, it) }

    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {

        /**
         * Saves "en" in the MyPrefSettings file through apply, which writes to disk in the
         * background. It then saves the code in MKUtils. LocaleHelper is given the code read back
         * from MKUtils, so the locale and the stored choice agree.
         */
        @JvmStatic fun onEnglishClick(activity: SelectLanguageActivity, view: View) {
            val editor = activity.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE).edit()
            editor.putString("selectedLanguage", "en")
            editor.apply()

            MKUtils.setSelectedLanguage("en")
            // The value is logged straight after it is set and does not affect the flow.
            Log.e("selectedLanguage", "))=======>>> " + MKUtils.getSelectedLanguage())

            LocaleHelper.setLocale(activity, MKUtils.getSelectedLanguage())
            Log.e("Locale", "Locale ))====>>> " + LocaleHelper.getLanguage(activity))

            // The menu list is cleared before MainActivity starts, so MainActivity does not find
            // the list that was cached before the change.
            AppPreferences.getInstance().clearMenuList()


            var intent = Intent(activity, MainActivity::class.java)
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent)
            // finish removes this screen, so pressing back in MainActivity does not return here.
            activity.finish()
        }


        /**
         * Follows the same steps as onEnglishClick with "fr", except that the menu list is cleared
         * before the locale is applied rather than after.
         */
        @JvmStatic fun onFrenchClick(activity: SelectLanguageActivity, view: View) {
            val editor = activity.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE).edit()
            editor.putString("selectedLanguage", "fr")
            editor.apply()

            MKUtils.setSelectedLanguage("fr")
            AppPreferences.getInstance().clearMenuList()

            Log.e("selectedLanguage", "))=======>>> " + MKUtils.getSelectedLanguage())

            LocaleHelper.setLocale(activity, MKUtils.getSelectedLanguage())
            Log.e("Locale", "Locale ))====>>> " + LocaleHelper.getLanguage(activity))

            val intent = Intent(activity, MainActivity::class.java)
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Follows the same order of steps as onFrenchClick, storing and applying "hi".
         */
        @JvmStatic fun onHindiClick(activity: SelectLanguageActivity, view: View) {
            val editor = activity.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE).edit()
            editor.putString("selectedLanguage", "hi")
            editor.apply()

            MKUtils.setSelectedLanguage("hi")
            AppPreferences.getInstance().clearMenuList()

            Log.e("selectedLanguage", "))=======>>> " + MKUtils.getSelectedLanguage())

            LocaleHelper.setLocale(activity, MKUtils.getSelectedLanguage())
            Log.e("Locale", "Locale ))====>>> " + LocaleHelper.getLanguage(activity))

            val intent = Intent(activity, MainActivity::class.java)
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Follows the same order of steps as onFrenchClick, storing and applying "bn".
         */
        @JvmStatic fun onBengaliClick(activity: SelectLanguageActivity, view: View) {
            val editor = activity.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE).edit()
            editor.putString("selectedLanguage", "bn")
            editor.apply()

            MKUtils.setSelectedLanguage("bn")
            AppPreferences.getInstance().clearMenuList()

            Log.e("selectedLanguage", "))=======>>> " + MKUtils.getSelectedLanguage())

            LocaleHelper.setLocale(activity, MKUtils.getSelectedLanguage())
            Log.e("Locale", "Locale ))====>>> " + LocaleHelper.getLanguage(activity))


            val intent = Intent(activity, MainActivity::class.java)
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Leaves the stored language unchanged and does not clear the menu list. The button is
         * reachable only when initLay has made proceed visible.
         */
        @JvmStatic fun onProceedClick(activity: SelectLanguageActivity, view: View) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }

    }
}
