/*
 * Checks the Lounge's Play later tab against the backend. Each test creates stories and saves some
 * to a reader's play-later list. It stores the reader as the signed-in user, starts the player
 * service and opens MainActivity. playLater taps through to the tab and waits for an exact row
 * count. One test compares the listed titles; the other replays a scroll to the end to load a
 * second page.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;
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
import org.robolectric.util.ReflectionHelpers;

/** The Lounge's Play later tab lists the stories the user saved for later. */
@RunWith(RobolectricTestRunner.class)
public class PlayLaterListTest extends StartPathTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void playLaterTabListsTheSavedStories() throws Exception {
        String author = call("check_user", "email", "teller@example.com").getString("user_id");
        String first = call("create_update_story", "user_id", author, "story_title", "The Lighthouse", "lang_id", "1", "story_status", "Published").getString("story_id");
        String second = call("create_update_story", "user_id", author, "story_title", "River Song", "lang_id", "1", "story_status", "Published").getString("story_id");
        call("create_update_story", "user_id", author, "story_title", "Not Saved", "lang_id", "1", "story_status", "Published");
        String reader = call("check_user", "email", "later@example.com").getString("user_id");
        call("set_my_play_later_list", "user_id", reader, "story_id", first);
        call("set_my_play_later_list", "user_id", reader, "story_id", second);
        AppPreferences.getInstance().saveuser_id(reader);
        PlayStoryTest.startPlayer(app);

        ListView list = playLater(open(MainActivity.class, new Intent(app, MainActivity.class)), 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) shownRow(list, i).findViewById(R.id.story_title)).getText().toString());
        titles.sort(null);
        assertEquals(List.of("River Song", "The Lighthouse"), titles);
    }

    @Test
    public void scrollingToTheEndAddsTheNextPage() throws Exception {
        // Fresh emails per run, so the reader's list holds only this test's 21 stories.
        String run = Long.toString(System.nanoTime());
        String author = call("check_user", "email", "pager" + run + "@example.com").getString("user_id");
        String reader = call("check_user", "email", "later" + run + "@example.com").getString("user_id");
        for (int i = 0; i < 21; i++)
            call("set_my_play_later_list", "user_id", reader, "story_id", call("create_update_story", "user_id", author,
                    "story_title", "Story " + i, "lang_id", "1", "story_status", "Published").getString("story_id"));
        AppPreferences.getInstance().saveuser_id(reader);
        PlayStoryTest.startPlayer(app);
        ListView list = playLater(open(MainActivity.class, new Intent(app, MainActivity.class)), 20);
        // The user has scrolled to the last of the 20 rows and let go.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScroll(list, 0, 20, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        letRepliesLand();
        assertEquals(21, list.getAdapter().getCount());
    }

    /** Lounge › Play later of the given screen, once its list shows the given number of rows. */
    static ListView playLater(MainActivity main, int rows) throws InterruptedException {
        // Taps the Lounge tab and waits for the fragment. Then it taps mylib inside the Lounge's
        // own view and waits for listView's adapter to hold exactly rows rows.
        tap(main.findViewById(R.id.ll_lounge));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        FragmentLounge lounge = (FragmentLounge) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
        tap(lounge.getView().findViewById(R.id.mylib));
        ListView list = lounge.listView;
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }
}
