/*
 * Checks another user's profile, hosted by UserProfileActivity and opened with that user's id.
 * signUp registers users as the start screens do, including the verification PIN and a first and
 * last name. One test waits for the owner's name and single story, taps Follow and checks the
 * button's label and the backend's follower list. The other shares a story with followers and
 * checks that the frequent tab lists all twenty again after a search that matched none.
 */
package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.UserProfileActivity;
import com.torvavo.justori.utility.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Another user's profile shows their name and posted stories, Follow is stored, and a story is shared with followers. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest extends StartPathTest {
    /** Sign-up as the start screens do it: e-mail, the PIN, then the name. */
    static String signUp(String email, String fname, String lname) throws Exception {
        // The email doubles as the device id, so confirm_verification is sent from the same device
        // that asked for the code.
        String id = call("check_user", "email", email, "device_id", email).getString("user_id");
        // BACKEND.pin(id) gives the verification code the backend holds for this user.
        call("confirm_verification", "user_id", id, "v_code", BACKEND.pin(id), "device_id", email);
        call("update_user_profile", "user_id", id, "fname", fname, "lname", lname, "person", "Individual");
        return id;
    }

    @Test
    public void anotherUsersProfileShowsTheirStoriesAndFollowIsStored() throws Exception {
        // The run suffix keeps this test's emails unique in the shared backend.
        String run = Long.toString(System.nanoTime());
        String me = signUp("mia" + run + "@example.com", "Mia", "Reader");
        String author = signUp("tom" + run + "@example.com", "Tom", "Teller");
        call("create_update_story", "user_id", author, "story_title", "The Lighthouse", "lang_id", "1", "genre_id", "1", "story_status", "Published");
        AppPreferences.getInstance().saveuser_id(me);

        // The "userid" extra names whose profile is shown, here the author's.
        UserProfileActivity host = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("userid", author)).setup().get();
        UserProfileFragment profile = (UserProfileFragment) host.getSupportFragmentManager().findFragmentByTag("key1");
        TextView name = host.findViewById(R.id.tv_user_name);
        // Both the story list and the name arrive asynchronously, so both are waited for.
        idleUntil(() -> profile.storyList.size() == 1 && name.getText().length() > 0);
        assertEquals("Tom Teller", name.getText().toString());
        assertEquals("The Lighthouse", ((TextView) shownRow(profile.lv_user_profile, 0).findViewById(R.id.tv_story_title)).getText().toString());

        tap(profile.tv_followme);
        // followyn turns to "Y" once the follow reply is handled.
        idleUntil(() -> "Y".equals(profile.followyn));
        assertEquals(app.getString(R.string.unfollow), profile.tv_followme.getText().toString());
        // The follower list is checked as JSON text for a "follower_id" entry equal to me.
        assertTrue(call("user_followers_listing", "user_id", author).getJSONArray("followers_list").toString().contains("\"follower_id\":\"" + me + "\""));
    }

    /** Sharing a story with Justorians: the frequent tab lists the 20 followers again after a search that found none. */
    @Test
    public void shareDialogsFrequentTabListsTheFollowersAfterAnEmptySearch() throws Exception {
        String run = Long.toString(System.nanoTime());
        String me = signUp("ann" + run + "@example.com", "Ann", "Sharer");
        // Twenty signed-up users follow me, so the frequent tab is expected to list twenty.
        for (int i = 0; i < 20; i++)
            call("user_follow_unfollow", "user_id", signUp("fan" + i + run + "@example.com", "Fan", "No" + i), "following_id", me, "follow", "Y");
        String author = signUp("lea" + run + "@example.com", "Lea", "Teller");
        call("create_update_story", "user_id", author, "story_title", "The Harbour", "lang_id", "1", "genre_id", "1", "story_status", "Published");
        AppPreferences.getInstance().saveuser_id(me);

        UserProfileActivity host = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("userid", author)).setup().get();
        UserProfileFragment profile = (UserProfileFragment) host.getSupportFragmentManager().findFragmentByTag("key1");
        idleUntil(() -> profile.storyList.size() == 1);
        scrollTap(shownRow(profile.lv_user_profile, 0).findViewById(R.id.ll_share_count));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Picks the item with id R.id.one by calling the popup's listener directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.one));
        // The dialog and its grid fill asynchronously, so all three conditions are awaited.
        idleUntil(() -> profile.d3 != null && profile.d3.isShowing() && profile.gv_voice_note.getAdapter() != null);

        tap(profile.d3.findViewById(R.id.tv_frequent_tab));
        EditText search = profile.d3.findViewById(R.id.et_search_voice_note);
        // No follower matches "nobody", so the grid ends with no adapter.
        search.setText("nobody");
        idleUntil(() -> profile.gv_voice_note.getAdapter() == null);
        search.setText("");
        // Clearing the search rebuilds the grid from the whole follower list.
        idleUntil(() -> profile.gv_voice_note.getAdapter() != null);
        assertEquals(20, profile.gv_voice_note.getAdapter().getCount());
    }
}
