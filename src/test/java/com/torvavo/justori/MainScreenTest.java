package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.fragments.FragmentStudio;
import com.torvavo.justori.jalvevioSection.activities.RecordActivity;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen as a finger drives it. The studio button spreads Story, Review and Voice note, and each
 * tap opens its own; the footer's tabs and the drawer's rows answer taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends SignedInTest {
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

    MainActivity openMain() throws Exception {
        signedIn("fay@example.org");
        // An earlier test's recording leaves this flag, which makes the studio open its newest draft; Fay has none.
        AppData.open_draft_story_afterreord = false;
        PlayStoryTest.startPlayer(app);
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    void eachOptionOpensItsOwn() throws Exception {
        MainActivity main = openMain();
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

    @Test
    public void theLoungeTabAndADrawerRowOpenTheirScreens() throws Exception {
        MainActivity main = openMain();
        tap(main.findViewById(R.id.ll_lounge));
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ll_main) instanceof FragmentLounge);
        tap(main.findViewById(R.id.mylib));
        // The studio button opened and closed again leaves nothing over the screen: the Play later tab takes the next tap.
        tap(main.findViewById(R.id.fab_studio));
        tap(main.findViewById(R.id.fab_studio));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView playLater = main.findViewById(R.id.btn_playlater);
        tap(main.findViewById(R.id.btn_playlater_lay));
        assertEquals(main.getColor(R.color.color9), playLater.getCurrentTextColor());

        shadowOf(app).clearNextStartedActivities();
        openDrawer(main);
        int row = Arrays.asList(main.getResources().getStringArray(R.array.menu_arr)).indexOf("Technical Support");
        tapRow(shownRow(main.findViewById(R.id.lv_drawer), row));
        assertEquals(Technical_Report.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
