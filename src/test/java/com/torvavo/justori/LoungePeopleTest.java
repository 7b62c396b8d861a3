/*
 * Drives the Lounge's people lists inside a Robolectric MainActivity, with users and follow links
 * made through call. The setup creates two named users and signs a third in through the PIN path.
 * It then links the follows and opens the Lounge fragment. Each test taps tabs and row menus and
 * waits for the adapter class and row count it expects. names reads the rows, await polls the
 * adapter, and menu fires a row's popup item by its title.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The Lounge's people lists (followers, following); the row menu follows back, blocks and unblocks; the Following tab takes a tap. */
@RunWith(RobolectricTestRunner.class)
public class LoungePeopleTest extends StartPathTest {
    String me, tom, ada;
    /**
     * Found by fragment tag in the opened MainActivity; every helper reads its listView, so it
     * must be set before any of them runs.
     */
    FragmentLounge lounge;

    /**
     * Looks up or creates the user by email through check_user, then sets first and last name so a
     * row shows e.g. "Tom Teller"; returns the user id.
     */
    static String user(String email, String f, String l) throws Exception {
        String id = call("check_user", "email", email).getString("user_id");
        call("update_user_profile", "user_id", id, "fname", f, "lname", l, "person", "Individual");
        return id;
    }

    /**
     * Runs after every test, passed or failed, and clears the field by reflection.
     */
    @After
    public void dropPicassoForTheNextTest() {
        // The provider's Picasso is a JVM-wide singleton; tests that set their own need it gone.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @Before
    public void miaSignsInWithTwoFollowersAndFollowsOne() throws Exception {
        PlayStoryTest.startPlayer(app);
        tom = user("tom" + System.nanoTime() + "@example.org", "Tom", "Teller");
        ada = user("ada" + System.nanoTime() + "@example.org", "Ada", "Voice");
        String mia = "mia" + System.nanoTime() + "@example.org";
        existingUser(mia);
        ConfirmActivityTest.enterPin(signIn(mia), pin());
        awaitStarted();
        // Read only after awaitStarted, once sign-in has stored the id.
        me = AppPreferences.getInstance().getuser_id();
        // user_id follows following_id: here tom follows me; the line after does the same for ada,
        // and the third makes me follow tom.
        call("user_follow_unfollow", "user_id", tom, "following_id", me);
        call("user_follow_unfollow", "user_id", ada, "following_id", me);
        call("user_follow_unfollow", "user_id", me, "following_id", tom);
        // A Lounge notice opens MainActivity with "key": the Lounge.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("key", "lounge"));
        // key4 is the tag the Lounge fragment is found under; the cast fails if another fragment
        // holds it.
        lounge = (FragmentLounge) main.getSupportFragmentManager().findFragmentByTag("key4");
    }

    /**
     * Collects the follower_name text of each row in adapter order. The loop checks the adapter
     * for null first, so with no adapter it returns an empty list.
     */
    List<String> names() {
        ListView lv = lounge.listView;
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
            out.add(((TextView) shownRow(lv, i).findViewById(R.id.follower_name)).getText().toString());
        return out;
    }

    /**
     * Matching by simple class name tells the tabs apart, since they set different adapters on the
     * one ListView; e.g. await("FollowingAdp", 1) passes only when that adapter holds one row.
     */
    void await(String adapter, int rows) throws InterruptedException {
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getClass().getSimpleName().equals(adapter)
                && lounge.listView.getAdapter().getCount() == rows);
    }

    /**
     * Opens the row's menu and takes the popup Robolectric recorded last. It fires the item whose
     * title equals the string resource, ignoring case since titles can show in capitals. With no
     * match the listener receives null.
     */
    void menu(int row, int title) {
        ListView lv = lounge.listView;
        tap(shownRow(lv, row).findViewById(R.id.showmenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = null;
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equalsIgnoreCase(app.getString(title))) item = popup.getMenu().getItem(i);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /**
     * Followers lists Tom then Ada; Following lists only Tom, and its row mails tom. Back on the
     * followers view, Follow on Ada's row stores the follow. Block then Unblock on that row each
     * show their toast, and the blocked listing holds her between them.
     */
    @Test
    public void peopleTabListsFollowersAndFollowingAndFollowsBack() throws Exception {
        tap(lounge.rootView.findViewById(R.id.people_follower));
        await("MypeoplefollowerAdp", 2);
        assertEquals(List.of("Tom Teller", "Ada Voice"), names());
        tap(lounge.countText2); // the tab as it shows, not 0 px wide
        await("FollowingAdp", 1);
        letRepliesLand(); // the tab's list load and the searches its cleared boxes start each set a new list
        assertEquals(List.of("Tom Teller"), names());
        menu(0, R.string.sendmail);
        // The started activity carries the mail intent inside EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Matched by pattern because tom's address holds the run's nanoTime.
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].matches("tom\\d+@example.org"));
        tap(lounge.followersText);
        await("FolllowerSearchAdp", 2);
        menu(1, R.string.follow);
        // Row 1 is Ada; her follow flag turns Y when the follow reply lands, the list still at two
        // rows.
        idleUntil(() -> lounge.followerList.size() == 2 && "Y".equals(lounge.followerList.get(1).getFollow_yn()));
        assertTrue(call("user_followings_listing", "user_id", me).getJSONArray("followings_list").toString().contains("\"following_id\":\"" + ada + "\""));
        // The second follower (Following holds one row) is blocked; their row's menu then offers UNBLOCK.
        menu(1, R.string.block);
        idleUntil(() -> "Ada Voice is blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call("get_user_blocked_listing", "user_id", me).toString().contains("\"blocked_id\":\"" + ada + "\""));
        menu(1, R.string.unblock);
        idleUntil(() -> "Ada Voice is unblocked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ada Voice is unblocked", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Me also follows ada here, so Following starts with two rows, and typing "Voice" leaves the
     * one whose name holds it.
     */
    @Test
    public void aNameTypedInFollowingListsOnlyThoseItMatches() throws Exception {
        call("user_follow_unfollow", "user_id", me, "following_id", ada);
        tap(lounge.rootView.findViewById(R.id.people_follower));
        await("MypeoplefollowerAdp", 2);
        tap(lounge.countText2);
        await("FollowingAdp", 2);
        letRepliesLand();
        // The text change starts the filtering; the await below waits for the one-row list.
        lounge.nameEditText.setText("Voice");
        await("FollowingAdp", 1);
        assertEquals(List.of("Ada Voice"), names());
    }
}
