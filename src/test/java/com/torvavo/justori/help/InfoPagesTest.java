/*
 * Checks two information screens. The terms activity loads a bundled asset page into its WebView
 * and finishes when back is tapped. The contact activity loads a page whose URL ends in
 * /webcontact and shows a progress bar, which is hidden once its WebChromeClient reports 100.
 */
package com.torvavo.justori.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.torvavo.justori.AboutUs;
import com.torvavo.justori.R;
import com.torvavo.justori.TermsAndConditionActivity;
import java.io.InputStream;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The terms page and the contact page. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    /**
     * Runs before each test, so both activities find a signature in the app's package info.
     */
    @Before
    public void signed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
    }

    @Test
    public void termsShowTheBundledPageAndBackCloses() throws Exception {
        TermsAndConditionActivity a = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        assertEquals("T&C", ((TextView) a.findViewById(R.id.tv_header_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL it was asked to load instead of
        // rendering it.
        String url = shadowOf((WebView) a.findViewById(R.id.wv_tandc)).getLastLoadedUrl();
        assertEquals("file:///android_asset/test.html", url);
        try (InputStream in = a.getAssets().open("test.html")) {
            // The "\\A" delimiter makes the Scanner return the whole asset as one token, so the
            // check covers the full page.
            assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("Terms and Conditions"));
        }
        com.torvavo.justori.StartPathTest.tap(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void contactPageLoadsWithItsProgressBar() {
        AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
        // headerTitle, webView and progressBar are fields of the activity, read directly.
        assertEquals(a.getString(R.string.contactus), a.headerTitle.getText().toString());
        assertTrue(shadowOf(a.webView).getLastLoadedUrl().endsWith("/webcontact"));
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        // The WebView would make this progress call itself; the test makes it directly, and 100
        // means the load is complete.
        a.webView.getWebChromeClient().onProgressChanged(a.webView, 100);
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }
}
