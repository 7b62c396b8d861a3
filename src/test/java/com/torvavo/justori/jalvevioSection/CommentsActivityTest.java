/*
 * Each test creates a review, request or query as a freshly signed-in user. It reads the item back
 * through the app's list API, so it has the same shape the screens pass on, and opens
 * CommentsActivity with it. It then checks both the screen and what the backend stores, through
 * review_comments_listing or the list API. review() sets the me field that stored() and the later
 * list calls use, so it must run first. The flows covered are posting, listing and deleting a
 * comment from the long-press menu, a reply whose box was closed, closing an answered job with a
 * like and stars or with a dislike, and a submit without remarks.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity;
import com.torvavo.justori.jalvevioSection.data.AppData;
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.AllReviewList;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import com.torvavo.justori.jalvevioSection.network.NetworkConstants;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Conversing on a review and closing a job, on CommentsActivity. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest extends StartPathTest {
    /**
     * Set by review(); null until then.
     */
    private UserdetailsById me;

    /** A review by the signed-in user, as the list call hands it to the screens that open CommentsActivity. */
    private AllReviewList review(String type) throws Exception {
        BusinessFixture.init();
        me = BusinessFixture.signIn("dana" + System.nanoTime() + "@example.org");
        String business = BusinessFixture.post("add_business_by_user", "user_id", me.getUserId(), "business_owner_name", "Corner Bakery",
                "business_owner_email", "bakery" + System.nanoTime() + "@example.org").getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        BusinessFixture.post("create_user_review", "user_id", me.getUserId(), "business_owner_id", business, "review_type", type, "comments", "Fresh bread", "review_rating", "4");
        // Reads the user's reviews back through the app's own Retrofit service; item 0 is taken as
        // the review just posted.
        return AppData.INSTANCE.getMApiService().callallreviewlist_api(NetworkConstants.INSTANCE.getCheck_token(), "dev-1", "1", "30", me.getUserId(), me.getApiToken())
                .execute().body().getAllReviewList().get(0);
    }

    private CommentsActivity open(AllReviewList r) throws Exception {
        // The intent carries the same two extras the list screens send, review_id and the item as
        // rcr_details JSON.
        Intent i = new Intent().setClassName("com.torvavo.justori", CommentsActivity.class.getName())
                .putExtra("review_id", r.getReviewId()).putExtra("rcr_details", new Gson().toJson(r));
        CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, i).setup().get();
        // Waits until the gif_pb loading indicator is gone, which means the first comment load has
        // finished.
        BusinessFixture.waitFor(() -> a.findViewById(R.id.gif_pb).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Reads the comments as the backend holds them, without going through the screen.
     */
    private JSONObject stored(String reviewId) throws Exception {
        return BusinessFixture.post("review_comments_listing", "review_id", reviewId, "user_id", me.getUserId());
    }

    @Test
    public void commentIsPostedListedAndDeletedByItsAuthor() throws Exception {
        AllReviewList r = review("review");
        CommentsActivity a = open(r);
        assertEquals("Corner Bakery", ((TextView) a.findViewById(R.id.tv_business_name)).getText().toString());
        // A review without comments shows the nocomments_tv message.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nocomments_tv).getVisibility());

        ((EditText) a.findViewById(R.id.cmmnt_edt)).setText("Open on Sunday?");
        tap(a.findViewById(R.id.cmmnt_send_btn));
        RecyclerView days = a.findViewById(R.id.rv_commentwidate);
        // Comments are grouped in two levels: rv_commentwidate has one row per group, and each row
        // holds an inner rv_comment list. One posted comment therefore gives one outer row.
        BusinessFixture.waitFor(() -> days.getAdapter() != null && days.getChildCount() == 1);
        assertEquals("Comment posted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // In the backend reply the text sits at
        // comments_list[0].review_comments_details[0].comments.
        assertEquals("Open on Sunday?", stored(r.getReviewId()).getJSONArray("comments_list").getJSONObject(0)
                .getJSONArray("review_comments_details").getJSONObject(0).getString("comments"));
        // After a successful post, the input field is cleared.
        assertEquals("", ((EditText) a.findViewById(R.id.cmmnt_edt)).getText().toString());

        RecyclerView row = days.getChildAt(0).findViewById(R.id.rv_comment);
        BusinessFixture.waitFor(() -> row.getChildCount() == 1);
        assertEquals("Open on Sunday?", ((TextView) row.getChildAt(0).findViewById(R.id.cmmnt_txt)).getText().toString());
        // A long press opens a pop-up menu; for the comment's author its delete entry is visible.
        com.torvavo.justori.StartPathTest.longPress(row.getChildAt(0));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View delete = menu.getContentView().findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        BusinessFixture.waitFor(() -> a.findViewById(R.id.nocomments_tv).getVisibility() == View.VISIBLE);
        // After the delete, the backend lists no comment groups at all.
        assertEquals(0, stored(r.getReviewId()).getJSONArray("comments_list").length());

        // The next comment is posted, not sent as another delete.
        ((EditText) a.findViewById(R.id.cmmnt_edt)).setText("See you then");
        tap(a.findViewById(R.id.cmmnt_send_btn));
        BusinessFixture.waitFor(() -> a.findViewById(R.id.nocomments_tv).getVisibility() == View.GONE);
        assertEquals("See you then", stored(r.getReviewId()).getJSONArray("comments_list").getJSONObject(0)
                .getJSONArray("review_comments_details").getJSONObject(0).getString("comments"));
    }

    @Test
    public void aReplyWhoseBoxIsClosedIsPostedAsAPlainComment() throws Exception {
        AllReviewList r = review("review");
        CommentsActivity a = open(r);
        ((EditText) a.findViewById(R.id.cmmnt_edt)).setText("Open on Sunday?");
        tap(a.findViewById(R.id.cmmnt_send_btn));
        RecyclerView days = a.findViewById(R.id.rv_commentwidate);
        BusinessFixture.waitFor(() -> days.getAdapter() != null && days.getChildCount() == 1);
        RecyclerView row = days.getChildAt(0).findViewById(R.id.rv_comment);
        BusinessFixture.waitFor(() -> row.getChildCount() == 1);
        com.torvavo.justori.StartPathTest.longPress(row.getChildAt(0));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_reply));
        // Choosing reply shows the quoted-comment box above the input field.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cmmnttxt_forrply_ll).getVisibility());
        // Closing the box must drop the reply target, so that the next send is posted as a plain
        // comment.
        tap(a.findViewById(R.id.reply_close));

        ((EditText) a.findViewById(R.id.cmmnt_edt)).setText("See you then");
        tap(a.findViewById(R.id.cmmnt_send_btn));
        // The cleared input field shows that the post has finished.
        BusinessFixture.waitFor(() -> ((EditText) a.findViewById(R.id.cmmnt_edt)).getText().length() == 0);
        org.json.JSONArray comments = stored(r.getReviewId()).getJSONArray("comments_list").getJSONObject(0).getJSONArray("review_comments_details");
        // Both comments end up in the same single group.
        assertEquals(2, comments.length());
        // The order of comments within a group is not assumed, so whichever entry holds the new
        // text is picked.
        JSONObject sent = comments.getJSONObject(0).getString("comments").equals("See you then") ? comments.getJSONObject(0) : comments.getJSONObject(1);
        assertEquals("See you then", sent.getString("comments"));
        assertEquals("a plain comment, not a reply", 0, sent.getJSONObject("parent_details").getInt("status"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void answeredJobIsClosedWithLikeStarsAndRemarks() throws Exception {
        AllReviewList r = review("request");
        // Marks the request as answered on the backend. r was fetched before this call, so its
        // soft-closed stat is set to "1" by hand to match.
        BusinessFixture.post("juspro_request_query_status_change", "review_id", r.getReviewId(), "user_id", me.getUserId(), "action_comment", "Done");
        r.setSoftClosedStat("1");
        CommentsActivity a = open(r);
        // With a soft-closed stat of "1", the job-close panel is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_job_close).getVisibility());

        // A like reveals the star rating row; a dislike is not shown revealing it.
        tap(a.findViewById(R.id.iv_like));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_rating).getVisibility());
        MaterialRatingBar stars = a.findViewById(R.id.job_rating);
        tap(stars);
        assertTrue(stars.getRating() > 0);
        ((EditText) a.findViewById(R.id.edt_close_job)).setText("Quick and kind");
        // scrollTap is used so the submit button is reached even when it lies below the visible
        // part of the screen.
        scrollTap(a.findViewById(R.id.actv_submit));
        BusinessFixture.waitFor(a::isFinishing);

        assertTrue(a.isFinishing());
        AllReviewList closed = AppData.INSTANCE.getMApiService().callallreviewlist_api(NetworkConstants.INSTANCE.getCheck_token(), "dev-1", "1", "30", me.getUserId(), me.getApiToken())
                .execute().body().getAllReviewList().get(0);
        // The job goes from "0" when posted, to "1" once answered, to "2" once closed with a like.
        assertEquals("2", closed.getSoftClosedStat());
        // After finishing, the activity starts a new CommentsActivity for the same review.
        Intent reopened = shadowOf(a).getNextStartedActivity();
        assertEquals(r.getReviewId(), reopened.getStringExtra("review_id"));
    }

    @Test
    public void aDislikedJobReopensWithItsNotSatisfactoryStatus() throws Exception {
        AllReviewList r = review("query");
        BusinessFixture.post("juspro_request_query_status_change", "review_id", r.getReviewId(), "user_id", me.getUserId(), "action_comment", "Done");
        r.setSoftClosedStat("1");
        CommentsActivity a = open(r);
        tap(a.findViewById(R.id.iv_dislike));
        ((EditText) a.findViewById(R.id.edt_close_job)).setText("Too slow");
        scrollTap(a.findViewById(R.id.actv_submit));
        BusinessFixture.waitFor(a::isFinishing);

        // The started intent is built into a new activity to check the reopened state.
        CommentsActivity reopened = Robolectric.buildActivity(CommentsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // In the reopened screen the close panel is hidden and the status reads not satisfactory.
        assertEquals(View.GONE, reopened.findViewById(R.id.ll_job_close).getVisibility());
        assertEquals(a.getString(R.string.text_task_not_satisfactory), ((TextView) reopened.findViewById(R.id.tv_task_status)).getText().toString());
    }

    @Test
    public void closingWithoutRemarksSendsNothing() throws Exception {
        AllReviewList r = review("query");
        // Only the local copy is set to "1"; the backend still holds "0" for this query.
        r.setSoftClosedStat("1");
        CommentsActivity a = open(r);
        tap(a.findViewById(R.id.iv_dislike));
        scrollTap(a.findViewById(R.id.actv_submit));
        // The counter makes waitFor return on its 26th check, after 25 idle-and-sleep rounds of
        // about 20 ms each, which gives any request time to run.
        int[] idled = {0};
        BusinessFixture.waitFor(() -> ++idled[0] > 25);
        assertFalse(a.isFinishing());
        AllReviewList same = AppData.INSTANCE.getMApiService().callallreviewlist_api(NetworkConstants.INSTANCE.getCheck_token(), "dev-1", "1", "30", me.getUserId(), me.getApiToken())
                .execute().body().getAllReviewList().get(0);
        // The backend state is still "0", so a submit without remarks made no status change.
        assertEquals("0", same.getSoftClosedStat());
    }
}
