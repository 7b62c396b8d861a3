/*
 * Exercises StudioUploadActivity under Robolectric through taps, as a user would, and checks the
 * result through backend calls. openUpload saves a user's id in AppPreferences before it opens the
 * screen. pickFile answers the content picker the screen starts with a small temporary audio file,
 * then waits for the screen to list it. The static AppData fields set before openUpload choose the
 * path. With secflag false the upload becomes a new draft story. With secflag true it becomes a
 * section of the story in dName1 at index pos.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.utility.AppPreferences;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upload a story, or a section of a story, from a file on the device or from saved voice notes, tapped as a finger does. */
@RunWith(RobolectricTestRunner.class)
public class StudioUploadActivityTest extends StartPathTest {
    /**
     * Set by openUpload, or directly when a story must exist first, and read by sections, so
     * sections only works after one of those has run.
     */
    private String userId;

    private StudioUploadActivity openUpload() throws Exception {
        userId = call("check_user", "email", "uploader@example.org").getString("user_id");
        // Stored before the activity is created, so the id is already in preferences when the
        // screen starts.
        AppPreferences.getInstance().saveuser_id(userId);
        return open(StudioUploadActivity.class, new Intent(app, StudioUploadActivity.class));
    }

    /** Browse file, and the picker hands back an audio file of the device. */
    private void pickFile(StudioUploadActivity a) throws Exception {
        tap(a.findViewById(R.id.ll_browsefile));
        // Takes the intent the screen started for a result, so its result can be returned to the
        // screen below.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Four bytes of content give the picked URI a real, non-empty file behind it.
        File f = File.createTempFile("chapter", ".mp3");
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
        // Returns RESULT_OK with the file's URI as data, the same shape of reply a device picker
        // gives.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Clears the browse intent from the started list, so a later awaitStarted or
        // getNextStartedActivity sees only what the upload itself starts.
        shadowOf(app).clearNextStartedActivities();
        // The picked file is added to uploadList later, so the test waits until exactly one entry
        // is there.
        idleUntil(() -> a.uploadList.size() == 1);
    }

