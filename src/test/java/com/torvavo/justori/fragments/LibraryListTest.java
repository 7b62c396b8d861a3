package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PlayStoryTest;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.StoryPageDetailsTest;
import com.torvavo.justori.utility.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The library, the main screen's landing page, shows the published stories the backend holds, and no draft,
 * each as a row with its narrator, on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryListTest extends StartPathTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void listsTheStoriesTheBackendHolds() throws Exception {
        // The stand-in is shared by the whole run: this test's users and titles are its own.
        String run = Long.toString(System.nanoTime());
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        call("create_update_story", "user_id", author, "story_title", "The Lighthouse " + run, "author_name", "Jules Verne", "lang_id", "1", "genre_id", "1", "story_status", "Published");
        call("create_update_story", "user_id", author, "story_title", "River Song " + run, "lang_id", "1", "genre_id", "1", "story_status", "Published");
        call("create_update_story", "user_id", author, "story_title", "Unfinished " + run, "lang_id", "1", "genre_id", "1", "story_status", "Draft");
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "reader" + run + "@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();

        View river = StoryPageDetailsTest.libraryRow(main, "River Song " + run), lighthouse = StoryPageDetailsTest.libraryRow(main, "The Lighthouse " + run);
        assertTrue(river.getHeight() > 0 && lighthouse.getHeight() > 0);
        FragmentLibrary library = (FragmentLibrary) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
        assertTrue(library.getStoryList().stream().noneMatch(s -> ("Unfinished " + run).equals(s.getStoryTitle())));
        // A row names the narrator who published the story, not its author.
        assertEquals("teller" + run, ((TextView) lighthouse.findViewById(R.id.tv_narrator_name)).getText().toString());
    }
}
