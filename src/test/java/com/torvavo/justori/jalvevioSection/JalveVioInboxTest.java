/*
 * Exercises the business owner's review inbox inside MainActivity against the backend, using the
 * tap helpers inherited from StartPathTest. inbox() builds the state both tests share: it signs in
 * a reviewer and then the owner, and registers the owner's business. It then posts two reviews
 * from the reviewer, shows JustoribusinessFragment in MainActivity, and waits for rv_lounge to
 * have rows. The tests act on those rows by tap and confirm each change with a second backend
 * query, either ownerReview() or the raw review list.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.jalvevioSection.fragments.JalveVioRequestQueryFragment;
import com.torvavo.justori.jalvevioSection.fragments.JustoribusinessFragment;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The business owner's inbox, on the main screen, lists the reviews of the owner's business; a like, a status with a suggestion, and the queries tab, each by a tap. */
@RunWith(RobolectricTestRunner.class)
public class JalveVioInboxTest extends StartPathTest {
    /**
     * Both fields are set by inbox() and stay null until it runs, so ownerReview() and the tests
     * use them only after calling inbox().
     */
    private UserdetailsById owner;
    private MainActivity main;

    /**
     * Reads the first entry of the owner's review list; it needs owner to be set and the list to
     * be non-empty, otherwise getJSONObject(0) throws a JSONException.
     */
    private JSONObject ownerReview() throws Exception {
        return BusinessFixture.post("get_juspro_user_all_review_list", "user_id", owner.getUserId(), "review_type", "review")
                .getJSONArray("all_review_list").getJSONObject(0);
    }

    /** The owner's inbox on the main screen, with two reviews of the owner's business. */
    private RecyclerView inbox() throws Exception {
        BusinessFixture.init();
        UserdetailsById reviewer = BusinessFixture.signIn("ria" + System.nanoTime() + "@example.org");
        // The owner signs in after the reviewer, and only the owner's user is kept in the field;
        // the reviewer's id is still used to post the reviews below.
        owner = BusinessFixture.signIn("oto" + System.nanoTime() + "@example.org");
        // Registration under category 144 returns the new business record, and its id is what the
        // reviews are attached to.
        String business = BusinessFixture.post("create_juspro_registration", "user_id", owner.getUserId(), "cat_id", "144")
                .getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        // The reviews are posted as "Slow reply" then "Great fix"; the like test expects "Great
        // fix" in the first row, so it expects the later review on top.
        for (String text : new String[] {"Slow reply", "Great fix"})
            BusinessFixture.post("create_user_review", "user_id", reviewer.getUserId(), "business_owner_id", business, "review_type", "review", "comments", text);
        JustoribusinessFragment fragment = new JustoribusinessFragment();
        // An empty Bundle is set so the fragment's getArguments() returns a Bundle rather than
        // null.
        fragment.setArguments(new Bundle());
        main = BusinessFixture.mainWith(fragment);
        // The null check guards the cast, since rv_lounge exists only once the fragment's view is
        // in place; a first child means the reviews have arrived.
        BusinessFixture.waitFor(() -> main.findViewById(R.id.rv_lounge) != null && ((RecyclerView) main.findViewById(R.id.rv_lounge)).getChildCount() > 0);
        return main.findViewById(R.id.rv_lounge);
    }

    @Test
    public void ownerLikesAReviewWithATap() throws Exception {
        RecyclerView list = inbox();
        View row = list.getChildAt(0);
        // The first row must end within the list's height, that is, be wholly on screen; the
        // message carries both heights if the check fails.
        assertTrue("a review row " + row.getHeight() + " px in a list " + list.getHeight() + " px tall", row.getBottom() <= list.getHeight());
        assertEquals("Great fix", ((TextView) row.findViewById(R.id.review_txt)).getText().toString());
        tap(row.findViewById(R.id.like_img));
        // Backend errors are rethrown unchecked because a BooleanSupplier cannot throw checked
        // exceptions; the wait ends when already_liked reads Y.
        BusinessFixture.waitFor(() -> {
            try {
                return ownerReview().getString("already_liked").equals("Y");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("1", ownerReview().getString("like_count"));
        // The count shown on screen is read from the list's current first child, after the backend
        // count has been confirmed.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.like_count)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void ownerPublishesAReviewWithASuggestionAndOpensTheQueries() throws Exception {
        RecyclerView list = inbox();
        // Each tab shows its label once.
        java.util.ArrayList<View> labels = new java.util.ArrayList<>();
        // findViewsWithText matches, ignoring case, any view under ll_main whose text contains the
        // label, so a count of one means no tab label is drawn twice.
        main.findViewById(R.id.ll_main).findViewsWithText(labels, "My reviews", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, labels.size());
        // The second row may bind after the first, so the wait is for both rows before the second
        // row's menu is tapped.
        BusinessFixture.waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        tap(list.getChildAt(1).findViewById(R.id.more_option_iv));
        // menuRow(0) is the first entry of the row's pop-up menu; the sheet it opens is found as
        // the dialog holding tvSuggestion1.
        com.torvavo.justori.StartPathTest.tapRow(BusinessFixture.menuRow(0));
        android.app.Dialog sheet = dialogWith(R.id.tvSuggestion1);
        tap(sheet.findViewById(R.id.tvSuggestion1));
        tap(sheet.findViewById(R.id.btnAction));
        // The whole review list JSON is kept in the array so that the assertion message can show
        // what the backend held; the wait ends once it contains the expected reply text.
        String[] stored = {""};
        BusinessFixture.waitFor(() -> {
            try {
                return (stored[0] = BusinessFixture.post("get_juspro_user_all_review_list", "user_id", owner.getUserId(), "review_type", "review").toString())
                        .contains("Thank you for your review");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(stored[0], stored[0].contains("Thank you for your review"));

        // The queries tab replaces the child fragment in frame_jalvevio_container, inside the
        // fragment at ll_main, so the check goes through both fragment managers.
        tap(main.findViewById(R.id.cardMenuMyQueries));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ll_main).getChildFragmentManager()
                .findFragmentById(R.id.frame_jalvevio_container) instanceof JalveVioRequestQueryFragment);
    }
}
