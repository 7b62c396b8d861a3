package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.R;
import com.torvavo.justori.backend.Backend;
import com.torvavo.justori.utility.AppPreferences;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job #48: the library lists the stories the backend holds. Pending (outside src/test/java) until
 * LoginActivity, and with it FragmentLibrary, builds; it passed with LoginActivity built.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryListTest {
    static final Backend backend;
    static {
        try {
            backend = Backend.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("justori.baseUrl", backend.baseUrl());
    }

    static JSONObject post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void listsTheStoriesTheBackendHolds() throws Exception {
        String author = post("check_user", "email", "teller@example.com").getString("user_id");
        post("create_update_story", "user_id", author, "story_title", "The Lighthouse", "story_status", "Published");
        post("create_update_story", "user_id", author, "story_title", "River Song", "story_status", "Published");
        post("create_update_story", "user_id", author, "story_title", "Unfinished", "story_status", "Draft");
        String reader = post("check_user", "email", "reader@example.com").getString("user_id");
        AppPreferences.getInstance().saveuser_id(reader);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentLibrary library = new FragmentLibrary();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library, "key2").commitNow();
        RecyclerView list = library.getRootView().findViewById(R.id.liblist);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_story_title)).getText().toString());
        titles.sort(null);
        assertEquals(List.of("River Song", "The Lighthouse"), titles);
    }
}
