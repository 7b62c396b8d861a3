/*
 * Robolectric tests open user profiles in UserProfileFragment and read its fields directly.
 * shownProfile polls for the fragment tagged "key1" until one other than the given one has loaded
 * a story and a name, so it can also wait for a second opening of the same profile. One test opens
 * the own profile from My Area and from the drawer avatar; the other opens another user's profile
 * in its host activity and blocks them.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.torvavo.justori.fragments.UserProfileFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The own profile from My Area and the drawer's avatar, and blocking another user from theirs. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest extends SignedInTest {
    /**
     * The one-slot array lets the lambda keep the fragment it finds; p[0] != before makes a second
     * call wait for a new fragment, and the story and name checks wait for loading to finish.
     */
    private static UserProfileFragment shownProfile(MainActivity main, UserProfileFragment before) throws InterruptedException {
        UserProfileFragment[] p = new UserProfileFragment[1];
        idleUntil(() -> (p[0] = (UserProfileFragment) main.getSupportFragmentManager().findFragmentByTag("key1")) != null && p[0] != before
                && p[0].storyList.size() == 1 && p[0].tv_user_name.getText().length() > 0);
        return p[0];
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void ownProfileOpensFromMyAreaAndTheDrawerAvatar() throws Exception {
        String me = signedIn("oli@example.org");
        // The user gets one published story, which shownProfile's storyList.size() == 1 waits for.
        call("create_update_story", "user_id", me, "story_title", "Oli's Harbour", "lang_id", "1", "genre_id", "1", "story_status", "Published");
        MainActivity main = AppLanguageTest.openMain(app, new Intent(app, MainActivity.class));
        tap(main.findViewById(R.id.ll_my_area));
        UserProfileFragment mine = shownProfile(main, null);
        assertEquals("Ann Lee|oli@example.org|Oli's Harbour", mine.tv_user_name.getText() + "|" + mine.tv_user_email.getText()
                + "|" + mine.storyList.get(0).getStoryTitle());
        // Nobody to follow or block on your own profile; the footer makes room for it.
        assertEquals(View.GONE, mine.rootView.findViewById(R.id.ll_profile_actions).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_footer).getVisibility());

        // The drawer must be open for its avatar to be tapped.
        SecuritySettingsTest.openDrawer(main);
        tap(main.findViewById(R.id.iv_propic_act));
        UserProfileFragment again = shownProfile(main, mine);
        // The fragment opened from the avatar must hold the signed-in user's id.
        assertEquals(me, again.userId);
    }

    @Test
    public void anotherUserIsBlockedFromTheirProfile() throws Exception {
        String me = signedIn("bly@example.org");
        existingUser("nod@example.org");
        // check_user returns the existing account's id, passed to the host as the "userid" extra.
        String other = call("check_user", "email", "nod@example.org").getString("user_id");
        UserProfileActivity host = open(UserProfileActivity.class, new Intent(app, UserProfileActivity.class).putExtra("userid", other));
        UserProfileFragment profile = (UserProfileFragment) host.getSupportFragmentManager().findFragmentByTag("key1");
        TextView block = profile.tv_block;
        assertEquals(host.getString(R.string.block), block.getText().toString());
        tap(block);
        // The label turning to unblock marks the server's reply, so the toast and blocked listing
        // are checked only after it.
        idleUntil(() -> host.getString(R.string.unblock).equals(block.getText().toString()));
        assertEquals(host.getString(R.string.blockedmessage), ShadowToast.getTextOfLatestToast());
        // contains on the array's JSON text checks that the other id appears anywhere in the
        // blocked listing.
        assertTrue(call("get_user_blocked_listing", "user_id", me).getJSONArray("blocked_users_list").toString().contains(other));
    }
}
