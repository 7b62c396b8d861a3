/*
 * Handles the server's reply to a request for the user's genre preferences and rebuilds the genre
 * strip of a FragmentLibrary from it. The reply is parsed as JSON. If "blocked" is "Y" under a
 * "success" of "0" or "1", the listener sets AppData.blocked, opens LoginActivity, finishes the
 * host activity and clears stored preferences. For an unblocked "success" of "1", it hides every
 * genre slot, then shows, loads and records in fragment.selGenre one slot per returned genre, and
 * flags and tints the slot matching the stored genre view. Any other "success" value only closes
 * the fragment's loader.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.graphics.Color
import android.view.View
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import com.squareup.picasso.Picasso
import org.json.JSONException
import org.json.JSONObject

/**
 * The listener writes straight into this fragment's views and lists. The blocked path calls
 * requireActivity, which throws if the fragment is no longer attached.
 */
class UserGenrePreferencesListener
    (private val fragment: FragmentLibrary) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {
            val jsonObject = JSONObject(response)
            // The redirect here does not end the method: a "success" of "0" also fails the check
            // below, so closeLoader runs in the else branch afterwards.
            if (jsonObject.getString("success") == "0") {
                if (jsonObject.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (jsonObject.getString("success") == "1") {
                if (jsonObject.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Every slot is hidden first so that slots shown for a longer earlier list
                    // stay hidden when fewer genres come back.
                    for (i in 0 until fragment.iv_array_genre!!.size) {
                        fragment.iv_array_genre!!.get(i)!!.visibility = View.GONE
                    }

                    // Cleared before refilling, so selGenre holds only the ids from this reply and
                    // none repeated from an earlier one.
                    fragment.selGenre.clear()

                    val genreView = AppPreferences.getInstance().get_genreView()

                    // Entry i is shown in slot i, so the reply must not hold more entries than
                    // iv_array_genre has slots.
                    val jsonArray = jsonObject.getJSONArray("user_genre_preference")
                    for (i in 0 until jsonArray.length()) {
                        fragment.iv_array_genre!!.get(i)!!.visibility = View.VISIBLE
                        val jObj = jsonArray.getJSONObject(i)

                        fragment.selGenre.add(jObj.getString("genre_id"))

                        // Image loading is skipped when the fragment has no activity. Any
                        // exception from it is printed and the loop carries on with the next
                        // genre.
                        try {
                            if (fragment.activity != null) {
                                Picasso.get().load(jObj.getString("genre_image")).into(fragment.iv_array_genre!!.get(i))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Highlight the genre the user currently has selected
                        if (genreView == Integer.parseInt(jObj.getString("genre_id"))) {
                            // For example, with a genreView of 7 and entries whose genre_id is "3"
                            // then "7", the match comes at i = 1, so vw_flagg2 is shown and gimgl2
                            // is tinted. Only positions 0 to 4 have a highlight; a match further
                            // on changes nothing.
                            when (i) {
                                0 -> {
                                    fragment.vw_flagg1!!.setVisibility(View.VISIBLE)
                                    fragment.rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                1 -> {
                                    fragment.vw_flagg2!!.setVisibility(View.VISIBLE)
                                    fragment.rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                2 -> {
                                    fragment.vw_flagg3!!.setVisibility(View.VISIBLE)
                                    fragment.rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                3 -> {
                                    fragment.vw_flagg4!!.setVisibility(View.VISIBLE)
                                    fragment.rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }
                                4 -> {
                                    fragment.vw_flagg5!!.setVisibility(View.VISIBLE)
                                    fragment.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.parseColor("#ebdafc"))
                                }

                            }
                        }
                    }


                    // 100 stands for "all genres"
                    if(genreView== 100){
                        // This check runs after the loop and ignores the entries, so the
                        // all-genres flag is shown even when no single genre matched.
                        fragment.vw_flaggall!!.visibility=View.VISIBLE
                        fragment.rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.parseColor("#ebdafc"))
                    }

                }

            } else {
                // Reached for every "success" value other than "1", including "0".
                fragment.closeLoader()

            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing key ends processing here after the trace is printed, and
            // slots already changed in the loop stay as they are.
            e.printStackTrace()
        }


    }
}
