/*
 * Checks the older PlayerFragment reached from the auto-stream reminder. Each test creates stories
 * and sections and puts them on a reader's play-later list. It then stores the preferences the
 * reminder alarm leaves and opens MainActivity on the Lounge. Tapping yes in the reminder dialog
 * opens the player. story posts the sections as a multipart upload, and sections registers a
 * one-minute MediaInfo for each file path so ShadowMediaPlayer can prepare it. The tests then read
 * the player's fields and the last-played log the backend returns.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.fragments.PlayListFragment;
import com.torvavo.justori.fragments.PlayerFragment;
import com.torvavo.justori.utility.AppPreferences;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The auto-stream reminder's "play later" opens the older player, which walks the sections and logs where the listener stopped. */
@RunWith(RobolectricTestRunner.class)
public class OlderPlayerTest extends StartPathTest {
    /**
     * JUnit makes one instance per test, so each test gets its own suffix for emails and titles;
     * the asserted titles end with it.
     */
    String run = Long.toString(System.nanoTime());

    /**
     * Creates a published story titled title plus run, then uploads its sections. Section i is a
     * one-byte file holding i, 60 seconds long and published. With sections 0 only the two ids are
     * posted.
     */
    String story(String author, String title, int sections) throws Exception {
        String id = call("create_update_story", "user_id", author, "story_title", title + run, "lang_id", "1", "genre_id", "1", "story_status", "Published").getString("story_id");
        Object[] kv = {"user_id", author, "story_id", id};
        for (int i = 0; i < sections; i++)
            kv = append(kv, "story_section[" + i + "][file_name]", new byte[] {(byte) i}, "story_section[" + i + "][file_duration]", "60",
                    "story_section[" + i + "][section_status]", "Published");
        PlayStoryTest.upload("add_story_sections", kv);
        return id;
    }

    /**
     * Returns a new array of a followed by more. The 4 id entries plus 6 per section give 16
     * entries for a two-section story.
     */
    static Object[] append(Object[] a, Object... more) {
        Object[] out = java.util.Arrays.copyOf(a, a.length + more.length);
        System.arraycopy(more, 0, out, a.length, more.length);
        return out;
    }

    /** The sections' audio as the player's MediaPlayer finds it: a minute each. */
    static JSONArray sections(String reader, String storyId) throws Exception {
        // The reader's request returns the section list; each file_path is then given a 60000 ms
        // duration and no preparation delay, so a prepared section sets the seek bar max to 60000.
        JSONObject reply = call("play_story_section", "user_id", reader, "story_id", storyId);
        JSONArray list = reply.getJSONArray("story_section_list");
        for (int i = 0; i < list.length(); i++)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list.getJSONObject(i).getString("file_path")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return list;
    }

