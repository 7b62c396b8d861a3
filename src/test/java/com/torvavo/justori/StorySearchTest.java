/*
 * Two published stories by one author are seeded with different tags and a reader id is saved,
 * then the main screen's search icon opens the search screen, where a typed prefix must yield
 * exactly one keyword suggestion. Tapping that suggestion reopens the main screen, whose library
 * fragment must list only the story carrying the keyword and echo it in the search text. The steps
 * depend on their order: the stories and the reader must exist before the search runs, and the
 * library fragment is polled for until its list has items.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search icon suggests the stories' keywords; a chosen one lists the matching stories in the library. */
@RunWith(RobolectricTestRunner.class)
public class StorySearchTest extends StartPathTest {
    @Test
    public void aSuggestedKeywordListsTheStoriesThatMatch() throws Exception {
        String author = call("check_user", "email", "teller@example.com").getString("user_id");
        // Tags are comma-separated, so this story carries both "seaside" and "night", while "River
        // Song" carries only "river" and must not match "seas".
        call("create_update_story", "user_id", author, "story_title", "The Lighthouse", "tags", "seaside,night", "lang_id", "1", "story_status", "Published");
        call("create_update_story", "user_id", author, "story_title", "River Song", "tags", "river", "lang_id", "1", "story_status", "Published");
        // The reader's id goes straight into preferences, so this test opens the main screen
        // without the sign-in and PIN steps.
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "reader@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);

        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        tap(main.findViewById(R.id.system_srch));
        SystemSearchActivity search = open(SystemSearchActivity.class, awaitStarted());
        type(search, R.id.search_edit, "seas"); // another class's story, in the run's one stand-in, may carry the tag "sea"
        ListView suggestions = search.findViewById(R.id.lv_search);
        idleUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        // Exactly one suggestion confirms that "seas" matched "seaside" alone, not "night" or
        // "river".
        assertEquals(1, suggestions.getAdapter().getCount());
        View row = shownRow(suggestions, 0);
        assertEquals("seaside", ((TextView) row.findViewById(R.id.src_txt)).getText().toString());
        tap(row);

        MainActivity results = open(MainActivity.class, awaitStarted());
        // A one-slot array lets the lambda store the fragment it finds, because a lambda can only
        // capture effectively final locals.
        FragmentLibrary[] library = new FragmentLibrary[1];
        // The conditions are chained so each one is checked only once the one before it is
        // non-null: fragment by tag "key2", then its root view, then the list's adapter, then at
        // least one item.
        idleUntil(() -> (library[0] = (FragmentLibrary) results.getSupportFragmentManager().findFragmentByTag("key2")) != null
                && library[0].getRootView() != null && ((RecyclerView) library[0].getRootView().findViewById(R.id.liblist)).getAdapter() != null
                && ((RecyclerView) library[0].getRootView().findViewById(R.id.liblist)).getAdapter().getItemCount() > 0);
        RecyclerView list = library[0].getRootView().findViewById(R.id.liblist);
        // A RecyclerView creates child views only on layout, so without this measure and layout
        // pass getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals(List.of("The Lighthouse"), titles);
        assertEquals("seaside", ((TextView) results.findViewById(R.id.search_txt)).getText().toString());
    }
}
