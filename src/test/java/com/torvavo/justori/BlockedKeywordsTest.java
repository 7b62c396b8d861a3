/*
 * Drives the Blocked Stories and Preferences screens with taps under Robolectric and checks what
 * the server then stores as the user's blocked keywords. Each test signs a user in through the
 * SignedInTest base, opens a screen, waits with idleUntil for its load to end, and reads the
 * stored keywords back with call. searchAndAdd pauses Blocked Stories while the keyword search
 * screen runs and resumes it after the add. preferencesFromDrawer and typeTag chain the same way
 * for Preferences, where a tag is typed ending in a comma.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Tapped as a finger does: Blocked Stories takes a searched keyword and a suggested one and stores both;
 * Preferences shows the blocked tags saved before, keeps them in its next save and refuses a tag of three words.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedKeywordsTest extends SignedInTest {
    /**
     * Goes from Blocked Stories to the keyword search, types the keyword and taps the add button.
     * The caller's controller is paused before the search screen opens and resumed after the tap,
     * so Blocked Stories goes through the same pause and resume a real change of screens gives it.
     */
    void searchAndAdd(ActivityController<BlockStoriesActivity> blocks, String keyword) throws Exception {
        scrollTap(blocks.get().findViewById(R.id.tv_searchkeyword));
        // The tap only records the search screen's intent; the test takes it here and opens that
        // screen itself.
        Intent search = shadowOf(blocks.get()).getNextStartedActivity();
        blocks.pause();
        SearchStorykeywordsActivity keywords = open(SearchStorykeywordsActivity.class, search);
        assertEquals(View.GONE, keywords.findViewById(R.id.btn_add_keyword).getVisibility()); // until a search finds nothing
        assertEquals("A keyword to look for, two letters or more", ((EditText) keywords.findViewById(R.id.search_keyword)).getHint().toString());
        type(keywords, R.id.search_keyword, keyword);
        // The search answers asynchronously, so the button's change is polled rather than checked
        // once.
        idleUntil(() -> keywords.findViewById(R.id.btn_add_keyword).getVisibility() == View.VISIBLE); // no story has it yet
        tap(keywords.findViewById(R.id.btn_add_keyword));
        blocks.resume();
    }

    /**
     * Adds "horror " with a trailing space and then "horror". The second add is refused as already
     * added, so the space is not kept. A suggestion is then tapped, and Save stores the keyword
     * and that suggestion's text joined by four @ signs.
     */
    @Test
    public void searchedAndSuggestedKeywordsAreStored() throws Exception {
        String id = signedIn("kit@example.org");
        ActivityController<BlockStoriesActivity> blocks = Robolectric.buildActivity(BlockStoriesActivity.class,
                new Intent(app, BlockStoriesActivity.class)).setup();
        BlockStoriesActivity screen = blocks.get();
        // No tap is made until the loader dialog shown for the first load has closed.
        idleUntil(() -> !screen.loaderDialog.isShowing());
        searchAndAdd(blocks, "horror ");
        searchAndAdd(blocks, "horror");
        assertEquals(screen.getString(R.string.alreadytag_added), ShadowToast.getTextOfLatestToast());

        // One chip for two adds shows that the refused duplicate was not listed.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.gv_blck_stry_tags)).getChildCount()); // the keyword shows
        RecyclerView suggestions = screen.findViewById(R.id.rv_sugkeywrd);
        // Child 1 is the suggestion whose text, Adults_above18, the saved string must end with.
        tap(suggestions.getChildAt(1));
        tap(screen.findViewById(R.id.bsave));
        // The stored value is read only after Save has finished the screen.
        idleUntil(() -> screen.isFinishing());
        assertEquals("horror@@@@" + screen.getString(R.string.Adults_above18),
                call("get_user_blocked_keywords", "user_id", id).getString("blocked_keywords"));
    }

    /** A suggestion's tag deleted while its row was off screen, then another tag deleted: its row keeps its tick, and a tap clears it. */
    @Test
    public void aStaleSuggestionTickIsClearedByItsTap() throws Exception {
        String id = signedIn("kim@example.org");
        // Seeds two blocked keywords, joined by four @ signs as Save stores them, before the
        // screen opens and loads them.
        call("set_user_blocked_keywords", "user_id", id, "blocked_keywords", "Not translated@@@@horror");
        BlockStoriesActivity screen = Robolectric.buildActivity(BlockStoriesActivity.class, new Intent(app, BlockStoriesActivity.class)).setup().get();
        idleUntil(() -> !screen.loaderDialog.isShowing());
        RecyclerView tags = screen.findViewById(R.id.gv_blck_stry_tags);
        // Each tap deletes whichever chip is first, so two taps remove both seeded tags while the
        // suggestion at position 11 is still off screen.
        tap(tags.getChildAt(0).findViewById(R.id.tag_del));
        tap(tags.getChildAt(0).findViewById(R.id.tag_del));
        RecyclerView suggestions = screen.findViewById(R.id.rv_sugkeywrd);
        // Row 11 is bound only now, after both deletions; the wait covers the layout pass that
        // creates its holder.
        suggestions.scrollToPosition(11);
        idleUntil(() -> suggestions.findViewHolderForAdapterPosition(11) != null);
        View last = suggestions.findViewHolderForAdapterPosition(11).itemView;
        tap(last);
        // The tap on a row that still shows a tick left from a deleted tag must clear the tick,
        // not add the tag again.
        assertEquals(View.GONE, last.findViewById(R.id.selected_sugs_tick).getVisibility());
        tap(screen.findViewById(R.id.bsave));
        idleUntil(() -> screen.isFinishing());
        // With both tags deleted and the tick cleared, Save stores an empty string.
        assertEquals("", call("get_user_blocked_keywords", "user_id", id).getString("blocked_keywords"));
    }

    /** A keyword that a story carries is offered; the tap on its row takes it back to Blocked Stories. */
    @Test
    public void aTappedKeywordIsTakenBack() throws Exception {
        String author = call("check_user", "email", "teller@example.com").getString("user_id");
        // Publishes a story tagged shipwreck under another user, so the keyword search has a match
        // to offer.
        call("create_update_story", "user_id", author, "story_title", "Wreck", "tags", "shipwreck", "lang_id", "1", "story_status", "Published");
        signedIn("kai@example.org");
        ActivityController<BlockStoriesActivity> blocks = Robolectric.buildActivity(BlockStoriesActivity.class,
                new Intent(app, BlockStoriesActivity.class)).setup();
        idleUntil(() -> !blocks.get().loaderDialog.isShowing());
        scrollTap(blocks.get().findViewById(R.id.tv_searchkeyword));
        Intent search = shadowOf(blocks.get()).getNextStartedActivity();
        blocks.pause();
        SearchStorykeywordsActivity keywords = open(SearchStorykeywordsActivity.class, search);
        // The partial word is expected to match the published story's tag.
        type(keywords, R.id.search_keyword, "shipwr");
        ListView rows = keywords.findViewById(R.id.lv_search);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        tapRow(shownRow(rows, 0));
        // Tapping the offered row finishes the search screen at once.
        assertTrue(keywords.isFinishing());
        blocks.resume();
        // After resume, one chip holds the keyword that the search returned.
        assertEquals(1, ((RecyclerView) blocks.get().findViewById(R.id.gv_blck_stry_tags)).getAdapter().getItemCount());
    }

    /** Opens Preferences from the main screen's drawer and waits till its blocked tags have loaded. */
    PreferencesSettingsActivity preferencesFromDrawer(MainActivity main) throws Exception {
        openDrawer(main);
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // The Preferences row is found by its text in the menu array, not by a fixed position.
        tapRow(shownRow(drawer, java.util.Arrays.asList(main.getResources().getStringArray(R.array.menu_arr)).indexOf("Preferences")));
        PreferencesSettingsActivity prefs = open(PreferencesSettingsActivity.class, awaitStarted());
        // The blocked tags' spinner going to GONE marks the end of their load.
        idleUntil(() -> prefs.findViewById(R.id.pb_loading_blck_stry_tag).getVisibility() == View.GONE);
        return prefs;
    }

    /** Taps the blocked tags' icon and then the popup's choice, which must show (Add or Edit), and types the tag. */
    void typeTag(PreferencesSettingsActivity prefs, int choice, String tag) throws Exception {
        scrollTap(prefs.findViewById(R.id.iv_blck_stry_popup));
        // The icon opens a popup window, which Robolectric records on the application's shadow;
        // the choice is looked up in its content.
        View offered = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice);
        assertTrue(offered.isShown());
        tap(offered);
        // The tag is typed ending in a comma, and the spinner shown while it is handled is waited
        // out.
        type(prefs, R.id.et_blck_stry_tags, tag);
        idleUntil(() -> prefs.findViewById(R.id.pb_loading_blck_stry_tag).getVisibility() == View.GONE);
    }

    /**
     * Adds a tag, leaves, and reopens Preferences, where the tag must be listed with a nonzero
     * height. It then adds a second tag through Edit. The stored value joins both tags with a
     * comma, which proves the first one was kept.
     */
    @Test
    public void preferencesShowSavedTagsAndKeepThemInTheNextSave() throws Exception {
        String id = signedIn("pam@example.org");
        MainActivity main = AppLanguageTest.openMain(app, new Intent(app, MainActivity.class));
        PreferencesSettingsActivity prefs = preferencesFromDrawer(main);
        typeTag(prefs, R.id.tv_alter_add, "sad ending,");
        tap(prefs.findViewById(R.id.iv_back));

        PreferencesSettingsActivity again = preferencesFromDrawer(main);
        ListView tags = again.findViewById(R.id.lv_blck_stry_tags);
        assertEquals("sad ending", ((TextView) shownRow(tags, 0).findViewById(R.id.tv_iam)).getText().toString());
        // A list that holds the row but has zero height would still pass the text check, so its
        // height is checked as well.
        assertTrue("blocked tags " + tags.getHeight() + " px tall", tags.getHeight() > 0);
        typeTag(again, R.id.tv_alter_edit, "happy ending,"); // the icon offers Edit now
        assertEquals("sad ending,happy ending", call("get_user_blocked_keywords", "user_id", id).getString("blocked_keywords"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void preferencesRefuseAPastedTagOfThreeWords() throws Exception {
        String id = signedIn("pat@example.org");
        PreferencesSettingsActivity prefs = preferencesFromDrawer(AppLanguageTest.openMain(app, new Intent(app, MainActivity.class)));
        typeTag(prefs, R.id.tv_alter_add, "big bad wolf,");
        assertEquals("A tag takes at most two words.", ShadowToast.getTextOfLatestToast());
        // The field's text and the stored value are joined around a bar, so one assertion checks
        // that both are empty.
        assertEquals("|", ((TextView) prefs.findViewById(R.id.et_blck_stry_tags)).getText() + "|"
                + call("get_user_blocked_keywords", "user_id", id).getString("blocked_keywords"));
        assertEquals(0, ((ListView) prefs.findViewById(R.id.lv_blck_stry_tags)).getCount());
    }
}
