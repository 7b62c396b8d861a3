/*
 * These Robolectric tests drive the studio button's Voice note path in RecordNowActivity from
 * recording through sending, then check the results through the backend's `call` API and the
 * activity's own fields. Each test first creates users with `user`, adds follows or circles, and
 * saves the signed-in user's id in AppPreferences before any activity opens. `recordFromStudio`
 * produces a stopped, processed recording, and `sendDialog` builds on it to reach the follower
 * dialog with its grid loaded. The static helpers `user`, `choose`, `received` and `genreAndName`
 * are also called from VoiceNoteReplyTest and VoiceNoteSavedTest.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.torvavo.justori.utility.AppPreferences;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

/** The studio button's Voice note records on the microphone and sends what it recorded. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteRecordTest extends StartPathTest {
    /**
     * Looks up the email through check_user and takes the user_id it returns. It then sets the
     * first name given and the last name "Vee", so members are shown as, for example, "Cid Vee".
     */
    static String user(String email, String first) throws Exception {
        String id = call("check_user", "email", email).getString("user_id");
        call("update_user_profile", "user_id", id, "fname", first, "lname", "Vee", "person", "Individual");
        return id;
    }

    /** Studio button › Voice note, then a recording of a few seconds, stopped and processed. */
    RecordNowActivity recordFromStudio() throws Exception {
        // The player is started before MainActivity opens, just as the other Lounge tests in this
        // document do.
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        tap(main.findViewById(R.id.fab_studio));
        StudioJobsTest.settle();
        tap(main.findViewById(R.id.voiceNoteLayout));
        // awaitStarted yields the intent that tapping Voice note started, and that intent is
        // opened as RecordNowActivity.
        RecordNowActivity rec = open(RecordNowActivity.class, awaitStarted());
        // The user gave the app Do Not Disturb access, which it asks for before recording.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Recording starts only after Do Not Disturb access is granted on the shadow
        // NotificationManager above.
        tap(rec.findViewById(R.id.iv_record_now_click));
        // The main looper's virtual clock moves five seconds, so the take has a length before it
        // is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Lets 300 ms of real time pass as well, since idleFor above moves only the looper's
        // clock.
        Thread.sleep(300);
        tap(rec.findViewById(R.id.iv_record_stop));
        // Stopping brings up a warning dialog, and its yes button has to be confirmed before the
        // recording is processed.
        StudioJobsTest.confirm(R.id.btn_warning_yes);
        return rec;
    }

    /** A recording made, then Save › Send, once the send dialog lists the followers. */
    RecordNowActivity sendDialog() throws Exception {
        RecordNowActivity rec = recordFromStudio();
        StudioJobsTest.settle();
        scrollTap(rec.findViewById(R.id.btn_record_save));
        choose(rec.getString(R.string.send));
        // The send dialog counts as ready only when it is showing and the grid has an adapter,
        // meaning the follower list has arrived.
        idleUntil(() -> rec.followerDialog.isShowing() && rec.gridView.getAdapter() != null);
        StudioJobsTest.settle();
        return rec;
    }

    /** Twenty users who follow a user made after them, who signs in; the ids, that user's last. */
    String[] signedInWithTwentyFollowers(String tag) throws Exception {
        // There are 21 slots: indices 0 to 19 hold the followers and index 20 holds the user they
        // all follow.
        String[] ids = new String[21];
        for (int i = 0; i < 20; i++) ids[i] = user("vn." + tag + i + "@example.com", "Fan");
        ids[20] = user("vn." + tag + "me@example.com", "Pop"); // signs in last: the follower list names no user
        // Each of the twenty follows ids[20], so that user's follower list has exactly twenty
        // entries.
        for (int i = 0; i < 20; i++) call("user_follow_unfollow", "user_id", ids[i], "following_id", ids[20], "follow", "Y");
        AppPreferences.getInstance().saveuser_id(ids[20]);
        return ids;
    }

    /**
     * Clicks an item of the most recently shown popup menu, so call it only after a popup has
     * opened. Every item whose title equals the given title is clicked; if none matches, nothing
     * happens and no error is raised.
     */
    static void choose(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void recordedNoteReachesTwoChosenFollowers() throws Exception {
        // Amy and Bob are created before the signed-in user, so that user's follower list is just
        // these two.
        String amy = user("vn.amy@example.com", "Amy"), bob = user("vn.bob@example.com", "Bob");
        String me = user("vn.rec@example.com", "Rita"); // signs in last: the follower list names no user
        call("user_follow_unfollow", "user_id", amy, "following_id", me, "follow", "Y");
        call("user_follow_unfollow", "user_id", bob, "following_id", me, "follow", "Y");
        AppPreferences.getInstance().saveuser_id(me);
        RecordNowActivity rec = recordFromStudio();

        StudioJobsTest.settle();
        scrollTap(rec.findViewById(R.id.btn_record_save));
        choose(rec.getString(R.string.send));
        idleUntil(() -> rec.followerDialog.isShowing() && rec.gridView.getAdapter() != null);
        GridView grid = rec.gridView;
        StudioJobsTest.settle();
        // Ticks the first two rows of the grid, which are the two followers, Amy and Bob.
        for (int i = 0; i < 2; i++) tap(shownRow(grid, i).findViewById(R.id.ll_genre_row));
        tap(rec.checkBox);
        tap(rec.followerDialog.findViewById(R.id.voice_send));
        // Sending opens a confirmation dialog, and its done button is pressed on the next line.
        awaitDialog(R.id.circle_done);
        StudioJobsTest.confirm(R.id.circle_done);
        // After the send is confirmed, the genre dialog opens, and then the name dialog.
        Dialog genres = awaitDialog(R.id.gsave);
        genreAndName(genres, "Sunday plans");
        // The activity finishing marks the end of the send; only after that is the backend asked
        // what arrived.
        idleUntil(rec::isFinishing);

        // Each chosen follower has exactly one note, with the name typed in and the third genre,
        // which the backend reports as "Poetry".
        for (String to : new String[] {amy, bob}) {
            JSONArray got = call("my_received_voice_notes", "user_id", to).getJSONArray("my_received_voice_notes");
            assertEquals(1, got.length());
            JSONObject note = got.getJSONObject(0);
            assertEquals("Sunday plans", note.getString("voice_note_name"));
            assertEquals("Poetry", note.getString("genre"));
        }
    }

    /** The record screen's battery indicator shows the level that the battery reports. */
    @Test
    public void batteryIndicatorShowsTheLevelTheBatteryReports() throws Exception {
        // The battery test needs only a signed-in user, and it opens RecordNowActivity directly
        // rather than through the studio button.
        AppPreferences.getInstance().saveuser_id(user("vn.bat@example.com", "Bea"));
        RecordNowActivity rec = open(RecordNowActivity.class, new Intent(app, RecordNowActivity.class));
        // A level of 30 on a scale of 100 is expected to show as "30%", with the progress bar at
        // 30.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling the main looper delivers the broadcast to the activity's receiver before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30%", rec.batteryLevelText.getText().toString());
        assertEquals(30, rec.batteryProgress.getProgress());
    }

    /** The finished recording's play icon plays it in the screen's player, whose pause pauses it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void finishedRecordingPlaysBackAndPauses() throws Exception {
        AppPreferences.getInstance().saveuser_id(user("vn.pia@example.com", "Pia"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0)); // the take lasts five seconds
        RecordNowActivity rec = recordFromStudio();
        StudioJobsTest.settle();
        // The play icon starts the finished take in the screen's own player.
        scrollTap(rec.findViewById(R.id.iv_record_now_stop));
        // Waits until the player exists and reports that it is playing, since playback starts
        // asynchronously.
        idleUntil(() -> rec.mediaPlayer != null && rec.mediaPlayer.isPlaying());
        // The seek bar's maximum is the duration in milliseconds: 5000 from the media info
        // provider.
        assertEquals(5000, rec.sbPlayer.getMax());
        // The left-time label shows 5000 ms as minutes:seconds, which gives "0:05".
        assertEquals("0:05", rec.tvLeftTime.getText().toString());
        scrollTap(rec.findViewById(R.id.iv_pause_playback));
        // Pausing takes effect at once, so no idling is needed before the check.
        assertFalse(rec.mediaPlayer.isPlaying());
    }

    /** Save › Send › the circle tab lists the user's circle. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void sendDialogsCircleTabListsMyCircle() throws Exception {
        String cal = user("vn.cal@example.com", "Cal"), me = user("vn.cora@example.com", "Cora");
        call("user_follow_unfollow", "user_id", cal, "following_id", me, "follow", "Y");
        // Cal follows Cora and is put in her circle "Book club", so the circle tab has exactly one
        // row.
        call("add_to_circle", "user_id", me, "circle_name", "Book club", "follower_ids", cal);
        AppPreferences.getInstance().saveuser_id(me);
        RecordNowActivity rec = sendDialog();
        tap(rec.followerDialog.findViewById(R.id.tv_circle_tab));
        // Waits until the grid's adapter changes to the circle adapter, which shows the circle tab
        // has loaded.
        idleUntil(() -> rec.gridView.getAdapter() instanceof RecordNowActivity.MyCirclelistAdp);
        assertEquals(1, rec.gridView.getAdapter().getCount());
        assertEquals("Book club", ((TextView) shownRow(rec.gridView, 0).findViewById(R.id.tv_foll_rowr)).getText().toString());
    }

    /** Twenty followers scrolled to their end: the next page is asked for and the grid keeps its rows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void followerGridScrolledToItsEndAsksForTheNextPage() throws Exception {
        signedInWithTwentyFollowers("fan");
        RecordNowActivity rec = sendDialog();
        GridView grid = rec.gridView;
        // Asks for row 19, the twentieth and last follower, so the grid stands at its end before
        // the scroll listener is told the swipe ended.
        shownRow(grid, 19);
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the swipe ends
        letRepliesLand();
        // pageNumber reaching 2 shows the next page was requested. The count staying at 20 shows
        // the empty next page neither cleared nor duplicated the rows.
        assertEquals(2, rec.pageNumber);
        assertEquals(20, grid.getAdapter().getCount());
    }

    /** Twenty followers and a circle: the frequent tab, opened after the circle tab, lists the followers. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void frequentTabAfterTheCircleTabListsTwentyFollowers() throws Exception {
        String[] ids = signedInWithTwentyFollowers("fq");
        // Puts a circle in place so that the circle tab has content before the frequent tab is
        // opened after it.
        call("add_to_circle", "user_id", ids[20], "circle_name", "Book club", "follower_ids", ids[0]);
        RecordNowActivity rec = sendDialog();
        tap(rec.followerDialog.findViewById(R.id.tv_circle_tab));
        idleUntil(() -> rec.gridView.getAdapter() instanceof RecordNowActivity.MyCirclelistAdp);
        tap(rec.followerDialog.findViewById(R.id.tv_frequent_tab));
        // The frequent tab swaps the grid back to MyGvAdapter, and that adapter holds all twenty
        // followers.
        idleUntil(() -> rec.gridView.getAdapter() instanceof RecordNowActivity.MyGvAdapter);
        assertEquals(20, rec.gridView.getAdapter().getCount());
    }

    /** Recording silences the ringer; a stopped recording gives the ringer back. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void stoppedRecordingGivesTheRingerBack() throws Exception {
        AppPreferences.getInstance().saveuser_id(user("vn.rin@example.com", "Rin"));
        // recordFromStudio both starts and stops a recording, so the ringer mode checked next is
        // the one after stopping.
        recordFromStudio();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    /** Save › Send › the circle tab: a circle's name shows the circle's members. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void circleNameShowsItsMembers() throws Exception {
        String cid = user("vn.cid@example.com", "Cid"), me = user("vn.cleo@example.com", "Cleo");
        call("user_follow_unfollow", "user_id", cid, "following_id", me, "follow", "Y");
        call("add_to_circle", "user_id", me, "circle_name", "Book club", "follower_ids", cid);
        AppPreferences.getInstance().saveuser_id(me);
        RecordNowActivity rec = sendDialog();
        tap(rec.followerDialog.findViewById(R.id.tv_circle_tab));
        idleUntil(() -> rec.gridView.getAdapter() instanceof RecordNowActivity.MyCirclelistAdp);
        // Tapping the circle's name, rather than its tick row, opens the dialog that lists the
        // circle's members.
        tap(shownRow(rec.gridView, 0).findViewById(R.id.tv_foll_rowr));
        GridView members = awaitDialog(R.id.gv_circle_member).findViewById(R.id.gv_circle_member);
        StudioJobsTest.settle();
        // The member is listed by first name and the last name "Vee" that `user` set.
        assertEquals("Cid Vee", ((TextView) shownRow(members, 0).findViewById(R.id.tv_foll_rowr)).getText().toString());
    }

    /** Only a circle picked, one of its two members unticked in the confirmation: the note reaches the other member alone. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void noteSentToACircleReachesTheMembersLeftTicked() throws Exception {
        String cat = user("vn.cat@example.com", "Cat"), dan = user("vn.dan@example.com", "Dan"), me = user("vn.cy@example.com", "Cy");
        for (String fan : new String[] {cat, dan}) call("user_follow_unfollow", "user_id", fan, "following_id", me, "follow", "Y");
        // The circle's members are given as comma-separated user ids.
        call("add_to_circle", "user_id", me, "circle_name", "Choir", "follower_ids", cat + "," + dan);
        AppPreferences.getInstance().saveuser_id(me);
        RecordNowActivity rec = sendDialog();
        tap(rec.followerDialog.findViewById(R.id.tv_circle_tab));
        idleUntil(() -> rec.gridView.getAdapter() instanceof RecordNowActivity.MyCirclelistAdp);
        // Only the circle is ticked; no individual follower is picked.
        tap(shownRow(rec.gridView, 0).findViewById(R.id.ll_genre_row));
        tap(rec.followerDialog.findViewById(R.id.voice_send));
        // The confirmation dialog lists both circle members in its gv_circle_member grid.
        GridView picked = awaitDialog(R.id.circle_done).findViewById(R.id.gv_circle_member);
        StudioJobsTest.settle();
        // The order of the rows is not relied on, so Dan's row is found by its name and unticked.
        for (int i = 0; i < 2; i++) {
            View row = shownRow(picked, i);
            if (((TextView) row.findViewById(R.id.tv_foll_rowr)).getText().toString().startsWith("Dan")) tap(row.findViewById(R.id.ll_genre_row));
        }
        StudioJobsTest.confirm(R.id.circle_done);
        idleUntil(rec::isFinishing);
        // Only the member left ticked, Cat, receives the note.
        assertEquals(1, received(cat));
        assertEquals(0, received(dan));
    }

    /** A follower picked, then a search that finds no one: the confirmation closes, and its done sends the note. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void doneAfterASearchThatFindsNoOneSendsTheNote() throws Exception {
        String eve = user("vn.eve@example.com", "Eve"), me = user("vn.edd@example.com", "Edd");
        call("user_follow_unfollow", "user_id", eve, "following_id", me, "follow", "Y");
        AppPreferences.getInstance().saveuser_id(me);
        RecordNowActivity rec = sendDialog();
        // Eve is ticked before the search, and the check at the end shows that this pick survives
        // the search.
        tap(shownRow(rec.gridView, 0).findViewById(R.id.ll_genre_row));
        tap(rec.followerDialog.findViewById(R.id.tv_search_tab));
        letRepliesLand();
        ((EditText) rec.followerDialog.findViewById(R.id.et_search_voice_note)).setText("zzz");
        // A search that matches no one leaves the grid with no adapter.
        idleUntil(() -> rec.gridView.getAdapter() == null);
        tap(rec.followerDialog.findViewById(R.id.voice_send));
        StudioJobsTest.settle();
        // Closes the confirmation with its close icon instead of done, and then opens it again
        // with send.
        tap(awaitDialog(R.id.circle_done).findViewById(R.id.iv_voce_note_close));
        tap(rec.followerDialog.findViewById(R.id.voice_send));
        awaitDialog(R.id.circle_done);
        StudioJobsTest.confirm(R.id.circle_done);
        idleUntil(rec::isFinishing);
        // Eve, picked before the search, still receives exactly one note.
        assertEquals(1, received(eve));
    }

    /** With no circle yet, text typed in the circle tab's search box leaves the dialog open. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void circleTabSearchWithNoCircleKeepsTheDialog() throws Exception {
        String fay = user("vn.fay@example.com", "Fay"), me = user("vn.fin@example.com", "Fin");
        call("user_follow_unfollow", "user_id", fay, "following_id", me, "follow", "Y");
        AppPreferences.getInstance().saveuser_id(me);
        RecordNowActivity rec = sendDialog();
        tap(rec.followerDialog.findViewById(R.id.tv_circle_tab));
        // With no circle, the circle tab leaves the grid without an adapter.
        idleUntil(() -> rec.gridView.getAdapter() == null);
        ((EditText) rec.followerDialog.findViewById(R.id.et_search_voice_note)).setText("Book");
        // Typing in the search box while the grid has no adapter must not close the send dialog.
        assertTrue(rec.followerDialog.isShowing());
    }

    /**
     * Counts the notes the backend lists as received by the user; this is 0 when none arrived.
     */
    static int received(String user) throws Exception {
        return call("my_received_voice_notes", "user_id", user).getJSONArray("my_received_voice_notes").length();
    }

    /** The genre dialog's third genre ticked and saved, then the name dialog saved with the given name. */
    static void genreAndName(Dialog genres, String voiceNoteName) {
        // Lets the genre grid finish loading before its rows are looked up.
        StudioJobsTest.settle();
        // Row index 2 is the third genre, which the tests expect the backend to name "Poetry".
        tap(shownRow(genres.findViewById(R.id.gv_genre), 2).findViewById(R.id.ll_genre_row));
        tap(genres.findViewById(R.id.gsave));
        ((android.widget.EditText) dialogWith(R.id.vnote_name).findViewById(R.id.vnote_name)).setText(voiceNoteName);
        // Confirming the name dialog with save completes the save or send that opened the genre
        // dialog.
        StudioJobsTest.confirm(R.id.save);
    }
}
