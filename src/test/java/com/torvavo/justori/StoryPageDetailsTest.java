package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.rajat.pdfviewer.PdfViewerActivity;
import com.smarteist.autoimageslider.SliderView;
import com.torvavo.justori.fragments.AboutStoryFragment;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.fragments.SingleStoryFragment;
import com.torvavo.justori.utility.AppPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The story page opened from the Lounge or a library row, its details, its PDF and its auto-tune dialog, tapped as a finger does on a phone and on the default screen. */
@RunWith(RobolectricTestRunner.class)
public class StoryPageDetailsTest extends StartPathTest {
    String run = Long.toString(System.nanoTime()), storyId, reader;

    /** A published story with two images, two tags, a PDF and an acknowledgement, by a narrator with a name. */
    @Before
    public void aStoryWithImagesAndAPdf() throws Exception {
        // The author is given a first and last name so the story page can show the narrator as
        // "Mara Quill".
        String author = call("check_user", "email", "narrator" + run + "@example.com").getString("user_id");
        call("update_user_profile", "user_id", author, "fname", "Mara", "lname", "Quill");
        // The byte arrays are the file contents: one byte per image, and the bare "%PDF-1.4"
        // header as the story's PDF.
        storyId = PlayStoryTest.upload("create_update_story", "user_id", author, "story_title", "Tides " + run, "lang_id", "1", "genre_id", "1",
                "story_summary", "A keeper and the sea", "tags", "sea,night", "story_status", "Published", "acknowledgement", "With thanks to the harbour",
                "story_img[0][image_name]", new byte[] {1}, "story_img[1][image_name]", new byte[] {2}, "story_file", "%PDF-1.4".getBytes()).getString("story_id");
        // A second user, so the reader is not the story's own narrator.
        reader = call("check_user", "email", "reader" + run + "@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);
        PlayStoryTest.startPlayer(app);
    }

    /** The story page's list, as the screen shows it, once it holds the story. */
    public static ListView storyList(MainActivity main) throws InterruptedException {
        // A one-element array lets the lambda hand the fragment it found back out.
        SingleStoryFragment[] page = new SingleStoryFragment[1];
        // Waits until the fragment exists, has its list and the list's adapter holds at least one
        // row.
        idleUntil(() -> (page[0] = (SingleStoryFragment) main.getSupportFragmentManager().findFragmentByTag("sf")) != null
                && page[0].getLv() != null && page[0].getLv().getAdapter() != null && page[0].getLv().getAdapter().getCount() > 0);
        return page[0].getLv();
    }

    /** The story page, over the library in the main screen. */
    static View page(MainActivity main) {
        return main.findViewById(R.id.ll_main_extra);
    }

    static View firstRow(MainActivity main) throws InterruptedException {
        // shownRow scrolls to row 0 and fails if no view is laid out for it.
        return shownRow(storyList(main), 0);
    }

    /** The library's row of the story of this title, scrolled into the list as the screen shows it. */
    public static View libraryRow(MainActivity main, String title) throws InterruptedException {
        FragmentLibrary[] lib = new FragmentLibrary[1];
        // Waits until the library fragment's story list holds this title, so the search below
        // finds its index.
        idleUntil(() -> (lib[0] = (FragmentLibrary) main.getSupportFragmentManager().findFragmentById(R.id.ll_main)) != null
                && lib[0].getStoryList() != null && lib[0].getStoryList().stream().anyMatch(s -> title.equals(s.getStoryTitle())));
        RecyclerView list = lib[0].getRootView().findViewById(R.id.liblist);
        int at = 0;
        while (!title.equals(lib[0].getStoryList().get(at).getStoryTitle())) at++;
        // scrollToPosition only asks for a layout; idleUntil with a condition that is already true
        // skips its loop and idles the main looper once, which lays the row out.
        list.scrollToPosition(at);
        idleUntil(() -> true);
        // findViewHolderForAdapterPosition gives null for a row not laid out, which the assert
        // reports with the list's height.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(at);
        assertNotNull("row " + at + " not shown in a list " + list.getHeight() + " px tall", row);
        return row.itemView;
    }

    /** The story page of this story, opened by a tap on its library row's title. */
    MainActivity fromLibrary() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        scrollTap(libraryRow(main, title()).findViewById(R.id.tv_story_title));
        return main;
    }

