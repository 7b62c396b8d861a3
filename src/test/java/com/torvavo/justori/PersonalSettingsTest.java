/*
 * Drives the drawer's settings screens against the backend: each test signs a user in and opens
 * AboutMeSettingsActivity, PreferencesSettingsActivity or AudioSettings. Each then acts through
 * taps and typing and waits with idleUntil for loaders and lists. Last it checks stored values,
 * toasts or AppPreferences. pickLanguage opens the language popup, taps a row and waits for the
 * loader; call0 lets a backend read sit inside an idleUntil lambda.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.service.MusicService;
import com.torvavo.justori.utility.AppPreferences;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** About Me, the landing page, moderator and translator languages and the audio options, from the drawer's screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest extends SignedInTest {
    /**
     * Saves the philosophy, then types tags ended by commas. A three-word tag is refused with a
     * toast, and poet and baker are each taken once the box is enabled again. The first social row
     * gets an address and is saved. The backend then holds all three.
     */
    @Test
    public void aboutMeStoresPhilosophyTagsAndAnAccount() throws Exception {
        String id = signedIn("abe@example.org");
        AboutMeSettingsActivity about = open(AboutMeSettingsActivity.class, new Intent(app, AboutMeSettingsActivity.class));
        // Waits for the first load to finish before anything is typed.
        idleUntil(() -> about.findViewById(R.id.pb_loading_phil).getVisibility() == View.GONE);
        type(about, R.id.et_phil_email, "Stories outlive us");
        scrollTap(about.findViewById(R.id.tv_phil_save));
        idleUntil(() -> about.findViewById(R.id.pb_loading_phil).getVisibility() == View.GONE);
        // The comma ends the tag; "full stack dev" is three words, so it is refused.
        type(about, R.id.et_iam_tags, "full stack dev,");
        assertEquals("A tag takes at most two words.", ShadowToast.getTextOfLatestToast());
        type(about, R.id.et_iam_tags, "poet,");
        idleUntil(() -> about.findViewById(R.id.et_iam_tags).isEnabled());
        type(about, R.id.et_iam_tags, "baker,");
        idleUntil(() -> about.findViewById(R.id.et_iam_tags).isEnabled());

        View facebook = shownRow(about.findViewById(R.id.lv_social), 0);
        ((EditText) facebook.findViewById(R.id.et_social_address)).setText("fb.com/abe");
        scrollTap(facebook.findViewById(R.id.tv_social_save));
        // Waits both for the row's spinner to hide and for the backend to hold the address.
        idleUntil(() -> facebook.findViewById(R.id.pb_loading_social).getVisibility() == View.GONE
                && call0(id).toString().contains("fb.com"));

        JSONObject stored = call0(id);
        // Expected "Stories outlive us|poet,baker": the philosophy, then the tags as stored in
        // about_me, joined with | so one assertion checks both.
        assertEquals("Stories outlive us|poet,baker", stored.getJSONObject("about_me").getString("philosophy") + "|"
                + stored.getJSONObject("about_me").getString("about_me"));
        assertEquals("fb.com/abe", stored.getJSONArray("social_network").getJSONObject(0).getString("social_address"));
    }

    /**
     * Rethrows the checked exception unchecked, since the lambdas given to idleUntil can't throw
     * one.
     */
    static JSONObject call0(String id) {
        try {
            return call("get_user_personal_info", "user_id", id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The landing page starts as Library; picking Lounge in the popup changes the label. A
     * MainActivity opened afterwards holds the Lounge fragment under key4.
     */
    @Test
    public void loungeChosenAsLandingPageOpensOnTheNextStart() throws Exception {
        signedIn("lou@example.org");
        PreferencesSettingsActivity prefs = open(PreferencesSettingsActivity.class, new Intent(app, PreferencesSettingsActivity.class));
        assertEquals(prefs.getString(R.string.library), ((TextView) prefs.findViewById(R.id.tv_landing)).getText().toString());
        tap(prefs.findViewById(R.id.tv_landing));
        // The Lounge choice lives in the latest PopupWindow's content view, not in the activity's
        // views.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_loun));
        assertEquals(prefs.getString(R.string.lounge), ((TextView) prefs.findViewById(R.id.tv_landing)).getText().toString());

        // The player service binds as on a device: the app's own MusicService hands back its binder.
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("key4") instanceof FragmentLounge);
    }

    /** Opens the language picker with the control and taps the row at pick, as a finger does. */
    static void pickLanguage(PreferencesSettingsActivity prefs, int control, int pick) throws InterruptedException {
        scrollTap(prefs.findViewById(control));
        // More than one row must show, so a pick of 1 exists; after the tap the loader is awaited,
        // treating a never-made loader as closed.
        idleUntil(() -> prefs.popupDialog != null && prefs.popupDialog.isShowing() && prefs.popupList.getCount() > 1);
        tap(shownRow(prefs.popupList, pick));
        idleUntil(() -> prefs.loaderDialog == null || !prefs.loaderDialog.isShowing());
    }

    /**
     * Picks language 0, then 1, then 0 again. The repeat is refused with a toast. The backend
     * keeps two languages and the list shows two rows. A tap on a row's name leaves both in place.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void moderatorLanguagesArePickedOnceEach() throws Exception {
        String id = signedIn("mod@example.org");
        PreferencesSettingsActivity prefs = open(PreferencesSettingsActivity.class, new Intent(app, PreferencesSettingsActivity.class));
        idleUntil(() -> prefs.findViewById(R.id.cb_moderator).getVisibility() == View.VISIBLE);
        pickLanguage(prefs, R.id.cb_moderator, 0);
        pickLanguage(prefs, R.id.iv_add_lang, 1);
        pickLanguage(prefs, R.id.iv_add_lang, 0);
        assertEquals("You already moderate this language.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, call("get_user_as_moderator", "user_id", id).getJSONArray("lang_details").length());
        ListView langs = prefs.findViewById(R.id.lv_moderator_lang);
        assertEquals(2, langs.getChildCount());
        tap(langs.getChildAt(0).findViewById(R.id.tv_iam)); // the name is no delete button
        assertEquals(2, prefs.moderatorLangs.size());
    }

    @Test
    public void aTranslatorPairTakesTwoDifferentLanguages() throws Exception {
        // AppData's static picks can hold an earlier test's values in this JVM; they start empty
        // so no language is already chosen.
        AppData.langFromId = AppData.langToId = "";
        String id = signedIn("trans@example.org");
        PreferencesSettingsActivity prefs = open(PreferencesSettingsActivity.class, new Intent(app, PreferencesSettingsActivity.class));
        idleUntil(() -> prefs.findViewById(R.id.cb_translator).getVisibility() == View.VISIBLE);
        scrollTap(prefs.findViewById(R.id.cb_translator));
        // From 0 and To 0 are refused as the same language; To 1 then makes one pair, stored once
        // and shown as one row.
        pickLanguage(prefs, R.id.tv_frm_lang, 0);
        pickLanguage(prefs, R.id.tv_to_lang, 0);
        assertEquals("The To language can't be the same as the From language.", ShadowToast.getTextOfLatestToast());
        pickLanguage(prefs, R.id.tv_to_lang, 1);
        idleUntil(() -> prefs.findViewById(R.id.lv_translator_lang).getVisibility() == View.VISIBLE);
        assertEquals(1, call("get_user_as_translator", "user_id", id).getJSONArray("lang_details").length());
        assertEquals(1, ((ListView) prefs.findViewById(R.id.lv_translator_lang)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void audioOptionsAreTurnedOffAndStayOff() throws Exception {
        signedIn("aud@example.org");
        AudioSettings audio = open(AudioSettings.class, new Intent(app, AudioSettings.class));
        ListView rows = audio.findViewById(R.id.settings);
        tap(shownRow(rows, 0).findViewById(R.id.card_lay));
        tap(shownRow(rows, 2).findViewById(R.id.card_lay));
        // Joined with | so one assertion checks all three: silentchange and keepscreenon read
        // true, pausephcall is empty.
        assertEquals("true|true|", AppPreferences.getInstance().getsilentchange() + "|" + AppPreferences.getInstance().getkeepscreenon()
                + "|" + AppPreferences.getInstance().getpausephcall());

        AudioSettings again = open(AudioSettings.class, new Intent(app, AudioSettings.class));
        ListView shown = again.findViewById(R.id.settings);
        assertEquals("Off", ((TextView) shownRow(shown, 0).findViewById(R.id.onoff)).getText().toString());
        assertEquals("On", ((TextView) shownRow(shown, 1).findViewById(R.id.onoff)).getText().toString());
    }
}
