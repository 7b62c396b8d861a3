/*
 * These tests cover replying to a received voice note and modifying a sent or saved one from
 * Lounge › Voice notes, and they check the outcome against the backend. `sendNote` posts a note
 * straight to the backend, as if from another device, so a note exists before the app opens.
 * `voiceNotes` keeps MainActivity's controller in `home`, so a test can pause and resume it around
 * recording. `recordAndSend` then drives the RecordNowActivity that the list started, and it
 * returns on success or on refusal, leaving the test to tell the two apart.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.fragments.VoiceNoteManageFragment;
import com.torvavo.justori.utility.AppPreferences;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reply to a received voice note, and re-record a sent one, from Lounge › Voice notes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteReplyTest extends StartPathTest {
    /** A note sent from another device: multipart, the audio under "voice_note". */
    static String sendNote(String from, String to, String name) throws Exception {
        // Uploads multipart with genre "0" and a duration of "4", and returns the voicenote_id
        // from the reply, for example to serve as the parent of a reply.
        return PlayStoryTest.upload("send_my_voice_note", "user_id", from, "receiver_ids", to, "voice_note_name", name, "genre_id", "0",
                "file_duration", "4", "voice_note", new byte[] {'I', 'D', '3', 1}).getString("voicenote_id");
    }

    /**
     * The controller is held so that `replyReachesTheOriginalSender` can pause MainActivity while
     * recording and resume it afterwards.
     */
    ActivityController<MainActivity> home;

    /** Lounge › Voice notes, on the tab whose button is given, once its list shows a row. */
    VoiceNoteManageFragment voiceNotes(int tab) throws Exception {
        PlayStoryTest.startPlayer(app);
        // setup takes MainActivity through create, start and resume before the Lounge button is
        // tapped.
        home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = home.get();
        tap(main.findViewById(R.id.ll_lounge));
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.myvoicenote));
        shadowOf(Looper.getMainLooper()).idle();
        VoiceNoteManageFragment notes = (VoiceNoteManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote);
        idleUntil(() -> notes.sentVoiceNotes != null); // the sent tab it opens on has loaded
        tap(notes.getView().findViewById(tab));
        ListView list = notes.listView;
        // Returns only once the chosen tab's list has at least one row.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return notes;
    }

    /** The studio that the list started: a few seconds recorded, stopped, processed and sent. */
    RecordNowActivity recordAndSend() throws Exception {
        RecordNowActivity rec = open(RecordNowActivity.class, awaitStarted());
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Uses performClick directly on each control, with explicit idling between steps.
        rec.findViewById(R.id.iv_record_now_click).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(300);
        rec.findViewById(R.id.iv_record_stop).performClick();
        // Stopping asks for confirmation, and the yes button lets the take be processed.
        dialogWith(R.id.btn_warning_yes).findViewById(R.id.btn_warning_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save here sends straight away, since the screen was opened for a reply or a
        // modification.
        rec.findViewById(R.id.btn_record_save).performClick();
        // Waits for either outcome: the activity finishing on success, or the "please try again"
        // toast on refusal.
        idleUntil(() -> rec.isFinishing() || ShadowToast.showedToast(rec.getString(R.string.pleasetryagain)));
        return rec;
    }

    @Test
    public void replyReachesTheOriginalSender() throws Exception {
        String sam = VoiceNoteRecordTest.user("vr.sam@example.com", "Sam");
        String me = VoiceNoteRecordTest.user("vr.rae@example.com", "Rae");
        // The parent id is kept so that the reply thread can be looked up at the end.
        String parent = sendNote(sam, me, "Lunch at one?");
        AppPreferences.getInstance().saveuser_id(me);
        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_received);
        ListView list = notes.listView;
        tap(shownRow(list, 0).findViewById(R.id.reply_voicenote));
        // Pausing home while the studio is in front is what lets resume below reload the received
        // list.
        home.pause();
        assertEquals(true, recordAndSend().isFinishing());
        home.resume(); // back on the received list, which is loaded again
        // The reply flag on the first received note turns to "Y" once the reload lands.
        idleUntil(() -> notes.receivedVoiceNotes.get(0).getReply_YN().equals("Y"));
        TextView history = shownRow(list, 0).findViewById(R.id.tv_his_text);
        assertEquals(app.getString(R.string.showrephis), history.getText().toString());

        // Sam's first received note is the reply: it comes from Rae and carries the parent's name.
        JSONObject got = call("my_received_voice_notes", "user_id", sam).getJSONArray("my_received_voice_notes").getJSONObject(0);
        assertEquals(me, got.getJSONObject("sender_details").getString("sender_id"));
        assertEquals("Lunch at one?", got.getString("voice_note_name"));
        JSONObject thread = call("voice_note_reply_history", "user_id", sam, "parent_id", parent);
        // The reply history for the parent begins with that same reply.
        assertEquals(got.getString("voicenote_id"), thread.getJSONArray("voice_note_reply_history").getJSONObject(0).getString("voicenote_id"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void modifiedNoteReachesItsReceiversAnew() throws Exception {
        String ida = VoiceNoteRecordTest.user("vm.ida@example.com", "Ida"), jon = VoiceNoteRecordTest.user("vm.jon@example.com", "Jon");
        String me = VoiceNoteRecordTest.user("vm.mo@example.com", "Mo");
        // The note goes to both receivers through a comma-separated receiver_ids list.
        sendNote(me, ida + "," + jon, "Trip dates");
        // Keeps Ida's original file name, so the comparison below can show that a new recording
        // replaced it.
        String before = call("my_received_voice_notes", "user_id", ida).getJSONArray("my_received_voice_notes").getJSONObject(0).getString("file_name");
        AppPreferences.getInstance().saveuser_id(me);
        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_sent);
        tap(shownRow(notes.listView, 0).findViewById(R.id.iv_menu));
        VoiceNoteRecordTest.choose(app.getString(R.string.modify));
        assertEquals(true, recordAndSend().isFinishing());

        for (String to : new String[] {ida, jon}) {
            JSONObject got = call("my_received_voice_notes", "user_id", to).getJSONArray("my_received_voice_notes").getJSONObject(0);
            assertEquals("Trip dates", got.getString("voice_note_name"));
            // Each receiver still sees the same name, but now with a different file.
            assertNotEquals(before, got.getString("file_name"));
        }
    }

    @Test
    public void modifyingASavedNoteFromSomeoneElseIsRefused() throws Exception {
        String kai = VoiceNoteRecordTest.user("vm.kai@example.com", "Kai");
        String me = VoiceNoteRecordTest.user("vm.lu@example.com", "Lu");
        String note = sendNote(kai, me, "Kai's song");
        // Saves Kai's note into Lu's Saved list through the API rather than the UI.
        call("voice_note_save_unsave", "user_id", me, "voicenote_id", note, "voice_note_name", "Kai's song", "voice_note_received_save", "Y");
        AppPreferences.getInstance().saveuser_id(me);
        VoiceNoteManageFragment notes = voiceNotes(R.id.btn_saved);
        tap(shownRow(notes.listView, 0).findViewById(R.id.iv_menu));
        VoiceNoteRecordTest.choose(app.getString(R.string.modify));
        RecordNowActivity rec = recordAndSend();

        assertEquals(false, rec.isFinishing()); // "please try again", with save and discard offered again
        // The completed-recording layout stays visible, so the take can still be saved or
        // discarded.
        assertEquals(android.view.View.VISIBLE, rec.completeLayout.getVisibility());
    }
}
