/*
 * Tests playing voice notes and the screens around them, driven through MainActivity's Lounge and
 * the thread screen VNote_Sent_Receive_Details. Users and notes are created through backend calls
 * with addresses made unique by a per-test suffix. lounge opens MainActivity on the Lounge and
 * keeps it in main. voiceNotes then reuses that activity to open Voice notes, and received
 * switches that screen to its Received list. audio registers a five second duration for a note's
 * address with ShadowMediaPlayer, so the player shows a real length and can reach playing.
 * resendPicker and threadOnReplies open a thread on its sent history or on its replies and bring
 * up its menu, feeding the resend and rename tests.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.fragments.HistoryFragment;
import com.torvavo.justori.fragments.PlayerFragment;
import com.torvavo.justori.fragments.VoiceNoteManageFragment;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AppPreferences;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Playing a voice note, a note's thread and reply history, and the search of the Received
 * notes, from Lounge › Voice notes; the Lounge's notices of sent notes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotePlayTest extends StartPathTest {
    /**
     * A fresh instance per test gets a new suffix, so the addresses built in user never repeat an
     * account from another test against the same backend.
     */
    String run = Long.toString(System.nanoTime());
    /**
     * Set by lounge and reused by voiceNotes, which opens the Lounge only while this is still
     * null.
     */
    MainActivity main;

    @Before
    public void noPlayerYet() {
        // AppData fields are static, so the player state is cleared before each test, and checks
        // on AppData.mp see only the player this test starts.
        AppData.playerFlag = "";
        AppData.mp = null;
    }

    String user(String name) throws Exception {
        // The shown name the assertions expect is the given name followed by " Vee", e.g. "Tom" is
        // listed as "Tom Vee".
        return VoiceNoteRecordTest.user("vp." + name + run + "@example.com", name);
    }

    /** A recorded note as RecordNowActivity sends it (a reply when parent is given); returns its id. */
    static String note(String from, String to, String name, String parent) throws Exception {
        // file_duration of five matches the 5000 ms that audio registers for the note's address.
        return PlayStoryTest.upload("send_my_voice_note", "user_id", from, "receiver_ids", to, "voice_note_name", name, "genre_id", "0",
                "file_duration", "5", "parent_id", parent, "voice_note", new byte[] {'I', 'D', '3'}).getString("voicenote_id");
    }

    /** The note's audio as the player's MediaPlayer finds it at its address: five seconds. */
    static String audio(String sender, String id) throws Exception {
        // The note's own history entry carries file_name, the address the player will load.
        String url = call("voice_note_resent_history", "user_id", sender, "parent_id", id).getString("file_name");
        // MediaInfo(5000, 0) gives that data source a 5000 ms duration and no preparation delay,
        // so the shadowed player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return url;
    }

    /** The Lounge, which opens on the user's notifications. */
    FragmentLounge lounge(String me) throws Exception {
        AppPreferences.getInstance().saveuser_id(me);
        PlayStoryTest.startPlayer(app);
        main = open(MainActivity.class, new Intent(app, MainActivity.class));
        tap(main.findViewById(R.id.ll_lounge));
        // Waits until the ll_main container holds the Lounge fragment, since the tap swaps it in
        // later.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        return (FragmentLounge) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
    }

    VoiceNoteManageFragment voiceNotes(String me) throws Exception {
        // Opens the Lounge only on the first call in a test; later calls reuse the open activity.
        if (main == null) lounge(me);
        tap(main.findViewById(R.id.myvoicenote));
        // A one-element array lets the lambda keep the fragment it finds, waiting also until the
        // sent list it opens on has loaded.
        VoiceNoteManageFragment[] f = new VoiceNoteManageFragment[1];
        idleUntil(() -> (f[0] = (VoiceNoteManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote)) != null
                && f[0].sentVoiceNotes != null);
        return f[0];
    }

    /** Lounge › Voice notes › Received. */
    static ListView received(VoiceNoteManageFragment notes, int count) throws InterruptedException {
        // clearButton is the tap that switches to the Received list here.
        tap(notes.clearButton);
        // Both the adapter type and its count are checked, so rows left from the Sent list cannot
        // satisfy the wait.
        idleUntil(() -> notes.listView.getAdapter() instanceof VoiceNoteManageFragment.MyAdapterReceived && notes.listView.getAdapter().getCount() == count);
        return notes.listView;
    }

    static View row(ListView list, int i) {
        return shownRow(list, i);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aReceivedNotePlaysInThePlayer() throws Exception {
        String tom = user("Tom"), me = user("Mia");
        String morning = note(tom, me, "Morning hello", "");
        note(tom, me, "Evening news", "");
        String url = audio(tom, morning);
        ListView list = received(voiceNotes(me), 2);

        tap(row(list, 1).findViewById(R.id.play_voicenote)); // the older note, listed last
        // Playback starts later, so the test waits until the shared player in AppData.mp reports
        // playing.
        idleUntil(() -> AppData.mp != null && AppData.mp.isPlaying());
        // The player fragment is added under the tag "key1".
        PlayerFragment player = (PlayerFragment) main.getSupportFragmentManager().findFragmentByTag("key1");
        assertEquals("Tom Vee", player.speakerText.getText().toString());
        // The player loaded the older note's address, registered by audio above.
        assertEquals(DataSource.toDataSource(url), shadowOf(AppData.mp).getDataSource());
        // The seek bar's maximum is the 5000 ms duration from the registered media info.
        assertEquals(5000, player.seekBar.getMax());
    }

    @Test
    public void receivedNotesAreSearchedByName() throws Exception {
        String tom = user("Tom"), me = user("Mia");
        String morning = note(tom, me, "Morning hello", "");
        note(tom, me, "Evening news", "");
        VoiceNoteManageFragment notes = voiceNotes(me);
        ListView list = received(notes, 2);
        assertTrue(notes.filterEdit.isShown()); // the received notes' search, which says what it takes
        assertEquals("Search received voice notes by name", notes.filterEdit.getHint().toString());
        // "morn" matches only "Morning hello", and only when case is ignored.
        notes.filterEdit.setText("morn");
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Id and count are joined into one string, so a failure shows both at once.
        assertEquals(morning + " 1", notes.receivedVoiceNotes.get(0).getVoicenote_id() + " " + list.getAdapter().getCount());
    }

    @Test
    public void aNoteTheSenderDeletedMeanwhileIsNotPlayed() throws Exception {
        String tom = user("Tom"), me = user("Mia");
        String gone = note(tom, me, "Soon gone", "");
        ListView list = received(voiceNotes(me), 1);
        // The sender removes the note after the list has loaded, so its row is still shown when
        // tapped.
        call("remove_my_voice_note", "user_id", tom, "voicenote_id", gone);

        tap(row(list, 0).findViewById(R.id.play_voicenote));
        // The toast alone is not enough: the wait also needs the received list to be read again
        // and left empty.
        idleUntil(() -> app.getString(R.string.vnote_delete_bysender).equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() == null);
        assertEquals(app.getString(R.string.vnote_delete_bysender), ShadowToast.getTextOfLatestToast());
        // No player fragment is added for the deleted note.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("key1"));
        assertNull(list.getAdapter()); // the received list, read again, no longer holds it
    }

    /** A sent note's notice says who sent it, notices of one day sit under one day header, and a tap opens my received notes. */
    @Test
    public void noteNoticesOfADayShareAHeaderAndOpenTheReceivedNotes() throws Exception {
        String tom = user("Tom"), me = user("Mia");
        // Three notes sent now give three notices dated the same day.
        for (String name : new String[] {"One", "Two", "Three"}) note(tom, me, name, "");
        FragmentLounge lounge = lounge(me);
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 3);
        String day = ((TextView) row(lounge.listView, 0).findViewById(R.id.dt_lay_txt)).getText().toString();
        // Two digits, a space and a capitalised three-letter month, as the comment shows.
        assertTrue(day, day.matches("\\d\\d [A-Z][a-z]{2}")); // the day, as "12 Mar"
        // The second notice is on the same day as the first, so its own day header is hidden.
        assertEquals(View.GONE, row(lounge.listView, 1).findViewById(R.id.date_view).getVisibility());
        TextView notice = row(lounge.listView, 1).findViewById(R.id.notitext);
        // The notice reads the sender's shown name, a space, then the nt_voicenote text.
        assertEquals("Tom Vee " + app.getString(R.string.nt_voicenote), notice.getText().toString());
        tap(notice);
        VoiceNoteManageFragment[] f = new VoiceNoteManageFragment[1];
        // Tapping the notice must open Voice notes on the Received list with all three notes.
        idleUntil(() -> (f[0] = (VoiceNoteManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote)) != null
                && f[0].listView.getAdapter() instanceof VoiceNoteManageFragment.MyAdapterReceived && f[0].listView.getAdapter().getCount() == 3);
        assertEquals(3, f[0].listView.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aSentNoteShowsItsResendsAndRepliesAndAReceivedOneMyReplies() throws Exception {
        String amy = user("Amy"), bob = user("Bob"), carl = user("Carl"), tom = user("Tom"), me = user("Rita");
        String tea = note(tom, me, "Tea time", "");
        // A reply has an empty name and the replied note's id as parent; this gives Tom's note a
        // reply history.
        note(me, tom, "", tea); // my earlier reply to Tom
        // Receivers are comma-separated ids, so "Picnic plan" goes to both Amy and Bob.
        String picnic = note(me, amy + "," + bob, "Picnic plan", "");
        // Carl gets the note only by resend, so he shows as a resend rather than a first
        // recipient.
        call("resend_my_voice_note", "user_id", me, "voicenote_id", picnic, "receiver_ids", carl);
        note(amy, me, "", picnic);
        // Bob's reply gets a registered duration, so it can be played from the thread below.
        String bobsUrl = audio(bob, note(bob, me, "", picnic));

        // Lounge › the notice of Bob's reply opens the thread's replies.
        FragmentLounge lounge = lounge(me);
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 3);
        // The notices' order is not asserted, so Bob's is found by name in notificationList, and
        // its row index is tapped.
        int n = 0;
        while (!lounge.notificationList.get(n).getName().equals("Bob Vee")) n++;
        tap(row(lounge.listView, n).findViewById(R.id.notitext));
        Intent notice = awaitStarted();
        assertEquals(picnic, notice.getStringExtra("parent_id"));
        // The reply notice asks the thread screen to open on its replies, passed as the string
        // "true".
        assertEquals("true", notice.getStringExtra("reply"));

        // main is already set, so this only taps through to Voice notes.
        VoiceNoteManageFragment notes = voiceNotes(me);

        // Sent › the note's "sent to" line opens its thread.
        idleUntil(() -> notes.listView.getAdapter() != null);
        tap(row(notes.listView, 0).findViewById(R.id.ll_tv_sentmsg));
        Intent next = awaitStarted();
        assertEquals(picnic, next.getStringExtra("parent_id"));
        // The started intent is not launched on its own, so the test opens the thread with it.
        VNote_Sent_Receive_Details thread = open(VNote_Sent_Receive_Details.class, next);
        idleUntil(() -> thread.sentHistory != null);
        // The first recipient is named and the rest counted: Amy, then "+1 more" for Bob.
        assertEquals(app.getString(R.string.vnotesent) + "Amy Vee", thread.sentMessage.getText().toString());
        assertEquals("+1 more", thread.moreText.getText().toString());
        // The resend to Carl shows as the first row of the thread's list, with the vnoteresent
        // prefix.
        assertEquals(app.getString(R.string.vnoteresent) + "Carl Vee",
                ((TextView) row(thread.repliesList, 0).findViewById(R.id.tv_sentmsg)).getText().toString());

        tap(thread.receivedReplyButton);
        idleUntil(() -> thread.repliesList.getAdapter() instanceof VNote_Sent_Receive_Details.MyAdapterReplies);
        // Two replies arrived, from Amy and from Bob, and Bob's is in row 1.
        assertEquals(2, thread.repliesList.getAdapter().getCount());
        View bobs = row(thread.repliesList, 1);
        assertTrue(((TextView) bobs.findViewById(R.id.tv_rep_msg)).getText().toString().startsWith("Bob Vee"));
        tap(bobs.findViewById(R.id.iv_play_reply));
        idleUntil(() -> AppData.mp != null && AppData.mp.isPlaying());
        // The player loaded Bob's reply at the address registered for it.
        assertEquals(DataSource.toDataSource(bobsUrl), shadowOf(AppData.mp).getDataSource());

        // Received › Tom's note, which I replied to, shows its reply history.
        ListView list = received(notes, 3);
        int i = 0;
        while (!notes.receivedVoiceNotes.get(i).getVoicenote_id().equals(tea)) i++;
        View teaRow = row(list, i);
        assertEquals(app.getString(R.string.showrephis), ((TextView) teaRow.findViewById(R.id.tv_his_text)).getText().toString());
        tap(teaRow.findViewById(R.id.ll_show_history));
        HistoryFragment[] h = new HistoryFragment[1];
        idleUntil(() -> (h[0] = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_history)) != null
                && h[0].historyList != null && h[0].historyList.getAdapter() != null);
        assertEquals(1, h[0].historyList.getAdapter().getCount());
        // The one entry is this user's reply to Tom's note, labelled with receive_rply_txt and
        // Tom's shown name.
        assertEquals(app.getString(R.string.receive_rply_txt) + " Tom Vee",
                ((TextView) row(h[0].historyList, 0).findViewById(R.id.reply_txt)).getText().toString());
    }

    /** A sent note's thread › menu › Resend: the recipient picker, open on its search tab with my followers. */
    VNote_Sent_Receive_Details resendPicker(String me, String note) throws Exception {
        AppPreferences.getInstance().saveuser_id(me);
        VNote_Sent_Receive_Details thread = open(VNote_Sent_Receive_Details.class, new Intent(app, VNote_Sent_Receive_Details.class).putExtra("parent_id", note));
        // The menu is only opened after the sent history has loaded.
        idleUntil(() -> thread.sentHistory != null);
        tap(thread.menuHeader);
        VoiceNoteRecordTest.choose(app.getString(R.string.resend));
        // The picker is ready once its dialog shows and its grid has an adapter.
        idleUntil(() -> thread.voiceNoteDialog != null && thread.voiceNoteDialog.isShowing() && thread.voiceNoteGrid.getAdapter() != null);
        return thread;
    }

    /** A reply's notice opens the note's thread on its replies, before the sent history has loaded. */
    VNote_Sent_Receive_Details threadOnReplies(String me, String note) throws Exception {
        AppPreferences.getInstance().saveuser_id(me);
        VNote_Sent_Receive_Details thread = open(VNote_Sent_Receive_Details.class,
                new Intent(app, VNote_Sent_Receive_Details.class).putExtra("parent_id", note).putExtra("reply", "true"));
        // Only the replies are waited for; the menu is opened before the sent history loads, which
        // the tests using this rely on.
        idleUntil(() -> thread.receivedHistory != null);
        tap(thread.menuHeader);
        return thread;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aThreadOpenOnItsRepliesResendsTheNote() throws Exception {
        String amy = user("Amy"), bob = user("Bob"), me = user("Rita");
        // Both users follow Rita, so both are offered in the resend picker.
        for (String f : new String[] {amy, bob}) call("user_follow_unfollow", "user_id", f, "following_id", me, "follow", "Y");
        String picnic = note(me, amy, "Picnic plan", "");
        note(amy, me, "", picnic);
        VNote_Sent_Receive_Details thread = threadOnReplies(me, picnic);
        VoiceNoteRecordTest.choose(app.getString(R.string.resend));
        idleUntil(() -> thread.voiceNoteDialog != null && thread.voiceNoteDialog.isShowing() && thread.voiceNoteGrid.getAdapter() != null);
        // Followers are listed first-to-follow first, so Amy is row 0 and Bob row 1.
        tap(shownRow(thread.voiceNoteGrid, 1).findViewById(R.id.ll_genre_row)); // Bob
        tap(thread.voiceNoteDialog.findViewById(R.id.voice_send));
        // The send shows a further confirm dialog; its done button sends the resend.
        tap(awaitDialog(R.id.circle_done).findViewById(R.id.circle_done));
        idleUntil(() -> app.getString(R.string.vnoteresentsuccess).equals(ShadowToast.getTextOfLatestToast()));
        // Bob's first received note is the resent one.
        assertEquals(picnic, call("my_received_voice_notes", "user_id", bob).getJSONArray("my_received_voice_notes").getJSONObject(0).getString("voicenote_id"));
    }

    @Test
    public void aThreadOpenOnItsRepliesRenamesTheNote() throws Exception {
        String amy = user("Amy"), me = user("Rita");
        String picnic = note(me, amy, "Picnic plan", "");
        note(amy, me, "", picnic);
        VNote_Sent_Receive_Details thread = threadOnReplies(me, picnic);
        VoiceNoteRecordTest.choose(app.getString(R.string.renamevname));
        // The rename dialog opens filled with the note's current name.
        EditText name = awaitDialog(R.id.vnote_name).findViewById(R.id.vnote_name);
        assertEquals("Picnic plan", name.getText().toString());
        name.setText("Park picnic");
        tap(dialogWith(R.id.vnote_name).findViewById(R.id.save));
        idleUntil(() -> app.getString(R.string.vnote_rename).equals(ShadowToast.getTextOfLatestToast()));
        // The renamed note is read back from the saved list, under its new name and same id.
        JSONObject saved = call("my_saved_voice_notes", "user_id", me).getJSONArray("saved_voice_notes").getJSONObject(0).getJSONArray("voice_notes").getJSONObject(0);
        assertEquals(picnic + " Park picnic", saved.getString("voice_note_id") + " " + saved.getString("voice_note_name"));
    }

    static String firstListed(VNote_Sent_Receive_Details thread) {
        // Entries of followers are cast to Getfollowermodel to read the follower's shown name.
        return ((Getfollowermodel) thread.followers.get(0)).getFollowing_name();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theResendPickersFrequentTabListsTheFrequentFollowersOnEachVisit() throws Exception {
        String me = user("Rita"), often = null;
        // Twenty users F0 to F19 follow Rita in turn, and often ends as F19, the last one.
        for (int i = 0; i < 20; i++) call("user_follow_unfollow", "user_id", often = user("F" + i), "following_id", me, "follow", "Y");
        VNote_Sent_Receive_Details thread = resendPicker(me, note(me, often, "Picnic plan", "")); // sent to the last to follow me
        tap(thread.voiceNoteDialog.findViewById(R.id.tv_frequent_tab));
        // F19, the only one the note went to, heads the frequent tab.
        idleUntil(() -> "F19 Vee".equals(firstListed(thread)));
        shownRow(thread.voiceNoteGrid, 19); // its end, which asks for the next twenty
        // The paging request is finished once the offset reaches 20 and the backend has no reply
        // pending.
        idleUntil(() -> thread.followerOffset == 20 && BACKEND.answering() == 0);
        tap(thread.voiceNoteDialog.findViewById(R.id.tv_search_tab));
        // The search tab lists all followers in follow order, so F0 comes first.
        idleUntil(() -> "F0 Vee".equals(firstListed(thread))); // my followers, the first to follow me first
        tap(thread.voiceNoteDialog.findViewById(R.id.tv_frequent_tab));
        idleUntil(() -> "F19 Vee".equals(firstListed(thread)));
        assertEquals("F19 Vee", ((TextView) shownRow(thread.voiceNoteGrid, 0).findViewById(R.id.tv_foll_rowr)).getText().toString());
        // On the second visit the frequent tab starts again from F19 with twenty rows, not the
        // earlier rows plus a new page.
        assertEquals(20, thread.voiceNoteGrid.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theResendPickersEmptyCircleTabTakesTypedText() throws Exception {
        String amy = user("Amy"), me = user("Rita");
        call("user_follow_unfollow", "user_id", amy, "following_id", me, "follow", "Y");
        VNote_Sent_Receive_Details thread = resendPicker(me, note(me, amy, "Picnic plan", ""));
        tap(thread.voiceNoteDialog.findViewById(R.id.tv_circle_tab));
        // With no circles, the no-result text shows as soon as the circle tab opens.
        idleUntil(() -> thread.noResultText.isShown());
        ((EditText) thread.voiceNoteDialog.findViewById(R.id.et_search_voice_note)).setText("fam");
        // Typed text leaves the no-circle message in place.
        assertEquals(app.getString(R.string.nocirclemsg), thread.noResultText.getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aFollowerTickedBeforeTheEmptyCircleTabIsResentTo() throws Exception {
        String amy = user("Amy"), bob = user("Bob"), me = user("Rita");
        for (String f : new String[] {amy, bob}) call("user_follow_unfollow", "user_id", f, "following_id", me, "follow", "Y");
        VNote_Sent_Receive_Details thread = resendPicker(me, note(me, amy, "Picnic plan", ""));
        // Bob is ticked on the search tab before the circle tab is opened.
        tap(shownRow(thread.voiceNoteGrid, 1).findViewById(R.id.ll_genre_row)); // Bob
        tap(thread.voiceNoteDialog.findViewById(R.id.tv_circle_tab));
        idleUntil(() -> thread.noResultText.isShown());
        // Sending from the empty circle tab still uses the follower ticked earlier.
        tap(thread.voiceNoteDialog.findViewById(R.id.voice_send));
        tap(awaitDialog(R.id.circle_done).findViewById(R.id.circle_done));
        idleUntil(() -> app.getString(R.string.vnoteresentsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.vnoteresentsuccess), ShadowToast.getTextOfLatestToast());
        // Bob has exactly one received note, the resend.
        assertEquals(1, call("my_received_voice_notes", "user_id", bob).getJSONArray("my_received_voice_notes").length());
    }
}
