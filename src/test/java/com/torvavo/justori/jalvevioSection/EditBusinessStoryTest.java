/*
 * Drives the business-story editing activity with a story placed straight into the app's static
 * story list, and checks both the screen and the backend. Each test seeds server state through
 * BusinessFixture, then gives the package a signature and starts Picasso's provider; both steps
 * come before the activity is built. The first test creates a published story under a writer,
 * sharing it with an owner's address. It then signs the owner in, edits the title and summary,
 * saves, and reads the story back from the backend. The second builds the screen from a blank
 * shared story and checks that no loader dialog is left showing once getLangarr fills.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.EditText;
import com.squareup.picasso.PicassoProvider;
import com.torvavo.justori.EditBusinessStoryAfterPublish;
import com.torvavo.justori.R;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import com.torvavo.justori.model.GetStorylistingmodel;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The owner of a business edits a story that was shared with the business. It enters where
 * BusinessPublishedFragment hands the story over (AppData.dName1 and AppData.pos); once that fragment
 * builds, drive it from its row's edit button instead.
 */
@RunWith(RobolectricTestRunner.class)
public class EditBusinessStoryTest {
    @Test
    public void ownerRetitlesASharedStory() throws Exception {
        BusinessFixture.init();
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app's package info a one-entry signature array before any activity is built,
        // so code that reads the package signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        // A device starts the providers the manifest declares; Picasso's gives it its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The nanosecond suffix makes each run's addresses new, so the backend sees a fresh writer
        // and a fresh owner every time.
        String ownerMail = "own" + System.nanoTime() + "@example.org";
        UserdetailsById writer = BusinessFixture.signIn("wri" + System.nanoTime() + "@example.org");
        // The story is created under the writer's id with the owner's address as
        // business_owner_email; the returned story_id is the key the edit is checked under at the
        // end.
        String id = BusinessFixture.post("create_update_story", "user_id", writer.getUserId(), "story_title", "Old title", "genre_id", "1",
                "lang_id", "1", "story_status", "Published", "business_owner_email", ownerMail).getString("story_id");
        // The owner signs in only after the story exists; the owner's id is the one used to read
        // the story back.
        UserdetailsById owner = BusinessFixture.signIn(ownerMail);

        GetStorylistingmodel story = new GetStorylistingmodel();
        // Every public String field is set to an empty string first, so none is null before the
        // few that matter are set below; fields of other types are left as they are.
        for (java.lang.reflect.Field f : GetStorylistingmodel.class.getFields()) {
            if (f.getType() == String.class) f.set(story, "");
        }
        story.storyId = id;
        story.storyTitle = "Old title";
        story.genreId = "1";
        story.langId = "1";
        story.sharedToBusiness = "Y";
        story.businessOwnerEmail = ownerMail;
        // Plain string concatenation, so an unset justori.baseUrl property makes the URL start
        // with the text "null".
        story.countryFlag = System.getProperty("justori.baseUrl") + "img/flag.png";
        story.langForegroundColor = "FFFFFF";
        story.colorCodeHex = "000000";
        // The reflection loop above skips these because they are not Strings, so they are set to
        // empty lists here.
        story.tags = new ArrayList<>();
        story.storyImages = new ArrayList<>();
        // Both statics must be set before buildActivity; pos is the string "0", which selects the
        // single story in this one-element list.
        com.torvavo.justori.AppData.dName1 = new ArrayList<>(java.util.List.of(story));
        com.torvavo.justori.AppData.pos = "0";

        EditBusinessStoryAfterPublish a = Robolectric.buildActivity(EditBusinessStoryAfterPublish.class).setup().get();
        // The form is only touched once getLangarr is non-null and non-empty; the null check comes
        // first, so isEmpty is never called on null.
        BusinessFixture.waitFor(() -> a.getLangarr() != null && !a.getLangarr().isEmpty());
        EditText title = a.findViewById(R.id.et_new_story_title);
        assertEquals("Old title", title.getText().toString());
        title.setText("New title");
        ((EditText) a.findViewById(R.id.ed_summary)).setText("A baker's week");
        com.torvavo.justori.StartPathTest.scrollTap(a.findViewById(R.id.savebtn));

        // The one-element array lets the lambda keep the intent it finds, since a lambda can only
        // capture effectively final locals; getNextStartedActivity also removes the intent from
        // Robolectric's queue, so it is read exactly once.
        Intent[] next = new Intent[1];
        BusinessFixture.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // A fragName extra of businessPublish on the next started screen is the sign that the save
        // has finished.
        assertEquals("businessPublish", next[0].getStringExtra("fragName"));
        // The story is read back as the owner, so the check covers what the backend stored, not
        // what the form shows.
        JSONObject stored = BusinessFixture.post("getstorydetails", "story_id", id, "user_id", owner.getUserId()).getJSONObject("story_details");
        assertEquals("New title", stored.getString("story_title"));
        assertEquals("A baker's week", stored.getString("story_summary"));
    }

    /** The loader that covers the screen while the genres load goes once they have loaded (it closed another, never shown, and the screen stayed blocked). */
    @Test
    public void loaderGoesOnceTheGenresHaveLoaded() throws Exception {
        BusinessFixture.init();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        Robolectric.setupContentProvider(PicassoProvider.class);
        BusinessFixture.signIn("own" + System.nanoTime() + "@example.org");
        // Unlike the first test, nothing is created on the backend: every String field stays empty
        // and only sharedToBusiness is set, so the screen opens on a blank shared story.
        GetStorylistingmodel story = new GetStorylistingmodel();
        for (java.lang.reflect.Field f : GetStorylistingmodel.class.getFields()) {
            if (f.getType() == String.class) f.set(story, "");
        }
        story.sharedToBusiness = "Y";
        story.tags = new ArrayList<>();
        story.storyImages = new ArrayList<>();
        com.torvavo.justori.AppData.dName1 = new ArrayList<>(java.util.List.of(story));
        com.torvavo.justori.AppData.pos = "0";

        EditBusinessStoryAfterPublish a = Robolectric.buildActivity(EditBusinessStoryAfterPublish.class).setup().get();
        BusinessFixture.waitFor(() -> a.getLangarr() != null && !a.getLangarr().isEmpty());
        // A loader is any shown dialog holding the R.id.avi view; the supplier is true once no
        // such dialog is still showing, and it is checked once more after waitFor so the assertion
        // reports the final state.
        java.util.function.BooleanSupplier noLoader = () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.avi) != null);
        BusinessFixture.waitFor(noLoader);
        assertTrue(noLoader.getAsBoolean());
    }
}
