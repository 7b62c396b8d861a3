package com.torvavo.justori

import android.content.Intent
import com.torvavo.justori.service.RecordProcessingService

/**
 * The audio conversion that RecordProcessingService runs; MainActivity cancels it when the user
 * leaves a pending recording.
 */
object FfmpegOperation {

    @JvmStatic
    fun cancelCommand() {
        val context = justori.getInstance()!!.applicationContext
        context.stopService(Intent(context, RecordProcessingService::class.java))
    }
}
