/*
 * Drives RecordActivity through its recorder controls by taps, with audio and storage permissions
 * granted and time moved on by idling the main looper. Recorder state and the business being
 * reviewed live in the jalvevio data package's AppData singleton, which the tests set and read
 * directly. The first test starts a recording, resets it, and checks that isRecording turns false.
 * The second records, stops, picks a country and a language, and attaches a temporary file. It
 * then sets stars and posts, and reads the stored review back from the backend.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torvavo.justori.StartPathTest.scrollTap;
import static com.torvavo.justori.StartPathTest.tap;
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

/** A review is counted down, recorded, stopped, given a country, language, stars and a photo, and posted, by taps on the default screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    @Test
    public void resetStopsTheRunningRecorder() throws Exception {
        BusinessFixture.init();
        BusinessFixture.signIn("rio" + System.nanoTime() + "@example.org");
        // Permissions are granted before the activity is built, so the screen finds them already
        // held when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        scrollTap(a.findViewById(R.id.start_record));
        // Idling the main looper for five seconds lets the timed steps that follow the start tap
        // run before isRecording is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.isRecording());
        scrollTap(a.findViewById(R.id.reset_record));
        // Reset asks for confirmation in a dialog, and only the tap on its yes view performs it.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals(View.VISIBLE, a.findViewById(R.id.start_record).getVisibility());
        assertTrue("the recorder still holds the microphone", !com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.isRecording());
    }

    @Test
    public void recordedReviewIsPostedForTheTaggedBusiness() throws Exception {
        BusinessFixture.init();
        com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById me = BusinessFixture.signIn("rex" + System.nanoTime() + "@example.org");
        // The business is created under this user, and its id and name go into AppData; the stored
        // review's business name at the end confirms the review was posted for it.
        String business = BusinessFixture.post("add_business_by_user", "user_id", me.getUserId(), "business_owner_name", "Harbour Cafe",
                "business_owner_email", "cafe" + System.nanoTime() + "@example.org").getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.setBusiness_id(business);
        com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.setBusiness_name("Harbour Cafe");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Before recording, the recorder offers its start alone: pause, resume and play show once they apply.
        for (int control : new int[]{R.id.pause_record, R.id.resume_record, R.id.play_record})
            assertEquals(View.GONE, a.findViewById(control).getVisibility());
        scrollTap(a.findViewById(R.id.start_record));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pause_record).getVisibility());
        // Three more seconds pass on the looper with the recorder running before stop is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        scrollTap(a.findViewById(R.id.stop_record));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // The play control is waited for only after stop has been confirmed in its dialog.
        BusinessFixture.waitFor(() -> a.findViewById(R.id.play_record).getVisibility() == View.VISIBLE);
        // The device's media decoder reads the recording's length; Robolectric's is told it.
        android.net.Uri recorded = android.net.Uri.parse(com.torvavo.justori.jalvevioSection.data.AppData.INSTANCE.getRecord_filepath());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(a, recorded),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // Each pair holds the control that opens a picker and the list inside that picker's
        // dialog; the first row is tapped once the list has rows.
        for (int[] picker : new int[][]{{R.id.country_img, R.id.rv_country}, {R.id.lang_img, R.id.rv_lang}}) {
            scrollTap(a.findViewById(picker[0]));
            androidx.recyclerview.widget.RecyclerView rv = com.torvavo.justori.StartPathTest.dialogWith(picker[1]).findViewById(picker[1]);
            BusinessFixture.waitFor(() -> rv.getChildCount() > 0);
            tap(rv.getChildAt(0));
        }
        // A photo of the device is attached and ticked.
        scrollTap(a.findViewById(R.id.attch_file));
        // A three-byte temporary file with a .png name is returned as the result of the activity
        // the attach tap started.
        java.io.File photo = java.io.File.createTempFile("receipt", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        // Clearing the queue drops the picker's intent, so the peek after posting sees only the
        // screen started by the post.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        androidx.recyclerview.widget.RecyclerView files = a.findViewById(R.id.rv_attachfile);
        BusinessFixture.waitFor(() -> files.getChildCount() == 1);
        scrollTap(files.getChildAt(0).findViewById(R.id.filecheck));
        me.zhanghai.android.materialratingbar.MaterialRatingBar stars = a.findViewById(R.id.ratingbar);
        // The rating is read back rather than assumed; the stored rating must equal String.valueOf
        // of that float, so 3.0f would be stored as "3.0".
        scrollTap(stars);
        float rating = stars.getRating();
        assertTrue(rating > 0);
        scrollTap(a.findViewById(R.id.save_btn_card));
        // Posting asks for confirmation, and dialogWith finds the dialog that holds the yes view.
        tap(com.torvavo.justori.StartPathTest.dialogWith(R.id.yes).findViewById(R.id.yes));
        // peekNextStartedActivity leaves the intent in the queue, so the get that follows returns
        // the same intent.
        BusinessFixture.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        android.content.Intent status = shadowOf(a).getNextStartedActivity();
        assertEquals("Harbour Cafe", status.getStringExtra("business"));
        // The user was created for this run, so the first entry in the user's review list is the
        // review just posted.
        org.json.JSONObject stored = BusinessFixture.post("get_user_all_review_list", "user_id", me.getUserId(), "review_type", "review")
                .getJSONArray("all_review_list").getJSONObject(0);
        assertEquals(String.valueOf(rating), stored.getString("rating"));
        assertEquals("Harbour Cafe", stored.getJSONObject("business_owner_details").getString("name"));
        assertEquals("8000", stored.getString("review_file_duration"));
        assertEquals(1, stored.getJSONArray("review_attachments").length());
    }
}
