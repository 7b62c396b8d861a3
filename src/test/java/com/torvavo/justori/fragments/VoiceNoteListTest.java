/*
 * Drives the app against the backend shared with StartPathTest and checks the lounge's voice-note
 * list. The static helpers send raw HttpURLConnection requests: form-encoded posts look up two
 * users and name the receiver, and a multipart post sends one voice note from the first user to
 * the second. The test then stores the sender as the signed-in user, opens Lounge › Voice notes in
 * MainActivity, and polls the main looper until the reply fills the list. It then checks the row's
 * note name and its "sent to" text with the receiver's full name.
 */
package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PlayStoryTest;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.backend.Backend;
import com.torvavo.justori.utility.AppPreferences;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Lounge › Voice notes lists the notes the backend holds, each row naming its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteListTest {
    /**
     * Taken from StartPathTest so that each test in the run talks to the same backend at the same
     * base URL.
     */
    static final Backend backend = com.torvavo.justori.StartPathTest.BACKEND;

    /**
     * The action is appended to the backend's base URL as a path. setDoOutput(true) makes the
     * connection send a body, so it goes out as a POST, and the caller picks the Content-Type that
     * matches the bytes it will write.
     */
    static HttpURLConnection open(String action, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        return c;
    }

    /**
     * The body is written and its stream closed before getInputStream, which sends the request and
     * waits for the reply. A reply that is not a JSON object makes the JSONObject constructor
     * throw, which fails the test.
     */
    static JSONObject send(HttpURLConnection c, byte[] body) throws Exception {
        try (OutputStream o = c.getOutputStream()) {
            o.write(body);
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * kv holds names and values in turn; an odd count throws ArrayIndexOutOfBoundsException when
     * the last name has no value.
     */
    static JSONObject post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        return send(open(action, "application/x-www-form-urlencoded"), body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A recorded note sent as RecordNowActivity sends it: multipart, the audio under "voice_note". */
    static void sendVoiceNote(String from, String to, String name) throws Exception {
        // The same boundary opens every part and, followed by "--", closes the body, so it must
        // not occur inside any field value.
        String b = "vn-boundary";
        StringBuilder s = new StringBuilder();
        // Fields are listed as name/value pairs; the genre and duration are fixed at "0" and "5".
        String[] kv = {"user_id", from, "receiver_ids", to, "voice_note_name", name, "genre_id", "0", "file_duration", "5"};
        // Each text part is a boundary line, a Content-Disposition header naming the field, a
        // blank line, the value, and CRLF.
        for (int i = 0; i < kv.length; i += 2)
            s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
        // The file part carries the literal text ID3 as its content, under audio/mpeg, and is
        // followed by the closing boundary.
        s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"voice_note\"; filename=\"note.mp3\"\r\n")
                .append("Content-Type: audio/mpeg\r\n\r\nID3\r\n--").append(b).append("--\r\n");
        // The parsed reply is dropped. Only an I/O error or a non-JSON reply stops the test here.
        send(open("send_my_voice_note", "multipart/form-data; boundary=" + b), s.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The tall screen qualifier gives the list room to lay out its first row with a real height.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void loungeVoiceNotesListTheSentNotes() throws Exception {
        // check_user replies with the user_id for an email; both users are obtained this way.
        String me = post("check_user", "email", "mia@example.com").getString("user_id");
        String tom = post("check_user", "email", "tom@example.com").getString("user_id");
        // The receiver's first and last names are what the row shows after the vnotesent prefix.
        post("update_user_profile", "user_id", tom, "fname", "Tom", "lname", "Teller", "person", "Individual");
        sendVoiceNote(me, tom, "Morning hello");
        // The sender is stored as the signed-in user before MainActivity is built.
        AppPreferences.getInstance().saveuser_id(me);
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app's package a signature in Robolectric's package manager, so any lookup of
        // the app's own signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
        // the system hands MainActivity's bindService the player service's binder
        PlayStoryTest.startPlayer(app);

        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After each tap the looper is idled, so the click's posted work and fragment changes run
        // before the next view is looked up.
        StartPathTest.tap(main.findViewById(R.id.ll_lounge));
        shadowOf(Looper.getMainLooper()).idle();
        StartPathTest.tap(main.findViewById(R.id.myvoicenote));
        shadowOf(Looper.getMainLooper()).idle();

        // The voice-note fragment sits in the ll_vnote container; its listView and sentVoiceNotes
        // fields are read directly.
        VoiceNoteManageFragment notes = (VoiceNoteManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_vnote);
        ListView list = notes.listView;
        // The reply arrives on another thread, so this loop idles the looper to run its posted
        // callbacks. It tries up to 400 times with 25 ms sleeps, about ten seconds, and stops once
        // an adapter exists with at least one row.
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getCount() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The count is checked whether the wait ended on a row or on its limit.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Morning hello", notes.sentVoiceNotes.get(0).getVoice_note_name());
        TextView sentTo = StartPathTest.shownRow(list, 0).findViewById(R.id.tv_sentmsg); // shown, not 0 px tall
        // The expected text is the vnotesent string followed by "Tom Teller", the first and last
        // names set above joined by a space.
        assertEquals(main.getString(R.string.vnotesent) + "Tom Teller", sentTo.getText().toString());
    }
}
