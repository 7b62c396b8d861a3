/*
 * Each test seeds a narrator, creates a story with a chosen status, signs a reader in by PIN and
 * reaches the story's row, either through the library or through a story link. From that row the
 * tests drive the share menu, the follower and circle picker, another app's chooser, a commenter's
 * picture, and the drawer's Share App entry. Backend state is read back through call: share_count
 * and notifications. The fields main and storyId are set by the helpers and read later by each
 * test, so story must run before storyRow or linkedRow.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.torvavo.justori.fragments.Fragmentlibcmt;
import com.torvavo.justori.fragments.SingleStoryFragment;
import com.torvavo.justori.fragments.UserProfileFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A story shared with followers or through another app, a commenter's profile, the app shared from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StoryShareTest extends StartPathTest {
    /**
     * The nanoTime suffix keeps this test's emails and story title apart from records other tests
     * create.
     */
    final String run = Long.toString(System.nanoTime());
    String author, storyId;
    MainActivity main;

    /**
     * Clearing Picasso's static singleton lets the next test build its own instance.
     */
    @After
    public void dropPicassoForTheNextTest() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @Before
    public void aNarratorWithAStory() throws Exception {
        PlayStoryTest.startPlayer(app);
        // The name parts matter: the profile test expects "Nora Narrator" followed by the run
        // suffix.
        author = LoungePeopleTest.user("narrator" + run + "@example.org", "Nora", "Narrator" + run);
    }

    /**
     * Sets storyId as a side effect; "Jules Verne" as author_name is what the shared text is
     * checked for.
     */
    String story(String status) throws Exception {
        return storyId = call("create_update_story", "user_id", author, "story_title", "The Lighthouse " + run, "lang_id", "1", "genre_id", "1",
                "author_name", "Jules Verne", "story_status", status).getString("story_id");
    }

    /** The reader signs in and taps the story's title in the library: its page shows the story's row. */
    View storyRow(String reader) throws Exception {
        existingUser(reader);
        // The PIN is entered on the activity signIn returns, and awaitStarted then waits for the
        // next started activity before the main screen opens.
        ConfirmActivityTest.enterPin(signIn(reader), pin());
        awaitStarted();
        main = open(MainActivity.class, new Intent(app, MainActivity.class));
        scrollTap(StoryPageDetailsTest.libraryRow(main, "The Lighthouse " + run).findViewById(R.id.tv_story_title));
        return shownRow(StoryPageDetailsTest.storyList(main), 0);
    }

    /** The page a link opens, for a story the library doesn't list (its row, as the page's adapter gives it). */
    View linkedRow(String reader) throws Exception {
        existingUser(reader);
        ConfirmActivityTest.enterPin(signIn(reader), pin());
        awaitStarted();
        // The link carries the story id, so this page opens even for a Private story the library
        // does not list.
        main = open(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("https://justori.example/story/" + storyId)));
        ListView lv = StoryPageDetailsTest.storyList(main);
        // The row is built straight from the adapter with no convertView, so it exists without the
        // list being laid out.
        return lv.getAdapter().getView(0, null, lv);
    }

    void shareMenu(View row, int title) {
        scrollTap(row.findViewById(R.id.ll_share_count));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // justorian_share picks item 0 and any other title picks item 1; the title assertion makes
        // a reordered menu fail here.
        MenuItem item = popup.getMenu().getItem(title == R.string.justorian_share ? 0 : 1);
        assertEquals(app.getString(title), item.getTitle().toString());
        // The listener is invoked directly through the shadow, since a popup menu is not really
        // shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    String shareCount() throws Exception {
        return call("getstorydetails", "user_id", author, "story_id", storyId).getJSONObject("story_details").getString("share_count");
    }

    /** The share count, read again until it is the given one (bounded, as the share's reply comes on another thread). */
    String shareCountOnceItIs(String count) throws Exception {
        // A read that throws counts as not yet, so idleUntil keeps polling.
        idleUntil(() -> {
            try {
                return shareCount().equals(count);
            } catch (Exception e) {
                return false;
            }
        });
        return shareCount();
    }

    @Test
    public void readerSharesTheStoryWithAFollowerAndACircle() throws Exception {
        story("Published");
        String tom = LoungePeopleTest.user("tom" + run + "@example.org", "Tom", "Teller");
        String ada = LoungePeopleTest.user("ada" + run + "@example.org", "Ada", "Voice");
        String reader = "reader" + run + "@example.org";
        // check_user gives the reader an id before sign-in, so the follows and the circle below
        // can point at it.
        String me = call("check_user", "email", reader).getString("user_id");
        // Both Tom and Ada follow the reader, which is why the follower grid is expected to hold
        // two entries.
        call("user_follow_unfollow", "user_id", tom, "following_id", me);
        call("user_follow_unfollow", "user_id", ada, "following_id", me);
        // The circle "Readers" holds Ada only, so the circle tab shows one row.
        call("add_to_circle", "user_id", me, "circle_name", "Readers", "follower_ids", ada);
        shareMenu(storyRow(reader), R.string.justorian_share);
        Dialog send = awaitDialog(R.id.gv_voice_note);
        GridView grid = send.findViewById(R.id.gv_voice_note);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        tap(send.findViewById(R.id.voice_send));
        // Sending with nobody ticked only raises the toast and opens no confirmation.
        assertEquals(app.getString(R.string.onefollowerrequired), ShadowToast.getTextOfLatestToast());
        // Tom is ticked among the followers, Ada through the circle she is in.
        for (int i = 0; i < 2; i++) {
            View follower = shownRow(grid, i);
            if (((TextView) follower.findViewById(R.id.tv_foll_rowr)).getText().toString().equals("Tom Teller")) tap(follower.findViewById(R.id.ll_genre_row));
        }
        // The circle tab swaps the grid's contents, hence the wait for a count of 1.
        tap(send.findViewById(R.id.tv_circle_tab));
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        tap(shownRow(grid, 0).findViewById(R.id.ll_genre_row));
        tap(send.findViewById(R.id.voice_send));
        awaitDialog(R.id.circle_done).findViewById(R.id.circle_done).performClick();
        // The count is 1 though two people are notified, so one send counts as one share.
        assertEquals("1", shareCountOnceItIs("1"));
        assertTrue(call("get_my_notifications", "user_id", tom).toString().contains("shared The Lighthouse"));
        assertTrue(call("get_my_notifications", "user_id", ada).toString().contains("shared The Lighthouse"));
    }

    /** The picker's close icon shuts it, and nothing is shared. */
    @Test
    public void readerClosesTheFollowerPickerWithoutSharing() throws Exception {
        story("Published");
        shareMenu(storyRow("reader" + run + "@example.org"), R.string.justorian_share);
        Dialog send = awaitDialog(R.id.gv_voice_note);
        tap(send.findViewById(R.id.iv_voce_note_close));
        assertFalse(send.isShowing());
        // The count is read once, with no polling, since closing the picker sends nothing.
        assertEquals("0", shareCount());
    }

    @Test
    public void aPrivateStoryIsNotShared() throws Exception {
        story("Private");
        // The narrator opens her own Private story by link; performClick works on the row even
        // though it is not laid out.
        linkedRow("narrator" + run + "@example.org").findViewById(R.id.ll_share_count).performClick();
        assertEquals(app.getString(R.string.private_share_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("0", shareCount());
    }

    @Test
    public void readerSharesTheStoryThroughAnotherApp() throws Exception {
        story("Published");
        shareMenu(storyRow("reader" + run + "@example.org"), R.string.social_media);
        // The share starts a chooser for a result, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("The Lighthouse " + run + " by Jules Verne") && text.contains("/story/" + storyId));
        // The count is checked only after RESULT_OK is delivered back for the chooser.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("1", shareCountOnceItIs("1"));
    }

    @Test
    public void aCommentersPictureOpensTheirProfile() throws Exception {
        story("Published");
        // The narrator writes the only comment, so its picture leads to her profile.
        call("user_comment_story", "user_id", author, "story_id", storyId, "story_comment", "Recorded at dawn");
        View row = storyRow("reader" + run + "@example.org");
        // Clearing queued intents makes the next started activity the one the comment-count tap
        // opens.
        shadowOf(app).clearNextStartedActivities();
        scrollTap(row.findViewById(R.id.ll_comment_count));
        StoryDetailsActivity details = open(StoryDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        Fragmentlibcmt comments = (Fragmentlibcmt) details.getSupportFragmentManager().findFragmentByTag("key4");
        idleUntil(() -> comments.commentsList.getAdapter() != null && comments.commentsList.getAdapter().getCount() == 1);
        tap(shownRow(comments.commentsList, 0).findViewById(R.id.profile_image));
        Intent profile = shadowOf(details).getNextStartedActivity();
        assertEquals("userprofile", profile.getStringExtra("fragName"));
        MainActivity host = open(MainActivity.class, profile);
        // The profile fragment is found by tag "userid", and its arguments must carry the
        // narrator's id.
        UserProfileFragment page = (UserProfileFragment) host.getSupportFragmentManager().findFragmentByTag("userid");
        TextView name = host.findViewById(R.id.tv_user_name);
        // The name fills in later, so the test waits for non-empty text.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("Nora Narrator" + run, name.getText().toString());
        assertEquals(author, page.getArguments().getString("userid"));
    }

    @Test
    public void theDrawerSharesTheApp() throws Exception {
        story("Published");
        storyRow("reader" + run + "@example.org");
        ListView drawer = main.findViewById(R.id.lv_drawer);
        shadowOf(app).clearNextStartedActivities();
        // The position is looked up by the label "Share App" in menu_arr, so the test follows the
        // item if the menu is reordered; a null view suffices for performItemClick.
        drawer.performItemClick(null, java.util.Arrays.asList(main.getResources().getStringArray(R.array.menu_arr)).indexOf("Share App"), 0);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The app-share text must carry the app's package id in a details link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.torvavo.justori"));
    }
}
