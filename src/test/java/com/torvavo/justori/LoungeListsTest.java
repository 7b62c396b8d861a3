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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Issue 11 jobs #58 and #85: the Lounge's Already heard list, and the search within the Lounge's lists; issue 23: their tabs take a tap; #110: the auto-stream alarm's answer stops its sound. */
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
        main.findViewById(R.id.ll_lounge).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        return (FragmentLounge) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
    }

    static List<String> titles(ListView list, int n) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.story_title)).getText().toString());
        titles.sort(null);
        return titles;
    }

    @Test
    public void alreadyHeardListsRemovesReplaysAndClears() throws Exception {
        stories("The Lighthouse", "River Song", "Not Heard");
        // The reader listened to two of them to the end of a section.
        call("stop_story_listen", "user_id", reader, "story_id", ids.get(0), "section_id", "", "section_duration", "30");
        call("stop_story_listen", "user_id", reader, "story_id", ids.get(1), "section_id", "", "section_duration", "30");
        FragmentLounge lounge = lounge();
        tap(lounge.getView().findViewById(R.id.btn_alreadyheard)); // the tab as it shows, 0 px before issue 23
        ListView list = lounge.listView;
        assertEquals(List.of("River Song", "The Lighthouse"), titles(list, 2));

        int lighthouse = "The Lighthouse".contentEquals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.story_title)).getText()) ? 0 : 1;
        list.getAdapter().getView(lighthouse, null, list).findViewById(R.id.remove).performClick();
        assertEquals(List.of("River Song"), titles(list, 1));
        assertEquals(1, call("my_already_heard_list", "user_id", reader, "page_no", "1").getJSONArray("already_heard_list").length());

        // A heard row opens its story's page, to hear it again.
        list.getAdapter().getView(0, null, list).performClick();
        idleUntil(() -> lounge.getParentFragmentManager().findFragmentByTag("sf") != null);
        assertEquals(ids.get(1), lounge.getParentFragmentManager().findFragmentByTag("sf").requireArguments().getString("story_id"));

        // Clear all, confirmed, empties the list.
        lounge.getView().findViewById(R.id.clearall).performClick();
        LibraryAutoStreamTest.inDialog(R.id.yes).performClick();
        TextView empty = lounge.getView().findViewById(R.id.no_txt_msg);
        idleUntil(() -> list.getAdapter() == null);
        assertEquals(app.getString(R.string.noalreadyheard), empty.getText().toString());
        assertEquals(0, call("my_already_heard_list", "user_id", reader, "page_no", "1").getJSONArray("already_heard_list").length());
    }

    @Test
    public void threeLettersSearchThePlayLaterList() throws Exception {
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
        LibraryAutoStreamTest.inDialog(R.id.no).performClick();
        assertFalse(lounge.alarmRingtone.isPlaying());
        assertEquals("", AppPreferences.getInstance().getautostream());
    }
}
