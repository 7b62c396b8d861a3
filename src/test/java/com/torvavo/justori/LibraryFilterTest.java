/*
 * Seeds two published stories in different genres, opens the library at the w411dp-h891dp
 * qualifier, and uses the footer's Filter dialog to pick the genre at row 1. That genre must
 * become the library's only selected genre and must be the first entry that
 * get_user_genre_preference returns for the reader.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.utility.AppPreferences;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The footer's Filter picks a genre, which the stand-in keeps and the library shows as its genre slot. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFilterTest extends StartPathTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aGenreChosenInTheFilterBecomesTheGenreSlot() throws Exception {
        String author = call("check_user", "email", "teller@example.com").getString("user_id");
        call("create_update_story", "user_id", author, "story_title", "The Lighthouse", "genre_id", "1", "lang_id", "1", "story_status", "Published");
        call("create_update_story", "user_id", author, "story_title", "Rain on the Delta", "genre_id", "2", "lang_id", "1", "story_status", "Published");
        String reader = call("check_user", "email", "filter@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);
        PlayStoryTest.startPlayer(app);

        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        FragmentLibrary[] lib = new FragmentLibrary[1];
        // Waits for the library fragment, its root view and at least one row in its list; the
        // array lets the lambda hand the fragment out.
        idleUntil(() -> (lib[0] = (FragmentLibrary) main.getSupportFragmentManager().findFragmentById(R.id.ll_main)) != null
                && lib[0].getRootView() != null && ((RecyclerView) lib[0].getRootView().findViewById(R.id.liblist)).getAdapter().getItemCount() > 0);

        tap(main.findViewById(R.id.ll_filter));
        Dialog filter = ShadowDialog.getLatestDialog();
        ListView genres = filter.findViewById(R.id.filter_list);
        // At least two genre rows must be laid out before row 1 can be read.
        idleUntil(() -> genres.getChildCount() > 1);
        // The label of row 1 must equal the name at index 1 of the library's own genre list, so
        // the dialog lists genres in that same order.
        assertEquals(lib[0].getGenre1().get(1).getGenre_name(), ((TextView) shownRow(genres, 1).findViewById(R.id.filter_txt)).getText().toString());
        tapRow(shownRow(genres, 1));
        tap(filter.findViewById(R.id.btn_apply));
        // The selection fills after Apply has been handled, so the test waits until it holds
        // exactly one id.
        idleUntil(() -> lib[0].getSelGenre().size() == 1);
        assertEquals(List.of("2"), lib[0].getSelGenre());

        // The stand-in keeps the genre as the reader's preference, which the library filters by.
        assertEquals("2", call("get_user_genre_preference", "user_id", reader).getJSONArray("user_genre_preference").getJSONObject(0).getString("genre_id"));
    }
}
