/*
 * Shows the Jalvevio plan layout, and its back button handler closes the screen with finish(),
 * returning to the previous activity.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvavo.justori.R

class JalvevioPlanActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jalvevio_plan)
    }

    fun clickOnBackButton(view: View) {
        finish()
    }
}
