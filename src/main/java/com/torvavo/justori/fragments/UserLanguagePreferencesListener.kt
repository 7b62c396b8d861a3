/*
 * Handles the server's reply to a request for the user's language preferences and rebuilds the
 * language badges of a FragmentLibrary. The reply is parsed as JSON. If "blocked" is "Y" under a
 * "success" of "0" or "1", the listener sets AppData.blocked, opens LoginActivity, finishes the
 * activity and clears stored preferences. For an unblocked "success" of "1", it hides all badges
 * in fragment.iv_array, then draws one coloured oval badge per returned language with its code as
 * text. It also adds each id to fragment.selLang and flags and tints the badge matching the stored
 * language view. Other "success" values close the loader.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * The listener fills this fragment's badges and selLang. The blocked path needs the fragment
 * attached, because requireActivity throws otherwise.
 */
class UserLanguagePreferencesListener
    (private val fragment: FragmentLibrary) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {
            val jsonObject = JSONObject(response)
            // After this redirect, control still continues: a "success" of "0" fails the next
            // check and falls to the else branch that closes the loader.
            if (jsonObject.getString("success") == "0") {
                if (jsonObject.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (jsonObject.getString("success") == "1") {
                // In this "success" "1" block path, AppData.blocked is set and preferences are
                // cleared, as in the genre and rating listeners.
                if (jsonObject.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // All badges are hidden first so that badges left from a longer earlier reply
                    // do not stay visible.
                    for (i in fragment.iv_array!!.indices) {
                        fragment.iv_array!!.get(i)!!.visibility = View.GONE
                    }
                    // Emptied so that selLang lists only the language ids in this reply.
                    fragment.selLang.clear()

                    val jsonArray = jsonObject.getJSONArray("user_lang_preference")

                    val langView = AppPreferences.getInstance().get_langView()

                    // Badge i shows entry i, so the reply may hold at most as many languages as
                    // iv_array has badges.
                    for (i in 0 until jsonArray.length()) {
                        fragment.iv_array!!.get(i)!!.visibility = View.VISIBLE
                        val language = jsonArray.getJSONObject(i)
                        // A new oval is built for each badge so that every badge carries its own
                        // colour. The colour codes arrive without a leading '#', so "ff8800"
                        // becomes "#ff8800" before parsing. A value parseColor rejects throws
                        // IllegalArgumentException, which the JSONException handler below does not
                        // catch.
                        val shape = GradientDrawable()
                        shape.shape = GradientDrawable.OVAL
                        shape.setColor(Color.parseColor("#" + language.getString("lang_colorcode")))
                        fragment.iv_array!!.get(i)!!.setBackgroundDrawable(shape)
                        fragment.iv_array!!.get(i)!!.text = language.getString("lang_code")
                        fragment.iv_array!!.get(i)!!.setTextColor(Color.parseColor("#" + language.getString("lang_foregroundcolor")))

                        // Ids are stored as the strings received, while the comparison below
                        // parses them as integers.
                        fragment.selLang.add(language.getString("lang_id"))

                        // Highlight the language the user currently has selected
                        if (langView == Integer.parseInt(language.getString("lang_id"))) {
                            // For example, with a langView of 2 and ids "1" then "2", the match
                            // comes at i = 1, so the fr view is tinted and vw_flag2 is shown. Only
                            // the first five positions can be highlighted.
                            when (i) {
                                0 -> {
                                    val gimg = fragment.rootView!!.findViewById<View>(R.id.eng)
                                    gimg.setBackgroundColor(Color.parseColor("#ebdafc"))
                                    fragment.vw_flag1!!.setVisibility(View.VISIBLE)
                                }
                                1 -> {
                                    val gimg = fragment.rootView!!.findViewById<View>(R.id.fr)
                                    gimg.setBackgroundColor(Color.parseColor("#ebdafc"))
                                    fragment.vw_flag2!!.setVisibility(View.VISIBLE)
                                }
                                2 -> {
                                    val gimg = fragment.rootView!!.findViewById<View>(R.id.sp)
                                    gimg.setBackgroundColor(Color.parseColor("#ebdafc"))
                                    fragment.vw_flag3!!.setVisibility(View.VISIBLE)
                                }
                                3 -> {
                                    val gimg = fragment.rootView!!.findViewById<View>(R.id.pt)
                                    gimg.setBackgroundColor(Color.parseColor("#ebdafc"))
                                    fragment.vw_flag4!!.setVisibility(View.VISIBLE)
                                }
                                4 -> {

                                    val gimg = fragment.rootView!!.findViewById<View>(R.id.hi)
                                    gimg.setBackgroundColor(Color.parseColor("#ebdafc"))
                                    fragment.vw_flag5!!.setVisibility(View.VISIBLE)
                                }

                            }
                        }
                    }


                }

            } else {
                // Any "success" other than "1", including "0", ends here with only the loader
                // closed.
                fragment.closeLoader()
            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing key stops processing here after the trace is printed,
            // and badges already updated keep their new state.
            e.printStackTrace()
        }


    }
}
