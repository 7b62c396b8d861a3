/*
 * Checks the story page, reached by tapping a story's title in the library, by tapping controls on
 * its row. Before each test a published story with a unique title is created and a reader is
 * signed in; storyRow then builds MainActivity, opens the page and returns its first row. The
 * tests check the play later toast and the backend's play later list, the report activity started
 * with the story's id, and the refusal when the signed-in user is the story's author.
 */
package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PlayStoryTest;
import com.torvavo.justori.R;
import com.torvavo.justori.Report_Story;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.StoryPageDetailsTest;
import com.torvavo.justori.utility.AppPreferences;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The story page, opened from its library row, acts on the story it shows when its row's controls are tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPageTest extends StartPathTest {
    /**
     * The nanoTime suffix makes the title unique, so looking the row up by title finds this test's
     * story even though the backend keeps stories from other tests.
     */
    String author, reader, storyId, title = "The Lighthouse " + System.nanoTime();

    @Before
    public void signedInReaderAndAStory() throws Exception {
        // MainActivity binds the player service, which runs in the app's own process.
        PlayStoryTest.startPlayer(app);
        // author and reader are separate users, so the reader can report the story and the author
        // cannot.
        author = call("check_user", "email", "teller@example.com").getString("user_id");
        storyId = call("create_update_story", "user_id", author, "story_title", title, "lang_id", "1", "genre_id", "1", "story_status", "Published").getString("story_id");
        reader = call("check_user", "email", "reader@example.com").getString("user_id");
        // The reader is signed in before storyRow builds the activity; a test that wants another
        // user saves that user before calling storyRow.
        AppPreferences.getInstance().saveuser_id(reader);
    }

    /** The story page's row, as the page shows it once the library row's title is tapped. */
    View storyRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Tapping the title opens the story page for that story.
        scrollTap(StoryPageDetailsTest.libraryRow(main, title).findViewById(R.id.tv_story_title));
        return shownRow(StoryPageDetailsTest.storyList(main), 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void playLaterAddsTheStoryToTheReadersList() throws Exception {
        scrollTap(storyRow().findViewById(R.id.playlater));
        // Waits for any toast, then the exact text is checked below.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(title + " Added to your play later list.", ShadowToast.getTextOfLatestToast());
        JSONObject later = call("get_my_play_later_list", "user_id", reader, "page_no", "1");
        // The backend's first page of the reader's play later list must contain the story id; the
        // JSON reply is printed if it does not.
        assertTrue(later.toString(), later.getJSONArray("play_later_list").toString().contains(storyId));
    }

    @Test
    public void moderateOpensTheReportForTheStory() throws Exception {
        View row = storyRow();
        // Clears earlier starts, so the next started activity can only come from the moderate tap.
        shadowOf(app).clearNextStartedActivities();
        scrollTap(row.findViewById(R.id.moderate));
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(Report_Story.class.getName(), report.getComponent().getClassName());
        // The report screen receives the story's id under the "storyid" extra.
        assertEquals(storyId, report.getStringExtra("storyid"));
    }

    @Test
    public void theNarratorCannotReportTheirOwnStory() throws Exception {
        // Signing in the author before the page opens makes the viewer the story's narrator.
        AppPreferences.getInstance().saveuser_id(author);
        View row = storyRow();
        shadowOf(app).clearNextStartedActivities();
        scrollTap(row.findViewById(R.id.moderate));
        assertEquals("You cannot report your own story.", ShadowToast.getTextOfLatestToast());
        // No activity was started after the clear, so the report screen did not open.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
