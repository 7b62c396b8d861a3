package com.torvavo.justori

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.torvavo.justori.fragments.FragmentLibrary

/**
 * The footer's Auto-stream when the library isn't shown: the library, with its auto-stream list
 * open over it.
 */
class PremiumActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        content.id = R.id.ll_main
        setContentView(content)
        val library = FragmentLibrary()
        supportFragmentManager.beginTransaction().replace(R.id.ll_main, library, "key2").commitNow()
        library.dialog_autostream_list()
    }
}
