package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.fragments.PublishedFragment;
import com.torvavo.justori.utility.AppPreferences;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the studio's jobs on drafts and published stories, driven from the studio's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StudioJobsTest extends StartPathTest {
    private final String run = Long.toString(System.nanoTime());
    private String userId;

    private String story(String title, String status) throws Exception {
        return call("create_update_story", "user_id", userId, "story_title", title + " " + run, "genre_id", "1", "lang_id", "1",
                "author_id", "1", "country_id", "1", "story_status", status).getString("story_id");
    }

    /** The studio as the main screen opens it after a transfer, with the given tab tapped. */
    private Fragment studioTab(int tab, String tag) throws Exception {
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fragName", "draft"));
        idleUntil(() -> main.findViewById(tab) != null);
        main.findViewById(tab).performClick();
        Fragment[] f = new Fragment[1];
        idleUntil(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0];
    }

    private static ListView loaded(Fragment f, int id) throws InterruptedException {
        ListView list = f.getView().findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Job 41: Published › a story › edit; a new title and summary are saved, and the story keeps its place among the published. */
    @Test
    public void editedPublishedStoryIsSaved() throws Exception {
        userId = call("check_user", "email", "editor" + run + "@example.org").getString("user_id");
        AppPreferences.getInstance().saveuser_id(userId);
        String id = story("Harbour", "Published");
        Fragment pub = studioTab(R.id.btn_publish, "key5");
        ListView list = loaded(pub, R.id.lv_published);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        pub.getView().findViewById(R.id.tv_published_edit_story).performClick();
        EditStoryAfterPublish a = open(EditStoryAfterPublish.class, awaitStarted());
        EditText title = a.findViewById(R.id.et_new_story_title);
        idleUntil(() -> title.length() > 0);
        assertEquals("Harbour " + run, title.getText().toString());
        title.setText("Harbour at Dawn " + run);
        ((EditText) a.findViewById(R.id.ed_summary)).setText("A keeper's last night.");
        a.findViewById(R.id.savebtn).performClick();
        idleUntil(a::isFinishing);
        assertEquals(a.getString(R.string.storyupdatemsg), ShadowToast.getTextOfLatestToast());
        JSONObject s = call("get_my_story_listing", "user_id", userId, "story_status", "Published").getJSONArray("story_list").getJSONObject(0);
        assertEquals(id, s.getString("story_id"));
        assertEquals("Harbour at Dawn " + run, s.getString("story_title"));
        assertEquals("A keeper's last night.", s.getString("story_summary"));
    }
}
