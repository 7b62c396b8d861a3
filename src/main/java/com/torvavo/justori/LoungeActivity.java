package com.torvavo.justori;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Lounge as a screen of its own, started from the recorder's bottom menu: MainActivity shows
 * the Lounge (FragmentLounge) when it is opened with a "key" extra, so this hands on to it.
 */
public class LoungeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).putExtra("key", "lounge"));
        finish();
    }
}
