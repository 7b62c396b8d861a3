/*
 * Seeds published stories that each have one uploaded section, under titles ending in a per-run
 * suffix, then drives the library and the footer's Auto-stream with taps. story creates a story
 * and uploads its section. library starts the player and opens the main screen once the library
 * shows the given title. inDialog finds a view in whichever shown dialog holds it. The Auto-stream
 * tests finish by waiting for a started service intent that carries a playlist extra, then read
 * its nowPlaying JSON together with the playlist kept in AppPreferences.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.utility.AppPreferences;
import java.util.Set;
import java.util.TreeSet;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tapped as a finger does on the default screen: a library row's Play later; the footer's Auto-stream playing the play-later list, a genre of the library, or the library when the list is empty. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAutoStreamTest extends StartPathTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own suffix.
     */
    final String run = Long.toString(System.nanoTime());

    String story(String author, String title) throws Exception {
        return story(author, title, "1");
    }

    String story(String author, String title, String genre) throws Exception {
        // The run suffix is appended here, so callers pass the bare title and compare against
        // title plus run.
        String id = call("create_update_story", "user_id", author, "story_title", title + run, "lang_id", "1", "genre_id", genre,
                "story_status", "Published").getString("story_id");
        // Gives the story one published section with a file_duration of 60, sent as a two-byte
        // file.
        PlayStoryTest.upload("add_story_sections", "user_id", author, "story_id", id, "story_section[0][file_name]", new byte[] {1, 2},
                "story_section[0][file_duration]", "60", "story_section[0][section_status]", "Published");
        return id;
    }

    /** The main screen opened on the library, once the library shows the story of this title. */
    MainActivity library(String title) throws InterruptedException {
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        row(main, title + run);
        return main;
    }

    /** The library's row of the story of this title, as the library shows it. */
    static View row(MainActivity main, String title) throws InterruptedException {
        return StoryPageDetailsTest.libraryRow(main, title);
    }

    @Test
    public void playLaterOnALibraryRowPutsTheStoryInThePlayLaterList() throws Exception {
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        story(author, "Harbour Lights ");
        String reader = call("check_user", "email", "later" + run + "@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);
        MainActivity main = library("Harbour Lights ");

        // The toast text below is built from the story's full title.
        scrollTap(row(main, "Harbour Lights " + run).findViewById(R.id.playlater));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Harbour Lights " + run + " Added to your play later list.", ShadowToast.getTextOfLatestToast());

        // The Lounge's Play later tab lists it.
        main.findViewById(R.id.ll_lounge).performClick();
        // The fragment change is asynchronous, so the wait lasts until the Lounge fragment sits in
        // ll_main.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        FragmentLounge lounge = (FragmentLounge) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
        // mylib_lay opens the Lounge's Play later tab.
        lounge.getView().findViewById(R.id.mylib_lay).performClick();
        // The reader is new for this run, so the only entry on the list is this story.
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 1);
        // getView with no recycled view reads the first row whether or not it has been laid out.
        View saved = lounge.listView.getAdapter().getView(0, null, lounge.listView);
        assertEquals("Harbour Lights " + run, ((TextView) saved.findViewById(R.id.story_title)).getText().toString());
    }

    /** The view of this id in the shown dialog that holds one: the library's loader may show over it. */
    static <T extends View> T inDialog(int id) {
        // The first showing dialog that holds the id wins, and null is returned when no dialog
        // holds it.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return null;
    }

    @Test
    public void autoStreamPlaysThePlayLaterListInTurn() throws Exception {
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        String first = story(author, "Morning Tide ");
        String second = story(author, "Evening Tide ");
        String reader = call("check_user", "email", "stream" + run + "@example.com").getString("user_id");
        // Both stories are put on the play-later list through call before the screen opens.
        call("set_my_play_later_list", "user_id", reader, "story_id", first);
        call("set_my_play_later_list", "user_id", reader, "story_id", second);
        AppPreferences.getInstance().saveuser_id(reader);
        MainActivity main = library("Evening Tide ");

        tap(main.findViewById(R.id.ll_auto_stream));
        // The Auto-stream dialog lists the sources to play, and row 0 is taken as the play-later
        // list.
        ListView rows = inDialog(R.id.lv_autostream);
        tapRow(shownRow(rows, 0));
        Intent[] play = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; each poll takes the next
        // started service, so intents without a playlist extra are passed over.
        idleUntil(() -> (play[0] = shadowOf(app).getNextStartedService()) != null && play[0].hasExtra("playlist"));
        // The play-later list is the playlist shown over the library; its first story plays.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("playlistkey"));
        // A TreeSet compares the titles without depending on the order the playlist holds them in.
        Set<String> playlist = new TreeSet<>();
        for (Object s : AppPreferences.getInstance().getplaylistarray()) playlist.add(((GetUserStoryListingModel) s).getStory_title());
        assertEquals(Set.of("Morning Tide " + run, "Evening Tide " + run), playlist);
        // The story that plays must be the first entry of the stored playlist.
        assertEquals(((GetUserStoryListingModel) AppPreferences.getInstance().getplaylistarray().get(0)).getStory_title(),
                new JSONObject(play[0].getStringExtra("nowPlaying")).getString("story_title"));
    }

    @Test
    public void autoStreamPlaysAGenreOfTheLibraryFromItsNewestStory() throws Exception {
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        story(author, "A Keeper's Life ", "8");
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "genre" + run + "@example.com").getString("user_id"));
        MainActivity main = library("A Keeper's Life ");
        FragmentLibrary lib = (FragmentLibrary) main.getSupportFragmentManager().findFragmentById(R.id.ll_main);
        // getGenre1 is set once the library's genres have loaded, so the Auto-stream dialog can
        // list them.
        idleUntil(() -> lib.getGenre1() != null);

        tap(main.findViewById(R.id.ll_auto_stream));
        ListView rows = inDialog(R.id.lv_autostream);
        int biography = 0;
        while (!"Biography".contentEquals(((TextView) rows.getAdapter().getView(biography, null, rows).findViewById(R.id.tv_autostream_name)).getText())) biography++;
        tapRow(shownRow(rows, biography));
        Intent[] play = new Intent[1];
        idleUntil(() -> (play[0] = shadowOf(app).getNextStartedService()) != null && play[0].hasExtra("playlist"));
        // The story just created is the newest of its genre, so it is the one that plays first.
        assertEquals("A Keeper's Life " + run, new JSONObject(play[0].getStringExtra("nowPlaying")).getString("story_title"));
        // Every playlist entry must carry the genre that the story was given.
        for (Object s : AppPreferences.getInstance().getplaylistarray()) assertEquals("8", ((GetUserStoryListingModel) s).getGenre_id());
    }

    @Test
    public void autoStreamAwayFromTheLibraryOpensPremiumWhichOffersTheLibraryForAnEmptyList() throws Exception {
        String author = call("check_user", "email", "teller" + run + "@example.com").getString("user_id");
        story(author, "Newest In The Library ");
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "empty" + run + "@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Leaves the library for the Lounge, so Auto-stream is tapped away from the library.
        main.findViewById(R.id.ll_lounge).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        // Clears earlier started activities so that awaitStarted returns the one started by the
        // Auto-stream tap.
        shadowOf(app).clearNextStartedActivities();

        tap(main.findViewById(R.id.ll_auto_stream));
        Intent next = awaitStarted();
        // Away from the library, the tap opens Premium instead of showing the dialog on the main
        // screen.
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        open(PremiumActivity.class, next);
        // Premium shows the Auto-stream dialog, and row 0 is the play-later list, which is empty
        // for this new reader.
        ListView rows = inDialog(R.id.lv_autostream);
        tapRow(shownRow(rows, 0));
        // The answer is a confirm dialog whose text joins the empty-list message and the offer to
        // play the library, with a space between them.
        idleUntil(() -> inDialog(R.id.deletetext) != null);
        assertEquals(app.getString(R.string.noplaylater_msg) + " " + app.getString(R.string.play_libary_msg),
                ((TextView) inDialog(R.id.deletetext)).getText().toString());

        // Yes plays the library, from its newest story.
        shadowOf(app).clearStartedServices();
        // Started services were cleared just before this tap, so the next service with a playlist
        // is the one that Yes starts.
        tap(inDialog(R.id.yes));
        Intent[] play = new Intent[1];
        idleUntil(() -> (play[0] = shadowOf(app).getNextStartedService()) != null && play[0].hasExtra("playlist"));
        // The story created at the start is the newest in the library, so it plays first.
        assertEquals("Newest In The Library " + run, new JSONObject(play[0].getStringExtra("nowPlaying")).getString("story_title"));
    }
}