    /**
     * Tides opens at Section 1 of 2, and Next moves to the second section. The slider is dragged
     * to 42000 ms, then Stop is tapped. The backend then reports Tides' second section as last
     * played, at 42 seconds.
     */
    @Test
    public void nextSectionSeekAndStopAreLoggedForResume() throws Exception {
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        String reader = call("check_user", "email", "reader" + run + "@example.com").getString("user_id");
        // River is created first but saved to the list after Tides, and the player is expected to
        // open on Tides.
        String second = story(author, "River ", 1), first = story(author, "Tides ", 2);
        call("set_my_play_later_list", "user_id", reader, "story_id", first);
        call("set_my_play_later_list", "user_id", reader, "story_id", second);
        // Tides' list is kept for the second section's id; River's sections are registered only so
        // its audio can be prepared too.
        JSONArray sections = sections(reader, first);
        sections(reader, second);
        AppPreferences.getInstance().saveuser_id(reader);
        // What the reminder's alarm leaves behind (ReminderAlarmTest): auto-stream of the play-later list.
        AppPreferences.getInstance().saveautostream("true");
        AppPreferences.getInstance().savedown_play("Playlater");
        PlayStoryTest.startPlayer(app);

        // Built after the preferences are stored, so the activity starts with auto-stream and
        // Playlater already set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tap(main.findViewById(R.id.ll_lounge));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        // The reminder is whichever shown dialog holds autostream_txt; get() throws if none was
        // shown.
        Dialog alarm = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.autostream_txt) != null).findFirst().get();
        tap(alarm.findViewById(R.id.yes));
        PlayerFragment[] p = new PlayerFragment[1];
        // The lambda can only write to an array slot, so p[0] keeps the fragment it finds. It
        // waits for two sections and a first section prepared at 60000 ms.
        idleUntil(() -> (p[0] = (PlayerFragment) main.getSupportFragmentManager().findFragmentByTag("key1")) != null
                && p[0].sectionCount == 2 && p[0].seekBar.getMax() == 60000);
        PlayerFragment player = p[0];
        PlayListFragment playlist = (PlayListFragment) main.getSupportFragmentManager().findFragmentByTag("playlistkey");
        assertEquals(2, playlist.storyList.getAdapter().getCount());
        shownRow(playlist.storyList, 1);
        assertEquals("Tides " + run, player.storyNameText.getText().toString());
        assertEquals("Section 1 of 2", player.sectionText.getText().toString());

        tap(player.nextButton);
        // sectionIndex counts from zero: 1 is the second section, shown as "Section 2 of 2".
        idleUntil(() -> player.seekBar.getMax() == 60000 && player.sectionIndex == 1);
        assertEquals("Section 2 of 2", player.sectionText.getText().toString());
        // The listener drags the slider to 0:42.
        SeekBar seek = player.seekBar;
        // The listener comes from SeekBar's private field so the drag can be replayed as a finger
        // does it: start touch, move, stop touch.
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(seek, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(seek);
        seek.setProgress(42000);
        drag.onStopTrackingTouch(seek);
        idleUntil(() -> true);
        tap(player.stopButton);

        String secondSection = sections.getJSONObject(1).getString("section_id");
        JSONObject[] log = new JSONObject[1];
        // The stop's log reaches the backend asynchronously, so the story is fetched until it
        // names the second section; a failed call counts as not yet.
        idleUntil(() -> {
            try {
                log[0] = call("play_story_section", "user_id", reader, "story_id", first);
                return log[0].getString("last_played_section_id").equals(secondSection);
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(secondSection, log[0].getString("last_played_section_id"));
        // The 42000 ms slider position is stored as whole seconds.
        assertEquals("42", log[0].getString("last_played_section_duration"));
    }

    /** A play-later story whose sections aren't published yet: the player opens on it and its loader closes. */
    @Test
    public void aStoryWithoutPublishedSectionsClosesTheLoader() throws Exception {
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        String reader = call("check_user", "email", "reader" + run + "@example.com").getString("user_id");
        // With 0 sections the upload posts only the ids, so this story has no published section to
        // play.
        call("set_my_play_later_list", "user_id", reader, "story_id", story(author, "Empty ", 0));
        AppPreferences.getInstance().saveuser_id(reader);
        AppPreferences.getInstance().saveautostream("true");
        AppPreferences.getInstance().savedown_play("Playlater");
        PlayStoryTest.startPlayer(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tap(main.findViewById(R.id.ll_lounge));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        Dialog alarm = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.autostream_txt) != null).findFirst().get();
        tap(alarm.findViewById(R.id.yes));
        PlayerFragment[] p = new PlayerFragment[1];
        // Waits for the fragment and for its loading dialog to close even though there is nothing
        // to play; the title is still set.
        idleUntil(() -> (p[0] = (PlayerFragment) main.getSupportFragmentManager().findFragmentByTag("key1")) != null
                && !p[0].loadingDialog.isShowing());
        assertFalse(p[0].loadingDialog.isShowing());
        assertEquals("Empty " + run, p[0].storyNameText.getText().toString());
    }
}
