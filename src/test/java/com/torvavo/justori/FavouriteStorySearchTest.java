/*
 * Seeds three published stories whose titles end in a per-run suffix, signs in as a second
 * account, and drives the Favourites screen's story search dialog with taps. A title that no story
 * holds must leave the dialog's list with no adapter and offer the typed text as a new entry. A
 * shared prefix must list exactly the two matching seeded titles, and tapping the first row must
 * put one row in the favourite-story list.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Favourites › Stories › Add searches the stories by title and a tap picks a favourite from them. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteStorySearchTest extends StartPathTest {
    @Test
    public void typedTextListsTheStoriesWhoseTitleHoldsIt() throws Exception {
        // The nanosecond clock gives a suffix for this run only, so these titles and emails stay
        // apart from those that other runs create.
        String run = Long.toString(System.nanoTime());
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        // Each title ends in a space, so the suffix is a separate word; the loop further down
        // strips it back off.
        for (String t : new String[] {"Lantern Bay ", "Lantern Hill ", "River Song "})
            call("create_update_story", "user_id", author, "story_title", t + run, "lang_id", "1", "story_status", "Published");
        // The favourites belong to a second account, not to the author of the stories.
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "fav" + run + "@example.com").getString("user_id"));

        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        scrollTap(fav.findViewById(R.id.story_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own click listener with its first item, the Add entry, which opens the
        // search dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // inDialog looks through every shown dialog, because the library's loader may be showing
        // over the search dialog.
        EditText search = LibraryAutoStreamTest.inDialog(R.id.srchf);
        ListView found = LibraryAutoStreamTest.inDialog(R.id.popup_list);
        // A title that no story holds empties the list and offers the text as a new entry.
        search.setText("Lighthouse of " + run);
        // The search answers asynchronously, so the test waits for the no-match view before it
        // asserts anything.
        idleUntil(() -> LibraryAutoStreamTest.inDialog(R.id.no_item_found).getVisibility() == View.VISIBLE);
        assertEquals(null, found.getAdapter());
        assertEquals(View.VISIBLE, LibraryAutoStreamTest.inDialog(R.id.no_item_found).getVisibility());
        assertEquals("Lighthouse of " + run, ((TextView) LibraryAutoStreamTest.inDialog(R.id.addextra)).getText().toString());

        search.setText("Lantern");
        // Only titles that end in this run's suffix are counted, since other runs leave stories
        // that also start with Lantern.
        idleUntil(() -> found.getAdapter() != null && titles(found).stream().filter(t -> t.endsWith(run)).count() == 2);
        List<String> mine = new ArrayList<>();
        // Stripping the suffix and then sorting makes the comparison independent of the run value
        // and of the list's order.
        for (String t : titles(found)) if (t.endsWith(run)) mine.add(t.substring(0, t.length() - run.length()));
        mine.sort(null);
        assertEquals(List.of("Lantern Bay ", "Lantern Hill "), mine);

        // A finger picks the first one; it shows among the favourite stories.
        tapRow(shownRow(found, 0));
        // getChildCount counts the rows the RecyclerView has laid out, which here is the one
        // picked favourite.
        assertEquals(1, ((RecyclerView) fav.findViewById(R.id.rv_story)).getChildCount());
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built through getView with no recycled view, so rows outside the ListView's
        // visible area are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_tag_name)).getText().toString());
        return out;
    }
}
