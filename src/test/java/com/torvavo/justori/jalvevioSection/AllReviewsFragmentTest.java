package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.torvavo.justori.R;
import com.torvavo.justori.jalvevioSection.fragments.AllReviewsFragment;
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job #89: all business reviews are listed, and a review opens its conversation with its details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AllReviewsFragmentTest {
    @Test
    public void reviewsAreListedAndOpenTheirComments() throws Exception {
        BusinessFixture.init();
        UserdetailsById me = BusinessFixture.signIn("ada" + System.nanoTime() + "@example.org");
        String business = BusinessFixture.post("add_business_by_user", "user_id", me.getUserId(), "business_owner_name", "Mill Books",
                "business_owner_email", "mill" + System.nanoTime() + "@example.org").getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        BusinessFixture.post("create_user_review", "user_id", me.getUserId(), "business_owner_id", business, "review_type", "review", "comments", "Cosy corner", "review_rating", "5");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllReviewsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_lounge);
        BusinessFixture.waitFor(() -> list.getChildCount() > 0);
        assertEquals("Cosy corner", ((TextView) list.getChildAt(0).findViewById(R.id.review_txt)).getText().toString());

        list.getChildAt(0).findViewById(R.id.rl_main).performClick();
        Intent comments = shadowOf(host).getNextStartedActivity();
        AllReviewList details = new Gson().fromJson(comments.getStringExtra("rcr_details"), AllReviewList.class);
        assertEquals(comments.getStringExtra("review_id"), details.getReviewId());
        assertEquals("Cosy corner", details.getComments());
    }
}
