/*
 * Handles the reply to the genre-list request. Each entry of genre_list becomes a Getgenremodel
 * with an id, a name and an image. Each model is added to library.genre1 and to
 * library.type_name_filter4. The list is not paged, so every successful, non-blocked reply
 * replaces both lists. Blocked replies send the user to LoginActivity and clear preferences. The
 * loader is closed once the reply is handled.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class GenreListListener(private val library: FragmentLibrary) : Response.Listener<String?> {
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
                    // Fresh lists on every reply mean a repeated request replaces earlier genres
                    // instead of duplicating them.
                    library.genre1 = ArrayList<Getgenremodel?>()
                    library.type_name_filter4 = ArrayList<Getgenremodel?>()
                    val genreArray = jobj.getJSONArray("genre_list")
                    for (i in 0 until genreArray.length()) {
                        val getgenremodel = Getgenremodel()
                        val genre_id = genreArray.getJSONObject(i).getString("genre_id")
                        val genre_name = genreArray.getJSONObject(i).getString("genre_name")
                        val genre_image = genreArray.getJSONObject(i).getString("genre_image")
                        getgenremodel.setGenre_id(genre_id)
                        getgenremodel.setGenre_name(genre_name)
                        getgenremodel.setGenre_image(genre_image)
                        library.genre1!!.add(getgenremodel)
                        // The same model object is shared by both lists.
                        library.type_name_filter4!!.add(getgenremodel)
                    }
                }
            } else {
                // For any success value other than "1", nothing is parsed and only the loader
                // closes.
                library.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            library.closeLoader()
        }
        // Runs after every path that ends normally or through the JSONException handler, including
        // the branches that already closed the loader.
        library.closeLoader()
    }
}
