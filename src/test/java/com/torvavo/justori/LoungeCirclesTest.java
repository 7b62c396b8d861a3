/*
 * Tests the Lounge's people tab in Robolectric against the backend that call() reaches: making,
 * viewing and deleting circles, following a suggestion and searching frequent followers. Before
 * each test Mia signs in through the PIN screen, Tom and Ada are made to follow her, MainActivity
 * opens on the Lounge and the people tab is tapped, so her followers list should hold two rows.
 * Tests then drive the fragment's views and dialogs and check both what the list shows and what
 * the backend returns. letRepliesLand is called after each tap that clears a search box, so late
 * replies don't land over the list being checked.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Lounge's people tab and its searches: circles, suggestions to follow, frequent followers. */
@RunWith(RobolectricTestRunner.class)
public class LoungeCirclesTest extends StartPathTest {
    /**
     * A per-test suffix from nanoTime keeps e-mails, surnames and searches from matching users
     * left by other tests.
     */
    final String run = Long.toString(System.nanoTime());
    String me, tom, ada;
    MainActivity main;
    FragmentLounge lounge;

    /**
     * Clears Picasso's static singleton so the next test's Picasso.get() builds a new instance
     * instead of reusing this test's.
     */
    @After
    public void dropPicassoForTheNextTest() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @Before
    public void miaSignsInFollowedByTomAndAda() throws Exception {
        PlayStoryTest.startPlayer(app);
        tom = LoungePeopleTest.user("tom" + run + "@example.org", "Tom", "Teller" + run);
        ada = LoungePeopleTest.user("ada" + run + "@example.org", "Ada", "Voice" + run);
        String mia = "mia" + run + "@example.org";
        existingUser(mia);
        ConfirmActivityTest.enterPin(signIn(mia), pin());
        awaitStarted();
        // Mia went through the real sign-in, so the app's stored user id is hers.
        me = AppPreferences.getInstance().getuser_id();
        // Tom and Ada follow Mia, which gives her the two followers that the tests count.
        call("user_follow_unfollow", "user_id", tom, "following_id", me);
        call("user_follow_unfollow", "user_id", ada, "following_id", me);
        main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("key", "lounge"));
        // The Lounge is found by its tag, key4, and the people tab opened on it.
        lounge = (FragmentLounge) main.getSupportFragmentManager().findFragmentByTag("key4");
        tap(lounge.rootView.findViewById(R.id.people_follower));
        letRepliesLand(); // the tab clears its search boxes, whose searches for everyone must not answer after a typed one
    }

    static String name(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The adapter only gives the count; each row is read back from lounge.listView, and the first
     * whose text view with that id matches is returned, so a missing name fails the test with that
     * name.
     */
    View row(ListAdapter a, String name, int id) {
        for (int i = 0; i < a.getCount(); i++) if (name(shownRow(lounge.listView, i), id).equals(name)) return shownRow(lounge.listView, i);
        throw new AssertionError(name + " not listed");
    }

    /**
     * For zero the list must lose its adapter and show the no-circle message; otherwise the
     * adapter must be the circle adapter, so a followers list of the same count can't pass for
     * circles.
     */
    void awaitCircles(int n) throws InterruptedException {
        idleUntil(() -> n == 0 ? lounge.listView.getAdapter() == null && lounge.emptyMessageText.getText().toString().equals(app.getString(R.string.nocirclemsg))
                : lounge.listView.getAdapter() instanceof FragmentLounge.MyCirclelistAdp && lounge.listView.getAdapter().getCount() == n);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void miaMakesACircleWithAPhotoViewsItsMembersAndDeletesItAndTomsCircle() throws Exception {
        // Tom's circle holds Mia, so her circle list shows it too; with Book club added later that
        // gives two, Tom's at index 0 and Book club at 1.
        call("add_to_circle", "user_id", tom, "circle_name", "Tom's readers", "follower_ids", me + "," + ada);
        // The people tab's lists, the frequent followers too, have come before the user taps Followers again (the back arrow is gone here).
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 2 && lounge.frequentFollowers != null);
        tap(lounge.followersText);
        // The searches that the Followers tab's cleared boxes start have answered before the user goes on: a late reply
        // set their list over the circle dialog's follower load, whose rows have no follow_yn (a NullPointerException).
        letRepliesLand();
        scrollTap(lounge.addCircleText);
        idleUntil(() -> lounge.circleDialog != null && lounge.circleDialog.isShowing() && lounge.circleGrid.getAdapter() != null);
        GridView grid = lounge.circleGrid;
        // The picker lists Mia's two followers, Tom and Ada, and both are ticked.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) tap(shownRow(grid, i).findViewById(R.id.ll_genre_row));
        tap(lounge.circleDialog.findViewById(R.id.voice_send));
        // Send leads to a done dialog, then to the naming dialog.
        tap(awaitDialog(R.id.circle_done).findViewById(R.id.circle_done));
        Dialog naming = awaitDialog(R.id.et_circle_name);
        tap(naming.findViewById(R.id.circle_save));
        // Saving with an empty name only toasts the error; the naming dialog stays for the next
        // steps.
        assertEquals(app.getString(R.string.circle_name_error), ShadowToast.getTextOfLatestToast());
        ((EditText) naming.findViewById(R.id.et_circle_name)).setText("Book club");
        tap(naming.findViewById(R.id.iv_change_propic_cir));
        tap(awaitDialog(R.id.btn_open_camera).findViewById(R.id.btn_open_camera));
        // The camera writes its picture where the app asked and hands back OK.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The folder may not exist yet, so it is made before the 40 by 40 PNG is written there.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // OK with no data, as a camera that wrote to EXTRA_OUTPUT returns, so the app must read
        // the picture from the file.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        tap(naming.findViewById(R.id.circle_save));
        awaitCircles(2);
        assertEquals(app.getString(R.string.circlecreatemsg), ShadowToast.getTextOfLatestToast());
        JSONArray circles = call("my_circle_details", "user_id", me).getJSONArray("circle_list");
        String stored = circles.getJSONObject(1).toString();
        // The stored circle names Book club and holds both member ids; a non-empty group_photo
        // shows the picture reached the backend.
        assertTrue(stored.contains("\"circle_name\":\"Book club\"") && stored.contains(tom) && stored.contains(ada));
        assertFalse(circles.getJSONObject(1).getString("group_photo").isEmpty());

        tap(row(lounge.listView.getAdapter(), "Book club", R.id.follower_name).findViewById(R.id.tap_more));
        Dialog shown = awaitDialog(R.id.gv_circle_member);
        GridView members = shown.findViewById(R.id.gv_circle_member);
        // Compared as sets, since the member grid's order isn't checked.
        assertEquals(Set.of("Tom Teller" + run, "Ada Voice" + run), Set.of(name(shownRow(members, 0), R.id.tv_foll_rowr), name(shownRow(members, 1), R.id.tv_foll_rowr)));
        shown.dismiss();
        // Delete, offered on every circle listed, deletes it: Tom's circle too, which Mia is in (its loader closes).
        tap(row(lounge.listView.getAdapter(), "Tom's readers", R.id.follower_name).findViewById(R.id.circle_delete));
        // Deleting Tom's circle leaves two minus one, Book club only; deleting that empties the
        // list.
        awaitCircles(1);
        tap(row(lounge.listView.getAdapter(), "Book club", R.id.follower_name).findViewById(R.id.circle_delete));
        awaitCircles(0);
        assertEquals(app.getString(R.string.circledeletemsg), ShadowToast.getTextOfLatestToast());
        // Ada was in both circles, so her empty list shows both deletions reached the backend.
        assertEquals(0, call("my_circle_details", "user_id", ada).getJSONArray("circle_list").length());

        // A circle made next without a photo has none: the photo chosen for Book club is not sent again.
        tap(lounge.followersText);
        letRepliesLand();
        scrollTap(lounge.addCircleText);
        idleUntil(() -> lounge.circleDialog != null && lounge.circleDialog.isShowing() && lounge.circleGrid.getAdapter() != null);
        // Only the first follower is ticked for this circle.
        tap(shownRow(lounge.circleGrid, 0).findViewById(R.id.ll_genre_row));
        tap(lounge.circleDialog.findViewById(R.id.voice_send));
        tap(awaitDialog(R.id.circle_done).findViewById(R.id.circle_done));
        naming = awaitDialog(R.id.et_circle_name);
        ((EditText) naming.findViewById(R.id.et_circle_name)).setText("Quiet club");
        tap(naming.findViewById(R.id.circle_save));
        awaitCircles(1);
        // Quiet club is now Mia's only circle, at index 0, and its group_photo is empty.
        assertEquals("", call("my_circle_details", "user_id", me).getJSONArray("circle_list").getJSONObject(0).getString("group_photo"));
    }

    /** The circles show once every reply has come, with no loader left over them (the back arrow's frequent followers neither take the list nor leave one). */
    void awaitCirclesAlone(int n) throws InterruptedException {
        awaitCircles(n);
        letRepliesLand();
        // After the late replies the list must still be circles, or have no adapter when none are
        // left.
        assertTrue(n == 0 ? lounge.listView.getAdapter() == null : lounge.listView.getAdapter() instanceof FragmentLounge.MyCirclelistAdp);
        // A shown dialog holding the loading indicator, avi, would be a loader left on screen.
        assertFalse("a loader stays", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.avi) != null));
    }

    /** Mia's circles come by the Circles tab's back arrow; she deletes one; the Frequent tab lists her frequent followers. */
    void miaGoesBackToHerCircles() throws Exception {
        // Mia owns this circle, so after the back arrow it is the one row.
        call("add_to_circle", "user_id", me, "circle_name", "Book club", "follower_ids", tom);
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 2);
        scrollTap(lounge.circlesLayout);
        scrollTap(lounge.backIcon);
        awaitCirclesAlone(1);
        assertEquals("Book club", name(shownRow(lounge.listView, 0), R.id.follower_name));
        tap(shownRow(lounge.listView, 0).findViewById(R.id.circle_delete));
        awaitCirclesAlone(0);
        // The backend agrees the circle is gone before the Frequent tab is opened.
        assertEquals(0, call("my_circle_details", "user_id", me).getJSONArray("circle_list").length());
        scrollTap(lounge.frequentLayout);
        // The Frequent tab uses the followers adapter and lists both of Mia's followers.
        idleUntil(() -> lounge.listView.getAdapter() instanceof FragmentLounge.MypeoplefollowerAdp && lounge.listView.getAdapter().getCount() == 2);
        assertEquals(Set.of("Tom Teller" + run, "Ada Voice" + run),
                Set.of(name(shownRow(lounge.listView, 0), R.id.follower_name), name(shownRow(lounge.listView, 1), R.id.follower_name)));
    }

    /**
     * The same steps on a phone-sized screen and on the default one.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theBackArrowShowsMiasCirclesOnAPhone() throws Exception {
        miaGoesBackToHerCircles();
    }

    @Test
    public void theBackArrowShowsMiasCircles() throws Exception {
        miaGoesBackToHerCircles();
    }

    @Test
    public void deletingACircleGoneMeanwhileLeavesNoLoader() throws Exception {
        // The circle id is kept so it can be removed behind the app's back.
        String club = call("add_to_circle", "user_id", me, "circle_name", "Book club", "follower_ids", tom).getString("circle_id");
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 2);
        scrollTap(lounge.circlesLayout);
        scrollTap(lounge.backIcon);
        awaitCirclesAlone(1);
        call("remove_my_circle", "user_id", me, "circle_id", club); // from Mia's other device: the reply here is a failure
        tap(shownRow(lounge.listView, 0).findViewById(R.id.circle_delete));
        // The failed delete leaves the one row shown and no loader over it.
        awaitCirclesAlone(1);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void typingInThePickersCircleTabWithNoCirclesShowsNone() throws Exception {
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 2);
        tap(lounge.followersText);
        letRepliesLand();
        scrollTap(lounge.addCircleText);
        idleUntil(() -> lounge.circleDialog != null && lounge.circleDialog.isShowing() && lounge.circleGrid.getAdapter() != null);
        // The picker's circle tab, with Mia owning no circle here.
        tap(lounge.circleDialog.findViewById(R.id.tv_circle_tab));
        letRepliesLand();
        ((EditText) lounge.circleDialog.findViewById(R.id.et_search_voice_note)).setText("Book");
        // Typing gives the grid no adapter and shows the no-circle message in the picker.
        assertEquals(null, lounge.circleGrid.getAdapter());
        assertEquals(app.getString(R.string.nocirclemsg), ((TextView) lounge.circleDialog.findViewById(R.id.no_txt)).getText().toString());
    }

    @Test
    public void aNewUserWithNoFollowersOpensCirclesAndFrequent() throws Exception { // the list has no adapter then
        // A fresh user is saved as the current one, with no sign-in and no followers.
        AppPreferences.getInstance().saveuser_id(LoungePeopleTest.user("neo" + run + "@example.org", "Neo", "New"));
        lounge = (FragmentLounge) open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("key", "lounge"))
                .getSupportFragmentManager().findFragmentByTag("key4");
        tap(lounge.rootView.findViewById(R.id.people_follower));
        idleUntil(() -> lounge.emptyMessageText.getVisibility() == View.VISIBLE);
        scrollTap(lounge.circlesLayout);
        scrollTap(lounge.backIcon);
        awaitCirclesAlone(0);
        scrollTap(lounge.frequentLayout);
        // The Frequent tab shows its own empty text, not the circles message left by the step
        // before.
        idleUntil(() -> lounge.emptyMessageText.getVisibility() == View.VISIBLE && !lounge.emptyMessageText.getText().toString().equals(app.getString(R.string.nocirclemsg)));
        assertEquals(null, lounge.listView.getAdapter());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the send dialog (the story page's) is taller than the default screen
    public void aCircleNeedsAFollowerTicked() throws Exception {
        scrollTap(lounge.addCircleText);
        idleUntil(() -> lounge.circleDialog != null && lounge.circleDialog.isShowing());
        tap(lounge.circleDialog.findViewById(R.id.voice_send));
        // Sending with no follower ticked only toasts onefollowerrequired.
        assertEquals(app.getString(R.string.onefollowerrequired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuggestionFoundByNameIsFollowedFromItsMenu() throws Exception {
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 2); // the followers came first
        scrollTap(lounge.searchFollowingLayout);
        letRepliesLand(); // the same for the box that this tap clears
        // Voice plus the run suffix matches only Ada's surname, so one suggestion is expected.
        lounge.followingSearchEdit.setText("Voice" + run);
        idleUntil(() -> lounge.listView.getAdapter() instanceof FragmentLounge.SuggestionAdp && lounge.listView.getAdapter().getCount() == 1);
        tap(row(lounge.listView.getAdapter(), "Ada Voice" + run, R.id.follower_name).findViewById(R.id.showmenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem follow = popup.getMenu().findItem(R.id.one);
        assertEquals(app.getString(R.string.follow), follow.getTitle().toString());
        // The menu's click listener is called directly with the Follow item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(follow);
        String[] followings = new String[1];
        // The backend is polled until Ada is among Mia's followings; a failed call counts as not
        // yet.
        idleUntil(() -> {
            try {
                return (followings[0] = call("user_followings_listing", "user_id", me).toString()).contains(ada);
            } catch (Exception e) {
                return false;
            }
        });
        // The check is on the following_id field, not on Ada's id appearing anywhere in the reply.
        assertTrue(followings[0].contains("\"following_id\":\"" + ada + "\""));
        // The suggestions found stay in view, asked for again: Ada, followed now, is no longer among them.
        letRepliesLand();
        assertTrue(lounge.listView.getAdapter() instanceof FragmentLounge.SuggestionAdp);
        // The list still uses the suggestion adapter but is asked again and now has no rows.
        assertEquals(0, lounge.listView.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theFrequentFollowersAreSearchedByName() throws Exception {
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 2);
        // Teller plus the suffix matches Tom's surname only, so the two rows narrow to one.
        lounge.searchEditText.setText("Teller" + run);
        idleUntil(() -> lounge.listView.getAdapter().getCount() == 1);
        assertEquals("Tom Teller" + run, name(shownRow(lounge.listView, 0), R.id.follower_name));
    }

    @Test
    public void thePickersFollowersFailingAfterTheUserLeftTheLoungeStopNothing() throws Exception {
        String listing = NetworkUtility.user_followers_listing;
        // A static URL is swapped for one that fails, and restored in finally so later tests get
        // the real one.
        NetworkUtility.user_followers_listing = BACKEND.baseUrl() + "gone"; // the call fails
        try {
            lounge.GetFollowerlist_forcircle("1"); // as the add-circle tap asks for the picker's followers
            // The fragment is removed before the reply comes, so the reply lands on a detached
            // fragment.
            main.getSupportFragmentManager().beginTransaction().remove(lounge).commitNow(); // the user leaves before the reply
            letRepliesLand();
        } finally {
            NetworkUtility.user_followers_listing = listing;
        }
        // The test passes if handling that failed reply threw nothing; the fragment is no longer
        // added.
        assertFalse(lounge.isAdded());
    }
}