    String title() throws Exception {
        // The title is read back for the current storyId, so a test that replaces storyId opens
        // that story's row instead.
        return call("getstorydetails", "story_id", storyId).getJSONObject("story_details").getString("story_title");
    }

    MainActivity openByLink() {
        // The link's path ends in the story id, which the main screen is expected to open.
        return open(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("https://justori.example/story/" + storyId)));
    }

    @Test
    public void aPlayLaterRowOpensTheStoryPageWithItsNarratorAndImages() throws Exception {
        // Puts the story in the reader's play-later list so the Lounge shows it as a row.
        call("set_my_play_later_list", "user_id", reader, "story_id", storyId);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ListView list = PlayLaterListTest.playLater(main, 1);
        // The row is built on its own by the adapter and clicked directly rather than tapped
        // through the window.
        list.getAdapter().getView(0, null, list).performClick(); // the Lounge's row

        View row = firstRow(main);
        assertEquals("Tides " + run, ((TextView) row.findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals("Mara Quill", ((TextView) row.findViewById(R.id.tv_narrator_name)).getText().toString());
        SliderView carousel = row.findViewById(R.id.imageSlider);
        // The slider's first child is its ViewPager, whose adapter holds one page per uploaded
        // image: 2.
        assertEquals(2, ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_extra).getVisibility());
    }

    /** On a phone the story page gives its list the room below its tabs; its row's play, title and comments show. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aLibraryRowsTitleOpensTheStoryPage() throws Exception {
        MainActivity main = fromLibrary();
        ListView list = storyList(main);
        // The list must take more than half the page's height, as checked on the fixed phone size.
        assertTrue(list.getHeight() + " px", list.getHeight() > main.findViewById(R.id.ll_main_extra).getHeight() / 2);
        View row = firstRow(main);
        assertEquals("Tides " + run, ((TextView) row.findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_extra).getVisibility());
        // Each control's bottom, counted from the row's top, must lie within the list's height, so
        // it shows without scrolling.
        for (int id : new int[] {R.id.iv_start_story, R.id.title_lay, R.id.ll_comment_count})
            assertTrue(row.findViewById(id).getBottom() + row.getTop() <= list.getHeight());
    }

    @Test
    public void aLinkOpensTheLinkedStoryEvenWhenNewerOnesExist() throws Exception {
        String other = call("check_user", "email", "other" + run + "@example.com").getString("user_id");
        // A newer published story by another user; the link must still give a list of exactly one
        // row, the linked story.
        call("create_update_story", "user_id", other, "story_title", "Later " + run, "lang_id", "1", "genre_id", "1", "story_status", "Published");
        ListView list = storyList(openByLink());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tides " + run, ((TextView) shownRow(list, 0).findViewById(R.id.tv_story_title)).getText().toString()); // on screen
    }

    @Test
    public void aStoryWithoutPdfSummaryOrTagsShowsTheirAbsence() throws Exception {
        String author = call("check_user", "email", "plain" + run + "@example.com").getString("user_id");
        // storyId is replaced so fromLibrary and title() follow this plain story rather than the
        // one from the setup.
        storyId = call("create_update_story", "user_id", author, "story_title", "Plain " + run, "lang_id", "1", "genre_id", "1",
                "story_status", "Published").getString("story_id");
        View row = firstRow(fromLibrary());
        assertEquals(View.GONE, row.findViewById(R.id.ivPdf).getVisibility());
        scrollTap(row.findViewById(R.id.title_lay));
        StoryDetailsActivity details = open(StoryDetailsActivity.class, awaitStarted());
        AboutStoryFragment about = (AboutStoryFragment) details.getSupportFragmentManager().findFragmentByTag("key3");
        idleUntil(() -> about.noTagText.getVisibility() == View.VISIBLE && about.summaryText.getText().length() > 0);
        assertEquals(View.VISIBLE, about.noTagText.getVisibility());
        assertEquals(View.VISIBLE, about.noImageText.getVisibility());
        assertEquals(app.getString(R.string.nosummarymsg), about.summaryText.getText().toString());
        assertEquals(View.GONE, about.viewPdfText.getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void followingTheNarratorRedrawsTheFollowingSlotsFromThePreference() throws Exception {
        String narrator = call("getstorydetails", "story_id", storyId).getJSONObject("story_details").getJSONObject("narrator").getString("narrator_id");
        call("set_user_following_preference", "user_id", reader, "following_filter", narrator);
        MainActivity main = fromLibrary();
        scrollTap(firstRow(main).findViewById(R.id.txt_follow));
        View page = page(main);
        // Waits for both the toast and the first following slot, as the reply and the redraw land
        // separately.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && page.findViewById(R.id.fimg1).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.follow_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fimg1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fimg2).getVisibility());
        assertTrue(call("user_followings_listing", "user_id", reader).toString().contains("Mara Quill"));
    }

    /** The page's genre tab opens the genre popup under the genre filter (without stopping the app). */
    @Test
    public void theGenreTabOpensTheGenrePopup() throws Exception {
        MainActivity main = fromLibrary();
        storyList(main);
        SingleStoryFragment story = (SingleStoryFragment) main.getSupportFragmentManager().findFragmentByTag("sf");
        // Waits for the genres to load so the popup has entries when the tab is tapped.
        idleUntil(() -> story.getGenre1() != null);
        tap(page(main).findViewById(R.id.gene));
        GridView genres = null;
        // The popup is not a dialog, so the window manager's list of root views is searched for
        // its grid; the last match wins.
        for (View w : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"))
            if (w.findViewById(R.id.scroll_popup_show) != null) genres = w.findViewById(R.id.scroll_popup_show);
        assertTrue(genres.isShown() && genres.getAdapter().getCount() > 0);
        // The language filter stays hidden while the genre popup is open.
        assertEquals(View.GONE, page(main).findViewById(R.id.llLanguageFilter).getVisibility());
    }

    /** The details' About tab, opened by a tap on the story page's title, once it holds the story. */
    AboutStoryFragment aboutTab() throws Exception {
        // A tap on the row's title area starts StoryDetailsActivity, which is built from the
        // intent it started.
        scrollTap(firstRow(fromLibrary()).findViewById(R.id.title_lay));
        StoryDetailsActivity details = open(StoryDetailsActivity.class, awaitStarted());
        AboutStoryFragment about = (AboutStoryFragment) details.getSupportFragmentManager().findFragmentByTag("key3");
        // The tags adapter being set marks the About tab as holding the story.
        idleUntil(() -> about.tagsRecycler.getAdapter() != null);
        return about;
    }

    /** A swipe brings the summary, the radios, the acknowledgement and each tag and image row whole into the window. */
    static void everyLineScrollsIntoView(AboutStoryFragment about) {
        List<View> lines = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.ed_summary, R.id.rd_publish, R.id.rd_teen, R.id.ack}) lines.add(about.rootView.findViewById(id));
        // Tag rows are taken from the layout manager by position; image rows are scrolled to
        // through shownRow.
        for (int i = 0; i < about.tagsRecycler.getAdapter().getItemCount(); i++) lines.add(about.tagsRecycler.getLayoutManager().findViewByPosition(i));
        for (int i = 0; i < about.imageListView.getAdapter().getCount(); i++) lines.add(shownRow(about.imageListView, i));
        for (View line : lines) inView(line);
        // Both labels for absent content must be hidden, since the story has tags and images.
        assertTrue("'No tags' or 'No image' shown for a story with both", !about.noTagText.isShown() && !about.noImageText.isShown());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theAboutTabScrollsToEveryLineOnAPhone() throws Exception {
        everyLineScrollsIntoView(aboutTab());
    }

    @Test
    public void theTitleOpensTheDetailsWhoseAboutTabShowsSummaryTagsAndPdf() throws Exception {
        AboutStoryFragment about = aboutTab();
        assertEquals("Tides " + run, about.titleText.getText().toString());
        assertEquals("A keeper and the sea", about.summaryText.getText().toString());
        assertEquals(2, about.tagsRecycler.getAdapter().getItemCount());
        everyLineScrollsIntoView(about);
        scrollTap(about.viewPdfText);
        // Read at once: scrollTap has already idled the main looper after the tap.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(storyFile(), view.getDataString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void thePdfIconOpensTheViewerOnTheStorysDocument() throws Exception {
        View row = firstRow(fromLibrary());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivPdf).getVisibility());
        // The PDF icon starts the viewer activity with the file URL and the title as extras.
        scrollTap(row.findViewById(R.id.ivPdf));
        Intent pdf = awaitStarted();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(storyFile(), pdf.getStringExtra("pdf_file_url"));
        assertEquals("Tides " + run, pdf.getStringExtra("pdf_file_title"));
    }

    @Test
    public void autoTuneMarksTheChosenLanguageAndTakesHoursAndMinutes() throws Exception {
        MainActivity main = fromLibrary();
        storyList(main);
        tap(page(main).findViewById(R.id.autotune));
        // The latest dialog is taken as the auto-tune one, since the tap has just opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gv_auto_tune);
        // Taps row 1, then asks shownRow again for rows 1 and 0, as the grid may have redrawn its
        // rows.
        tapRow(shownRow(grid, 1));
        assertEquals(View.VISIBLE, shownRow(grid, 1).findViewById(R.id.iv_genre_tick).getVisibility());
        // Only the chosen language shows its tick; row 0 stays unticked.
        assertTrue(shownRow(grid, 0).findViewById(R.id.iv_genre_tick).getVisibility() != View.VISIBLE);

        TextView hours = dialog.findViewById(R.id.tv_hour), minutes = dialog.findViewById(R.id.tv_minute);
        tap(dialog.findViewById(R.id.ll_autotune_hour));
        // Row 2 of the hour picker reads "02", and the hour label then ends in "02 >".
        assertTrue(pick(dialog, 2).startsWith("02"));
        assertTrue(hours.getText().toString(), hours.getText().toString().endsWith("02 >"));
        tap(dialog.findViewById(R.id.ll_autotune_minute));
        // Row 3 of the minute picker reads "15", and the minute label then ends in "15 >".
        assertTrue(pick(dialog, 3).startsWith("15"));
        assertTrue(minutes.getText().toString(), minutes.getText().toString().endsWith("15 >"));
        // The picker hides once a value is chosen.
        assertEquals(View.GONE, dialog.findViewById(R.id.rv_hour_min).getVisibility());
        tap(dialog.findViewById(R.id.atsave));
        // Save closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    /** Taps the picker's row at position, as the picker shows it, and returns its text. */
    static String pick(Dialog dialog, int position) {
        RecyclerView picker = dialog.findViewById(R.id.rv_hour_min);
        // The picker must show before a row can be tapped.
        assertEquals(View.VISIBLE, picker.getVisibility());
        picker.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = picker.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown in a picker " + picker.getHeight() + " px tall", holder);
        TextView cell = holder.itemView.findViewById(R.id.tv_rv_row);
        // The text is read before the tap, since the tap hides the picker.
        String text = cell.getText().toString();
        tap(cell);
        return text;
    }

    String storyFile() throws Exception {
        return call("getstorydetails", "story_id", storyId).getJSONObject("story_details").getString("story_file");
    }
}
