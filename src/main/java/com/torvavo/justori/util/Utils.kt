package com.torvavo.justori.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import java.util.Locale

/**
 * Shows the message as a short toast.
 */
fun errorToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Formats a count of seconds as minutes and seconds, "m:ss"; whole hours are left out.
 */
fun getDuration(seconds: Int): String {
    return String.format(Locale.ROOT, "%d:%02d", seconds / 60 % 60, seconds % 60)
}

/**
 * A short vibration to confirm a tap.
 */
fun vibrateToNotify(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(50)
    }
}
