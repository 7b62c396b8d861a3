/*
 * Tests the Voice notes page under Lounge: forwarding a received note, resending a sent one to a
 * circle, and blocking or unblocking a sender. Each test creates users through user, seeds
 * follows, circles and notes through the backend, then openTab signs in, opens the page and waits
 * for a tab's rows. menu and sendTo tap through a row's popup and the send and confirm dialogs,
 * and received reads back what a user got. The notes field set by openTab is shared by every other
 * helper, so openTab must run first.
 */
package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PlayStoryTest;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Forwarding or resending a voice note, and stopping or starting receiving from a sender, from Lounge › Voice notes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteForwardTest extends StartPathTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own suffix and its own
     * users.
     */
    final String run = Long.toString(System.nanoTime());
    VoiceNoteManageFragment notes;

    /**
     * The email joins the lower-cased first name and run; every last name is "Vf", so a user shows
     * as, say, "Bob Vf".
     */
    String user(String first) throws Exception {
        String id = call("check_user", "email", first.toLowerCase() + run + "@example.com").getString("user_id");
        call("update_user_profile", "user_id", id, "fname", first, "lname", "Vf", "person", "Individual");
        return id;
    }

    /** The signed-in user opens Lounge › Voice notes, then the given tab, and waits for its rows. */
    void openTab(String me, int tab, int rows) throws Exception {
        // The user is signed in before MainActivity is built, so the page loads this user's notes.
        AppPreferences.getInstance().saveuser_id(me);
        PlayStoryTest.startPlayer(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping Lounge adds the layout that holds the Voice notes item, which is awaited before
        // it is tapped.
        tap(main.findViewById(R.id.ll_lounge));
        idleUntil(() -> main.findViewById(R.id.myvoicenote_lay) != null);
        tap(main.findViewById(R.id.myvoicenote));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote) != null);
        notes = (VoiceNoteManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote);
        idleUntil(() -> notes.sentVoiceNotes != null); // the sent tab it opens on has loaded: a late reply would empty another tab
        // Switches to the wanted tab only after the sent tab has loaded.
        reload(tab, rows);
    }

    void reload(int tab, int rows) throws Exception {
        tap(notes.getView().findViewById(tab));
        // Waits until the tab's list shows exactly rows rows.
        idleUntil(() -> notes.listView.getAdapter() != null && notes.listView.getAdapter().getCount() == rows);
    }

    View row(int position) {
        ListView list = notes.listView;
        return shownRow(list, position);
    }

    /** Opens a row's menu and picks the item with this title. */
    void menu(int position, int button, int title) {
        // The row's button opens a popup; the latest popup is that one.
        tap(row(position).findViewById(button));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Each item whose title equals the string resource is picked by calling the popup's
            // listener directly; if none matches, nothing happens.
            if (item.getTitle().toString().equals(notes.getString(title))) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
    }

    /** Ticks the rows of the send dialog's grid, sends, and confirms the receivers it shows. */
    void sendTo(int... rows) throws Exception {
        // The dialog and its grid fill asynchronously, so both are awaited before any cell is
        // ticked.
        idleUntil(() -> notes.voice_note_dialog != null && notes.voice_note_dialog.isShowing() && notes.gv_voice_note.getAdapter() != null);
        GridView grid = notes.gv_voice_note;
        // rows are grid positions, ticked in the order given.
        for (int r : rows) tap(shownRow(grid, r).findViewById(R.id.ll_genre_row));
        tap(notes.voice_note_dialog.findViewById(R.id.voice_send));
        // Done on the confirm dialog, which lists the receivers, completes the send.
        tap(awaitDialog(R.id.circle_done).findViewById(R.id.circle_done));
    }

    /**
     * Names are returned in the backend's order, so callers compare against an ordered list.
     */
    static List<String> received(String who) throws Exception {
        JSONArray l = call("my_received_voice_notes", "user_id", who).getJSONArray("my_received_voice_notes");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < l.length(); i++) names.add(l.getJSONObject(i).getString("voice_note_name"));
        return names;
    }

    void awaitToast(int text) throws InterruptedException {
        idleUntil(() -> notes.getString(text).equals(ShadowToast.getTextOfLatestToast()));
        // The check repeats after the wait, so a timeout fails with both texts shown.
        assertEquals(notes.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // the send dialog (the story page's) is taller than the default screen
    public void receivedNoteForwardedToTwoFollowers() throws Exception {
        String sam = user("Sam"), amy = user("Amy"), bob = user("Bob"), me = user("Rita");
        // amy and bob are the only followers of me, so the forward grid holds rows 0 and 1.
        call("user_follow_unfollow", "user_id", amy, "following_id", me, "follow", "Y");
        call("user_follow_unfollow", "user_id", bob, "following_id", me, "follow", "Y");
        // Sam sends one note to me, which is the single row of the received tab.
        VoiceNoteListTest.sendVoiceNote(sam, me, "Harbour news");
        openTab(me, R.id.btn_received, 1);

        menu(0, R.id.iv_menu_received, R.string.forward);
        idleUntil(() -> notes.voice_note_dialog != null && notes.voice_note_dialog.isShowing());
        tap(notes.voice_note_dialog.findViewById(R.id.voice_send)); // nobody ticked yet
        // The toast is checked with no wait, so the refusal is shown at once when no one is
        // ticked.
        assertEquals(notes.getString(R.string.onefollowerrequired), ShadowToast.getTextOfLatestToast());
        sendTo(0, 1);
        awaitToast(R.string.vnoteForwarded);
        // After forwarding, the row shows the showforhis text.
        assertEquals(notes.getString(R.string.showforhis), ((TextView) row(0).findViewById(R.id.tv_his_text)).getText().toString());
        assertEquals(List.of("Harbour news"), received(amy));
        assertEquals(List.of("Harbour news"), received(bob));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aFollowerUntickedInTheConfirmIsLeftOut() throws Exception {
        String sam = user("Sam"), amy = user("Amy"), bob = user("Bob"), me = user("Rita");
        call("user_follow_unfollow", "user_id", amy, "following_id", me, "follow", "Y");
        call("user_follow_unfollow", "user_id", bob, "following_id", me, "follow", "Y");
        VoiceNoteListTest.sendVoiceNote(sam, me, "Harbour news");
        openTab(me, R.id.btn_received, 1);

        menu(0, R.id.iv_menu_received, R.string.forward);
        idleUntil(() -> notes.voice_note_dialog != null && notes.voice_note_dialog.isShowing() && notes.gv_voice_note.getAdapter() != null);
        // Both followers are ticked before the search narrows the grid.
        tap(shownRow(notes.gv_voice_note, 0).findViewById(R.id.ll_genre_row));
        tap(shownRow(notes.gv_voice_note, 1).findViewById(R.id.ll_genre_row));
        ((EditText) notes.voice_note_dialog.findViewById(R.id.et_search_voice_note)).setText("Amy"); // three letters search
        // Searching "Amy" filters the grid to one cell, while Bob's earlier tick is kept.
        idleUntil(() -> notes.gv_voice_note.getAdapter().getCount() == 1);
        tap(notes.voice_note_dialog.findViewById(R.id.voice_send));
        Dialog confirm = awaitDialog(R.id.circle_done);
        GridView members = confirm.findViewById(R.id.gv_circle_member);
        // The confirm lists every ticked follower, including the one hidden by the search; Bob is
        // found there by name and unticked.
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            View member = shownRow(members, i);
            if (((TextView) member.findViewById(R.id.tv_foll_rowr)).getText().toString().equals("Bob Vf")) tap(member.findViewById(R.id.ll_genre_row));
        }
        tap(confirm.findViewById(R.id.circle_done));
        awaitToast(R.string.vnoteForwarded);
        assertEquals(List.of("Harbour news"), received(amy));
        // Unticking Bob in the confirm kept the note from him.
        assertEquals(List.of(), received(bob));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void sentNoteResentToACircle() throws Exception {
        String amy = user("Amy"), bob = user("Bob"), cal = user("Cal"), me = user("Rita");
        for (String f : new String[] {amy, bob, cal}) call("user_follow_unfollow", "user_id", f, "following_id", me, "follow", "Y");
        // The circle holds bob and cal but not amy.
        call("add_to_circle", "user_id", me, "circle_name", "Harbour crew", "follower_ids", bob + "," + cal);
        // me sends one note to amy, which is the single row of the sent tab.
        VoiceNoteListTest.sendVoiceNote(me, amy, "Tide tables");
        openTab(me, R.id.btn_sent, 1);

        menu(0, R.id.iv_menu, R.string.resend);
        idleUntil(() -> notes.voice_note_dialog != null && notes.voice_note_dialog.isShowing());
        tap(notes.voice_note_dialog.findViewById(R.id.tv_circle_tab));
        // The grid's adapter changes to the circle adapter once the circle list is loaded.
        idleUntil(() -> notes.gv_voice_note.getAdapter() instanceof VoiceNoteManageFragment.MyCirclelistAdp);
        // Cell 0 is the only circle, so ticking it sends to both members.
        sendTo(0);
        awaitToast(R.string.vnoteresentsuccess);
        assertEquals(List.of("Tide tables"), received(bob));
        assertEquals(List.of("Tide tables"), received(cal));
        // The sent list reloads after the resend; one resend entry is expected, listing both
        // members.
        idleUntil(() -> notes.sentVoiceNotes.get(0).getResend_details().size() == 1);
        List<String> names = new ArrayList<>();
        for (MySentVoiceNotesModel.ReceiverDetails r : notes.sentVoiceNotes.get(0).getResend_details().get(0).getRdResend())
            names.add(r.getFollower_name());
        names.sort(null); // a circle's members come in no set order
        assertEquals(List.of("Bob Vf", "Cal Vf"), names);
    }

    @Test
    public void aSendersNotesStopAndStartAgain() throws Exception {
        String sam = user("Sam"), me = user("Rita");
        VoiceNoteListTest.sendVoiceNote(sam, me, "First word");
        openTab(me, R.id.btn_received, 1);

        menu(0, R.id.iv_menu_received, R.string.start); // the item that sends block "Y"
        awaitToast(R.string.vnoteBlocked);
        // After blocking, the popup's R.id.one item reads "Start blocking notes".
        assertEquals("Start blocking notes", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.one).getTitle().toString()); // says what it does
        VoiceNoteListTest.sendVoiceNote(sam, me, "Second word");
        // The note sent while Sam is blocked does not reach me.
        assertEquals(List.of("First word"), received(me));

        menu(0, R.id.iv_menu_received, R.string.stop); // and the one that sends "N"
        awaitToast(R.string.vnoteUnBlocked);
        VoiceNoteListTest.sendVoiceNote(sam, me, "Third word");
        // The tab is reloaded to show the two notes that now arrived.
        reload(R.id.btn_received, 2);
        // The newest note comes first in the backend's order.
        assertEquals(List.of("Third word", "First word"), received(me));
    }
}
