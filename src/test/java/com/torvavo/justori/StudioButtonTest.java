package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.torvavo.justori.fragments.FragmentStudio;
import com.torvavo.justori.jalvevioSection.activities.RecordActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 26, 87, 73 as a finger starts them: the studio button spreads Story, Review and Voice note, and each tap opens its own. */
@RunWith(RobolectricTestRunner.class)
public class StudioButtonTest extends StartPathTest {
    /** The studio button's tap, then the tap on one of the options it spreads; returns the activity it starts, if any. */
    static String choose(MainActivity main, int option) throws InterruptedException {
        shadowOf(app(main)).clearNextStartedActivities();
        tap(main.findViewById(R.id.fab_studio));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(option));
        Intent next = shadowOf(app(main)).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static android.app.Application app(MainActivity main) {
        return main.getApplication();
    }

    void eachOptionOpensItsOwn() throws Exception {
        existingUser("fay@example.org");
        com.torvavo.justori.utility.AppPreferences.getInstance().saveuser_id(call("check_user", "email", "fay@example.org").getString("user_id"));
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals(RecordActivity.class.getName(), choose(main, R.id.reviewLayout));
        assertEquals(RecordNowActivity.class.getName(), choose(main, R.id.voiceNoteLayout));
        choose(main, R.id.storyLayout);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentStudio);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentStudio);
    }

    @Test
    public void eachOptionOpensItsOwnOnTheDefaultScreen() throws Exception {
        eachOptionOpensItsOwn();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void eachOptionOpensItsOwnOnAPhone() throws Exception {
        eachOptionOpensItsOwn();
    }
}
