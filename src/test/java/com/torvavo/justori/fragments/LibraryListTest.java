package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job #48: the library lists the published stories the backend holds, and no draft, each with its narrator.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryListTest extends StartPathTest {
    @Test
    public void listsTheStoriesTheBackendHolds() throws Exception {
        // The stand-in is shared by the whole run: this test's users and titles are its own.
        String run = Long.toString(System.nanoTime());
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        call("create_update_story", "user_id", author, "story_title", "The Lighthouse " + run, "author_name", "Jules Verne", "lang_id", "1", "genre_id", "1", "story_status", "Published");
        call("create_update_story", "user_id", author, "story_title", "River Song " + run, "lang_id", "1", "genre_id", "1", "story_status", "Published");
        call("create_update_story", "user_id", author, "story_title", "Unfinished " + run, "lang_id", "1", "genre_id", "1", "story_status", "Draft");
        String reader = call("check_user", "email", "reader" + run + "@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentLibrary library = new FragmentLibrary();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library, "key2").commitNow();
        RecyclerView list = library.getRootView().findViewById(R.id.liblist);
        // The list fills once the preferences' reply has reloaded it: wait for this test's own stories.
        idleUntil(() -> library.getStoryList().stream().filter(s -> s.getStoryTitle() != null && s.getStoryTitle().endsWith(run)).count() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        List<String> titles = new ArrayList<>(), narrators = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_story_title)).getText().toString());
            narrators.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_narrator_name)).getText().toString());
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("River Song " + run, "The Lighthouse " + run)));
        assertFalse(titles.toString(), titles.contains("Unfinished " + run));
        // A row names the narrator who published the story, not its author (issue 22).
        assertEquals("teller" + run, narrators.get(titles.indexOf("The Lighthouse " + run)));
    }
}
