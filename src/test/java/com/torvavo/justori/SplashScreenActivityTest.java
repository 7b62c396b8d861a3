/*
 * Drives the app's start from the splash screen under Robolectric with StartPathTest's helpers.
 * The main looper's clock is advanced by set amounts to check the splash delay. A stored signed-in
 * status sends the login screen straight on to the main screen. A version property set before
 * sign-in is expected to bring up an update offer on the main screen.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.torvavo.justori.utility.AppPreferences;
import java.time.Duration;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The program starts at the splash screen, which hands on to the login screen after 2 s; a newer version is offered on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends StartPathTest {
    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        SplashScreenActivity splash = open(SplashScreenActivity.class, new Intent(app, SplashScreenActivity.class));
        // 1500 ms falls short of the 2 s delay, so nothing has started yet; the next 600 ms brings
        // the clock to 2100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedWhenTheMainScreenFirstOpens() throws Exception {
        // System properties last for the whole JVM run, so this one is cleared in the finally
        // below or it would reach later tests.
        System.setProperty("justori.appVersion", "2");
        try {
            existingUser("una@example.org");
            ConfirmActivityTest.enterPin(signIn("una@example.org"), pin());
            AppData.applaunch = true; // the app's first main screen of this start
            AppLanguageTest.openMain(app, awaitStarted());
            // The offer is found by the update message in its warning text view, not as the latest
            // dialog, since a loader can show after it.
            Predicate<Dialog> offer = d -> d.isShowing() && d.findViewById(R.id.tv_warning_text) != null
                    && app.getString(R.string.appupdatemsg).equals(((TextView) d.findViewById(R.id.tv_warning_text)).getText().toString());
            // idleUntil gives up after 500 rounds without failing, so the assert that follows is
            // what fails the test if no offer shows.
            idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(offer));
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(offer));
        } finally {
            System.clearProperty("justori.appVersion");
        }
    }

    @Test
    public void signedInUserGoesFromSplashStraightToMain() throws Exception {
        AppPreferences.getInstance().setLoginStatus(true);
        open(SplashScreenActivity.class, new Intent(app, SplashScreenActivity.class));
        // Two seconds reach the splash delay; the login screen is then built from the intent the
        // splash started, and with the stored status it starts the main screen and finishes at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
