/*
 * Exercises the studio's work on stories end to end: each test first seeds a user and a story
 * straight through backend calls, then drives the screens with taps and typing, and finally reads
 * the backend back to check what was saved. The helpers run in a fixed order: storyOf sets the
 * userId and storyId fields, and sectionFiles and stories then query with those same fields.
 * studioTab opens the main screen on a tab and hands back its fragment, and loaded waits for a
 * list to reach an exact row count before rows are touched. settle and confirm advance the main
 * looper so that views revealed by one tap exist before the next tap.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.utility.AppPreferences;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The studio's jobs on drafts and published stories, driven from the studio's tabs by a finger's taps on a phone and on the small default screen. */
@RunWith(RobolectricTestRunner.class)
public class StudioJobsTest extends StartPathTest {
    /**
     * Unique per test instance, and JUnit makes a new instance for each test method, so every
     * test's emails and titles are distinct and tests sharing one backend never see one another's
     * users or stories.
     */
    private final String run = Long.toString(System.nanoTime());
    private String userId;
    private String storyId;

    /** A signed-in user with one story of the given status and the given section files. */
    private void storyOf(String who, String title, String status, String... files) throws Exception {
        // check_user is keyed by email, so this suffix-bearing address yields a user of this test
        // only; its id becomes the field every later query uses.
        userId = call("check_user", "email", who + run + "@example.org").getString("user_id");
        AppPreferences.getInstance().saveuser_id(userId);
        // story_status decides the studio tab the story appears on: "Draft", "Published" or
        // another value, as the tests pass it.
        storyId = call("create_update_story", "user_id", userId, "story_title", title + " " + run, "genre_id", "1", "lang_id", "1",
                "author_id", "1", "country_id", "1", "story_status", status).getString("story_id");
        // Sections are uploaded in the order given, which is the order sectionFiles later reports,
        // for example "one.mp3,two.mp3".
        for (String f : files) section(f);
    }

