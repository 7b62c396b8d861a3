/*
 * Checks the offline side of downloads. Stories are either written straight into the app's SQLite
 * tables through DataBaseHelper, or downloaded by taps through Downloadservice and Robolectric's
 * DownloadManager shadow. They are then reached through Lounge, My library and Downloads.
 * downloadedStoryPage walks to a story's page and details goes one step further to
 * Db_StoryDetailsActivity, where the stored title, tags, images, ranking order and playable
 * section are checked. Each test saves a user id and starts the player before MainActivity opens.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.fragments.DownloadSingleStoryFragment;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.fragments.PlayerFragment;
import com.torvavo.justori.model.StorySectionListModel;
import com.torvavo.justori.service.Downloadservice;
import com.torvavo.justori.utility.AppPreferences;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Lounge › My library › Downloads lists a downloaded story; its page opens its details, with the tags and images the download stored, offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedStoryDetailsTest extends StartPathTest {
    @Test
    public void detailsShowTheStoredStoryAndItsTags() throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        // the columns as Downloadservice stores a story: id, narrator, ..., title, ..., colours, short name, person
        String[] row = {"12", "Teller", "0", "2026-12-01", "EN", "", "", "", "", "all", "The Lighthouse", "0", "0", "0", "E91E63", "Drama", "India",
                "", "", "", "English", "#FFFFFF", "N", "N", "", "#E91E63", "TT", "0", "0", "00:00:30", "individual"};
        // The row's 31 values go to the insert in order, one for each parameter.
        db.insertDataintomaintable(row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10], row[11], row[12], row[13],
                row[14], row[15], row[16], row[17], row[18], row[19], row[20], row[21], row[22], row[23], row[24], row[25], row[26], row[27], row[28], row[29], row[30]);
        db.insertDataintoAudiotable("12", app.getFilesDir() + "/12/1.mp3", "00:00:30", "00:00:30", "stringkey2", "1"); // its one section's audio row
        db.insertDataintoTagtable("12", "sea");
        db.insertDataintoTagtable("12", "night");
        // A user id must be saved before MainActivity opens; it comes from the server's
        // check_user.
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "offline@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);

        Db_StoryDetailsActivity page = details(open(MainActivity.class, new Intent(app, MainActivity.class)));
        assertEquals("The Lighthouse", ((TextView) page.findViewById(R.id.et_new_story_title)).getText().toString());
        // The two tags inserted for id 12 give two items.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_tags)).getAdapter().getItemCount());
        TextView noImage = page.findViewById(R.id.noimg_txt); // a story without an image says so, in the About tab's words
        inView(noImage);
        assertEquals("No image", noImage.getText().toString());
    }

    /** Downloads sorted by ranking, lowest first: 32 stories, many of them ranked alike, are all listed, in that order. */
    @Test
    public void downloadsSortedByRankingListStoriesRankedAlike() throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        int[] ranks = {0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1, 1};
        // Each story's rank goes in as the thirteenth value, which is read back as its rating
        // count.
        for (int i = 0; i < ranks.length; i++)
            db.insertDataintomaintable(String.valueOf(i + 1), "Teller", "0", "2026-12-01", "EN", "", "", "", "", "all", "Story " + i, "0", String.valueOf(ranks[i]),
                    "0", "E91E63", "Drama", "India", "", "", "", "English", "#FFFFFF", "N", "N", "", "#E91E63", "TT", "0", "0", "00:00:30", "individual");
        // The sort by Ranking, in ascending order, is saved before the lounge reads it.
        AppPreferences.getInstance().savedownloadfilter(app.getString(R.string.Ranking));
        AppPreferences.getInstance().setdownloadfilter_asen(true);
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "ranked@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);
        FragmentLounge lounge = LoungeListsTest.lounge(open(MainActivity.class, new Intent(app, MainActivity.class)));
        tap(lounge.getView().findViewById(R.id.mylib));
        // Waiting for the empty play-later message lets the library's first load finish before
        // Downloads is tapped.
        idleUntil(() -> app.getString(R.string.noplaylater_file).contentEquals(lounge.emptyMessageText.getText()));
        tap(lounge.getView().findViewById(R.id.btn_downloaded));
        // All 32 stories must be listed, not just the first screenful.
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 32);
        assertEquals(32, lounge.listView.getAdapter().getCount());
        assertEquals("0", lounge.downloadedStories.get(19).getStory_rating_count());
        assertEquals("1", lounge.downloadedStories.get(20).getStory_rating_count());
    }

    /** Lounge › My library › Downloads › the story's row › its page's title: the story's offline details. */
    Db_StoryDetailsActivity details(MainActivity main) throws InterruptedException {
        downloadedStoryPage(main);
        scrollTap(main.findViewById(R.id.title_lay)); // the downloaded story's page › its title
        return open(Db_StoryDetailsActivity.class, awaitStarted());
    }

    /** Lounge › My library › Downloads › the story's row: the downloaded story's page. */
    void downloadedStoryPage(MainActivity main) throws InterruptedException {
        FragmentLounge lounge = LoungeListsTest.lounge(main);
        tap(lounge.getView().findViewById(R.id.mylib)); // My library opens on the play-later list, empty here
        // Downloads is tapped only after the play-later list has loaded.
        idleUntil(() -> app.getString(R.string.noplaylater_file).contentEquals(lounge.emptyMessageText.getText()));
        tap(lounge.getView().findViewById(R.id.btn_downloaded));
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 1);
        tap(shownRow(lounge.listView, 0));
    }

    /** A story with a summary, two tags, an image and an acknowledgement, downloaded by its page's Download: each line of its
     * offline details scrolls into view, each tag and the image show once, and the labels of empty lists don't show. */
    @Test
    public void aStoryDownloadedByTapsShowsEachTagAndImageOnceInView() throws Exception {
        // The database count shows the download stored each tag once; the adapter counts show each
        // tag and the image listed once.
        String storyId = downloadByTaps();
        Db_StoryDetailsActivity page = details(open(MainActivity.class, new Intent(app, MainActivity.class))); // the app opened again, later
        // Counts the rows in tb_tag whose STORYREF_ID is this story's id.
        assertEquals(2, DatabaseUtils.queryNumEntries(new DataBaseHelper(app).getReadableDatabase(), "tb_tag", "STORYREF_ID=?", new String[] {storyId}));
        RecyclerView tags = page.findViewById(R.id.rv_tags);
        ListView images = page.findViewById(R.id.lv_add_image);
        assertEquals(2, tags.getAdapter().getItemCount());
        assertEquals(1, images.getAdapter().getCount());
        for (View v : new View[] {page.findViewById(R.id.ed_summary), page.findViewById(R.id.rd_everybody), page.findViewById(R.id.rd_readout),
                page.findViewById(R.id.rd_ownwords), page.findViewById(R.id.ack), images, tags})
            inView(v);
        assertEquals("A keeper and the sea", ((TextView) page.findViewById(R.id.ed_summary)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.ack)).getText().toString().contains("Thanks to the keepers"));
        // A nonzero height means each row was laid out, not just counted.
        for (View row : new View[] {tags.getChildAt(0), tags.getChildAt(1), images.getChildAt(0)})
            assertTrue(row.getHeight() > 0);
        // Both lists have items, so neither empty-list label may show.
        assertFalse(page.findViewById(R.id.notag_txt).isShown() || page.findViewById(R.id.noimg_txt).isShown());
    }

    /** The downloaded story's page › play: the player plays its section, offline, as it was downloaded. */
    @Test
    public void aDownloadedStoryPlaysItsSectionAsDownloaded() throws Exception {
        downloadByTaps();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        downloadedStoryPage(main);
        // The downloaded story's page is the fragment tagged dsf; its start button starts play.
        tap(((DownloadSingleStoryFragment) main.getSupportFragmentManager().findFragmentByTag("dsf")).startStoryButton);
        PlayerFragment[] p = new PlayerFragment[1];
        // The one-element array lets the lambda keep the fragment it finds; the wait also needs
        // the fragment's section list to be loaded.
        idleUntil(() -> (p[0] = (PlayerFragment) main.getSupportFragmentManager().findFragmentByTag("key7")) != null && p[0].sectionList != null);
        assertEquals("Section 1 of 1", p[0].sectionText.getText().toString());
        // The played section's file must hold the single byte 2 that was written as the download's
        // result.
        assertArrayEquals(new byte[] {2}, Files.readAllBytes(new File(((StorySectionListModel) p[0].sectionList.get(0)).getFile_path()).toPath()));
    }

    /** The story, downloaded by its page's Download; its one section holds the byte 2. */
    String downloadByTaps() throws Exception {
        // The nanoTime suffix makes the title and e-mails unique on each run, so the library row
        // found by title is this story.
        String run = Long.toString(System.nanoTime()), title = "Beacon " + run;
        String author = call("check_user", "email", "keeper" + run + "@example.com").getString("user_id");
        // Uploads the story with one image and one section as byte arrays, published so the
        // library lists it.
        String storyId = PlayStoryTest.upload("create_update_story", "user_id", author, "story_title", title, "lang_id", "1", "genre_id", "1",
                "story_summary", "A keeper and the sea", "acknowledgement", "Thanks to the keepers", "tags", "sea,night", "story_status", "Published",
                "story_img[0][image_name]", new byte[] {1}, "story_section[0][file_name]", new byte[] {2}, "story_section[0][file_duration]", "30",
                "story_section[0][section_status]", "Published").getString("story_id");
        // The listener is a different user from the author.
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "listener" + run + "@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        scrollTap(StoryPageDetailsTest.libraryRow(main, title).findViewById(R.id.tv_story_title));
        scrollTap(shownRow(StoryPageDetailsTest.storyList(main), 0).findViewById(R.id.downloaded));
        Intent[] download = new Intent[1];
        // The Download tap only records the service intent, which carries the guslm extra; the
        // test builds and starts the service itself.
        idleUntil(() -> (download[0] = shadowOf(app).getNextStartedService()) != null && download[0].hasExtra("guslm"));
        Robolectric.buildService(Downloadservice.class, download[0]).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        idleUntil(() -> shadowOf(dm).getRequestCount() > 0);
        // DownloadManager's part: the section lands in Downloads/<story id>/, then each download it was given completes
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), storyId);
        dir.mkdirs();
        Files.write(new File(dir, "jusdio0").toPath(), new byte[] {2});
        // Download ids run from the saved first id up to the shadow's request count. Each request
        // is marked successful and its completion is broadcast, and the looper is idled so the
        // receiver handles it before the next id.
        for (long id = AppPreferences.getInstance().getdownId(); id < shadowOf(dm).getRequestCount(); id++) {
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The success toast marks that the download is stored.
        idleUntil(() -> "Successfully Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        return storyId;
    }

    /**
     * Reruns the same check on a screen of 411 by 891 dp.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void onAPhoneAStoryDownloadedByTapsShowsEachTagAndImageOnceInView() throws Exception {
        aStoryDownloadedByTapsShowsEachTagAndImageOnceInView();
    }
}
