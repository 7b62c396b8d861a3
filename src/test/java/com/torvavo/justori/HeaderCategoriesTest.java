/*
 * Tests the main screen's category header. One settings dialog ticks the categories to show and
 * another drags them into a new order, and each Apply restarts the main screen, which the test
 * opens from the next started intent to read the header back. openDialog taps the view that
 * follows the header in its parent, lets a second of looper time pass, and taps one of the two
 * buttons. shownCategories keeps only header rows whose card is visible. The second test makes the
 * signed-in user own a business that has one review and opens that business's inbox from the
 * header.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.utility.AppPreferences;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The header's settings show two categories and drag one before the other; the restarted main screen shows them so.
 * A business owner finds the JalveVio inbox among them.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderCategoriesTest extends SignedInTest {
    /** The settings gear beside the header, then one of the two buttons it spreads; returns the dialog's list. */
    private static RecyclerView openDialog(MainActivity main, int button) {
        View header = main.findViewById(R.id.rlCategoryHeaderMenu);
        ViewGroup bar = (ViewGroup) header.getParent();
        // The gear is found as the header's next sibling by index, so this relies on the order of
        // views in that parent.
        tap(bar.getChildAt(bar.indexOfChild(header) + 1));
        // Idles one second of looper time so that anything the gear tap posted with a delay has
        // run before the button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(button));
        // dialogWith gives the dialog that holds the list.
        return dialogWith(R.id.rlMenuList).findViewById(R.id.rlMenuList);
    }

    /** A layout pass of the list where it stands, as the drag's frames give it. */
    private static void relayout(View v) {
        // Measures the list exactly at its current size and lays it out in place, so RecyclerView
        // applies moved rows between touch events.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static void touch(View v, int action, float y) {
        // x is fixed at 10 and the down and event times are the same; only the action and y vary.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static List<String> shownCategories(MainActivity main) {
        RecyclerView header = main.findViewById(R.id.rlCategoryHeaderMenu);
        // Idles 100 ms so that the header has bound its rows before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> shown = new ArrayList<>();
        // Header rows whose card is hidden are skipped; only rows with a visible card are listed.
        for (int i = 0; i < header.getChildCount(); i++)
            if (header.getChildAt(i).findViewById(R.id.cardMenu).getVisibility() == View.VISIBLE)
                shown.add(((TextView) header.getChildAt(i).findViewById(R.id.tvMenuItem)).getText().toString());
        return shown;
    }

    @Test
    public void twoCategoriesAreShownAndReordered() throws Exception {
        signedIn("hal@example.org");
        MainActivity main = AppLanguageTest.openMain(app, new Intent(app, MainActivity.class));
        // No category has been chosen yet, so no card is visible.
        assertEquals(List.of(), shownCategories(main));

        RecyclerView checks = openDialog(main, R.id.checkedMenuLayout);
        // Ticks the first two rows of the check dialog.
        tap(checks.getChildAt(0).findViewById(R.id.checkMenu));
        tap(checks.getChildAt(1).findViewById(R.id.checkMenu));
        tap(dialogWith(R.id.btn_apply).findViewById(R.id.btn_apply));
        // Apply starts a new main screen, which is opened from the started intent.
        MainActivity shown = AppLanguageTest.openMain(app, shadowOf(main).getNextStartedActivity());
        assertEquals(List.of(main.getString(R.string.allReviews), main.getString(R.string.myrequest_myquery)), shownCategories(shown));

        // A long press on the second row, then a drag above the first one.
        RecyclerView rows = openDialog(shown, R.id.arrangeMenuLayout);
        Dialog arrange = dialogWith(R.id.rlMenuList);
        View second = rows.getChildAt(1);
        // The touch starts at the vertical centre of the second row.
        float y = second.getTop() + second.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, y);
        // Holding the press for a second at the same spot makes the down a long press before any
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moves up in quarter-row steps while y stays above 0, with a layout pass after each move:
        // for a row 100 px tall whose top is at 100, y goes 150, 125, 100, 75, 50, 25.
        for (float to = y; to > 0; to -= second.getHeight() / 4f) {
            touch(rows, MotionEvent.ACTION_MOVE, to);
            relayout(rows);
        }
        // The finger lifts at y 1, at the top of the list.
        touch(rows, MotionEvent.ACTION_UP, 1);
        tap(arrange.findViewById(R.id.btn_apply));
        MainActivity reordered = AppLanguageTest.openMain(app, shadowOf(shown).getNextStartedActivity());
        assertEquals(List.of(main.getString(R.string.myrequest_myquery), main.getString(R.string.allReviews)), shownCategories(reordered));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void registeredOwnerOpensTheJalveVioInboxFromTheHeader() throws Exception {
        existingUser("otto.bike@example.org");
        // Registers a business for the owner; the id comes from the first entry of
        // business_owner_details in the reply.
        String business = call("create_juspro_registration", "user_id", call("check_user", "email", "otto.bike@example.org").getString("user_id"), "cat_id", "144")
                .getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        // A second user leaves one review on that business, and it is the one review the inbox
        // must list.
        call("create_user_review", "user_id", call("check_user", "email", "rae.bike@example.org").getString("user_id"), "business_owner_id", business,
                "review_type", "review", "comments", "Prompt repair");
        signedIn("otto.bike@example.org");
        MainActivity main = AppLanguageTest.openMain(app, new Intent(app, MainActivity.class));
        // The profile reply tells the app that the user owns a business; then the language is chosen, which rebuilds the header.
        idleUntil(() -> !AppPreferences.getInstance().get_Business().isEmpty());
        // drawerRow gives the intent of the drawer's Language Setup row, which opens the language
        // screen.
        SelectLanguageActivity select = open(SelectLanguageActivity.class, AppLanguageTest.drawerRow(main, "Language Setup"));
        select.findViewById(R.id.languageEnglish).performClick();
        MainActivity english = AppLanguageTest.openMain(app, shadowOf(select).getNextStartedActivity());

        RecyclerView checks = openDialog(english, R.id.checkedMenuLayout);
        // Ticks only the fourth row of the check dialog, which the next assertion shows is the
        // inbox category.
        tap(checks.getChildAt(3).findViewById(R.id.checkMenu));
        tap(dialogWith(R.id.btn_apply).findViewById(R.id.btn_apply));
        MainActivity shown = AppLanguageTest.openMain(app, shadowOf(english).getNextStartedActivity());
        assertEquals(List.of("JalveVio"), shownCategories(shown));
        // The inbox category is tapped at header position 3, the same position it had in the check
        // dialog.
        tap(((RecyclerView) shown.findViewById(R.id.rlCategoryHeaderMenu)).getChildAt(3).findViewById(R.id.llMenuItem));
        // The inbox list appears only after its reply arrives, so the wait checks both that the
        // view exists and that it has one row.
        idleUntil(() -> shown.findViewById(R.id.rv_lounge) != null && ((RecyclerView) shown.findViewById(R.id.rv_lounge)).getChildCount() == 1);
        RecyclerView inbox = shown.findViewById(R.id.rv_lounge);
        assertEquals("Prompt repair", ((TextView) inbox.getChildAt(0).findViewById(R.id.review_txt)).getText().toString());
    }
}
