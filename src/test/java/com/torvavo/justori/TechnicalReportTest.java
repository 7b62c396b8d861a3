/*
 * Drives the Technical_Report, Report_Story and PrivacyPolicy screens under Robolectric by taps
 * and typing. pick selects a row from the shared dropdown popup that the feature and reason fields
 * of Technical_Report open. The tests check outcomes through toasts, field text, whether the
 * activity finishes and which activity is started next.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Report a technical problem or a story; read the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class TechnicalReportTest extends StartPathTest {
    /**
     * The feature and reason fields both show their choices in dropdownPopup, so one helper picks
     * from either, by row index in the popup's list.
     */
    private static void pick(Technical_Report a, int row) {
        ListView list = a.dropdownPopup.getContentView().findViewById(R.id.popup_list);
        tap(shownRow(list, row));
    }

    @Test
    public void reportWithFeatureReasonAndFeedbackIsSent() throws Exception {
        // A signed-in user is saved first, so the report is sent on that user's behalf.
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "tech@example.org").getString("user_id"));
        Technical_Report a = open(Technical_Report.class, new Intent(app, Technical_Report.class));
        scrollTap(a.featureLayout);
        // The feature must be chosen first: the next test shows a report without one is refused.
        pick(a, 0);
        scrollTap(a.reasonLayout);
        pick(a, 1);
        // Row 1 of the reason list carries the text of feature_msg2, which the reason field then
        // shows.
        assertEquals(a.getString(R.string.feature_msg2), a.reasonView.getText().toString());
        type(a, R.id.ed_feedback, "The player stops after a minute");
        scrollTap(a.confirmButton);
        // The report is sent in the background; the activity finishes only once it succeeds, so
        // the test waits for that.
        idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.report_sub_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void reportWithoutFeatureIsRefused() {
        Technical_Report a = open(Technical_Report.class, new Intent(app, Technical_Report.class));
        type(a, R.id.ed_feedback, "text");
        // Feedback text alone is not enough; with no feature picked the screen stays open and asks
        // for one.
        scrollTap(a.confirmButton);
        assertEquals(a.getString(R.string.report_feed_feature), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** The story report's reason label opens the reasons; no screenshot list takes room before one is added. */
    @Test
    public void storyReportReasonIsPickedFromItsLabel() {
        Report_Story r = open(Report_Story.class, new Intent(app, Report_Story.class).putExtra("storytitle", "Tide"));
        // The screenshot list has zero height while it holds no image.
        assertEquals(0, r.imageListView.getHeight());
        scrollTap(r.reasonView);
        // Reason row 1 fills the reason label with the rep_two text.
        tap(shownRow(r.popupWindow.getContentView().findViewById(R.id.popup_list), 1));
        assertEquals(app.getString(R.string.rep_two), r.reasonView.getText().toString());
        // clickView leads on to the technical report screen.
        scrollTap(r.clickView);
        assertEquals(Technical_Report.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void privacyPolicyLoadsItsPage() {
        PrivacyPolicy p = open(PrivacyPolicy.class, new Intent(app, PrivacyPolicy.class));
        assertEquals(p.getString(R.string.privacyp), p.headertext.getText().toString());
        // Only the path's end is checked, so the test holds whatever host the web view is given.
        assertTrue(shadowOf(p.pp_webview).getLastLoadedUrl().endsWith("/webprivacy"));
        tap(p.back_press);
        // Back opens MainActivity and finishes the policy screen, checked on the next line.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }
}