    private JSONArray sections(String storyId) throws Exception {
        // Reads the sections of the given story for the user in userId.
        return call("play_my_story_section", "user_id", userId, "story_id", storyId).getJSONArray("story_section_list");
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void newStoryUploadIsStoredAsDraft() throws Exception {
        // AppData fields are static, so each test sets the flags it depends on; both false here
        // select the new-story path.
        AppData.secflag = false;
        AppData.fromrerecord_to_upload_flag = false;
        // What STUDIO ›New leaves in preferences before it opens the upload screen.
        AppPreferences.getInstance().savestorytitle("Harbour Lights");
        AppPreferences.getInstance().savegenreID("1");
        StudioUploadActivity a = openUpload();
        pickFile(a);
        StudioJobsTest.settle();
        tap(a.findViewById(R.id.upload));
        // A successful upload moves on to MainActivity on its draft tab, checked through the two
        // extras below.
        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("draft", next.getStringExtra("fragName"));
        // The first draft listed for this user is expected to be the story just uploaded, named
        // after the title saved in preferences.
        JSONObject story = call("get_my_story_listing", "user_id", userId, "story_status", "Draft").getJSONArray("story_list").getJSONObject(0);
        assertEquals("Harbour Lights", story.getString("story_title"));
        assertEquals(1, sections(story.getString("story_id")).length());
    }

    @Test
    public void uploadFromDeviceAddsASectionToTheDraft() throws Exception {
        // The story is created before the screen opens, so userId is fetched here; openUpload
        // later stores the same user's id.
        userId = call("check_user", "email", "uploader@example.org").getString("user_id");
        // Creates an empty draft and keeps its id, so the sections it holds can be counted after
        // the upload.
        String storyId = call("create_update_story", "user_id", userId, "story_title", "Tide", "story_status", "Draft").getString("story_id");
        // What the draft list's "upload from device" hands on.
        GetStorylistingmodel story = new GetStorylistingmodel();
        story.setStory_id(storyId);
        story.setStory_title("Tide");
        story.setLang_code("en");
        AppData.dName1 = new ArrayList<>();
        AppData.dName1.add(story);
        // pos is a string index into dName1; "0" points at the only story in the list.
        AppData.pos = "0";
        // secflag true makes the upload a section of the story at pos instead of a new story.
        AppData.secflag = true;
        AppData.fromrerecord_to_upload_flag = false;
        StudioUploadActivity a = openUpload();
        pickFile(a);
        StudioJobsTest.settle();
        tap(a.findViewById(R.id.upload));
        assertEquals("draft", awaitStarted().getStringExtra("fragName"));
        // The draft started with no sections, so exactly one proves the picked file was added to
        // it.
        assertEquals(1, sections(storyId).length());
    }

    /** Drive, not installed, opens its store page; Dropbox, installed, alone is asked for the file. */
    @Test
    public void cloudPickAsksTheAppOrOpensItsStorePage() throws Exception {
        android.content.pm.PackageInfo dropbox = new android.content.pm.PackageInfo();
        dropbox.packageName = "com.dropbox.android";
        // Registers Dropbox's package with the shadow package manager, so the screen treats it as
        // installed while Drive stays uninstalled.
        shadowOf(app.getPackageManager()).installPackage(dropbox);
        StudioUploadActivity a = openUpload();
        tap(a.findViewById(R.id.ll_gdrive));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With Drive missing, its tile opens the store listing for Drive's package instead of a
        // picker.
        assertEquals("market://details?id=com.google.android.apps.docs", store.getDataString());
        tap(a.findViewById(R.id.ll_dropbox));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The installed app is asked directly, by setting the picker intent's package.
        assertEquals("com.dropbox.android", picker.getPackage());
        File f = File.createTempFile("cloud", ".mp3");
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // A file returned from the cloud picker lands in uploadList just as a device file does.
        idleUntil(() -> a.uploadList.size() == 1);
    }

    @Test
    public void uploadWithoutAFileIsRefused() throws Exception {
        StudioUploadActivity a = openUpload();
        tap(a.findViewById(R.id.upload));
        assertEquals(a.getString(R.string.nofileattach), ShadowToast.getTextOfLatestToast());
        // No activity may start when the upload is refused.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedVoiceNotesAreListedForTheChosenGenre() throws Exception {
        // A device starts Picasso's provider with the app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Only the story id is set, since the test never reaches an upload.
        GetStorylistingmodel story = new GetStorylistingmodel();
        story.setStory_id("1");
        AppData.dName1 = new ArrayList<>();
        AppData.dName1.add(story);
        AppData.pos = "0";
        AppData.secflag = true;
        AppData.fromrerecord_to_upload_flag = false;
        StudioUploadActivity a = openUpload();
        tap(a.findViewById(R.id.ll_savedvnote));
        // genreGrid is assigned once the genre dialog's grid has been built, which happens after
        // the tap.
        idleUntil(() -> a.genreGrid != null);
        // The dialog is captured here so its save button can be tapped again after the refused
        // attempt.
        Dialog d = ShadowDialog.getLatestDialog();
        // Saving with no genre chosen is refused with the toast checked next.
        StudioJobsTest.confirm(R.id.gsave);
        assertEquals(a.getString(R.string.onegenrerequired), ShadowToast.getTextOfLatestToast());
        // Picks the second genre row, so its id must match allGenres at index 1 in the extra
        // checked below.
        tap(shownRow(a.genreGrid, 1).findViewById(R.id.ll_genre_row));
        tap(d.findViewById(R.id.gsave));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SavedVoiceNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.allGenres.get(1).getGenre_id(), next.getStringExtra("genre_id"));
    }
}
