package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.rajat.pdfviewer.PdfViewerActivity;
import com.smarteist.autoimageslider.SliderView;
import com.torvavo.justori.fragments.AboutStoryFragment;
import com.torvavo.justori.fragments.SingleStoryFragment;
import com.torvavo.justori.utility.AppPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11 jobs 50, 54, 55, 60: the story page opened from the Lounge or a library row, its details, its PDF and its auto-tune dialog. */
@RunWith(RobolectricTestRunner.class)
public class StoryPageDetailsTest extends StartPathTest {
    String run = Long.toString(System.nanoTime()), storyId, reader;

    /** A published story with two images, two tags and a PDF, by a narrator with a name. */
    @Before
    public void aStoryWithImagesAndAPdf() throws Exception {
        String author = call("check_user", "email", "narrator" + run + "@example.com").getString("user_id");
        call("update_user_profile", "user_id", author, "fname", "Mara", "lname", "Quill");
        storyId = PlayStoryTest.upload("create_update_story", "user_id", author, "story_title", "Tides " + run, "lang_id", "1", "genre_id", "1",
                "story_summary", "A keeper and the sea", "tags", "sea,night", "story_status", "Published",
                "story_img[0][image_name]", new byte[] {1}, "story_img[1][image_name]", new byte[] {2}, "story_file", "%PDF-1.4".getBytes()).getString("story_id");
        reader = call("check_user", "email", "reader" + run + "@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);
        PlayStoryTest.startPlayer(app);
    }

    static View firstRow(MainActivity main) throws InterruptedException {
        return PlayStoryTest.rows(main).getChildAt(0);
    }

    MainActivity openByLink() {
        return open(MainActivity.class, new Intent(app, MainActivity.class).setData(Uri.parse("https://justori.example/story/" + storyId)));
    }

    @Test
    public void aPlayLaterRowOpensTheStoryPageWithItsNarratorAndImages() throws Exception {
        call("set_my_play_later_list", "user_id", reader, "story_id", storyId);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ListView list = PlayLaterListTest.playLater(main, 1);
        list.getAdapter().getView(0, null, list).performClick();

        View row = firstRow(main);
        assertEquals("Tides " + run, ((TextView) row.findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals("Mara Quill", ((TextView) row.findViewById(R.id.tv_narrator_name)).getText().toString());
        SliderView carousel = row.findViewById(R.id.imageSlider);
        assertEquals(2, ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_extra).getVisibility());
    }

    @Test
    public void aLibraryRowsTitleOpensTheStoryPage() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        LibraryAutoStreamTest.row(main, "Tides " + run).findViewById(R.id.tv_story_title).performClick();
        assertEquals("Tides " + run, ((TextView) firstRow(main).findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_extra).getVisibility());
    }

    @Test
    public void aLinkOpensTheLinkedStoryEvenWhenNewerOnesExist() throws Exception {
        String other = call("check_user", "email", "other" + run + "@example.com").getString("user_id");
        call("create_update_story", "user_id", other, "story_title", "Later " + run, "lang_id", "1", "genre_id", "1", "story_status", "Published");
        MainActivity main = openByLink();
        assertEquals("Tides " + run, ((TextView) firstRow(main).findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals(1, PlayStoryTest.rows(main).getAdapter().getCount());
    }

    @Test
    public void aStoryWithoutPdfSummaryOrTagsShowsTheirAbsence() throws Exception {
        String author = call("check_user", "email", "plain" + run + "@example.com").getString("user_id");
        storyId = call("create_update_story", "user_id", author, "story_title", "Plain " + run, "lang_id", "1", "genre_id", "1",
                "story_status", "Published").getString("story_id");
        View row = firstRow(openByLink());
        assertEquals(View.GONE, row.findViewById(R.id.ivPdf).getVisibility());
        row.findViewById(R.id.title_lay).performClick();
        StoryDetailsActivity details = open(StoryDetailsActivity.class, awaitStarted());
        AboutStoryFragment about = (AboutStoryFragment) details.getSupportFragmentManager().findFragmentByTag("key3");
        idleUntil(() -> about.noTagText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, about.noTagText.getVisibility());
        assertEquals(app.getString(R.string.nosummarymsg), about.summaryText.getText().toString());
    }

    @Test
    public void followingTheNarratorRedrawsTheFollowingSlotsFromThePreference() throws Exception {
        String narrator = call("getstorydetails", "story_id", storyId).getJSONObject("story_details").getJSONObject("narrator").getString("narrator_id");
        call("set_user_following_preference", "user_id", reader, "following_filter", narrator);
        MainActivity main = openByLink();
        firstRow(main).findViewById(R.id.txt_follow).performClick();
        idleUntil(() -> main.findViewById(R.id.fimg2).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.follow_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fimg1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fimg2).getVisibility());
        assertTrue(call("user_followings_listing", "user_id", reader).toString().contains("Mara Quill"));
    }

    @Test
    public void theTitleOpensTheDetailsWhoseAboutTabShowsSummaryTagsAndPdf() throws Exception {
        firstRow(openByLink()).findViewById(R.id.title_lay).performClick();
        StoryDetailsActivity details = open(StoryDetailsActivity.class, awaitStarted());
        AboutStoryFragment about = (AboutStoryFragment) details.getSupportFragmentManager().findFragmentByTag("key3");
        idleUntil(() -> about.tagsRecycler.getAdapter() != null);
        assertEquals("Tides " + run, about.titleText.getText().toString());
        assertEquals("A keeper and the sea", about.summaryText.getText().toString());
        assertEquals(2, about.tagsRecycler.getAdapter().getItemCount());
        about.viewPdfText.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(storyFile(), view.getDataString());
    }

    @Test
    public void thePdfIconOpensTheViewerOnTheStorysDocument() throws Exception {
        View row = firstRow(openByLink());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivPdf).getVisibility());
        row.findViewById(R.id.ivPdf).performClick();
        Intent pdf = awaitStarted();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(storyFile(), pdf.getStringExtra("pdf_file_url"));
        assertEquals("Tides " + run, pdf.getStringExtra("pdf_file_title"));
    }

