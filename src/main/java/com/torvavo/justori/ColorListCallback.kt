/*
 * Handles the Retrofit reply for the colour list. On an HTTP success whose model has a non-empty
 * action_lebels list, it stores that model through AppPreference. Failures, empty lists and parse
 * errors leave the stored list as it was.
 */
package com.torvavo.justori

import android.util.Log
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.colors.ColourModelDao
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ColorListCallback : Callback<ColourModelDao> {
    override fun onResponse(
        call: Call<ColourModelDao>,
        response: Response<ColourModelDao>
    ) {
        if (response.isSuccessful) {
            Log.e("Response", "Color List ==> $response")
            try {
                // Rebuilds the body by a Gson round trip. A null body becomes "null" and then a
                // null model, so the access below throws into the catch.
                val model = Gson().fromJson(
                    Gson().toJson(response.body()),
                    ColourModelDao::class.java
                )
                if (model.action_lebels.isNotEmpty()) {
                    val appPreference: AppPreference? = AppPreference.getInstance()
                    // With no AppPreference instance nothing is saved, and the reply is dropped
                    // quietly.
                    if (appPreference != null) {
                        appPreference.saveColourList(model)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onFailure(
        call: Call<ColourModelDao>,
        t: Throwable
    ) {
        // Connectivity failures are only printed; other throwables have no effect here.
        if (t is NoConnectivityException) {
            t.printStackTrace()
        } else {
            t.toString()
        }
    }
}
