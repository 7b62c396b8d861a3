package com.torvavo.justori.jalvevioSection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.jalvevioSection.data.AppData;
import com.torvavo.justori.jalvevioSection.data.AppPreference;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import com.torvavo.justori.jalvevioSection.network.NetworkConstants;
import com.torvavo.justori.utility.AppPreferences;
import java.util.function.BooleanSupplier;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;

/** Test support: one backend stand-in for the JVM, a signed-in user, data posted as another client would. */
final class BusinessFixture {
    static {
        // The one stand-in of the run, whose address the app's network constants read once (and
        // Retrofit set up as on a device: see StartPathTest).
        System.setProperty("justori.baseUrl", StartPathTest.BACKEND.baseUrl());
    }

    private BusinessFixture() {
    }

    /** Gives the device its ANDROID_ID, which a device always has and the screens send as device_id. */
    static void init() {
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "dev-1");
    }

    /** Posts a form to the stand-in and returns its JSON reply. */
    static JSONObject post(String action, String... kv) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("check_token", NetworkConstants.INSTANCE.getCheck_token());
        for (int i = 0; i < kv.length; i += 2) {
            b.addFormDataPart(kv[i], kv[i + 1]);
        }
        if (action.equals("create_user_review")) {
            b.addFormDataPart("file_name", "review.wav", RequestBody.create(new byte[]{1, 2, 3}, null));
        }
        Request req = new Request.Builder().url(NetworkConstants.INSTANCE.getBASE_URL() + action).post(b.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /** Signs a user up at the stand-in and stores what the app keeps after its get_user_api_token call. */
    static UserdetailsById signIn(String email) throws Exception {
        String userId = post("check_user", "email", email, "fname", email.split("@")[0]).getString("user_id");
        UserdetailsById details = AppData.INSTANCE.getMApiService().getUserToken(NetworkConstants.INSTANCE.getCheck_token(), "1", "android", "en", "dev-1", userId).execute().body();
        AppPreference.Companion.getInstance().saveUserDetails(details);
        AppPreferences.getInstance().saveuser_id(userId);
        return details;
    }

    /** The main screen with fragment in its content frame, as the header's categories put it there. */
    static com.torvavo.justori.MainActivity mainWith(androidx.fragment.app.Fragment fragment) {
        com.torvavo.justori.PlayStoryTest.startPlayer(org.robolectric.RuntimeEnvironment.getApplication());
        com.torvavo.justori.MainActivity main = org.robolectric.Robolectric.buildActivity(com.torvavo.justori.MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(com.torvavo.justori.R.id.ll_main, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The row of the pop-up menu now shown, as its list shows it. */
    static android.view.View menuRow(int position) {
        android.view.View content = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.ListView list = content instanceof android.widget.ListView ? (android.widget.ListView) content : content.findViewById(android.R.id.list);
        android.view.View row = com.torvavo.justori.StartPathTest.shownRow(list, position);
        return row;
    }

    /** Runs the main looper until the condition holds (replies come on other threads), ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
