/*
 * Tests the help page that the drawer's Help Audio item opens, against the live HTTP backend that
 * StartPathTest.BACKEND also serves to the app under test. post seeds and reads backend data: it
 * sends form-encoded name/value pairs and parses the JSON reply. openHelp signs a user in, gives
 * the package a signature, starts the player service, builds MainActivity and clicks the drawer
 * row, then returns the fragment tagged "help". Each test drives the page's list, filter dialogs,
 * share dialog or player, pumping the main looper while replies arrive through until or similar
 * loops. It then checks toasts, fragment getters or backend state read again through post.
 */
package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PlayStoryTest;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.backend.Backend;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.service.MusicService;
import com.torvavo.justori.utility.AppPreferences;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The drawer's Help Audio opens the help page, which lists the stories the backend
 * serves as help stories; a row's play later control, tapped as a finger does on the default
 * screen, queues its story.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAudioTest {
    /**
     * This is the same instance the app under test talks to, so anything posted here is visible to
     * the activity and to the other test classes in the run.
     */
    static final Backend backend = com.torvavo.justori.StartPathTest.BACKEND;

    /**
     * kv alternates names and values, so its length must be even or kv[i + 1] throws; only values
     * are URL-encoded. Example: post("check_user", "email", "a@b") sends the body "email=a%40b".
     */
    static JSONObject post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // action is appended with no separator, so baseUrl() must end where an action name can
        // follow directly.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + action).openConnection();
        // Asking for output makes HttpURLConnection send a POST instead of a GET.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The stream is closed before the reply is read, which finishes the request body.
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx status makes getInputStream throw, and a non-JSON body makes the JSONObject
        // constructor throw, so any backend error fails the calling test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    // Runs the main looper until done holds, for up to ten seconds; says whether it held.
    static boolean until(Callable<Boolean> done) throws Exception {
        // 400 passes of 25 ms give about ten seconds of sleep; each idle runs tasks posted to the
        // main looper, such as callbacks from network replies.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // done is checked once more, so a condition that becomes true during the last idle still
        // returns true.
        return done.call();
    }

    // Signs email's user in and opens the help page from the drawer.
    static FragmentHelp openHelp(String email) throws Exception {
        // The user id is saved before MainActivity is built, so the activity and its fragments
        // read this user when they are created.
        AppPreferences.getInstance().saveuser_id(post("check_user", "email", email).getString("user_id"));
        Application app = RuntimeEnvironment.getApplication();
        // Sets one signature on the app's package info, so code reading the package's signatures
        // finds an entry instead of none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
        // A device starts the manifest's providers (Picasso's hands Picasso its context) and hands
        // MainActivity its player service when it binds to it; Robolectric does neither by itself.
        MusicService music = PlayStoryTest.startPlayer(app);

        // setup() takes the activity through create, start, resume and visible before the drawer
        // is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // The drawer row is found by its title's index in menu_arr, which assumes the rows follow
        // the array's order; if no title matches, nothing is clicked and null is returned.
        String[] titles = main.getResources().getStringArray(R.array.menu_arr);
        for (int i = 0; i < titles.length; i++)
            if (titles[i].equals("Help Audio")) drawer.performItemClick(null, i, i);
        // Runs the fragment transaction that the click committed, so the tagged fragment can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();

        return (FragmentHelp) main.getSupportFragmentManager().findFragmentByTag("help");
    }

    @Test
    public void drawerHelpAudioListsTheHelpStories() throws Exception {
        String author = post("check_user", "email", "guide@example.com").getString("user_id");
        post("create_update_story", "user_id", author, "story_title", "How to record", "story_status", "Published", "lang_id", "1");
        post("create_update_story", "user_id", author, "story_title", "How to share", "story_status", "Published", "lang_id", "1");
        post("create_update_story", "user_id", author, "story_title", "Not yet", "story_status", "Draft", "lang_id", "1");
        FragmentHelp help = openHelp("listener@example.com");
        MainActivity main = (MainActivity) help.requireActivity();
        ListView list = help.getLv();
        // Waits up to about ten seconds for at least two rows and does not fail by itself; the
        // assertions below fail if the rows never arrive.
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Each row is built with getView(i, null, list), which inflates it fresh, so titles of
        // rows off screen are read too.
        ListAdapter rows = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++)
            shown.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_story_title)).getText().toString());
        // The run's one stand-in also serves the other tests' published stories.
        assertTrue(shown.containsAll(List.of("How to record", "How to share")));
        assertFalse(shown.contains("Not yet"));

        // A row's play later control queues its story and says so.
        View row = com.torvavo.justori.StartPathTest.shownRow(list, 0);
        // The first shown row's title is read rather than assumed, because the order of the
        // backend's rows is not fixed here.
        String first = ((TextView) row.findViewById(R.id.tv_story_title)).getText().toString();
        com.torvavo.justori.StartPathTest.scrollTap(row.findViewById(R.id.playlater));
        // The toast is the title, a space, then playlaterlist_msg; if the first row is "How to
        // record", the toast starts "How to record ".
        String expected = first + " " + main.getString(R.string.playlaterlist_msg);
        for (int i = 0; i < 400 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    // Taps a grid cell's clickable part as a finger does.
    static void tapCell(Dialog dialog, int grid, int cell, int part) {
        GridView g = dialog.findViewById(grid);
        g.getAdapter().getView(cell, null, g).findViewById(part).performClick();
    }

    /**
     * The language, genre and following dialogs each save what is ticked when Save is pressed;
     * the following dialog, opened before its list arrives, shows the list once it does.
     */
    @Test
    public void filterDialogsSaveTheTickedChoices() throws Exception {
        String friend = post("check_user", "email", "friend@example.com").getString("user_id");
        FragmentHelp help = openHelp("picker@example.com");
        // openHelp saved this id, so it is the signed-in user's.
        String me = AppPreferences.getInstance().getuser_id();
        post("user_follow_unfollow", "user_id", me, "following_id", friend, "follow", "Y");

        // The language list loads asynchronously; its first entry matches cell 0, which is ticked
        // below.
        assertTrue(until(() -> help.getLangarr() != null && !help.getLangarr().isEmpty()));
        String lang = help.getLangarr().get(0).getLang_id();
        help.getDrop().performClick();
        // The latest dialog is the one the dropdown just showed.
        Dialog languages = ShadowDialog.getLatestDialog();
        tapCell(languages, R.id.grid, 0, R.id.glanglayout);
        languages.findViewById(R.id.save).performClick();
        // Each poll makes a network call, so the stored preferences are read again until exactly
        // one is stored.
        assertTrue(until(() -> post("get_helpstory_lang_preference", "user_id", me).getJSONArray("user_lang_preference").length() == 1));
        assertEquals(lang, post("get_helpstory_lang_preference", "user_id", me).getJSONArray("user_lang_preference").getJSONObject(0).getString("lang_id"));

        // Requests the genre list directly; getType_name_filter4 stays null until the reply is
        // handled.
        help.GetGenrelist();
        assertTrue(until(() -> help.getType_name_filter4() != null));
        // get(1) needs at least two genres and matches cell 1, which is ticked below.
        String genre = help.getType_name_filter4().get(1).getGenre_id();
        help.getGdropla().performClick();
        Dialog genres = ShadowDialog.getLatestDialog();
        tapCell(genres, R.id.gv_genre, 1, R.id.ll_genre_row);
        genres.findViewById(R.id.gsave).performClick();
        assertTrue(until(() -> post("get_user_genre_preference", "user_id", me).getJSONArray("user_genre_preference").length() == 1));
        assertEquals(genre, post("get_user_genre_preference", "user_id", me).getJSONArray("user_genre_preference").getJSONObject(0).getString("genre_id"));

        // The following tab asks for the list; the dialog opens before the reply is handled.
        help.getFollowing().performClick();
        // The dialog opens before the following reply is handled, so its grid may still be empty
        // here.
        help.getFdropla().performClick();
        Dialog followings = ShadowDialog.getLatestDialog();
        GridView grid = followings.findViewById(R.id.fl_genre);
        // Waits for the late reply to fill the open dialog's grid with the single followed user.
        assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        tapCell(followings, R.id.fl_genre, 0, R.id.ll_genre_row);
        followings.findViewById(R.id.flsave).performClick();
        assertTrue(until(() -> post("get_user_following_preference", "user_id", me).getJSONArray("user_following_preference").length() == 1));
        assertEquals(friend, post("get_user_following_preference", "user_id", me).getJSONArray("user_following_preference").getJSONObject(0).getString("user_id"));
    }

    /** The genre dialog's second page shows the tenth genre on, and a tap picks the genre shown. */
    @Test
    public void genreDialogPagesNineGenresAtATime() throws Exception {
        FragmentHelp help = openHelp("pager@example.com");
        // Twelve genres g0 to g11, named "Genre 0" to "Genre 11", give a first page of nine and a
        // second page of three.
        ArrayList<Getgenremodel> all = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Getgenremodel g = new Getgenremodel();
            g.setGenre_id("g" + i);
            g.setGenre_name("Genre " + i);
            g.setGenre_image(backend.baseUrl() + "genre.png");
            all.add(g);
        }
        // An empty selection means no cell starts ticked.
        help.setGenre1(new ArrayList<>());
        // Replaces any list loaded from the backend, so the dialog pages over exactly these
        // twelve.
        help.setType_name_filter4(all);
        help.getGdropla().performClick();
        Dialog genres = ShadowDialog.getLatestDialog();
        // With nine per page, the second page starts at index 9, so its cells 0 to 2 are Genre 9,
        // 10 and 11.
        genres.findViewById(R.id.next).performClick();
        GridView grid = genres.findViewById(R.id.gv_genre);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Genre 9", ((TextView) first.findViewById(R.id.tv_genre_row)).getText().toString());
        first.findViewById(R.id.ll_genre_row).performClick();
        // The tap picks "g9", the id of the cell shown, not "g0" at index 0 of the whole list.
        assertEquals(List.of("g9"), help.getSelGenre());
    }

    /**
     * Sharing a story with followers: the frequent tab, opened after the circle tab found no circle,
     * lists all twenty followers.
     */
    @Test
    public void shareDialogFrequentTabAfterTheCircleTabListsTwentyFollowers() throws Exception {
        String me = post("check_user", "email", "sharer@example.com").getString("user_id");
        for (int i = 0; i < 20; i++)
            post("user_follow_unfollow", "user_id", post("check_user", "email", "helpfan" + i + "@example.com").getString("user_id"),
                    "following_id", me, "follow", "Y");
        post("create_update_story", "user_id", me, "story_title", "Shared", "story_status", "Published", "lang_id", "1");
        // check_user on the same email gives back the id stored in me, so the sharer sees their
        // own story in row 0.
        FragmentHelp help = openHelp("sharer@example.com");
        ListView list = help.getLv();
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        StartPathTest.scrollTap(StartPathTest.shownRow(list, 0).findViewById(R.id.ll_share_count));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is found by its title and its listener is called directly; if no title matches,
        // no dialog opens and awaitDialog below does not find one.
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equals(help.getString(R.string.justorian_share)))
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        Dialog followers = StartPathTest.awaitDialog(R.id.tv_frequent_tab);
        GridView grid = followers.findViewById(R.id.gv_voice_note);
        // me has no circle, so the circle tab leaves the grid with no adapter.
        StartPathTest.tap(followers.findViewById(R.id.tv_circle_tab));
        assertTrue(until(() -> grid.getAdapter() == null));
        StartPathTest.tap(followers.findViewById(R.id.tv_frequent_tab));
        assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20));

        // A follower ticked, then the circle tab empties the grid again: Next and Done still share.
        tapCell(followers, R.id.gv_voice_note, 0, R.id.ll_genre_row);
        // The tick made on the frequent tab must survive this tab switch, since Next and Done
        // below still send to that follower.
        StartPathTest.tap(followers.findViewById(R.id.tv_circle_tab));
        assertTrue(until(() -> grid.getAdapter() == null));
        StartPathTest.tap(followers.findViewById(R.id.voice_send));
        StartPathTest.tap(StartPathTest.awaitDialog(R.id.circle_done).findViewById(R.id.circle_done));
        // The toast is compared against share_story_msg on every pass until it matches or the wait
        // ends.
        assertTrue(until(() -> help.getString(R.string.share_story_msg).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A story of two one-minute sections, played from its row, goes on to the second as the first ends. */
    @Test
    public void storyPlayedFromItsRowGoesOnToItsNextSection() throws Exception {
        String author = post("check_user", "email", "guide@example.com").getString("user_id");
        String story = post("create_update_story", "user_id", author, "story_title", "Two minutes", "story_status", "Published",
                "lang_id", "5").getString("story_id");
        // Two sections, each one byte of data and declared as 60 seconds long.
        PlayStoryTest.upload("add_story_sections", "user_id", author, "story_id", story,
                "story_section[0][file_name]", new byte[] {0}, "story_section[0][file_duration]", "60", "story_section[0][section_status]", "Published",
                "story_section[1][file_name]", new byte[] {1}, "story_section[1][file_duration]", "60", "story_section[1][section_status]", "Published");
        // The backend's file paths are the data sources the player will be given.
        JSONArray sections = post("play_story_section", "user_id", author, "story_id", story).getJSONArray("story_section_list");
        // ShadowMediaPlayer needs media info for each data source; MediaInfo(60000, 0) makes each
        // section last 60000 ms with no preparation delay.
        for (int i = 0; i < sections.length(); i++)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sections.getJSONObject(i).getString("file_path")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppPreferences.getInstance().save_langIdNow_help("5");
        FragmentHelp help = openHelp("player@example.com");
        ListView list = help.getLv();
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        StartPathTest.scrollTap(StartPathTest.shownRow(list, 0).findViewById(R.id.iv_start_story));
        // Waits until the page's player exists and reports playing before the clock is advanced.
        assertTrue(until(() -> help.getMPlayer() != null && help.getMPlayer().isPlaying()));
        // Each pass moves the looper clock on by one second; the first section ends after 60, so
        // up to 65 passes leave room for completion to move the position from 0 to 1.
        for (int i = 0; i < 65 && help.getPlayListPos() == 0; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, help.getPlayListPos());
    }
}
