/*
 * After a single 100 ms countdown, calls dialog_autostream_list on the FragmentLibrary held in
 * R.id.ll_main.
 */
package com.torvavo.justori

import android.os.CountDownTimer
import com.torvavo.justori.fragments.FragmentLibrary

class AutoStreamListTimer(private val activity: MainActivity) :
    CountDownTimer(100, 100) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        try {
            // A missing or different fragment makes this cast throw, and the catch below prints
            // and ignores that.
            val libraryFragment: FragmentLibrary =
                activity.supportFragmentManager.findFragmentById(R.id.ll_main) as FragmentLibrary
            libraryFragment.dialog_autostream_list()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
