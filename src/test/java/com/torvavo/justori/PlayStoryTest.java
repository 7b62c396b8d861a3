package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.squareup.picasso.PicassoProvider;
import com.torvavo.justori.fragments.SingleStoryFragment;
import com.torvavo.justori.fullscreenplayer.FullScreenPlayerActivity;
import com.torvavo.justori.service.MusicService;
import com.torvavo.justori.utility.AppPreferences;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The story page's play button plays the story through MusicService; the mini player shows it and opens the full-screen player, also for a story played from the library. */
@RunWith(RobolectricTestRunner.class)
public class PlayStoryTest extends StartPathTest {
    MusicService player;

    /** A multipart post; a byte[] value is sent as a file. */
    public static JSONObject upload(String action, Object... kv) throws Exception {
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

    /** What a device gives MainActivity: Picasso's provider and the player service, in the app's own process. */
    public static MusicService startPlayer(Application app) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MusicService player = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                player.onBind(new Intent(app, MusicService.class)));
        return player;
    }

    MainActivity openStoryPage(String storyId) throws InterruptedException {
        player = startPlayer(app);
        return open(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("https://justori.example/story/" + storyId)));
    }

    static ListView rows(MainActivity main) throws InterruptedException {
        SingleStoryFragment[] page = new SingleStoryFragment[1];
        idleUntil(() -> (page[0] = (SingleStoryFragment) main.getSupportFragmentManager().findFragmentByTag("sf")) != null
                && page[0].getLv() != null && page[0].getLv().getAdapter() != null && page[0].getLv().getAdapter().getCount() > 0);
        ListView lv = page[0].getLv();
        lv.measure(1080, 4000);
        lv.layout(0, 0, 1080, 4000);
        return lv;
    }

    /** A published story of two sections by teller, heard by reader. */
    static String twoSections(String title) throws Exception {
        String author = call("check_user", "email", "teller@example.com").getString("user_id");
        String storyId = call("create_update_story", "user_id", author, "story_title", title, "lang_id", "1", "genre_id", "1",
                "story_status", "Published").getString("story_id");
        upload("add_story_sections", "user_id", author, "story_id", storyId,
                "story_section[0][file_name]", new byte[] {1, 2}, "story_section[0][file_duration]", "60", "story_section[0][section_status]", "Published",
                "story_section[1][file_name]", new byte[] {3, 4}, "story_section[1][file_duration]", "90", "story_section[1][section_status]", "Published");
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "reader@example.com").getString("user_id"));
        return storyId;
    }

    /** The story played from its story page; the service takes the start the page sends. */
    MainActivity playFromStoryPage() throws Exception {
        MainActivity main = openStoryPage(twoSections("The Lighthouse"));
        rows(main).getChildAt(0).findViewById(R.id.iv_start_story).performClick();
        player.onStartCommand(awaitService(), 0, 1);
        idleUntil(() -> main.findViewById(R.id.mini_player_container).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void playShowsTheStoryInTheMiniPlayer() throws Exception {
        MainActivity main = playFromStoryPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_player_container).getVisibility());
        assertEquals("The Lighthouse", ((TextView) main.findViewById(R.id.songName)).getText().toString());
        assertEquals(2, player.player.getMediaItemCount());
    }

    @Test
    public void theMiniPlayerOpensTheFullScreenPlayerWhoseNextSkipsASection() throws Exception {
        nextInTheFullScreenPlayer(playFromStoryPage(), "The Lighthouse");
    }

    /** From the library: the row's play hands the sections to MainActivity, whose mini player opens them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aStoryPlayedFromALibraryRowOpensInTheFullScreenPlayer() throws Exception {
        String title = "Harbour Bells " + System.nanoTime();
        twoSections(title);
        player = startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        LibraryAutoStreamTest.row(main, title).findViewById(R.id.iv_start_story).performClick();
        player.onStartCommand(awaitService(), 0, 1);
        idleUntil(() -> main.findViewById(R.id.mini_player_container).getVisibility() == View.VISIBLE);
        nextInTheFullScreenPlayer(main, title);
    }

    /**
     * The mini player's pause, then its tap opens the full-screen player on the story playing, by teller; its Next plays
     * the second section. Both are tapped as a finger does: the studio button once lay over the pause and took both taps.
     */
    void nextInTheFullScreenPlayer(MainActivity main, String title) throws InterruptedException {
        shadowOf(app).clearNextStartedActivities();
        tap(main.findViewById(R.id.iv_more));
        assertFalse(player.player.getPlayWhenReady());
        tap(main.findViewById(R.id.mini_player_container));
        FullScreenPlayerActivity full = open(FullScreenPlayerActivity.class, awaitStarted());
        idleUntil(() -> title.contentEquals(((TextView) full.findViewById(R.id.textView27)).getText()));
        assertEquals(title, ((TextView) full.findViewById(R.id.textView27)).getText().toString());
        assertEquals("teller", ((TextView) full.findViewById(R.id.textView29)).getText().toString());
        tap(full.findViewById(R.id.iv_next));
        assertEquals(1, player.player.getCurrentMediaItemIndex());
    }

    /** A pause in the mini player leaves the section where it is, not at the place saved at 0:42. */
    @Test
    public void aPauseInTheMiniPlayerKeepsItsPlace() throws Exception {
        MainActivity main = playFromStoryPage();
        player.getCurrentDuration().setValue(42); // the service's tick at 0:42
        player.player.seekTo(42600); // played on since
        tap(main.findViewById(R.id.iv_more));
        assertFalse(player.player.getPlayWhenReady());
        assertEquals(42600, player.player.getCurrentPosition());
    }

    /** A pause in the full-screen player leaves the section where it is: after a start over, not at the place saved at 0:42. */
    @Test
    public void aPauseInTheFullScreenPlayerKeepsAStartOver() throws Exception {
        MainActivity main = playFromStoryPage();
        player.getCurrentDuration().setValue(42); // the service's tick at 0:42
        tap(main.findViewById(R.id.iv_more)); // paused and played again in the mini player
        tap(main.findViewById(R.id.iv_more));
        shadowOf(app).clearNextStartedActivities();
        tap(main.findViewById(R.id.mini_player_container));
        FullScreenPlayerActivity full = open(FullScreenPlayerActivity.class, awaitStarted());
        idleUntil(() -> "The Lighthouse".contentEquals(((TextView) full.findViewById(R.id.textView27)).getText()));
        player.player.seekTo(0); // the slider dragged back to the start
        tap(full.findViewById(R.id.ivPlayPause));
        assertFalse(player.player.getPlayWhenReady());
        assertEquals(0, player.player.getCurrentPosition());
    }

    Intent awaitService() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedService()) != null && next[0].hasExtra("playlist"));
        return next[0];
    }
}
