/*
 * Loads genre and language lists from JSON server responses and shows a paged, searchable language
 * picker dialog. The static response handlers in the companion object take the fragment as an
 * argument. They fill two lists per kind with the same model objects: a working list that the grid
 * and search change, and an unfiltered copy used to restore it. A response marked blocked sends
 * the user to LoginActivity and finishes the host activity. openPopup needs the language response
 * to have filled both language lists first, and it splits the working list into pages of nine.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.SwipeDetector
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as a MainActivity.OnBackPressedListenerLocal, so the host activity can notify it of
 * back presses.
 */
class FragmentHelp() : Fragment(), MainActivity.OnBackPressedListenerLocal {
    var mpa: MypopupAdapter? = null
    /**
     * Working language list shown in the grid; search filtering changes it, and it is refilled
     * from type_name_filter3.
     */
    var langarr: ArrayList<GetLangmodel>? = null
    private var genre1: ArrayList<Getgenremodel>? = null
    /**
     * Unfiltered language list, filled in the same loop as langarr and used to restore langarr
     * before each new filter.
     */
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    private var type_name_filter4: ArrayList<Getgenremodel>? = null
    /**
     * Page count for nine items per page, recomputed on open and after every search edit.
     */
    var nofpage = 0
    /**
     * Current page, starting at 1; every search edit resets it to 1.
     */
    var pageno = 1
    private var size = 0

