/*
 * Robolectric tests publish a draft through PublishStoryActivity. openDraft creates a draft on the
 * server, puts one matching GetStorylistingmodel in the static AppData.dName1 with AppData.pos,
 * and then opens the activity; userId and storyId are kept for the checks. Tests type tags, tap
 * Publish to reach the preview and Confirm to send, wait for the activity to finish and read the
 * story back from the server. typeThreeTagsThenRemoveOne is static so another activity with the
 * same tag views can reuse it, and it checks where the tag rows sit on screen as well as their
 * removal. A last test checks the summary and tag length refusals.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Publish a draft from the studio's Draft tab (its tags typed, one taken off), its buttons tapped as a finger does on a phone and on the small default screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishStoryActivityTest extends StartPathTest {
    /**
     * Server id of the account the draft belongs to, set by openDraft.
     */
    private String userId;
    /**
     * Server id of the draft that openDraft creates, matched against the published story.
     */
    private String storyId;

    /** What the Draft tab's publish button hands on (DraftFragment.openPublishStory): the listed drafts and the row. */
    private PublishStoryActivity openDraft() throws Exception {
        // The account is looked up, not created, and its id saved in preferences as the current
        // user.
        userId = call("check_user", "email", "narrator@example.org").getString("user_id");
        AppPreferences.getInstance().saveuser_id(userId);
        // The draft exists on the server so Confirm has a real story to publish.
        storyId = call("create_update_story", "user_id", userId, "story_title", "Harbour Lights", "genre_id", "1",
                "story_status", "Draft").getString("story_id");
        GetStorylistingmodel draft = new GetStorylistingmodel();
        draft.setStory_id(storyId);
        draft.setStory_title("Harbour Lights");
        draft.setGenre_id("1");
        draft.setGenre_name("Drama");
        draft.setLang_id("1");
        draft.setAuthor_id("1");
        draft.setAuthor_name("Ann Lee");
        draft.setCountry_id("1");
        draft.setStory_summary("0");
        draft.setNarrator_note("0");
        draft.setRead_out_own_words_name("");
        draft.setPdf_file_path("");
        draft.setAdopted_name("");
        draft.setTranslator_name("");
        draft.setPublication_name("");
        draft.setTags(new ArrayList<>());
        draft.setStoryimages(new ArrayList<>());
        // dName1 and pos are static, so each test replaces them; pos "0" picks the single listed
        // draft.
        AppData.dName1 = new ArrayList<>();
        AppData.dName1.add(draft);
        AppData.pos = "0";
        return open(PublishStoryActivity.class, new Intent(app, PublishStoryActivity.class));
    }

    /**
     * Three tags typed, each ended with a comma, show side by side on screen, each with its cross;
     * a tap on the middle one's cross takes that tag off.
     */
    static void typeThreeTagsThenRemoveOne(Activity a) {
        for (String tag : new String[] {"old stone bridge,", "river,", "dusk,"}) type(a, R.id.et_tags, tag);
        StudioJobsTest.settle();
        RecyclerView tags = a.findViewById(R.id.rv_tags);
        // Scrolls the whole tag list into view so isShown and the screen positions below are
        // measured on visible rows.
        tags.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tags.getWidth(), tags.getHeight()), true);
        StudioJobsTest.settle();
        // left starts at -1 so the first row may sit at x = 0.
        int screen = a.getWindow().getDecorView().getWidth(), left = -1;
        for (int i = 0; i < 3; i++) {
            View row = tags.getLayoutManager().findViewByPosition(i);
            assertTrue("tag " + i + " not shown", row != null && row.isShown());
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            // Each row must start right of the one before and end within the window width; rows at
            // x=0, 180 and 260 with the last 120 wide pass only on a window at least 380 wide.
            assertTrue("tag " + i + " " + row.getWidth() + "px wide at x=" + at[0], at[0] > left && at[0] + row.getWidth() <= screen);
            View cross = row.findViewById(R.id.tv_cross);
            assertTrue("cross " + cross.getWidth() + "x" + cross.getHeight(), cross.isShown() && cross.getWidth() > 0 && cross.getHeight() > 0);
            left = at[0];
        }
        // Position 1 is the middle tag, "river".
        tap(tags.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_cross));
        StudioJobsTest.settle();
        // Two rows left with "dusk" moved to position 1 show the middle tag went and the rest
        // shifted up.
        assertEquals(2, tags.getChildCount());
        assertEquals("dusk", ((TextView) tags.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_tag_name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void previewThenConfirmPublishesTheDraft() throws Exception {
        PublishStoryActivity a = openDraft();
        typeThreeTagsThenRemoveOne(a);
        // The form offers Publish; Confirm belongs to the preview alone.
        assertFalse(a.findViewById(R.id.btn_confirm).isShown());
        ((EditText) a.findViewById(R.id.ed_summary)).setText("A lighthouse keeper's last night.");
        scrollTap(a.findViewById(R.id.btn_publish));
        // The preview shows the summary as text and the confirm row in place of the form's buttons.
        StudioJobsTest.settle();
        // A hidden Publish shows the preview has replaced the form.
        assertFalse(a.findViewById(R.id.btn_publish).isShown());
        scrollTap(a.findViewById(R.id.btn_confirm));
        // Finishing is awaited, since the publish reply comes back later.
        idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        JSONObject story = call("get_my_story_listing", "user_id", userId, "story_status", "Published")
                .getJSONArray("story_list").getJSONObject(0);
        assertEquals(storyId, story.getString("story_id"));
        assertEquals("A lighthouse keeper's last night.", story.getString("story_summary"));
        // The removed tag is absent and the ending commas are stripped from the two stored.
        assertEquals("[\"old stone bridge\",\"dusk\"]", story.getJSONArray("tags").toString());
    }

    /** Both tags typed, previewed, then taken off by their crosses after Edit: the story is published with none. */
    @Test
    public void tagsRemovedAfterThePreviewAreNotPublished() throws Exception {
        PublishStoryActivity a = openDraft();
        for (String tag : new String[] {"old bridge,", "sea,"}) type(a, R.id.et_tags, tag);
        StudioJobsTest.settle();
        scrollTap(a.findViewById(R.id.btn_publish));
        StudioJobsTest.settle();
        assertFalse(a.findViewById(R.id.btn_publish).isShown());
        // Edit returns to the form with the typed tags still listed.
        scrollTap(a.findViewById(R.id.btn_edit));
        StudioJobsTest.settle();
        RecyclerView tags = a.findViewById(R.id.rv_tags);
        assertEquals(2, tags.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Each tap removes the first row and the rest shift up, so child 0 is tapped both
            // times.
            scrollTap(tags.getChildAt(0).findViewById(R.id.tv_cross));
            StudioJobsTest.settle();
        }
        assertEquals(0, tags.getChildCount());
        // The form is published and confirmed again, now with no tags.
        scrollTap(a.findViewById(R.id.btn_publish));
        StudioJobsTest.settle();
        scrollTap(a.findViewById(R.id.btn_confirm));
        idleUntil(a::isFinishing);
        JSONObject story = call("get_my_story_listing", "user_id", userId, "story_status", "Published")
                .getJSONArray("story_list").getJSONObject(0);
        assertEquals("[]", story.getJSONArray("tags").toString());
    }

    /** The adopted-from-the-original box ticked: the story is published as adopted (the translated box was read, so it went out as Original). */
    @Test
    public void adoptedStoryIsPublishedAsAdopted() throws Exception {
        PublishStoryActivity a = openDraft();
        scrollTap(a.findViewById(R.id.chk_original));
        scrollTap(a.findViewById(R.id.btn_publish));
        StudioJobsTest.settle();
        scrollTap(a.findViewById(R.id.btn_confirm));
        idleUntil(a::isFinishing);
        // origin_type is read from the story's details, not from the published listing.
        assertEquals("Adopted", call("getstorydetails", "story_id", storyId, "user_id", userId).getJSONObject("story_details").getString("origin_type"));
    }

    @Test
    public void summaryOverTheLimitIsRefused() throws Exception {
        PublishStoryActivity a = openDraft();
        ((EditText) a.findViewById(R.id.ed_summary)).setText(new String(new char[251]).replace('\0', 'x'));
        scrollTap(a.findViewById(R.id.btn_publish));
        assertEquals(a.getString(R.string.summarymaxchmsg), ShadowToast.getTextOfLatestToast());
        // btn1lay still visible shows the form stayed instead of moving to the preview.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn1lay).getVisibility());
        ((EditText) a.findViewById(R.id.et_tags)).setText("a tag longer than twenty,");
        assertEquals("A tag is too long.", ShadowToast.getTextOfLatestToast());
    }
}
