package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.torvavo.justori.utility.AppPreferences;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 7: the program starts at the splash screen, which hands on to the login screen after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends StartPathTest {
    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        SplashScreenActivity splash = open(SplashScreenActivity.class, new Intent(app, SplashScreenActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserGoesFromSplashStraightToMain() throws Exception {
        AppPreferences.getInstance().setLoginStatus(true);
        open(SplashScreenActivity.class, new Intent(app, SplashScreenActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
