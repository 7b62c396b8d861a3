package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.torvavo.justori.fragments.Fragmentlibcmt;
import com.torvavo.justori.utility.AppPreferences;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** A signed-in reader rates a story on its page or its library row (the narrator gets no rating panel), comments on it (its earlier commenter is told) and reports it. */
@RunWith(RobolectricTestRunner.class)
public class StoryPageSocialTest extends StartPathTest {
    String authorEmail = "narrator" + System.nanoTime() + "@example.org", title = "The Lighthouse " + System.nanoTime(), author, storyId;
    final TimeZone machineZone = TimeZone.getDefault();

    @After
    public void dropPicassoForTheNextTest() {
        // The provider's Picasso is a JVM-wide singleton; tests that set their own need it gone.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        TimeZone.setDefault(machineZone);
    }

    @Before
    public void aPublishedStory() throws Exception {
        PlayStoryTest.startPlayer(app);
        author = call("check_user", "email", authorEmail).getString("user_id");
        storyId = call("create_update_story", "user_id", author, "story_title", title, "lang_id", "1", "genre_id", "1",
                "story_status", "Published").getString("story_id");
    }

    /** The main screen the reader reaches by signing in, opened on this link (null: on the library). */
    MainActivity signedIn(String reader, Uri link) throws Exception {
        existingUser(reader);
        ConfirmActivityTest.enterPin(signIn(reader), pin());
        awaitStarted();
        return open(MainActivity.class, new Intent(app, MainActivity.class).setData(link));
    }

    /** The story page the reader opens by a tap on the story's title in the library. */
    MainActivity storyPage(String reader) throws Exception {
        MainActivity main = signedIn(reader, null);
        scrollTap(StoryPageDetailsTest.libraryRow(main, title).findViewById(R.id.tv_story_title));
        return main;
    }

    View row(MainActivity main) throws InterruptedException {
        return shownRow(StoryPageDetailsTest.storyList(main), 0);
    }

