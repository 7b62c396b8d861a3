package com.torvavo.justori

import android.content.Context

/**
 * Keeps, per key, the count of unsubmitted records and their status flag. Each value is read back
 * as a list that is empty until something is saved and otherwise holds the last value saved.
 */
class BusinessLoacalstorage(context: Context) {
    private val prefs = context.getSharedPreferences("BusinessLoacalstorage", Context.MODE_PRIVATE)

    fun getDataList_text_norecord(key: String): List<String> = read(key + "_norecord")

    fun saveDataList_text_norecord(key: String, value: String) {
        prefs.edit().putString(key + "_norecord", value).apply()
    }

    fun getDataList_text_status(key: String): List<String> = read(key + "_status")

    fun saveDataList_text_status(key: String, value: String) {
        prefs.edit().putString(key + "_status", value).apply()
    }

    private fun read(name: String): List<String> = prefs.getString(name, null)?.let { listOf(it) } ?: emptyList()
}
