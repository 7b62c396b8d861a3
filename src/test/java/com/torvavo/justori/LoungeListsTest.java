package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The Lounge's Play later and Already heard lists, and the search within the Lounge's lists; their tabs take a tap;
 * the auto-stream alarm's answer stops its sound. The lists show their rows, on a phone's screen and on the default one. */
@RunWith(RobolectricTestRunner.class)
public class LoungeListsTest extends StartPathTest {
    final String run = Long.toString(System.nanoTime());
    String reader;
    final List<String> ids = new ArrayList<>();

    void stories(String... titles) throws Exception {
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        for (String t : titles)
            ids.add(call("create_update_story", "user_id", author, "story_title", t, "lang_id", "1", "story_status", "Published").getString("story_id"));
        reader = call("check_user", "email", "heard" + run + "@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);
    }

    FragmentLounge lounge() throws InterruptedException {
        PlayStoryTest.startPlayer(app);
        return lounge(open(MainActivity.class, new Intent(app, MainActivity.class)));
    }

    static FragmentLounge lounge(MainActivity main) throws InterruptedException {
        tap(main.findViewById(R.id.ll_lounge));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        return (FragmentLounge) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
    }

    static List<String> titles(ListView list, int n) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) shownRow(list, i).findViewById(R.id.story_title)).getText().toString());
        titles.sort(null);
        return titles;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void alreadyHeardListsRemovesAndReplays() throws Exception {
        stories("The Lighthouse", "River Song", "Not Heard");
        // The reader listened to two of them to the end of a section.
        call("stop_story_listen", "user_id", reader, "story_id", ids.get(0), "section_id", "", "section_duration", "30");
        call("stop_story_listen", "user_id", reader, "story_id", ids.get(1), "section_id", "", "section_duration", "30");
        FragmentLounge lounge = lounge();
        ListView list = alreadyHeard(lounge, 2);
        assertEquals(List.of("River Song", "The Lighthouse"), titles(list, 2));

        int lighthouse = "The Lighthouse".contentEquals(((TextView) shownRow(list, 0).findViewById(R.id.story_title)).getText()) ? 0 : 1;
        tap(shownRow(list, lighthouse).findViewById(R.id.remove));
        assertEquals(List.of("River Song"), titles(list, 1));
        assertEquals("Removed from the list.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, call("my_already_heard_list", "user_id", reader, "page_no", "1").getJSONArray("already_heard_list").length());

        // A heard row opens its story's page, to hear it again.
        tap(shownRow(list, 0));
        idleUntil(() -> lounge.getParentFragmentManager().findFragmentByTag("sf") != null);
        assertEquals(ids.get(1), lounge.getParentFragmentManager().findFragmentByTag("sf").requireArguments().getString("story_id"));
    }

    /** Lounge › My library (on the play-later list, empty here) › Already heard, once it lists the given number of rows. */
    ListView alreadyHeard(FragmentLounge lounge, int rows) throws InterruptedException {
        tap(lounge.getView().findViewById(R.id.mylib));
        idleUntil(() -> app.getString(R.string.noplaylater_file).contentEquals(lounge.emptyMessageText.getText()));
        tap(lounge.getView().findViewById(R.id.btn_alreadyheard)); // the tab as it shows, not 0 px wide
        titles(lounge.listView, rows);
        return lounge.listView;
    }

    @Test
    public void threeLettersSearchThePlayLaterListAndClearAllEmptiesIt() throws Exception {
        stories("The Lighthouse", "River Song");
        for (String id : ids) call("set_my_play_later_list", "user_id", reader, "story_id", id);
        FragmentLounge lounge = lounge();
        tap(lounge.getView().findViewById(R.id.mylib)); // My library opens on the play-later list
        ListView list = lounge.listView;
        titles(list, 2);

        EditText search = lounge.getView().findViewById(R.id.search_mylib);
        search.setText("Riv");
        assertEquals(List.of("River Song"), titles(list, 1));

        // The Downloads and Play later tabs, as they show, open their lists.
        tap(lounge.getView().findViewById(R.id.btn_downloaded));
        TextView empty = lounge.getView().findViewById(R.id.no_txt_msg);
        idleUntil(() -> app.getString(R.string.nodownloadfile).contentEquals(empty.getText()));
        assertEquals(app.getString(R.string.nodownloadfile), empty.getText().toString());
        tap(lounge.getView().findViewById(R.id.btn_playlater));
        assertEquals(List.of("River Song", "The Lighthouse"), titles(list, 2));

        // Clear all, confirmed, empties the list.
        tap(lounge.getView().findViewById(R.id.clearall));
        tap(LibraryAutoStreamTest.inDialog(R.id.yes));
        idleUntil(() -> list.getAdapter() == null);
        assertEquals(app.getString(R.string.noplaylater_file), empty.getText().toString());
        assertEquals("Removed from the list.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("get_my_play_later_list", "user_id", reader, "page_no", "1").getJSONArray("play_later_list").length());
    }

    @Test
    public void answeringTheAutoStreamAlarmStopsItsSound() throws Exception {
        stories();
        AppPreferences.getInstance().saveautostream("true"); // as AlarmReceiver leaves it when a reminder fires
        // The phone has an alarm sound, and its ring volume is up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        FragmentLounge lounge = lounge(main);
        assertTrue(lounge.alarmRingtone.isPlaying());
        tap(LibraryAutoStreamTest.inDialog(R.id.no));
        assertFalse(lounge.alarmRingtone.isPlaying());
        assertEquals("", AppPreferences.getInstance().getautostream());
    }
}
