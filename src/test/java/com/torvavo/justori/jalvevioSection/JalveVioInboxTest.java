package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.R;
import com.torvavo.justori.jalvevioSection.fragments.JustoribusinessFragment;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job #95: the business owner's inbox lists the reviews of the owner's business; and a like reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JalveVioInboxTest {
    private JSONObject ownerReview(UserdetailsById owner) throws Exception {
        return BusinessFixture.post("get_juspro_user_all_review_list", "user_id", owner.getUserId(), "review_type", "review")
                .getJSONArray("all_review_list").getJSONObject(0);
    }

    @Test
    public void ownerSeesLikesAndPublishesAReview() throws Exception {
        BusinessFixture.init();
        UserdetailsById reviewer = BusinessFixture.signIn("ria" + System.nanoTime() + "@example.org");
        UserdetailsById owner = BusinessFixture.signIn("oto" + System.nanoTime() + "@example.org");
        String business = BusinessFixture.post("create_juspro_registration", "user_id", owner.getUserId(), "cat_id", "144")
                .getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        BusinessFixture.post("create_user_review", "user_id", reviewer.getUserId(), "business_owner_id", business, "review_type", "review", "comments", "Great fix");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JustoribusinessFragment inbox = new JustoribusinessFragment();
        inbox.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inbox).commitNow();
        BusinessFixture.waitFor(() -> host.findViewById(R.id.rv_lounge) != null && ((RecyclerView) host.findViewById(R.id.rv_lounge)).getChildCount() == 1);
        RecyclerView list = host.findViewById(R.id.rv_lounge);
        assertEquals("Great fix", ((TextView) list.getChildAt(0).findViewById(R.id.review_txt)).getText().toString());

        list.getChildAt(0).findViewById(R.id.like_img).performClick();
        BusinessFixture.waitFor(() -> {
            try {
                return ownerReview(owner).getString("already_liked").equals("Y");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("1", ownerReview(owner).getString("like_count"));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.like_count)).getText().toString());
    }
}
