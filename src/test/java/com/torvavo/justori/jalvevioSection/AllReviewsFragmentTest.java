/*
 * Both tests go through tapped(). It signs in a fresh user, adds a business, and posts one review
 * of the given type through BusinessFixture. It then places the fragment in MainActivity's frame,
 * waits for the first row of rv_lounge, checks the row's text, and taps the row. Finally it
 * decodes the started intent: rcr_details holds a Gson JSON copy of the AllReviewList item, and
 * its review id must match the separate review_id extra.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.jalvevioSection.fragments.AllReviewsFragment;
import com.torvavo.justori.jalvevioSection.fragments.MyRequestAndQueryFragment;
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** All business reviews, and the user's own requests, are listed on the main screen; a tapped row opens its conversation with its details. */
@RunWith(RobolectricTestRunner.class)
public class AllReviewsFragmentTest extends StartPathTest {
    /** The row of a review of this type and text, tapped in fragment's list on the main screen; returns the conversation it opens. */
    private AllReviewList tapped(String type, String text, Fragment fragment) throws Exception {
        // Must run before signIn, which asks for a token with device id "dev-1", the same value
        // init stores as ANDROID_ID.
        BusinessFixture.init();
        // The nanoTime suffix gives each call a new email, so the review is posted under a user
        // with no data from other tests.
        UserdetailsById me = BusinessFixture.signIn("ada" + System.nanoTime() + "@example.org");
        // add_business_by_user replies with a business_owner_details array; the id of its first
        // entry is the business the review is posted against.
        String business = BusinessFixture.post("add_business_by_user", "user_id", me.getUserId(), "business_owner_name", "Mill Books",
                "business_owner_email", "mill" + System.nanoTime() + "@example.org").getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        BusinessFixture.post("create_user_review", "user_id", me.getUserId(), "business_owner_id", business, "review_type", type, "comments", text, "review_rating", "5");

        MainActivity main = BusinessFixture.mainWith(fragment);
        RecyclerView list = main.findViewById(R.id.rv_lounge);
        // waitFor idles the main looper up to 500 times, with 20 ms sleeps, until the list has a
        // child.
        BusinessFixture.waitFor(() -> list.getChildCount() > 0);
        assertEquals(text, ((TextView) list.getChildAt(0).findViewById(R.id.review_txt)).getText().toString());
        tap(list.getChildAt(0).findViewById(R.id.rl_main));
        // getNextStartedActivity returns the intent that the row tap started.
        Intent comments = shadowOf(main).getNextStartedActivity();
        AllReviewList details = new Gson().fromJson(comments.getStringExtra("rcr_details"), AllReviewList.class);
        assertEquals(comments.getStringExtra("review_id"), details.getReviewId());
        return details;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void reviewsAreListedAndOpenTheirComments() throws Exception {
        // The decoded details carry the posted text as their comments.
        assertEquals("Cosy corner", tapped("review", "Cosy corner", new AllReviewsFragment()).getComments());
    }

    @Test
    public void myRequestOpensItsComments() throws Exception {
        assertEquals("Shelf for atlases?", tapped("request", "Shelf for atlases?", new MyRequestAndQueryFragment()).getComments());
    }
}
