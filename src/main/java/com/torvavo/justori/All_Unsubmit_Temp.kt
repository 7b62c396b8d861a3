package com.torvavo.justori

import android.content.Context
import android.util.Log

/**
 * Reads back the stored count and status of the temporary unsubmitted records.
 */
object All_Unsubmit_Temp {
    fun getvals(context: Context): List<String> {
        val storage = BusinessLoacalstorage(context)
        val values = storage.getDataList_text_norecord(Config.UnSub_temp) + storage.getDataList_text_status(Config.UnSub_temp)
        Log.d("All_Unsubmit_Temp", values.toString())
        return values
    }
}
