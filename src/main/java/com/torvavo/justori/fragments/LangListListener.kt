/*
 * Handles the reply to the language-list request. Each entry of language_list becomes a
 * GetLangmodel. The model holds the language fields, plus country fields taken from a nested
 * lang_locale object. Each model is added to library.langarr and library.type_name_filter3, which
 * are replaced on every successful, non-blocked reply. Blocked replies send the user to
 * LoginActivity and clear preferences. The loader is closed once the reply is handled.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class LangListListener(private val library: FragmentLibrary) : Response.Listener<String?> {
        override fun onResponse(response: String?) {
            try {
                val jobj = JSONObject(response)
                if (jobj.getString("success") == "0") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                        library.requireActivity().finish()
                        AppPreferences.getInstance()!!.clearAppPrefernces()
                    }
                }
                if (jobj.getString("success") == "1") {
                    val blocked = jobj.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                        library.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        // Not paged: the old lists are dropped and rebuilt from this reply alone.
                        library.langarr = ArrayList<GetLangmodel>()
                        library.type_name_filter3 = ArrayList<GetLangmodel>()
                        val jsonArray = jobj.getJSONArray("language_list")
                        for (i in 0 until jsonArray.length()) {
                            val model = GetLangmodel()
                            val lang_id = jsonArray.getJSONObject(i).getString("lang_id")
                            val lang_name = jsonArray.getJSONObject(i).getString("lang_name")
                            val native_name = jsonArray.getJSONObject(i).getString("native_name")
                            // The JSON key is color_code_hex, stored through setColor_code_hex.
                            val code_code_hex = jsonArray.getJSONObject(i).getString("color_code_hex")
                            val lang_code = jsonArray.getJSONObject(i).getString("lang_code")
                            val langForegroundColor = jsonArray.getJSONObject(i).getString("lang_foregroundcolor")
                            // Each entry must contain a lang_locale object; getJSONObject throws
                            // when it is missing or not an object, ending the loop in the catch.
                            val jsonObjIn = jsonArray.getJSONObject(i).getJSONObject("lang_locale")
                            // The country fields are copied onto the language model, so each
                            // language carries a single country.
                            val country_id = jsonObjIn.getString("country_id")
                            val country_name = jsonObjIn.getString("country_name")
                            val countryFlag = jsonObjIn.getString("country_flag")
                            model.setLang_id(lang_id)
                            model.setLang_name(lang_name)
                            model.setNative_name(native_name)
                            model.setColor_code_hex(code_code_hex)
                            model.setLang_code(lang_code)
                            model.setLang_foregroundcolor(langForegroundColor)
                            model.setCountry_id(country_id)
                            model.setCountry_name(country_name)
                            model.setCountry_flag(countryFlag)
                            library.langarr!!.add(model)
                            // The same model object is added to both lists, so they hold identical
                            // entries.
                            library.type_name_filter3!!.add(model)
                        }
                    }
                } else {
                    // Any success value other than "1" skips parsing and only closes the loader.
                    library.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                library.closeLoader()
            }
            // Runs after every path that ends normally or through the JSONException handler, even
            // where the loader was already closed.
            library.closeLoader()
        }

}
