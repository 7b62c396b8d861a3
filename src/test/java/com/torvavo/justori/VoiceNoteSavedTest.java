/*
 * These tests cover the Saved tab of Lounge › Voice notes: a recording saved for later and then
 * sent from there, and a received note that is saved, renamed and unsaved. `voiceNotes` opens the
 * fragment on a chosen tab without waiting for rows. `listed` then waits for the list's adapter
 * together with a test-specific condition on the fragment's data. The first test borrows
 * `recordFromStudio` from a VoiceNoteRecordTest instance, and each test checks the UI lists, the
 * toasts and, finally, the backend.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.torvavo.justori.fragments.VoiceNoteManageFragment;
import com.torvavo.justori.utility.AppPreferences;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A voice note saved for later, sent from Saved; a received note saved, renamed and unsaved. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteSavedTest extends StartPathTest {
    /** Lounge › Voice notes, on the tab the given button opens, once its list shows. */
    VoiceNoteManageFragment voiceNotes(int tab) throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        tap(main.findViewById(R.id.ll_lounge));
        // The Lounge layout is loaded asynchronously, so this waits for its voice notes entry to
        // exist before tapping it.
        idleUntil(() -> main.findViewById(R.id.myvoicenote_lay) != null);
        tap(main.findViewById(R.id.myvoicenote));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote) != null);
        VoiceNoteManageFragment notes = (VoiceNoteManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote);
        idleUntil(() -> notes.sentVoiceNotes != null); // the Sent list shows first
        // Only switches tabs; callers wait for the new tab's rows through `listed`.
        tap(notes.getView().findViewById(tab));
        return notes;
    }

    /**
     * The adapter check comes first, so the condition is evaluated only once the list is bound.
     * The same ListView is returned for every tab.
     */
    static ListView listed(VoiceNoteManageFragment notes, BooleanSupplier shown) throws Exception {
        idleUntil(() -> notes.listView.getAdapter() != null && shown.getAsBoolean());
        return notes.listView;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void noteSavedForLaterIsSentFromSavedToTwoFollowers() throws Exception {
        String amy = VoiceNoteRecordTest.user("vs.amy@example.com", "Amy"), bob = VoiceNoteRecordTest.user("vs.bob@example.com", "Bob");
        String me = VoiceNoteRecordTest.user("vs.rita@example.com", "Rita");
        call("user_follow_unfollow", "user_id", amy, "following_id", me, "follow", "Y");
        call("user_follow_unfollow", "user_id", bob, "following_id", me, "follow", "Y");
        AppPreferences.getInstance().saveuser_id(me);
        VoiceNoteRecordTest recording = new VoiceNoteRecordTest();
        // recordFromStudio opens activities through `app`, so the borrowed instance needs this
        // test's application.
        recording.app = app;
        RecordNowActivity rec = recording.recordFromStudio();

        rec.findViewById(R.id.btn_record_save).performClick();
        // Save, unlike Send, keeps the recording for later without choosing receivers.
        VoiceNoteRecordTest.choose(rec.getString(R.string.save));
        Dialog genres = awaitDialog(R.id.gsave);
        genres.findViewById(R.id.gsave).performClick(); // no genre yet: refused
        assertEquals(rec.getString(R.string.onegenrerequired), ShadowToast.getTextOfLatestToast());
        // With a genre ticked and a name given, the save goes through.
        VoiceNoteRecordTest.genreAndName(genres, "Grocery list");
        idleUntil(rec::isFinishing);
        assertEquals(rec.getString(R.string.notesaved), ShadowToast.getTextOfLatestToast());

        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_saved);
        // Exactly one saved note is expected, the one just recorded.
        ListView list = listed(notes, () -> notes.savedVnoteList != null && notes.savedVnoteList.size() == 1);
        assertEquals("Grocery list", notes.savedVnoteList.get(0).getName());
        tap(shownRow(list, 0).findViewById(R.id.iv_menu));
        VoiceNoteRecordTest.choose(rec.getString(R.string.send));
        // The send dialog here belongs to the fragment, not to RecordNowActivity, and it is ready
        // once its grid has an adapter.
        idleUntil(() -> notes.voice_note_dialog != null && notes.voice_note_dialog.isShowing() && notes.gv_voice_note.getAdapter() != null);
        GridView grid = notes.gv_voice_note;
        for (int i = 0; i < 2; i++) tap(shownRow(grid, i).findViewById(R.id.ll_genre_row));
        tap(notes.voice_note_dialog.findViewById(R.id.voice_send));
        tap(awaitDialog(R.id.circle_done).findViewById(R.id.circle_done));
        idleUntil(() -> rec.getString(R.string.voicenotesucess).equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> !notes.savedVnoteList.get(0).getReceiver_details().isEmpty()); // the Saved list names its receivers now
        // Receivers come back as one string joined with ", ", so it is split and compared as a
        // set, which ignores their order.
        assertEquals(Set.of("Amy Vee", "Bob Vee"), Set.of(notes.savedVnoteList.get(0).getReceiver_details().split(", ")));
        assertEquals("Poetry", notes.savedVnoteList.get(0).getGenre_name());
        tap(notes.getView().findViewById(R.id.btn_sent)); // it is sent now, and still saved
        listed(notes, () -> notes.sentVoiceNotes != null && notes.sentVoiceNotes.size() == 1);
        // Sending does not remove the note from Saved; its entry in Sent carries the status
        // "Saved".
        assertEquals("Saved", notes.sentVoiceNotes.get(0).getStatus());

        for (String to : new String[] {amy, bob}) {
            JSONArray got = call("my_received_voice_notes", "user_id", to).getJSONArray("my_received_voice_notes");
            // Each follower receives exactly one note, under the saved name.
            assertEquals(1, got.length());
            assertEquals("Grocery list", got.getJSONObject(0).getString("voice_note_name"));
        }
    }

    @Test
    public void receivedNoteIsSavedRenamedAndUnsaved() throws Exception {
        // Tom sends and Una receives; saver_ids in the upload lets Una save the note.
        String tom = VoiceNoteRecordTest.user("vs.tom@example.com", "Tom"), me = VoiceNoteRecordTest.user("vs.una@example.com", "Una");
        // sent from Tom's device to Una, who may save it (saver_ids)
        PlayStoryTest.upload("send_my_voice_note", "user_id", tom, "receiver_ids", me, "saver_ids", me, "voice_note_name", "Band practice",
                "genre_id", "0", "file_duration", "4", "voice_note", new byte[] {'I', 'D', '3', 1});
        AppPreferences.getInstance().saveuser_id(me);
        // The player is started before MainActivity opens, which this class's voiceNotes does not
        // do itself.
        PlayStoryTest.startPlayer(app);
        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_received);
        ListView list = listed(notes, () -> notes.receivedVoiceNotes != null && notes.receivedVoiceNotes.size() == 1);
        // The save frame on the received row opens the same genre and name dialogs that are used
        // for saving a recording.
        tap(shownRow(list, 0).findViewById(R.id.save_frame));
        Dialog genres = awaitDialog(R.id.gsave);
        VoiceNoteRecordTest.genreAndName(genres, "Tom's band");
        idleUntil(() -> app.getString(R.string.vnotesaved).equals(ShadowToast.getTextOfLatestToast()));
        // The saved row shows its tick mark once the save toast has appeared.
        assertEquals(View.VISIBLE, shownRow(list, 0).findViewById(R.id.right_check).getVisibility());

        tap(notes.getView().findViewById(R.id.btn_saved));
        listed(notes, () -> notes.savedVnoteList != null && notes.savedVnoteList.size() == 1);
        assertEquals("Poetry", notes.savedVnoteList.get(0).getGenre_name());
        // The same ListView now shows the Saved tab, so row 0 is the saved note.
        tap(shownRow(list, 0).findViewById(R.id.iv_menu));
        VoiceNoteRecordTest.choose(app.getString(R.string.renamevname));
        Dialog rename = dialogWith(R.id.vnote_name);
        ((EditText) rename.findViewById(R.id.vnote_name)).setText("  "); // a blank name is refused
        tap(rename.findViewById(R.id.save));
        // The blank name is refused with a toast, and the rename dialog stays open for the next
        // try.
        assertEquals(app.getString(R.string.addvnote_txt), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.vnote_name)).setText("Drums, take two");
        tap(rename.findViewById(R.id.save));
        idleUntil(() -> "Drums, take two".equals(notes.savedVnoteList.get(0).getName()));
        assertEquals(app.getString(R.string.vnote_rename), ShadowToast.getTextOfLatestToast());
        // Renaming changes only the name; the genre picked at save time is kept.
        assertEquals("Poetry", notes.savedVnoteList.get(0).getGenre_name());

        tap(shownRow(list, 0).findViewById(R.id.iv_menu));
        VoiceNoteRecordTest.choose(app.getString(R.string.Unsave));
        idleUntil(() -> notes.savedVnoteList.isEmpty());
        assertEquals(app.getString(R.string.vnoteUnsaved), ShadowToast.getTextOfLatestToast());
        // The backend also lists no saved notes for Una after the unsave.
        assertEquals(0, call("my_saved_voice_notes", "user_id", me).getJSONArray("saved_voice_notes").length());
    }
}