    /** The row's rating opens the panel whose stars a finger sets. */
    @Test
    public void readerRatesTheStory() throws Exception {
        View row = row(storyPage("reader" + System.nanoTime() + "@example.org"));
        scrollTap(row.findViewById(R.id.ll_show_rating_bar));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_rating).getVisibility());
        RatingBar bar = row.findViewById(R.id.rb_set_rating);
        scrollTap(bar);
        idleUntil(() -> !myRating().isEmpty() && Double.parseDouble(myRating()) > 0);
        assertTrue(myRating(), bar.getRating() > 0 && bar.getRating() == Double.parseDouble(myRating()));
        assertEquals(View.GONE, row.findViewById(R.id.ll_rating).getVisibility());
    }

    /** A library row's stars take a finger's rating, on a phone. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void readerRatesTheStoryFromItsLibraryRow() throws Exception {
        MainActivity main = signedIn("reader" + System.nanoTime() + "@example.org", null);
        View row = StoryPageDetailsTest.libraryRow(main, title);
        assertEquals("(0)", ((TextView) row.findViewById(R.id.tv_story_rating_count)).getText().toString());
        RatingBar bar = row.findViewById(R.id.rb_rating);
        scrollTap(bar);
        idleUntil(() -> !myRating().isEmpty() && Double.parseDouble(myRating()) > 0);
        assertTrue(myRating(), bar.getRating() > 0 && bar.getRating() == Double.parseDouble(myRating()));
    }

    /** The library row keeps the story page's rule, so the narrator's tap on her own row's stars rates nothing. */
    @Test
    public void theNarratorCannotRateTheirOwnStoryFromItsLibraryRow() throws Exception {
        RatingBar bar = StoryPageDetailsTest.libraryRow(signedIn(authorEmail, null), title).findViewById(R.id.rb_rating);
        scrollTap(bar);
        letRepliesLand();
        assertEquals(0f, bar.getRating(), 0f);
        assertEquals("0", myRating());
    }

    /** The signed-in reader's rating of the story, as the stand-in holds it. */
    String myRating() {
        try {
            return call("get_user_story_listing", "user_id", AppPreferences.getInstance().getuser_id(), "story_id", storyId)
                    .getJSONArray("story_list").getJSONObject(0).getString("my_rating");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void theNarratorCannotRateTheirOwnStory() throws Exception {
        View row = row(storyPage(authorEmail));
        scrollTap(row.findViewById(R.id.ll_show_rating_bar));
        assertEquals(View.GONE, row.findViewById(R.id.ll_rating).getVisibility());
    }

    /** On a phone: the comment is sent below the earlier one, at the local time it is sent, and its writer is told; a long press on that one offers Copy; reopened, the list keeps posting order across days. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void readerCommentsBelowAnEarlierCommentWhoseWriterIsTold() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // a phone, and this machine, on UTC
        String listener = call("check_user", "email", "listener" + System.nanoTime() + "@example.org").getString("user_id");
        call("user_comment_story", "user_id", listener, "story_id", storyId, "story_comment", "Recorded at dawn");
        View row = row(storyPage("reader" + System.nanoTime() + "@example.org"));
        shadowOf(app).clearNextStartedActivities();
        scrollTap(row.findViewById(R.id.ll_comment_count));
        StoryDetailsActivity details = open(StoryDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        Fragmentlibcmt comments = (Fragmentlibcmt) details.getSupportFragmentManager().findFragmentByTag("key4");
        idleUntil(() -> comments.commentsList.getAdapter() != null && comments.commentsList.getAdapter().getCount() == 1);
        // The user types into the box, which takes the focus (given through the activity's shadow).
        shadowOf(details).setCurrentFocus(comments.commentEditText);
        comments.commentEditText.setText("Lovely voice");
        String before = LocalTime.now().toString().substring(0, 5);
        tap(comments.sendButton);
        assertEquals(app.getString(R.string.cmtsend), ShadowToast.getTextOfLatestToast()); // a comment, not a reply
        idleUntil(() -> comments.commentsList.getAdapter().getCount() == 2);
        assertEquals(2, comments.commentsList.getAdapter().getCount());
        View mine = shownRow(comments.commentsList, 1);
        assertEquals("Lovely voice", ((TextView) mine.findViewById(R.id.tv_cmt)).getText().toString());
        String shown = ((TextView) mine.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(shown, shown.startsWith(before) || shown.startsWith(LocalTime.now().toString().substring(0, 5)));
        String stored = call("story_comments_listing", "user_id", author, "story_id", storyId).toString();
        assertEquals(true, stored.contains("Lovely voice") && stored.contains("Recorded at dawn"));
        // The comment's push reaches the story's earlier commenter as a notice.
        idleUntil(() -> count(listener).equals("1"));
        assertEquals("1", count(listener));
        assertEquals("user_comment", call("get_my_notifications", "user_id", listener).getJSONArray("notification_list").getJSONObject(0).getString("notification_type"));

        longPress(shownRow(comments.commentsList, 0).findViewById(R.id.ll_commentbox));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.tv_delete).getVisibility());
        tap(popup.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Recorded at dawn", clipboard.getText().toString());

        // Her reply, opened for editing, keeps the local time its row shows, not New York's.
        longPress(shownRow(comments.commentsList, 0).findViewById(R.id.ll_commentbox));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_reply));
        comments.commentEditText.setText("Thank you");
        tap(comments.sendButton);
        idleUntil(() -> comments.commentsList.getAdapter().getCount() == 3);
        View reply = shownRow(comments.commentsList, 2);
        String posted = ((TextView) reply.findViewById(R.id.tv_reply_time)).getText().toString();
        longPress(reply.findViewById(R.id.ll_commentbox));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit));
        assertEquals(posted, ((TextView) shownRow(comments.commentsList, 2).findViewById(R.id.tv_time)).getText().toString());

        // Reloaded: with nine more comments the tab's tap lists page 1 and puts the older page above it, all oldest first,
        // though that page spans two days: the first comment is stored as posted on an earlier one.
        Map<String, List<Map<String, Object>>> tables = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(BACKEND, "api"), "db"), "tables");
        for (Map<String, Object> c : tables.get("comments")) if (storyId.equals(c.get("story_id")) && "Recorded at dawn".equals(c.get("text"))) c.put("date", "2026-12-16");
        for (int i = 1; i <= 9; i++) call("user_comment_story", "user_id", listener, "story_id", storyId, "story_comment", "Note " + i);
        tap(details.allCommentsButton);
        Fragmentlibcmt reloaded = (Fragmentlibcmt) details.getSupportFragmentManager().findFragmentByTag("key4");
        idleUntil(() -> reloaded != comments && reloaded.commentsList.getAdapter() != null && reloaded.commentsList.getAdapter().getCount() == 12);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < reloaded.commentsList.getAdapter().getCount(); i++) { // a reply's row shows its parent above it
            View at = shownRow(reloaded.commentsList, i);
            boolean isReply = at.findViewById(R.id.ll_reply_detail).getVisibility() == View.VISIBLE;
            order.append(((TextView) at.findViewById(isReply ? R.id.tv_cmt_reply : R.id.tv_cmt)).getText()).append('|');
        }
        assertEquals("Recorded at dawn|Lovely voice|Thank you|Note 1|Note 2|Note 3|Note 4|Note 5|Note 6|Note 7|Note 8|Note 9|", order.toString());
    }

    static String count(String user) {
        try {
            return call("get_my_notifications_count", "user_id", user).getString("count");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the library: the story page's Report opens the report, whose Confirm sends it once a reason is picked. */
    @Test
    public void readerReportsTheStoryOnceAReasonIsPicked() throws Exception {
        View row = row(storyPage("reader" + System.nanoTime() + "@example.org"));
        shadowOf(app).clearNextStartedActivities();
        scrollTap(row.findViewById(R.id.moderate));
        Report_Story report = open(Report_Story.class, awaitStarted());
        report.feedbackEdit.setText("Hate speech at 2:10");
        scrollTap(report.confirmButton);
        assertEquals(app.getString(R.string.report_feed_rep1), ShadowToast.getTextOfLatestToast());
        scrollTap(report.popupLayout);
        ListView reasons = report.popupWindow.getContentView().findViewById(R.id.popup_list);
        tapRow(shownRow(reasons, 1));
        scrollTap(report.confirmButton);
        idleUntil(report::isFinishing);
        assertEquals(app.getString(R.string.report_sub_msg), ShadowToast.getTextOfLatestToast());
        JSONObject story = call("getstorydetails", "user_id", author, "story_id", storyId).getJSONObject("story_details");
        assertEquals("1", story.getString("story_moderation_count"));
    }
}
