package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 19, tapped as a finger does: Blocked Stories takes a searched keyword and a suggested one and stores both. */
@RunWith(RobolectricTestRunner.class)
public class BlockedKeywordsTest extends SignedInTest {
    void searchAndAdd(ActivityController<BlockStoriesActivity> blocks, String keyword) throws Exception {
        scrollTap(blocks.get().findViewById(R.id.tv_searchkeyword));
        Intent search = shadowOf(blocks.get()).getNextStartedActivity();
        blocks.pause();
        SearchStorykeywordsActivity keywords = open(SearchStorykeywordsActivity.class, search);
        assertEquals(View.GONE, keywords.findViewById(R.id.btn_add_keyword).getVisibility()); // until a search finds nothing
        assertEquals("A keyword to look for, two letters or more", ((EditText) keywords.findViewById(R.id.search_keyword)).getHint().toString());
        type(keywords, R.id.search_keyword, keyword);
        idleUntil(() -> keywords.findViewById(R.id.btn_add_keyword).getVisibility() == View.VISIBLE); // no story has it yet
        tap(keywords.findViewById(R.id.btn_add_keyword));
        blocks.resume();
    }

    @Test
    public void searchedAndSuggestedKeywordsAreStored() throws Exception {
        String id = signedIn("kit@example.org");
        ActivityController<BlockStoriesActivity> blocks = Robolectric.buildActivity(BlockStoriesActivity.class,
                new Intent(app, BlockStoriesActivity.class)).setup();
        BlockStoriesActivity screen = blocks.get();
        idleUntil(() -> !screen.loaderDialog.isShowing());
        searchAndAdd(blocks, "horror ");
        searchAndAdd(blocks, "horror");
        assertEquals(screen.getString(R.string.alreadytag_added), ShadowToast.getTextOfLatestToast());

        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.gv_blck_stry_tags)).getChildCount()); // the keyword shows
        RecyclerView suggestions = screen.findViewById(R.id.rv_sugkeywrd);
        tap(suggestions.getChildAt(1));
        tap(screen.findViewById(R.id.bsave));
        idleUntil(() -> screen.isFinishing());
        assertEquals("horror@@@@" + screen.getString(R.string.Adults_above18),
                call("get_user_blocked_keywords", "user_id", id).getString("blocked_keywords"));
    }
}
