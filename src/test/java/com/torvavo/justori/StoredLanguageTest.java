package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import com.torvavo.justori.util.MKUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The language Language Setup stores is the one the next screens show. */
@RunWith(RobolectricTestRunner.class)
public class StoredLanguageTest {
    @Test
    public void storedLanguageReachesTheScreensThatFollow() {
        Application app = RuntimeEnvironment.getApplication();
        // an installed app is signed; BaseActivity logs the signature's hash
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        MKUtils.setSelectedLanguage("en");
        app.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE)
                .edit().putString("selectedLanguage", "fr").commit();

        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals("fr", MKUtils.getSelectedLanguage());
        assertEquals("fr", first.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // the next screen's base context is made, before its onCreate, from the code read above
        BaseActivity next = Robolectric.buildActivity(BaseActivity.class).get();
        assertEquals("fr", next.getBaseContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
