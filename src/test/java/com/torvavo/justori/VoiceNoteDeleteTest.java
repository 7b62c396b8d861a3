/*
 * Tests deleting voice notes from the Voice notes screen, which the Lounge opens. Notes are seeded
 * through backend calls before the UI opens. voiceNotes opens MainActivity, walks to the Voice
 * notes fragment, switches to the given tab and waits for its row count. delete works a row's menu
 * and its warning dialog. Each test then checks both the fragment's list and the backend's own
 * lists, so a change shown on screen is also confirmed as stored.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.fragments.VoiceNoteManageFragment;
import com.torvavo.justori.utility.AppPreferences;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Delete voice notes from Lounge › Voice notes (sent and saved lists), and clear all. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteDeleteTest extends StartPathTest {
    /**
     * Sends a note from one user to another through the backend; parent is empty for a new note or
     * the id of the note being replied to, and the new note's id is returned.
     */
    static String sendNote(String from, String to, String name, String parent) throws Exception {
        return PlayStoryTest.upload("send_my_voice_note", "user_id", from, "receiver_ids", to, "voice_note_name", name, "genre_id", "0",
                "parent_id", parent, "file_duration", "4", "voice_note", new byte[] {'I', 'D', '3', 1}).getString("voicenote_id");
    }

    /** Lounge › Voice notes on the tab whose button is given, once its list shows the given number of rows. */
    VoiceNoteManageFragment voiceNotes(int tab, int rows) throws Exception {
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        tap(main.findViewById(R.id.ll_lounge));
        // Runs the pending main-looper work, so the fragment change from the tap is done before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.myvoicenote));
        shadowOf(Looper.getMainLooper()).idle();
        // The Voice notes screen sits in the ll_vnote container of MainActivity.
        VoiceNoteManageFragment notes = (VoiceNoteManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote);
        idleUntil(() -> notes.sentVoiceNotes != null); // the sent tab it opens on has loaded: a late reply would empty another tab
        tap(notes.getView().findViewById(tab));
        // Waits for the exact row count, so an adapter still holding another tab's rows does not
        // pass.
        idleUntil(() -> notes.listView.getAdapter() != null && notes.listView.getAdapter().getCount() == rows);
        assertEquals(rows, notes.listView.getAdapter().getCount());
        return notes;
    }

    /** The row's menu › Delete, confirmed in the warning dialog. */
    void delete(VoiceNoteManageFragment notes, int row) {
        ListView list = notes.listView;
        // Each row has its own menu icon; the popup it opens offers Delete.
        tap(shownRow(list, row).findViewById(R.id.iv_menu));
        VoiceNoteRecordTest.choose(app.getString(R.string.Delete));
        tap(dialogWith(R.id.btn_warning_yes).findViewById(R.id.btn_warning_yes));
    }

    @Test
    public void deletedSavedNoteLeavesTheSavedList() throws Exception {
        String sam = VoiceNoteRecordTest.user("vd.sam@example.com", "Sam"), me = VoiceNoteRecordTest.user("vd.dee@example.com", "Dee");
        // Each note is sent by Sam to Dee, then saved by Dee, so both show on the saved tab.
        for (String name : new String[] {"Picnic", "Rain check"})
            call("voice_note_save_unsave", "user_id", me, "voicenote_id", sendNote(sam, me, name, ""), "voice_note_name", name,
                    "voice_note_received_save", "Y");
        AppPreferences.getInstance().saveuser_id(me);
        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_saved, 2);
        // The saved list's order is not fixed, so the row is found by name: if row 0 is "Rain
        // check" it is deleted, else row 1.
        delete(notes, notes.savedVnoteList.get(0).getName().equals("Rain check") ? 0 : 1);
        idleUntil(() -> notes.savedVnoteList.size() == 1);

        assertEquals("Picnic", notes.savedVnoteList.get(0).getName());
        assertEquals(1, notes.listView.getAdapter().getCount());
        JSONArray saved = call("my_saved_voice_notes", "user_id", me).getJSONArray("saved_voice_notes");
        assertEquals("Picnic", saved.getJSONObject(0).getJSONArray("voice_notes").getJSONObject(0).getString("voice_note_name"));
        // Deleting from the saved list leaves both notes among the received ones.
        assertEquals(2, call("my_received_voice_notes", "user_id", me).getJSONArray("my_received_voice_notes").length());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void sentNoteWithRepliesIsRefusedTheOtherGoes() throws Exception {
        String ann = VoiceNoteRecordTest.user("vd.ann@example.com", "Ann"), me = VoiceNoteRecordTest.user("vd.max@example.com", "Max");
        // The inner call sends "Answered" from Max to Ann, and its id becomes the parent of Ann's
        // reply "Thanks!", so only that note has a reply.
        sendNote(ann, me, "Thanks!", sendNote(me, ann, "Answered", ""));
        sendNote(me, ann, "Unanswered", "");
        AppPreferences.getInstance().saveuser_id(me);
        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_sent, 2);
        // Finds which of the two rows holds the note with a reply.
        int answered = notes.sentVoiceNotes.get(0).getVoice_note_name().equals("Answered") ? 0 : 1;
        delete(notes, answered);
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.vnote_del_msg_forsaved)));
        assertEquals(app.getString(R.string.vnote_del_msg_forsaved), ShadowToast.getTextOfLatestToast());
        // The refused delete leaves both rows on screen.
        assertEquals(2, notes.listView.getAdapter().getCount());

        // 1 - answered picks the other row: 0 gives 1 and 1 gives 0.
        delete(notes, 1 - answered);
        idleUntil(() -> notes.listView.getAdapter().getCount() == 1);
        assertEquals(app.getString(R.string.vnoteRemoved), ShadowToast.getTextOfLatestToast());
        assertEquals("Answered", notes.sentVoiceNotes.get(0).getVoice_note_name());
        // The backend agrees: one sent note is left, the one with a reply.
        assertEquals(1, call("my_sent_voice_notes", "user_id", me).getJSONArray("my_sent_voice_notes").length());
    }

    @Test
    public void clearAllAsksAboutTheListShownAndKeepsItsNotes() throws Exception {
        String kai = VoiceNoteRecordTest.user("vd.kai@example.com", "Kai"), me = VoiceNoteRecordTest.user("vd.lu@example.com", "Lu");
        sendNote(me, kai, "Hello", "");
        sendNote(me, kai, "Goodbye", "");
        AppPreferences.getInstance().saveuser_id(me);
        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_sent, 2);
        tap(notes.clearAllText);
        Dialog dialog = dialogWith(R.id.deletetext);
        // The confirm text names the list on screen, here the sent list, after the common
        // clear-all message.
        assertEquals(app.getString(R.string.clearallmsg) + " " + app.getString(R.string.vsentlist),
                ((TextView) dialog.findViewById(R.id.deletetext)).getText().toString());
        tap(dialog.findViewById(R.id.yes));
        // Lets the dialog's dismissal and any work it posts finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The confirm only closes the dialog: no branch of it removes a note.
        assertFalse(dialog.isShowing());
        assertEquals(2, notes.listView.getAdapter().getCount());
        assertEquals(2, call("my_sent_voice_notes", "user_id", me).getJSONArray("my_sent_voice_notes").length());
    }
}
