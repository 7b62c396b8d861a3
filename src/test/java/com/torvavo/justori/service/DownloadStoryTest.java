package com.torvavo.justori.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.utility.AppPreferences;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Download fetches the story's published sections through DownloadManager and, once
 * they and its picture are in, records the story and its audio in justori.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoryTest extends StartPathTest {
    /** A form post, or multipart when a value is a byte[] (sent as a file part). */
    static JSONObject post(String action, Object... kv) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < kv.length; i += 2) {
            boolean file = kv[i + 1] instanceof byte[];
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"" + (file ? "; filename=\"s.mp3\"" : "")
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(file ? (byte[]) kv[i + 1] : String.valueOf(kv[i + 1]).getBytes(StandardCharsets.UTF_8));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write("--b--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toByteArray());
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void complete(DownloadManager dm, long id) {
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A published story of two sections by a teller, with a reader signed in; its id. */
    static String twoSections() throws Exception {
        String author = post("check_user", "email", "teller" + System.nanoTime() + "@example.com").getString("user_id");
        String storyId = post("create_update_story", "user_id", author, "story_title", "The Lighthouse", "lang_id", "1", "genre_id", "1", "story_status", "Published").getString("story_id");
        post("add_story_sections", "user_id", author, "story_id", storyId,
                "story_section[0][file_name]", new byte[]{1, 2}, "story_section[0][file_duration]", "60", "story_section[0][section_status]", "Published",
                "story_section[1][file_name]", new byte[]{3, 4}, "story_section[1][file_duration]", "90", "story_section[1][section_status]", "Published");
        AppPreferences.getInstance().saveuser_id(post("check_user", "email", "reader" + System.nanoTime() + "@example.com").getString("user_id"));
        return storyId;
    }

    /** Download tapped on the story; the DownloadManager, once the two sections are asked of it. */
    static DownloadManager startDownload(String storyId) throws Exception {
        return startDownload(Robolectric.buildService(Downloadservice.class).create().get(), storyId, 2);
    }

    /** Download tapped on the story, in the running download service; the DownloadManager, once asked for that many files in all. */
    static DownloadManager startDownload(Downloadservice service, String storyId, int requests) throws Exception {
        GetUserStoryListingModel story = new GetUserStoryListingModel();
        story.setStory_id(storyId);
        story.setStory_title("The Lighthouse");
        story.setGenre_image("");
        story.setCountry_flag("");
        story.setProfile_photo("");
        story.setStory_default_image(BACKEND.baseUrl() + "cover.png");
        story.setOther_media("N");
        story.setPerson("Individual");
        Context app = RuntimeEnvironment.getApplication();
        service.onStartCommand(new Intent(app, Downloadservice.class).putExtra("position", 0).putExtra("guslm", story), 0, 1);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (int i = 0; i < 400 && shadowOf(dm).getRequestCount() < requests; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return dm;
    }

    /** DownloadManager's part: the two sections land in Downloads/<story id>/ and the story's picture after them. */
    static void finish(DownloadManager dm, String storyId, byte[] first, byte[] second) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), storyId);
        dir.mkdirs();
        Files.write(new File(dir, "jusdio0").toPath(), first);
        Files.write(new File(dir, "jusdio1").toPath(), second);
        complete(dm, AppPreferences.getInstance().getdownId());
        complete(dm, AppPreferences.getInstance().getdownId() + 1); // the story's picture, asked for once the sections are in
        for (int i = 0; i < 400 && !"Successfully Downloaded".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(25);
        }
    }

    @Test
    public void downloadRecordsTheStoryAndItsSections() throws Exception {
        String storyId = twoSections();
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = startDownload(storyId);
        assertEquals(2, shadowOf(dm).getRequestCount());
        finish(dm, storyId, new byte[]{1, 2}, new byte[]{3, 4});
        assertEquals("Successfully Downloaded", ShadowToast.getTextOfLatestToast());

        DataBaseHelper db = new DataBaseHelper(app);
        GetUserStoryListingModel stored = db.getAllListDataFromMaintabl().get(0);
        assertEquals("The Lighthouse", stored.getStory_title());
        assertTrue(new File(stored.getProfile_photo_thumb()).exists()); // the narrator's default picture
        try (Cursor audio = db.MergeAudiovsMain(storyId)) {
            assertEquals(2, audio.getCount());
        }
    }

    /** Download again: the first download's files go from Downloads/<story id>/, where the new ones land under the same names. */
    @Test
    public void aSecondDownloadClearsTheFirstOnesFiles() throws Exception {
        String storyId = twoSections();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), storyId);
        dir.mkdirs();
        Files.write(new File(dir, "jusdio0").toPath(), new byte[]{9}); // the first download's section
        assertEquals(2, shadowOf(startDownload(storyId)).getRequestCount());
        assertFalse(new File(dir, "jusdio0").exists());
    }

    /** A section whose file came down empty still ends the download. */
    @Test
    public void anEmptySectionStillEndsTheDownload() throws Exception {
        String storyId = twoSections();
        finish(startDownload(storyId), storyId, new byte[0], new byte[]{3, 4});
        assertEquals("Successfully Downloaded", ShadowToast.getTextOfLatestToast());
    }

    /** A download whose sections never came, then another story's: only the new story's sections are asked for. */
    @Test
    public void aDownloadAfterOneThatNeverEndedAsksOnlyForItsOwnSections() throws Exception {
        Downloadservice service = Robolectric.buildService(Downloadservice.class).create().get();
        startDownload(service, twoSections(), 2);
        DownloadManager dm = startDownload(service, twoSections(), 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(dm).getRequestCount());
    }
}
