/*
 * Blocks two users through server calls, then drives the Blocked Justorian screen. It checks that
 * both users are listed, that tapping the first one's picture opens their profile with Unblock
 * offered, and that each unblock shrinks the list until a note takes its place. Server calls seed
 * the state and read it back, while the screen checks wait with idleUntil for the replies.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.fragments.UserProfileFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The drawer's Blocked Justorian lists the users blocked, opens a profile that offers Unblock, and unblocks. */
@RunWith(RobolectricTestRunner.class)
public class BlockedSettingsTest extends SignedInTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void blockedUsersAreListedOpenedAndUnblocked() throws Exception {
        String me = signedIn("bea@example.org");
        existingUser("rex@example.org");
        String rex = call("check_user", "email", "rex@example.org").getString("user_id");
        // Only the first blocked user gets a full name, which the first row must show.
        call("update_user_profile", "user_id", rex, "fname", "Rex", "lname", "Roe");
        existingUser("sam@example.org");
        String sam = call("check_user", "email", "sam@example.org").getString("user_id");
        call("user_block_unblock", "user_id", me, "blocked_id", rex, "block", "Y");
        call("user_block_unblock", "user_id", me, "blocked_id", sam, "block", "Y");

        BlockedUser blocked = open(BlockedUser.class, new Intent(app, BlockedUser.class));
        ListView list = blocked.findViewById(R.id.blocked_list);
        // Both rows arrive in one reply, so the wait is for a count of two.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, blocked.findViewById(R.id.pb_bar).getVisibility());
        assertEquals("Rex Roe", ((TextView) shownRow(list, 0).findViewById(R.id.user_name)).getText().toString());
        tap(shownRow(list, 0).findViewById(R.id.round_profile_img));
        Intent profile = shadowOf(blocked).getNextStartedActivity();
        // The class name and the user id extra are joined so that one assertion checks both.
        assertEquals(UserProfileActivity.class.getName() + " " + rex, profile.getComponent().getClassName() + " " + profile.getStringExtra("userid"));
        // Rex has no story to tell it; the profile offers Unblock all the same.
        UserProfileFragment shown = (UserProfileFragment) open(UserProfileActivity.class, profile).getSupportFragmentManager().findFragmentByTag("key1");
        // The wait ends when the profile has loaded and filled in the name.
        idleUntil(() -> shown.tv_user_name.getText().length() > 0);
        assertEquals("Rex Roe " + app.getString(R.string.unblock), shown.tv_user_name.getText() + " " + shown.tv_block.getText());

        // The list screen is tapped again after the profile was opened; the unblock updates its
        // list in place.
        tap(shownRow(list, 0).findViewById(R.id.block_txt));
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(blocked.getString(R.string.unblockedmessage), ShadowToast.getTextOfLatestToast());
        // The server's listing must also hold one user, not just the adapter.
        assertEquals(1, call("get_user_blocked_listing", "user_id", me).getJSONArray("blocked_users_list").length());
        // With none left, the list gives way to its note.
        tap(shownRow(list, 0).findViewById(R.id.block_txt));
        TextView none = blocked.findViewById(R.id.txt_noblock);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No blocked users", none.getText().toString());
    }
}
