package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PlayStoryTest;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.Report_Story;
import com.torvavo.justori.backend.Backend;
import com.torvavo.justori.service.MusicService;
import com.torvavo.justori.utility.AppPreferences;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Issue 11: a story link opens the story page, whose row controls act on the story it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPageTest {
    // The run's one stand-in: the app reads its address once per run.
    static final Backend backend = StartPathTest.BACKEND;

    static JSONObject post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    Application app;
    String author, reader, storyId;

    @Before
    public void signedInReaderAndAStory() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A device starts the providers the manifest declares; Picasso's gives it its context.
        // MainActivity binds the player service, which runs in the app's own process.
        MusicService player = PlayStoryTest.startPlayer(app);
        author = post("check_user", "email", "teller@example.com").getString("user_id");
        storyId = post("create_update_story", "user_id", author, "story_title", "The Lighthouse", "lang_id", "1", "genre_id", "1", "story_status", "Published").getString("story_id");
        reader = post("check_user", "email", "reader@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);
    }

    ListView openStoryPage() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.parse("https://justori.example/story/" + storyId))).setup().get();
        SingleStoryFragment[] page = new SingleStoryFragment[1];
        idleUntil(() -> (page[0] = (SingleStoryFragment) main.getSupportFragmentManager().findFragmentByTag("sf")) != null
                && page[0].getLv() != null && page[0].getLv().getAdapter() != null && page[0].getLv().getAdapter().getCount() > 0);
        ListView lv = page[0].getLv();
        lv.measure(1080, 4000);
        lv.layout(0, 0, 1080, 4000);
        return lv;
    }

    @Test
    public void playLaterAddsTheStoryToTheReadersList() throws Exception {
        ListView lv = openStoryPage();
        lv.getChildAt(0).findViewById(R.id.playlater).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The Lighthouse Added to your play later list.", ShadowToast.getTextOfLatestToast());
        JSONObject later = post("get_my_play_later_list", "user_id", reader, "page_no", "1");
        assertTrue(later.toString(), later.getJSONArray("play_later_list").toString().contains(storyId));
    }

    @Test
    public void moderateOpensTheReportForTheStory() throws Exception {
        ListView lv = openStoryPage();
        shadowOf(app).clearNextStartedActivities();
        lv.getChildAt(0).findViewById(R.id.moderate).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(Report_Story.class.getName(), report.getComponent().getClassName());
        assertEquals(storyId, report.getStringExtra("storyid"));
    }

    @Test
    public void theNarratorCannotReportTheirOwnStory() throws Exception {
        AppPreferences.getInstance().saveuser_id(author);
        ListView lv = openStoryPage();
        shadowOf(app).clearNextStartedActivities();
        lv.getChildAt(0).findViewById(R.id.moderate).performClick();
        assertEquals("You cannot report your own story.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