    companion object {
        /**
         * Held in the companion, so it is shared by all instances; openPopup dereferences it with
         * !!, so a null value throws after the dialog is already shown.
         */
        private var langdragdropImg: ArrayList<Int>? = null

        /**
         * Shows a toast only while the fragment is attached, because resources needs an attached
         * fragment. Timeout and no-connection errors get the no-internet message and any other
         * VolleyError gets the server-error message.
         */
        private fun followingListError(help: FragmentHelp, e: VolleyError) {
            try {
                if (help.activity != null && help.isAdded() == true) {
                    if (e is TimeoutError || e is NoConnectionError) {
                        Toast.makeText(help.activity, help.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(help.activity, help.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            // Runs outside the try, so the loader is closed even if building the toast throws.
            help.closeLoader()
        }

        /**
         * success "0" with blocked "Y" marks AppData.blocked, opens login, finishes the activity
         * and clears preferences; success "1" with blocked "Y" opens login without clearing;
         * success "1" otherwise rebuilds both genre lists.
         */
        private fun genrelistResponse(help: FragmentHelp, s: String) {
            try {
                val jsonObject = JSONObject(s)
                // getString throws JSONException when the key is missing, which the catch below
                // handles.
                if (jsonObject.getString("success") == "0") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (jsonObject.getString("success") == "1") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                    } else {
                        // Fresh lists replace the old ones, so a repeated response does not add
                        // duplicates.
                        help.genre1 = ArrayList()
                        help.type_name_filter4 = ArrayList()
                        val jsonArray = jsonObject.getJSONArray("genre_list")
                        val len = jsonArray.length()
                        for (i in 0 until len) {
                            val getgenremodel = Getgenremodel()
                            val genre_id = jsonArray.getJSONObject(i).getString("genre_id")
                            val genre_name = jsonArray.getJSONObject(i).getString("genre_name")
                            val genre_image = jsonArray.getJSONObject(i).getString("genre_image")
                            getgenremodel.setGenre_id(genre_id)
                            getgenremodel.setGenre_name(genre_name)
                            getgenremodel.setGenre_image(genre_image)
                            // The same Getgenremodel instance goes into both lists, so a change to
                            // an item shows in both; only which items each list holds is
                            // independent.
                            help.genre1!!.add(getgenremodel)
                            help.type_name_filter4!!.add(getgenremodel)
                        }
                    }
                } else {
                    help.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                help.closeLoader()
            }
            // Called on every path, so the else and catch paths close the loader twice.
            help.closeLoader()
        }

        private fun genrelistError(help: FragmentHelp, e: VolleyError) {
            try {
                if (help.activity != null && help.isAdded() == true) {
                    if (e is TimeoutError || e is NoConnectionError) {
                        Toast.makeText(help.activity, help.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(help.activity, help.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            help.closeLoader()
        }

        /**
         * Same flow as genrelistResponse, but it reads language_list and flattens each entry's
         * nested lang_locale object into GetLangmodel.
         */
        private fun langlistResponse(help: FragmentHelp, s: String) {
            try {
                val jsonObject = JSONObject(s)
                if (jsonObject.getString("success") == "0") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        AppData.blocked = true
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (jsonObject.getString("success") == "1") {
                    val blocked = jsonObject.getString("blocked")
                    if (blocked == "Y") {
                        help.startActivity(Intent(help.activity, LoginActivity::class.java))
                        help.requireActivity().finish()
                    } else {
                        help.langarr = ArrayList()
                        help.type_name_filter3 = ArrayList()
                        val jsonArray = jsonObject.getJSONArray("language_list")
                        val len = jsonArray.length()
                        // Any missing key throws mid-loop and leaves both lists holding only the
                        // entries read so far.
                        for (i in 0 until len) {
                            val getlangmodel = GetLangmodel()
                            val lang_id = jsonArray.getJSONObject(i).getString("lang_id")
                            val lang_name = jsonArray.getJSONObject(i).getString("lang_name")
                            val native_name = jsonArray.getJSONObject(i).getString("native_name")
                            val color_code_hex = jsonArray.getJSONObject(i).getString("color_code_hex")
                            val lang_code = jsonArray.getJSONObject(i).getString("lang_code")
                            val lang_foregroundcolor = jsonArray.getJSONObject(i).getString("lang_foregroundcolor")
                            // lang_locale must be a JSON object; country_id, country_name and
                            // country_flag are copied from it.
                            val locale = jsonArray.getJSONObject(i).getJSONObject("lang_locale")
                            val country_id = locale.getString("country_id")
                            val country_name = locale.getString("country_name")
                            val country_flag = locale.getString("country_flag")
                            getlangmodel.setLang_id(lang_id)
                            getlangmodel.setLang_name(lang_name)
                            getlangmodel.setNative_name(native_name)
                            getlangmodel.setColor_code_hex(color_code_hex)
                            getlangmodel.setLang_code(lang_code)
                            getlangmodel.setLang_foregroundcolor(lang_foregroundcolor)
                            getlangmodel.setCountry_id(country_id)
                            getlangmodel.setCountry_name(country_name)
                            getlangmodel.setCountry_flag(country_flag)
                            // As with genres, both language lists share the same model instances.
                            help.langarr!!.add(getlangmodel)
                            help.type_name_filter3!!.add(getlangmodel)
                        }
                    }
                } else {
                    help.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                help.closeLoader()
            }
            help.closeLoader()
        }

        private fun langlistError(help: FragmentHelp, e: VolleyError) {
            try {
                if (help.activity != null && help.isAdded() == true) {
                    if (e is TimeoutError || e is NoConnectionError) {
                        Toast.makeText(help.activity, help.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(help.activity, help.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            help.closeLoader()
        }

        // Save button of the language popup
        private fun languagePopupSave(help: FragmentHelp, dialog: Dialog, view: View) {
            // The property is read and its value discarded before the dialog closes.
            help.userLanguagePreferences
            dialog.dismiss()
        }
    }

    /**
     * Builds a title-less dialog with a transparent background, fills the grid with languages and
     * wires up paging, search, swipe, save and close. Any exception, such as a null language list,
     * is only printed, and the dialog may then not appear.
     */
    private fun openPopup() {
        try {
            val alert = Dialog(requireActivity())
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val alert_window = alert.window
            alert_window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alert.setContentView(R.layout.popup_alert)
            val cross = alert.findViewById<View>(R.id.cross) as ImageView
            val save = alert.findViewById<View>(R.id.save) as Button
            val next = alert.findViewById<View>(R.id.next) as ImageView
            val pre = alert.findViewById<View>(R.id.prev) as ImageView
            val txtcount = alert.findViewById<View>(R.id.pagecount) as TextView
            val grid = alert.findViewById<View>(R.id.grid) as GridView
            grid.isClickable = false
            val srch = alert.findViewById<View>(R.id.srch) as EditText

            //set up grid with languages
            langarr!!.clear()
            // Restores the full list so that a filter left from an earlier popup does not carry
            // over.
            langarr!!.addAll(type_name_filter3!!)
            val size = langarr!!.size
            // Ceiling division by nine: 20 languages give 20 % 9 = 2, so 20 / 9 + 1 = 3 pages; 18
            // give 2. An empty list gives 0 here, unlike the search path, which raises it to 1.
            nofpage = size % 9
            nofpage = if (nofpage == 0) {
                size / 9
            } else {
                size / 9 + 1
            }
            // pageno is not reset here, so reopening shows the page number left from the last use.
            txtcount.text = pageno.toString() + " of " + nofpage
            // Next and previous share one listener class and differ only in the last argument, 2
            // or 3.
            next.setOnClickListener(HelpGridClickRouter(this, grid, txtcount, 2))
            pre.setOnClickListener(HelpGridClickRouter(this, grid, txtcount, 3))
            mpa = MypopupAdapter()
            grid.adapter = mpa
            srch.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Runs before every edit, so each keystroke restarts paging at page 1; it also
                    // zeroes gridflagc.
                    pageno = 1
                    gridflagc = 0
                }

                override fun afterTextChanged(s: Editable) {
                    // bounds of the text without surrounding whitespace
                    val text = s.toString()
                    var end = text.length - 1
                    var start = 0
                    var startFound = false
                    // Finds the bounds of the text without surrounding characters <= ' '. For "
                    // ab " start stops at 2 and end at 3. For an all-blank string start moves past
                    // end and the loop ends.
                    while (start <= end) {
                        val match = text[if (!startFound) start else end] <= ' '
                        if (!startFound) {
                            if (!match) {
                                startFound = true
                            } else {
                                start++
                            }
                        } else {
                            if (!match) {
                                break
                            }
                            end--
                        }
                    }
                    if (!RequestHelpers.substringEquals(end, 1, text, start, "")) {
                        // The filter gets the untrimmed text; the trimmed bounds are used only in
                        // the check above.
                        mpa!!.filter(s.toString())
                        grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage == 0) {
                            size / 9
                        } else {
                            size / 9 + 1
                        }
                        // A search with no matches still shows "1 of 1".
                        if (nofpage == 0) {
                            nofpage = 1
                        }
                        txtcount.text = "$pageno of $nofpage"
                    } else {
                        // Refills from the unfiltered copy before filtering, so this branch starts
                        // from the complete list.
                        langarr!!.clear()
                        langarr!!.addAll(type_name_filter3!!)
                        mpa!!.filter(s.toString())
                        grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage == 0) {
                            size / 9
                        } else {
                            size / 9 + 1
                        }
                        if (nofpage == 0) {
                            nofpage = 1
                        }
                        txtcount.text = "$pageno of $nofpage"
                    }
                }
            })

            // Replaces mpa as the grid's adapter with a separate instance until the next search
            // edit sets mpa back.
            grid.adapter = MypopupAdapter()

            val swipeDetector = SwipeDetector(grid)
            // Swipes on the grid go to a listener given the same grid and counter, with 1 as its
            // last argument.
            swipeDetector.setOnSwipeListener(FragmentHelpSwipeListener(this, grid, txtcount, 1))
            // Save and close share one listener class with the dialog, and differ only in the last
            // argument, 2 or 3.
            save.setOnClickListener(HelpDialogClickRouter(this, alert, 2))
            cross.setOnClickListener(HelpDialogClickRouter(this, alert, 3))
            // Lets the back key and an outside touch dismiss the dialog.
            alert.setCancelable(true)
            // Keeps the soft keyboard hidden when the dialog opens, even though it has a search
            // field.
            alert_window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN or LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            alert.show()
            // The size is discarded; this throws if langdragdropImg is null, after the dialog is
            // already showing.
            langdragdropImg!!.size
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
