package com.torvavo.justori

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.torvavo.justori.fragments.FragmentLibrary

/**
 * The footer's Filter when the library isn't shown: the library, with its filter opened over it
 * three seconds after start, once the genres have come in (as ShowFilterTimer does for MainActivity).
 */
class FilterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        content.id = R.id.ll_main
        setContentView(content)
        val library = FragmentLibrary()
        supportFragmentManager.beginTransaction().replace(R.id.ll_main, library, "key2").commitNow()
        Handler(Looper.getMainLooper()).postDelayed({ library.showFilter() }, 3000)
    }
}