    @Test
    public void autoTuneMarksTheChosenLanguageAndTakesHoursAndMinutes() throws Exception {
        MainActivity main = openByLink();
        PlayStoryTest.rows(main);
        main.findViewById(R.id.autotune).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gv_auto_tune);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_genre_tick).getVisibility());
        assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_genre_tick).getVisibility() != View.VISIBLE);

        TextView hours = dialog.findViewById(R.id.tv_hour), minutes = dialog.findViewById(R.id.tv_minute);
        dialog.findViewById(R.id.ll_autotune_hour).performClick();
        assertTrue(pick(dialog, 2).startsWith("02"));
        assertTrue(hours.getText().toString(), hours.getText().toString().endsWith("02 >"));
        dialog.findViewById(R.id.ll_autotune_minute).performClick();
        assertTrue(pick(dialog, 3).startsWith("15"));
        assertTrue(minutes.getText().toString(), minutes.getText().toString().endsWith("15 >"));
        assertEquals(View.GONE, dialog.findViewById(R.id.rv_hour_min).getVisibility());
        dialog.findViewById(R.id.atsave).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Taps the picker's row at position and returns its text. */
    static String pick(Dialog dialog, int position) {
        RecyclerView picker = dialog.findViewById(R.id.rv_hour_min);
        assertEquals(View.VISIBLE, picker.getVisibility());
        RecyclerView.Adapter adapter = picker.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(picker, 0);
        adapter.bindViewHolder(holder, position);
        TextView cell = holder.itemView.findViewById(R.id.tv_rv_row);
        String text = cell.getText().toString();
        cell.performClick();
        return text;
    }

    String storyFile() throws Exception {
        return call("getstorydetails", "story_id", storyId).getJSONObject("story_details").getString("story_file");
    }
}
