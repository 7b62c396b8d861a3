/*
 * After a three-second countdown, calls showFilter on the FragmentLibrary in R.id.ll_main. A
 * missing or different fragment throws, and the catch prints it.
 */
package com.torvavo.justori

import android.os.CountDownTimer
import com.torvavo.justori.fragments.FragmentLibrary

class ShowFilterTimer(
    private val activity: MainActivity
) : CountDownTimer(3000, 1000) {

    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        try {
            val library = activity.supportFragmentManager.findFragmentById(R.id.ll_main) as FragmentLibrary?
            library!!.showFilter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
