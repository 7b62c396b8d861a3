/*
 * Drives the language switch end to end. From a signed-in MainActivity, the drawer's Language
 * Setup row opens SelectLanguageActivity; tapping a language stores its code and restarts
 * MainActivity. The restarted screen is then checked for its locale, its translated texts and its
 * drawer rows. drawerRow looks titles up in the activity's own string array, so each test names a
 * row in the language that screen is in, or picks it by index.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.torvavo.justori.util.MKUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The drawer's Language Setup switches the app to French; MainActivity restarts in it and its drawer rows still work. */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest extends SignedInTest {
    /**
     * Used for both the first and the restarted MainActivity, so each one finds the player
     * started.
     */
    static MainActivity openMain(android.app.Application app, Intent intent) {
        // A device starts Picasso's provider with the app and hands MainActivity its player service.
        PlayStoryTest.startPlayer(app);
        return open(MainActivity.class, intent);
    }

    static Intent drawerRow(MainActivity main, String title) {
        // Read from the given activity's resources, so the list is in that screen's language; when
        // the title is missing, the assertion message prints the whole list.
        List<String> titles = Arrays.asList(main.getResources().getStringArray(R.array.menu_arr));
        assertTrue(titles.toString(), titles.contains(title));
        int row = titles.indexOf(title);
        ((ListView) main.findViewById(R.id.lv_drawer)).performItemClick(null, row, row);
        // Robolectric removes the intent it returns, so consecutive calls see consecutive starts.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * MKUtils keeps the language in a static field that outlives a test, so without this reset a
     * later test would start in French or Bengali.
     */
    @After
    public void backToEnglish() {
        // The chosen language stays in memory for the app's life, as on a device.
        MKUtils.setSelectedLanguage("en");
    }

    @Test
    public void frenchIsChosenAndTheDrawerStillOpensItsScreens() throws Exception {
        signedIn("lea@example.org");
        MainActivity main = openMain(app, new Intent(app, MainActivity.class));
        Intent choose = drawerRow(main, "Language Setup");
        SelectLanguageActivity select = open(SelectLanguageActivity.class, choose);
        assertEquals("Language Settings", ((TextView) select.findViewById(R.id.tv_header_title)).getText().toString());
        scrollTap(select.findViewById(R.id.languageFrench));

        Intent restart = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(select.isFinishing());
        assertEquals("fr", app.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE).getString("selectedLanguage", ""));
        MainActivity french = openMain(app, restart);
        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The row titles are now French, so the French text is what drawerRow must look for.
        assertEquals(FavouritiesActivity.class.getName(), drawerRow(french, "Favoris").getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, drawerRow(french, "Partager l'application").getAction());
        // the home screen's footer and header read French too
        ViewGroup library = french.findViewById(R.id.ll_library);
        assertEquals("Bibliothèque", ((TextView) library.getChildAt(1)).getText().toString());
        ViewGroup allStories = french.findViewById(R.id.llMenuItem);
        assertEquals("Toutes les histoires", ((TextView) allStories.getChildAt(0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void bengaliPreferencesRowOpensPreferencesNotFavourites() throws Exception {
        signedIn("lea@example.org");
        MainActivity main = openMain(app, new Intent(app, MainActivity.class));
        SelectLanguageActivity select = open(SelectLanguageActivity.class, drawerRow(main, "Language Setup"));
        scrollTap(select.findViewById(R.id.languageBengali));
        MainActivity bengali = openMain(app, shadowOf(select).getNextStartedActivity());
        String[] rows = bengali.getResources().getStringArray(R.array.menu_arr);
        // Rows are picked by position, so the check holds whatever the Bengali titles read: index
        // 4 must open favourites and index 10 preferences.
        assertEquals(FavouritiesActivity.class.getName(), drawerRow(bengali, rows[4]).getComponent().getClassName());
        assertEquals(PreferencesSettingsActivity.class.getName(), drawerRow(bengali, rows[10]).getComponent().getClassName());
    }
}
