package com.torvavo.justori.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.torvavo.justori.R;
import com.torvavo.justori.UserProfileActivity;
import com.torvavo.justori.backend.Backend;
import com.torvavo.justori.utility.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Job 25: another user's profile shows their name and posted stories, and Follow is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProfileFragmentTest {
    static final Backend BACKEND;

    static {
        try {
            BACKEND = Backend.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("justori.baseUrl", BACKEND.baseUrl());
    }

    /** A form POST as the app's Volley requests send it. */
    static JSONObject post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    /** Sign-up as the start screens do it: e-mail, the PIN, then the name. */
    static String signUp(String email, String fname, String lname) throws Exception {
        String id = post("check_user", "email", email, "device_id", email).getString("user_id");
        post("confirm_verification", "user_id", id, "v_code", BACKEND.pin(id), "device_id", email);
        post("update_user_profile", "user_id", id, "fname", fname, "lname", lname, "person", "Individual");
        return id;
    }

    static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherUsersProfileShowsTheirStoriesAndFollowIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1})};
        String me = signUp("mia@example.com", "Mia", "Reader");
        String author = signUp("tom@example.com", "Tom", "Teller");
        post("create_update_story", "user_id", author, "story_title", "The Lighthouse", "story_status", "Published");
        AppPreferences.getInstance().saveuser_id(me);

        UserProfileActivity host = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("userid", author)).setup().get();
        UserProfileFragment profile = (UserProfileFragment) host.getSupportFragmentManager().findFragmentByTag("key1");
        TextView name = host.findViewById(R.id.tv_user_name);
        idleUntil(() -> profile.storyList.size() == 1 && name.getText().length() > 0);
        assertEquals("Tom Teller", name.getText().toString());
        profile.lv_user_profile.measure(0, 0);
        profile.lv_user_profile.layout(0, 0, 1080, 1920);
        assertEquals("The Lighthouse", ((TextView) profile.lv_user_profile.getChildAt(0).findViewById(R.id.tv_story_title)).getText().toString());

        profile.tv_followme.performClick();
        idleUntil(() -> "Y".equals(profile.followyn));
        assertEquals(app.getString(R.string.unfollow), profile.tv_followme.getText().toString());
        assertTrue(post("user_followers_listing", "user_id", author).getJSONArray("followers_list").toString().contains("\"follower_id\":\"" + me + "\""));
    }
}
