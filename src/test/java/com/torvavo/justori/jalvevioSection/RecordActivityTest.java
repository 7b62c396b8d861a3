package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import com.torvavo.justori.R;
import com.torvavo.justori.jalvevioSection.activities.RecordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job #87: a review is counted down, recorded, stopped, given a country, language, stars and a photo, and posted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RecordActivityTest {
    @Test
    public void recordedReviewIsPostedForTheTaggedBusiness() throws Exception {
        BusinessFixture.init();
        com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById me = BusinessFixture.signIn("rex" + System.nanoTime() + "@example.org");
        String business = BusinessFixture.post("add_business_by_user", "user_id", me.getUserId(), "business_owner_name", "Harbour Cafe",
                "business_owner_email", "cafe" + System.nanoTime() + "@example.org").getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.setBusiness_id(business);
        com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.setBusiness_name("Harbour Cafe");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        a.findViewById(R.id.start_record).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pause_record).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        a.findViewById(R.id.stop_record).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        BusinessFixture.waitFor(() -> a.findViewById(R.id.play_record).getVisibility() == View.VISIBLE);
        // The device's media decoder reads the recording's length; Robolectric's is told it.
        android.net.Uri recorded = android.net.Uri.parse(com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.getRecord_filepath());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(a, recorded),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        for (int[] picker : new int[][]{{R.id.country_img, R.id.rv_country}, {R.id.lang_img, R.id.rv_lang}}) {
            a.findViewById(picker[0]).performClick();
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            androidx.recyclerview.widget.RecyclerView rv = d.findViewById(picker[1]);
            BusinessFixture.waitFor(() -> rv.getChildCount() > 0);
            rv.getChildAt(0).performClick();
        }
        // A photo of the device is attached and ticked.
        a.findViewById(R.id.attch_file).performClick();
        java.io.File photo = java.io.File.createTempFile("receipt", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        androidx.recyclerview.widget.RecyclerView files = a.findViewById(R.id.rv_attachfile);
        BusinessFixture.waitFor(() -> files.getChildCount() == 1);
        files.getChildAt(0).findViewById(R.id.filecheck).performClick();
        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) a.findViewById(R.id.ratingbar)).setRating(4f);
        a.findViewById(R.id.save_btn_card).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        BusinessFixture.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        android.content.Intent status = shadowOf(a).getNextStartedActivity();
        assertEquals("Harbour Cafe", status.getStringExtra("business"));
        org.json.JSONObject stored = BusinessFixture.post("get_user_all_review_list", "user_id", me.getUserId(), "review_type", "review")
                .getJSONArray("all_review_list").getJSONObject(0);
        assertEquals("4.0", stored.getString("rating"));
        assertEquals("Harbour Cafe", stored.getJSONObject("business_owner_details").getString("name"));
        assertEquals("8000", stored.getString("review_file_duration"));
        assertEquals(1, stored.getJSONArray("review_attachments").length());
    }
}