    /** A section uploaded as the recorder sends it: multipart, the audio under story_section[0][file_name]. */
    private void section(String file) throws Exception {
        // The boundary only has to be absent from the body; the body holds just the short field
        // values, the file name and the three characters ID3.
        String b = "sec-boundary";
        StringBuilder s = new StringBuilder();
        String[] kv = {"user_id", userId, "story_id", storyId, "story_section[0][file_duration]", "5"};
        // kv holds alternating name and value, so i steps by two: i = 0 writes user_id, i = 2
        // story_id, i = 4 the section's duration of 5.
        for (int i = 0; i < kv.length; i += 2)
            s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
        // The file part comes last and its closing boundary has the trailing "--" that ends the
        // multipart body.
        s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"story_section[0][file_name]\"; filename=\"").append(file)
                .append("\"\r\nContent-Type: audio/mpeg\r\n\r\nID3\r\n--").append(b).append("--\r\n");
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + "add_story_sections").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream o = c.getOutputStream()) {
            o.write(s.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request before the test goes on, and
        // HttpURLConnection throws here on an error status, so a rejected upload fails the test at
        // this point.
        c.getInputStream().readAllBytes();
    }

    private String sectionFiles() throws Exception {
        // Uses the current storyId field, so a test that creates its story through the screens
        // must set storyId first.
        JSONArray l = call("play_my_story_section", "user_id", userId, "story_id", storyId).getJSONArray("story_section_list");
        StringBuilder s = new StringBuilder();
        // Joins the names with commas and no spaces, for example "one.mp3,two.mp3,three.mp3"; an
        // empty list gives "".
        for (int i = 0; i < l.length(); i++) s.append(i == 0 ? "" : ",").append(l.getJSONObject(i).getString("file_name"));
        return s.toString();
    }

    private JSONArray stories(String status) throws Exception {
        return call("get_my_story_listing", "user_id", userId, "story_status", status).getJSONArray("story_list");
    }

    /** The studio as the main screen opens it after a transfer, with the given tab tapped. */
    private Fragment studioTab(int tab, String tag) throws Exception {
        // The studio's one-shot flags as a fresh start of the app has them.
        AppData.savePress = AppData.publishPress = AppData.businessPublishPress = AppData.publish_section_add = AppData.draft_section_add = "off";
        // These are static, so values left by an earlier test in the same process would otherwise
        // change which path the studio takes.
        AppData.publishedStoryEdited = "false";
        AppData.open_draft_story_afterreord = false;
        // Run before MainActivity opens, as every path to the main screen here does.
        PlayStoryTest.startPlayer(app);
        // The "draft" extra is what the app's own transfers pass when they return to the studio.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragName", "draft"));
        tap(main.findViewById(tab));
        Fragment[] f = new Fragment[1];
        // The one-element array lets the lambda keep what it found; the wait ends only once the
        // fragment exists and its view has been created, since callers read views straight from
        // it.
        idleUntil(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0];
    }

    private static ListView loaded(Fragment f, int id, int rows) throws InterruptedException {
        ListView list = f.getView().findViewById(id);
        // The wait is for an exact count, so a list that loads extra rows or is still empty holds
        // up until timing out; the assertion then reports expected against actual.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        assertEquals(rows, list.getAdapter().getCount());
        // Rows are laid out only after a frame, and shownRow works on rows that are on screen.
        settle();
        return list;
    }

    /** STUDIO › Draft › the story: its sections are listed. */
    private Fragment draftSections(int rows) throws Exception {
        // "key4" is the tag the Draft tab's fragment is added under.
        Fragment draft = studioTab(R.id.btn_draft, "key4");
        // The user has exactly one story, so the story list has one row before its sections are
        // opened.
        ListView list = loaded(draft, R.id.lv_draft, 1);
        tapRow(shownRow(list, 0));
        // The sections are shown in a second list of the same fragment, replacing nothing else on
        // the screen.
        loaded(draft, R.id.lv_draft_item, rows);
        return draft;
    }

    /** A section row's menu opened with its dots, then the item tapped. */
    private static void sectionMenu(Fragment f, int i, int item) {
        // The row is looked up again on each call, so it reflects the list as redrawn after any
        // earlier change.
        View row = shownRow(f.getView().findViewById(R.id.lv_draft_item), i);
        tap(row.findViewById(R.id.iv_options_draft));
        // The menu items inside the row only take taps after the dots' tap has been laid out.
        settle();
        tap(row.findViewById(item));
    }

    /** The next frames: what changed is laid out, as the screen shows it before the finger's next tap. */
    static void settle() {
        // One hundred milliseconds of main-looper time, which runs posted work and layout without
        // reaching long timers such as the recorder's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The button of the dialog that holds it, tapped once the dialog has been laid out. */
    static void confirm(int button) {
        settle();
        // The button is searched for in the dialog that contains it, so a view id shared by
        // several dialogs resolves to the one on screen.
        tap(dialogWith(button).findViewById(button));
    }

    /** Published › a story › edit; a new title, summary, suitability and tags (one of three typed taken off) are saved, and the story stays published. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void editedPublishedStoryIsSaved() throws Exception {
        storyOf("editor", "Harbour", "Published");
        Fragment pub = studioTab(R.id.btn_publish, "key5");
        ListView list = loaded(pub, R.id.lv_published, 1);
        tapRow(shownRow(list, 0));
        tap(pub.getView().findViewById(R.id.tv_published_edit_story));
        EditStoryAfterPublish a = open(EditStoryAfterPublish.class, awaitStarted());
        EditText title = a.findViewById(R.id.et_new_story_title);
        // The title arrives from the backend after the screen opens, so typing before it is filled
        // would be overwritten.
        idleUntil(() -> title.length() > 0);
        assertEquals("Harbour " + run, title.getText().toString());
        title.setText("Harbour at Dawn " + run);
        ((EditText) a.findViewById(R.id.ed_summary)).setText("A keeper's last night.");
        // Suitability is one choice: Teen tapped after Adult takes its place.
        scrollTap(a.findViewById(R.id.rd_adult));
        // Only the second choice is kept; the backend stores Teen as "above_13".
        scrollTap(a.findViewById(R.id.rd_teen));
        // Three tags typed and one removed, leaving the two that the last assertion expects in
        // order.
        PublishStoryActivityTest.typeThreeTagsThenRemoveOne(a);
        scrollTap(a.findViewById(R.id.savebtn));
        // The screen finishes only after the save succeeds, so the toast and backend checks that
        // follow see the saved story.
        idleUntil(a::isFinishing);
        assertEquals(a.getString(R.string.storyupdatemsg), ShadowToast.getTextOfLatestToast());
        JSONObject s = stories("Published").getJSONObject(0);
        assertEquals(storyId, s.getString("story_id"));
        assertEquals("Harbour at Dawn " + run, s.getString("story_title"));
        assertEquals("A keeper's last night.", s.getString("story_summary"));
        assertEquals("above_13", s.getString("age_restriction"));
        assertEquals("[\"old stone bridge\",\"dusk\"]", s.getJSONArray("tags").toString());
    }

    /** Published › a story › edit; the first of its two images gets a new description, and each image keeps its own (typing inserted the old text, shifting the others). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void editedImageDescriptionStaysWithItsImage() throws Exception {
        storyOf("describer", "Quay", "Published");
        // Three bytes suffice as the image content; only the descriptions are checked.
        byte[] img = {1, 2, 3};
        // Two images are indexed 0 and 1 in the same request, so they keep that order in
        // story_images.
        PlayStoryTest.upload("create_update_story", "user_id", userId, "story_id", storyId, "story_img[0][image_name]", img,
                "story_img[0][description]", "Pier", "story_img[1][image_name]", img, "story_img[1][description]", "Lamp");
        Fragment pub = studioTab(R.id.btn_publish, "key5");
        tapRow(shownRow(loaded(pub, R.id.lv_published, 1), 0));
        tap(pub.getView().findViewById(R.id.tv_published_edit_story));
        EditStoryAfterPublish a = open(EditStoryAfterPublish.class, awaitStarted());
        ListView images = a.findViewById(R.id.lv_add_image);
        idleUntil(() -> images.getAdapter() != null && images.getAdapter().getCount() == 2);
        ((EditText) shownRow(images, 0).findViewById(R.id.des)).setText("Old pier");
        scrollTap(a.findViewById(R.id.savebtn));
        idleUntil(a::isFinishing);
        JSONArray stored = stories("Published").getJSONObject(0).getJSONArray("story_images");
        assertEquals("Old pier", stored.getJSONObject(0).getString("description"));
        // The second image must keep "Lamp"; had the new text moved along the rows, it would show
        // here.
        assertEquals("Lamp", stored.getJSONObject(1).getString("description"));
    }

    /** A draft's second section › re-record › Record now; the new take replaces that section only. */
    @Test
    public void rerecordedSectionReplacesTheDraftSection() throws Exception {
        storyOf("rerec", "Tide", "Draft", "one.mp3", "two.mp3");
        Fragment draft = draftSections(2);
        sectionMenu(draft, 1, R.id.secrerecord);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with item "one", the Record now choice, because
        // Robolectric does not lay out a popup's items for tapping.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.one));
        Intent next = awaitStarted();
        assertEquals(RecordNowActivity.class.getName(), next.getComponent().getClassName());
        // The user allowed Do Not Disturb access on an earlier recording.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        RecordNowActivity rec = open(RecordNowActivity.class, next);
        tap(rec.findViewById(R.id.iv_record_now_click));
        // Six seconds of looper time let the recorder's timers run as a take is recorded, before
        // the stop is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tap(rec.findViewById(R.id.iv_record_stop));
        // Stopping asks first; the assertion after it checks that the save panel is then shown.
        confirm(R.id.btn_warning_yes);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.ll_record_stop_dialog).getVisibility());
        scrollTap(rec.findViewById(R.id.btn_record_save));
        // Saving a re-recorded take first warns that the old section is replaced, and only the yes
        // below goes on with it.
        assertEquals(rec.getString(R.string.rerecordwarning), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning_text)).getText());
        confirm(R.id.btn_warning_yes);
        idleUntil(rec::isFinishing);
        // The recorder returns to the studio's Draft tab through the same extra that studioTab
        // uses.
        assertEquals("draft", shadowOf(app).getNextStartedActivity().getStringExtra("fragName"));
        String[] files = sectionFiles().split(",");
        assertEquals("one.mp3", files[0]);
        // The first section is untouched, while the second now holds the new recording, whose name
        // ends in .wav rather than .mp3.
        assertTrue(files[1], files[1].endsWith(".wav"));
    }

    /** Deleting one of two sections keeps the story; deleting the last one warns, then deletes the story. */
    @Test
    public void deletingTheLastSectionDeletesTheStory() throws Exception {
        storyOf("deleter", "Fog", "Draft", "one.mp3", "two.mp3");
        Fragment draft = draftSections(2);
        sectionMenu(draft, 0, R.id.secdel);
        // The first delete asks a plain yes or no; after the yes the list must shrink to one row
        // before the backend is checked.
        confirm(R.id.yes);
        loaded(draft, R.id.lv_draft_item, 1);
        assertEquals("two.mp3", sectionFiles());
        sectionMenu(draft, 0, R.id.secdel);
        // With one section left, the same menu item shows the last-item warning text instead,
        // found in whichever dialog holds deletetext.
        assertEquals(draft.getString(R.string.lastitemtodelete), ((TextView) dialogWith(R.id.deletetext).findViewById(R.id.deletetext)).getText());
        confirm(R.id.yes);
        // tvMsg is shown once the story itself is gone and the Draft tab's list is empty.
        idleUntil(() -> ((TextView) draft.getView().findViewById(R.id.tvMsg)).isShown());
        assertEquals(0, stories("Draft").length());
    }

    /** The first section moved down with its arrow, and the new order saved. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void reorderedSectionsAreSaved() throws Exception {
        storyOf("orderer", "Rain", "Draft", "one.mp3", "two.mp3", "three.mp3");
        Fragment draft = draftSections(3);
        // The down arrow swaps row 0 with row 1: one, two, three becomes two, one, three.
        tap(shownRow(draft.getView().findViewById(R.id.lv_draft_item), 0).findViewById(R.id.iv_down_arrow));
        settle();
        // Moving a row changes only the screen; the order reaches the backend only through save,
        // as the toast wait confirms.
        tap(draft.getView().findViewById(R.id.save));
        // Waiting for the toast, rather than a fixed time, ensures the save's reply has arrived
        // before the backend is read.
        idleUntil(() -> draft.getString(R.string.storysectionordermsg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("two.mp3,one.mp3,three.mp3", sectionFiles());
    }

    /** Draft › edit; a new title and a typed author are saved, and the Draft tab opens again. */
    @Test
    public void editedDraftDetailsAreSaved() throws Exception {
        storyOf("drafter", "Snow", "Draft", "one.mp3");
        Fragment draft = draftSections(1);
        tap(draft.getView().findViewById(R.id.tv_draft_edit_story));
        EditStoryActivity a = open(EditStoryActivity.class, awaitStarted());
        TextView author = a.findViewById(R.id.et_new_author);
        TextView genre = a.findViewById(R.id.et_new_genre);
        // Until the genre text is filled the edit screen's fields are not yet set from the story,
        // and saving then would send empty values.
        idleUntil(() -> genre.getText().length() > 0); // the story's genre, once its details have loaded
        ((EditText) a.findViewById(R.id.et_new_story_title)).setText("");
        scrollTap(a.findViewById(R.id.savebtn));
        assertEquals(a.getString(R.string.addfieldmsg), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_new_story_title)).setText("Snowfall " + run);
        // The author field opens a search dialog; a name typed there and confirmed with set
        // becomes a typed author.
        scrollTap(author);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.srchf)).setText("Mary Shelley");
        confirm(R.id.set);
        scrollTap(a.findViewById(R.id.savebtn));
        // A successful save starts the main screen on the Draft tab.
        assertEquals("draft", awaitStarted().getStringExtra("fragName"));
        JSONObject s = stories("Draft").getJSONObject(0);
        assertEquals("Snowfall " + run, s.getString("story_title"));
        assertEquals("Mary Shelley", s.getJSONObject("author").getString("author_name"));
    }

    /** The summary and note that the edit screen resends unshown keep their accents when the draft is saved. */
    @Test
    public void draftEditKeepsItsSummaryAndNote() throws Exception {
        userId = call("check_user", "email", "accents" + run + "@example.org").getString("user_id");
        AppPreferences.getInstance().saveuser_id(userId);
        // The summary and note are stored directly with accented characters, so any loss of
        // encoding when the edit screen resends them changes the strings the asserts compare.
        storyId = call("create_update_story", "user_id", userId, "story_title", "Neige " + run, "genre_id", "1", "lang_id", "1",
                "author_id", "1", "author_name", "Colette", "country_id", "1", "story_status", "Draft", "story_summary", "Une nuit d'été", "narrator_note", "Lu à voix basse")
                .getString("story_id");
        section("one.mp3");
        Fragment draft = draftSections(1);
        tap(draft.getView().findViewById(R.id.tv_draft_edit_story));
        EditStoryActivity a = open(EditStoryActivity.class, awaitStarted());
        TextView genre = a.findViewById(R.id.et_new_genre);
        idleUntil(() -> genre.getText().length() > 0);
        // Saving with nothing changed still resends every field, which is what this test checks.
        scrollTap(a.findViewById(R.id.savebtn));
        assertEquals("draft", awaitStarted().getStringExtra("fragName"));
        JSONObject s = stories("Draft").getJSONObject(0);
        assertEquals("Une nuit d'été", s.getString("story_summary"));
        assertEquals("Lu à voix basse", s.getString("narrator_note"));
    }

    /** Draft › export; the notice names the story and the address, and the Lounge gets the export notice. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void exportedStoryIsNoticed() throws Exception {
        storyOf("exporter", "Hail", "Draft", "one.mp3");
        // The export notice quotes the saved email, so it is stored before the studio opens.
        AppPreferences.getInstance().save_email("exporter" + run + "@example.org");
        Fragment draft = draftSections(1);
        tap(draft.getView().findViewById(R.id.tv_draft_export_story));
        confirm(R.id.yes);
        Dialog[] notice = new Dialog[1];
        // The confirm dialog has yes and no; the notice that follows has yes only, which is how it
        // is told apart from the confirm while both may exist.
        idleUntil(() -> (notice[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.yes) != null && notice[0].findViewById(R.id.no) == null);
        String text = ((TextView) notice[0].findViewById(R.id.deletetext)).getText().toString();
        assertTrue(text, text.contains("Hail " + run) && text.contains("exporter" + run + "@example.org"));
        // The newest notification is first in the list, so index 0 is the one the export created.
        JSONObject n = call("get_my_notifications", "user_id", userId).getJSONArray("notification_list").getJSONObject(0);
        assertEquals("story_export", n.getString("notification_type"));
    }

    /** STUDIO › Business, with only a story of the user's own and none for a business, says none is published yet. */
    @Test
    public void businessTabWithoutAStorySaysNoneIsPublished() throws Exception {
        // Published without a business owner's email, so the story is the user's own and the
        // Business tab has nothing to list.
        storyOf("owner", "Own", "Published");
        Fragment business = studioTab(R.id.btn_business, "keyBusinessPublish");
        View empty = business.getView().findViewById(R.id.llEmpty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No business story published yet.", ((TextView) business.getView().findViewById(R.id.tvMsg)).getText().toString());
    }

    /** STUDIO › Published › a story › its section tapped; the player shows. */
    @Test
    public void publishedSectionTappedShowsThePlayer() throws Exception {
        storyOf("player", "Gale", "Published", "one.mp3");
        Fragment pub = studioTab(R.id.btn_publish, "key5");
        tapRow(shownRow(loaded(pub, R.id.lv_published, 1), 0));
        // The first tap opens the story's sections and the second plays one, which shows the
        // player panel.
        tapRow(shownRow(loaded(pub, R.id.lv_published_item, 1), 0));
        assertEquals(View.VISIBLE, pub.getView().findViewById(R.id.ll_player).getVisibility());
    }

    /** STUDIO › Business › a story shared with the user's business › its section tapped; the player shows. */
    @Test
    public void businessSectionTappedShowsThePlayer() throws Exception {
        storyOf("bizplay", "Loaf", "Draft", "one.mp3");
        // Naming the user's own email as business owner is what places the story on the Business
        // tab.
        call("create_update_story", "user_id", userId, "story_id", storyId, "story_status", "Published", "business_owner_email", "bizplay" + run + "@example.org");
        Fragment business = studioTab(R.id.btn_business, "keyBusinessPublish");
        tapRow(shownRow(loaded(business, R.id.lv_published, 1), 0));
        tapRow(shownRow(loaded(business, R.id.lv_published_item, 1), 0));
        assertEquals(View.VISIBLE, business.getView().findViewById(R.id.ll_player).getVisibility());
    }

    /** STUDIO › Business › a story, the Business tab opened again while it is open (no story list loaded) › add section › Record now; the recorder opens. */
    @Test
    public void reopenedBusinessStoryTakesANewSection() throws Exception {
        storyOf("bizadd", "Crumb", "Draft", "one.mp3");
        call("create_update_story", "user_id", userId, "story_id", storyId, "story_status", "Published", "business_owner_email", "bizadd" + run + "@example.org");
        Fragment business = studioTab(R.id.btn_business, "keyBusinessPublish");
        tapRow(shownRow(loaded(business, R.id.lv_published, 1), 0));
        loaded(business, R.id.lv_published_item, 1);
        // A second MainActivity is opened on the same tab; its fragment is found under the same
        // tag, now holding the earlier open story.
        Fragment again = studioTab(R.id.btn_business, "keyBusinessPublish");
        ListView secs = again.getView().findViewById(R.id.lv_published_item);
        // Only an adapter is awaited, not a count, since this screen loads no story list before
        // adding a section.
        idleUntil(() -> secs.getAdapter() != null);
        settle();
        // getNextStartedActivity removes each intent it returns, so this empties the queue and
        // leaves awaitStarted below to see only what the add-section tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        tap(again.getView().findViewById(R.id.tv_published_add_section));
        // Adding a section offers Record now in a dialog, and confirming it must start the
        // recorder.
        confirm(R.id.btn_record_now);
        assertEquals(RecordNowActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    /** Draft › publish, private to one of two followers, with a PDF the picker hands back. */
    @Test
    public void privatePublishWithAPdfReachesTheChosenFollower() throws Exception {
        storyOf("private", "Ember", "Draft", "one.mp3");
        String bea = call("check_user", "email", "bea" + run + "@example.org").getString("user_id");
        String cal = call("check_user", "email", "cal" + run + "@example.org").getString("user_id");
        // Both users follow the author, so the private picker lists two rows.
        for (String f : new String[] {bea, cal}) call("user_follow_unfollow", "user_id", f, "following_id", userId, "follow", "Y");
        Fragment draft = draftSections(1);
        tap(draft.getView().findViewById(R.id.tv_draft_publish_story));
        PublishStoryActivity a = open(PublishStoryActivity.class, awaitStarted());
        // Choosing private opens the follower picker dialog held by getD3, whose grid fills from
        // the backend.
        scrollTap(a.findViewById(R.id.rd_private));
        idleUntil(() -> a.getGv_voice_note() != null && a.getGv_voice_note().getAdapter() != null && a.getGv_voice_note().getAdapter().getCount() == 2);
        GridView grid = a.getGv_voice_note();
        settle();
        // Sending with nobody chosen is refused with the onefollowerrequired toast.
        tap(a.getD3().findViewById(R.id.voice_send));
        assertEquals(a.getString(R.string.onefollowerrequired), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            View row = shownRow(grid, i);
            // Rows are matched by the text shown on them, not by position, since the grid's order
            // is not fixed by this test.
            if (((TextView) row.findViewById(R.id.tv_foll_rowr)).getText().toString().startsWith("bea")) tap(row.findViewById(R.id.ll_genre_row));
        }
        tap(a.getD3().findViewById(R.id.voice_send));
        // The done dialog comes after the send; waiting for it keeps confirm from searching before
        // it exists.
        awaitDialog(R.id.circle_done);
        confirm(R.id.circle_done);
        // The count label shows the number of chosen followers in brackets, here "(1)".
        assertEquals("(1)", ((TextView) a.findViewById(R.id.txt_followers_count)).getText().toString());
        scrollTap(a.findViewById(R.id.txt_attachfile));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item "two" is the attach-PDF choice, which starts a picker for a result.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.two));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        File pdf = File.createTempFile("notes", ".pdf");
        // The temporary file starts with a PDF header, so it has some content when handed back.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // The picker's result is delivered as if chosen, with the file's Uri as its data.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The delete icon shows only once the file has been attached.
        assertEquals(View.VISIBLE, a.findViewById(R.id.pdf_delete).getVisibility());
        scrollTap(a.findViewById(R.id.btn_publish));
        scrollTap(a.findViewById(R.id.btn_confirm));
        idleUntil(a::isFinishing);
        JSONObject s = stories("Private").getJSONObject(0);
        // Only bea was chosen, so the stored ids equal her id alone, with no separator.
        assertEquals(bea, s.getString("private_story_follower_ids"));
        assertTrue(s.getString("story_file"), s.getString("story_file").endsWith(".pdf"));
        assertEquals("share_private_story", call("get_my_notifications", "user_id", bea).getJSONArray("notification_list").getJSONObject(0).getString("notification_type"));
        // cal follows too but was not chosen, so no notification reaches him.
        assertEquals(0, call("get_my_notifications", "user_id", cal).getJSONArray("notification_list").length());
    }

    /** A section added to a published story is published from its row, and a follower is told. */
    @Test
    public void newSectionOfAPublishedStoryIsPublished() throws Exception {
        storyOf("sequel", "Dune", "Draft", "one.mp3");
        // The story is published while it has one section; the section added next is therefore
        // left unpublished.
        call("create_update_story", "user_id", userId, "story_id", storyId, "story_status", "Published");
        section("two.mp3");
        String dan = call("check_user", "email", "dan" + run + "@example.org").getString("user_id");
        call("user_follow_unfollow", "user_id", dan, "following_id", userId, "follow", "Y");
        Fragment pub = studioTab(R.id.btn_publish, "key5");
        ListView list = loaded(pub, R.id.lv_published, 1);
        tapRow(shownRow(list, 0));
        ListView secs = loaded(pub, R.id.lv_published_item, 2);
        // An already published section shows no publish control.
        assertEquals(View.INVISIBLE, shownRow(secs, 0).findViewById(R.id.pub_section).getVisibility());
        tap(shownRow(secs, 1).findViewById(R.id.pub_section));
        idleUntil(() -> pub.getString(R.string.publishsecmsg).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray l = call("play_my_story_section", "user_id", userId, "story_id", storyId).getJSONArray("story_section_list");
        // Section 1 is the one added after publishing, and is now published.
        assertEquals("Published", l.getJSONObject(1).getString("section_status"));
        // The follower's newest notification reports the update.
        assertEquals("updated_story", call("get_my_notifications", "user_id", dan).getJSONArray("notification_list").getJSONObject(0).getString("notification_type"));
    }

    /** Picks the first row of a STUDIO › New detail list. */
    private static void pickFirst(Fragment f, int label) throws InterruptedException {
        scrollTap(f.getView().findViewById(label));
        // The tapped detail field opens a dialog with a list that fills from the backend, so rows
        // are awaited before the first is tapped.
        ListView l = awaitDialog(R.id.popup_list).findViewById(R.id.popup_list);
        idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        tapRow(shownRow(l, 0));
    }

    /** Records a take and stops it for processing, as the record and stop buttons do. */
    private void record(RecordNowActivity rec) {
        // The user allowed Do Not Disturb access on an earlier recording.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        tap(rec.findViewById(R.id.iv_record_now_click));
        // Six seconds of looper time let the recorder's timers run, as in the re-record test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tap(rec.findViewById(R.id.iv_record_stop));
        // The stop asks first; after yes the save panel must be visible, which every caller then
        // taps.
        confirm(R.id.btn_warning_yes);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.ll_record_stop_dialog).getVisibility());
    }

    /** STUDIO › New with title, genre, author, and the screen's default language and accent; the recorded first section is transferred as a new draft. */
    @Test
    public void firstRecordingIsTransferredAsANewDraft() throws Exception {
        userId = call("check_user", "email", "newbie" + run + "@example.org").getString("user_id");
        AppPreferences.getInstance().saveuser_id(userId);
        AppPreferences.getInstance().Setsavediscard_enable(false);
        Fragment fresh = studioTab(R.id.btn_new, "key3");
        scrollTap(fresh.getView().findViewById(R.id.btn_record_now));
        // Record now with no title, genre or author is refused with the mfields toast.
        assertEquals(fresh.getString(R.string.mfields), ShadowToast.getTextOfLatestToast());
        ((EditText) fresh.getView().findViewById(R.id.et_new_story_title)).setText("Lantern " + run);
        pickFirst(fresh, R.id.et_new_genre);
        scrollTap(fresh.getView().findViewById(R.id.et_new_author));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.srchf)).setText("Mary Shelley");
        // The typed name is confirmed with set, making it the author sent with the recording.
        confirm(R.id.set);
        scrollTap(fresh.getView().findViewById(R.id.btn_record_now));
        Intent next = awaitStarted();
        assertEquals(RecordNowActivity.class.getName(), next.getComponent().getClassName());
        RecordNowActivity rec = open(RecordNowActivity.class, next);
        record(rec);
        scrollTap(rec.findViewById(R.id.btn_record_save));
        idleUntil(rec::isFinishing);
        // The recorder returns to the Draft tab, where the new story appears.
        assertEquals("draft", shadowOf(app).getNextStartedActivity().getStringExtra("fragName"));
        JSONObject s = stories("Draft").getJSONObject(0);
        assertEquals("Lantern " + run, s.getString("story_title"));
        assertEquals("Mary Shelley", s.getJSONObject("author").getString("author_name"));
        // No language or accent was picked, so these are the screen's defaults.
        assertEquals("English", s.getJSONObject("language").getString("lang_name"));
        assertEquals("United Kingdom", s.getJSONObject("country").getString("country_name"));
        // The story was made by the screens, so its id is taken from the listing; sectionFiles
        // reads this field.
        storyId = s.getString("story_id");
        // The first section is the recorded take, whose file name ends in .wav.
        assertTrue(sectionFiles(), sectionFiles().endsWith(".wav"));
    }

    /** STUDIO › New › author; a name typed after a listed author was picked is the author the recording is transferred with. */
    @Test
    public void typedAuthorAfterAPickedOneIsTransferred() throws Exception {
        userId = call("check_user", "email", "typist" + run + "@example.org").getString("user_id");
        AppPreferences.getInstance().saveuser_id(userId);
        AppPreferences.getInstance().Setsavediscard_enable(false);
        Fragment fresh = studioTab(R.id.btn_new, "key3");
        ((EditText) fresh.getView().findViewById(R.id.et_new_story_title)).setText("Candle " + run);
        scrollTap(fresh.getView().findViewById(R.id.et_new_author));
        Dialog picker = awaitDialog(R.id.popup_list);
        ListView l = picker.findViewById(R.id.popup_list);
        ((EditText) picker.findViewById(R.id.srchf)).setText("An");
        idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        settle();
        tapRow(shownRow(l, 0));
        scrollTap(fresh.getView().findViewById(R.id.et_new_author));
        ((EditText) awaitDialog(R.id.set).findViewById(R.id.srchf)).setText("Ada " + run);
        confirm(R.id.set);
        scrollTap(fresh.getView().findViewById(R.id.btn_record_now));
        RecordNowActivity rec = open(RecordNowActivity.class, awaitStarted());
        record(rec);
        scrollTap(rec.findViewById(R.id.btn_record_save));
        idleUntil(rec::isFinishing);
        JSONObject author = stories("Draft").getJSONObject(0).getJSONObject("author");
        assertEquals("Ada " + run, author.getString("author_name"));
        // The author ID saved with the story names the typed author, not the one picked before.
        JSONArray authors = call("author_list", "search_key", "").getJSONArray("author_list");
        // Left empty when no author has the saved id, so the assertion then fails.
        String named = "";
        for (int i = 0; i < authors.length(); i++)
            if (authors.getJSONObject(i).getString("author_id").equals(author.getString("author_id"))) named = authors.getJSONObject(i).getString("author_name");
        assertEquals("Ada " + run, named);
    }

    /** Before anything is recorded, the recorder's back arrow leaves it (no pause control is there yet to say a recording runs). */
    @Test
    public void recorderBackLeavesBeforeARecording() throws Exception {
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "leaver" + run + "@example.org").getString("user_id"));
        // Both flags false means the recorder opens with no section and no recording under way.
        AppData.secflag = AppData.recreordflag = false;
        RecordNowActivity rec = open(RecordNowActivity.class, new Intent(app, RecordNowActivity.class).putExtra("btn_name", "Transfer"));
        tap(rec.findViewById(R.id.iv_back));
        // Checked with no idling: the back tap finishes the recorder at once.
        assertTrue(rec.isFinishing());
    }

    /** The recorder's bottom menu Lounge reaches the Lounge. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void recorderLoungeMenuOpensTheLounge() throws Exception {
        userId = call("check_user", "email", "lounger" + run + "@example.org").getString("user_id");
        AppPreferences.getInstance().saveuser_id(userId);
        AppData.secflag = AppData.recreordflag = false;
        RecordNowActivity rec = open(RecordNowActivity.class, new Intent(app, RecordNowActivity.class).putExtra("btn_name", "Transfer"));
        // The bottom menu starts LoungeActivity, which in turn starts the main screen.
        tap(rec.findViewById(R.id.ll_lounge));
        Intent lounge = shadowOf(app).getNextStartedActivity();
        assertEquals(LoungeActivity.class.getName(), lounge.getComponent().getClassName());
        open(LoungeActivity.class, lounge);
        // Run before MainActivity opens, as studioTab does.
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        // The Lounge fragment is placed in ll_main after the main screen starts, so it is awaited
        // before the check.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
    }
}
