package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.PicassoProvider;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.models.profile.PostedStoryListing;
import com.torvavo.justori.utility.AppPreferences;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapped as a finger does on the default screen: the language and genre preferences saved on the story page, and the following one picked in the library (a pick closed unsaved leaves them), fill its slots; a tapped slot narrows the list, to the last of two quick taps. */
@RunWith(RobolectricTestRunner.class)
public class LibrarySlotsTest extends StartPathTest {
    @Test
    public void eachSlotNarrowsTheListToItsNarratorLanguageOrGenre() throws Exception {
        String run = Long.toString(System.nanoTime());
        String narrator = call("check_user", "email", "narrator" + run + "@example.com").getString("user_id");
        String other = call("check_user", "email", "other" + run + "@example.com").getString("user_id");
        // lang 1 is English, 2 Hindi; genre 1 is Fiction, 3 Poetry, 6 Comedy.
        String[][] stories = {{narrator, "Hindi Fiction", "2", "1"}, {narrator, "English Fiction", "1", "1"},
                {narrator, "English Poetry", "1", "3"}, {narrator, "English Comedy", "1", "6"}, {other, "Elsewhere", "1", "1"}};
        for (String[] s : stories)
            call("create_update_story", "user_id", s[0], "story_title", s[1] + run, "lang_id", s[2], "genre_id", s[3], "story_status", "Published");
        String reader = call("check_user", "email", "slots" + run + "@example.com").getString("user_id");
        call("set_user_lang_preference", "user_id", reader, "lang_ids", "1,2");
        call("set_user_genre_preference", "user_id", reader, "genre_ids", "1,3,6");
        // The narrator follows the reader, so the library's picker lists them.
        call("user_follow_unfollow", "user_id", narrator, "following_id", reader, "follow", "Y");
        AppPreferences.getInstance().saveuser_id(reader);
        Robolectric.setupContentProvider(PicassoProvider.class);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentLibrary lib = new FragmentLibrary();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lib, "key2").commitNow();
        RecyclerView list = lib.getRootView().findViewById(R.id.liblist);
        idleUntil(() -> shown(list, run).contains("Elsewhere") && lib.getSelLang().size() == 2 && lib.getSelGenre().size() == 3);
        assertEquals("hi", lib.getIv_array().get(1).getText().toString());

        // The following slot is picked from the reader's followers and saved.
        tap(lib.getRootView().findViewById(R.id.follow));
        idleUntil(() -> lib.getD3() != null && lib.getGv_voice_note().getAdapter() != null);
        GridView people = lib.getGv_voice_note();
        View row = shownRow(people, 0);
        assertEquals("narrator" + run, ((TextView) row.findViewById(R.id.tv_foll_row)).getText().toString());
        tap(row);
        tap(lib.getD3().findViewById(R.id.voice_send));
        // The saved slot shows, and the list reloads under the loader.
        idleUntil(() -> lib.getIv_array_following().get(0).getVisibility() == View.VISIBLE && !lib.getPd().isShowing());
        assertEquals(narrator, call("get_user_following_preference", "user_id", reader).getJSONArray("user_following_preference").getJSONObject(0).getString("user_id"));
        // The picker opened again, its tick taken off and closed unsaved: the slot keeps its narrator.
        android.app.Dialog saved = lib.getD3();
        tap(lib.getRootView().findViewById(R.id.follow));
        idleUntil(() -> lib.getD3() != saved && lib.getD3().isShowing());
        tap(shownRow(lib.getGv_voice_note(), 0));
        tap(lib.getD3().findViewById(R.id.iv_voce_note_close));

        tap((View) lib.getIv_array_following().get(0).getParent());
        assertEquals(Set.of("Hindi Fiction", "English Fiction", "English Poetry", "English Comedy"), await(list, run, 4));
        tap((View) lib.getIv_array().get(1).getParent());
        assertEquals(Set.of("Hindi Fiction"), await(list, run, 1));
        // The chosen language's slot tapped again drops that filter.
        tap((View) lib.getIv_array().get(1).getParent());
        assertEquals(4, await(list, run, 4).size());
        tap((View) lib.getIv_array_genre().get(1).getParent());
        assertEquals(Set.of("English Poetry"), await(list, run, 1));
        // Two quick taps: the Fiction reply, landing after the Comedy tap, is not shown.
        tap((View) lib.getIv_array_genre().get(0).getParent());
        tap((View) lib.getIv_array_genre().get(2).getParent());
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> shown(list, run).contains("English Comedy") && System.currentTimeMillis() > settled);
        assertEquals(Set.of("English Comedy"), shown(list, run));
    }

    static Set<String> await(RecyclerView list, String run, int n) throws InterruptedException {
        idleUntil(() -> shown(list, run).size() == n && list.getAdapter().getItemCount() == n);
        return shown(list, run);
    }

    /** The titles of this run's stories among the list's rows (the rows hold the library's story list). */
    static Set<String> shown(RecyclerView list, String run) {
        Set<String> titles = new TreeSet<>();
        for (PostedStoryListing story : ((FragmentLibrary) FragmentManager.findFragment(list)).getStoryList()) {
            String t = story.getStoryTitle() == null ? "" : story.getStoryTitle();
            if (t.endsWith(run)) titles.add(t.substring(0, t.length() - run.length()));
        }
        return titles;
    }
}
