package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import com.torvavo.justori.utility.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 115 and 113: report a technical problem; read the privacy policy. Pending, with StartPathTest, until MainActivity compiles. */
@RunWith(RobolectricTestRunner.class)
public class TechnicalReportTest extends StartPathTest {
    private static void pick(Technical_Report a, int row) {
        ListView list = a.dropdownPopup.getContentView().findViewById(R.id.popup_list);
        list.getAdapter().getView(row, null, list).performClick();
    }

    @Test
    public void reportWithFeatureReasonAndFeedbackIsSent() throws Exception {
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "tech@example.org").getString("user_id"));
        Technical_Report a = open(Technical_Report.class, new Intent(app, Technical_Report.class));
        a.featureLayout.performClick();
        pick(a, 0);
        a.reasonLayout.performClick();
        pick(a, 1);
        assertEquals(a.getString(R.string.feature_msg2), a.reasonView.getText().toString());
        type(a, R.id.ed_feedback, "The player stops after a minute");
        a.confirmButton.performClick();
        idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.report_sub_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportWithoutFeatureIsRefused() {
        Technical_Report a = open(Technical_Report.class, new Intent(app, Technical_Report.class));
        type(a, R.id.ed_feedback, "text");
        a.confirmButton.performClick();
        assertEquals(a.getString(R.string.report_feed_feature), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsItsPage() {
        PrivacyPolicy p = open(PrivacyPolicy.class, new Intent(app, PrivacyPolicy.class));
        assertEquals(p.getString(R.string.privacyp), p.headertext.getText().toString());
        assertTrue(shadowOf(p.pp_webview).getLastLoadedUrl().endsWith("/webprivacy"));
        p.back_press.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }
}
