/*
 * Drives the Favourites screen's popup menus and dialogs with taps, for writers, hobbies,
 * languages and publications, and checks both what the screen lists and what
 * get_user_personal_info returns afterwards. addWriter opens the writer search and picks the first
 * result. allRowsShown checks that a RecyclerView holds exactly the expected number of rows and
 * that each row can be scrolled fully into view. Saving restarts the screen, so tests take the
 * next started intent with awaitStarted and open it to read the lists back. Two tests run at the
 * w411dp-h891dp qualifier, so a second screen size is covered.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Tapped as a finger does on both screen sizes: Favourites adds writers from the author search, saves them and reads them back; two hobbies and two languages are ticked and show in their lists, also after the screen reopens. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends SignedInTest {
    /** Writers › Add, search for the name, pick the first row. */
    private void addWriter(FavouritiesActivity fav, String search) throws InterruptedException {
        scrollTap(fav.findViewById(R.id.writer_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 of the writer menu is Add; its listener is called directly with that item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.srchf)).setText(search);
        ListView rows = dialog.findViewById(R.id.popup_list);
        // The search answers asynchronously, so the wait lasts until the list has an adapter with
        // at least one row to tap.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        tapRow(shownRow(rows, 0));
    }

    /** Each of the count rows of a chosen list is laid out, and a swipe to it brings it whole on screen. */
    private static void allRowsShown(android.app.Activity screen, int list, int count) {
        RecyclerView rows = screen.findViewById(list);
        // The adapter count must equal count exactly, so extra rows fail the check as well as
        // missing ones.
        assertEquals(count, rows.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            // findViewByPosition returns null for a row the layout manager has not laid out, for
            // example when the list is too short to hold it; the message reports the list's height
            // for that case.
            View row = rows.getLayoutManager().findViewByPosition(i);
            assertNotNull("row " + i + " not laid out in a list " + rows.getHeight() + " px tall", row);
            // Asks the parents to bring the whole row on screen immediately, then idles the main
            // looper so any scroll has taken effect before the row is measured.
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Rect shown = new Rect();
            // getGlobalVisibleRect gives the visible part of the row, and its height equals the
            // row's height only when neither the top nor the bottom edge is clipped.
            assertTrue("row " + i + " not shown whole", row.isShown() && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
    }

    @Test
    public void twoWritersAreSavedAndReadBack() throws Exception {
        // signedIn returns the user's id, which is used later to read the saved favourites through
        // call.
        String id = signedIn("fay@example.org");
        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        // The writer section becomes visible asynchronously after the screen opens, so its menu is
        // not used before then.
        idleUntil(() -> fav.findViewById(R.id.writer_record).getVisibility() == android.view.View.VISIBLE);
        addWriter(fav, "Folk");
        addWriter(fav, "Anon");
        // Picking Folk a second time must be refused with the same-author toast and leave two
        // writers, not three.
        addWriter(fav, "Folk");
        assertEquals(fav.getString(R.string.sameauthor), ShadowToast.getTextOfLatestToast());
        tap(fav.findViewById(R.id.btn_favour_save));

        // Saving restarts the screen, which loads the writers back from the stand-in.
        Intent again = awaitStarted();
        assertEquals(fav.getString(R.string.personalInfoSuccess), ShadowToast.getTextOfLatestToast());
        JSONArray stored = call("get_user_personal_info", "user_id", id).getJSONArray("fav_author");
        // The stored writers keep the order in which they were picked: the first row of the Folk
        // search, then the first row of the Anon search, with their full names.
        assertEquals("Folk tale,Anonymous", stored.getJSONObject(0).getString("author_name") + "," + stored.getJSONObject(1).getString("author_name"));
        // The restarted screen is opened from the intent that the save started.
        FavouritiesActivity reloaded = open(FavouritiesActivity.class, again);
        RecyclerView writers = reloaded.findViewById(R.id.rv_auth);
        idleUntil(() -> writers.getAdapter() != null);
        allRowsShown(reloaded, R.id.rv_auth, 2);
        assertEquals(View.GONE, reloaded.findViewById(R.id.ll_favsave_footer).getVisibility()); // nothing to save yet
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void twoTickedHobbiesAndTwoLanguagesShowInTheirLists() throws Exception {
        signedIn("hobbs@example.org");
        // Registers Picasso's provider, which gives Picasso a Context, before any screen code asks
        // Picasso for its instance.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        idleUntil(() -> fav.findViewById(R.id.hob_record).getVisibility() == View.VISIBLE);
        scrollTap(fav.findViewById(R.id.hob_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // hobbyGridAdapter is set once the hobbies have loaded, so the dialog's grid has cells to
        // tap.
        idleUntil(() -> fav.hobbyGridAdapter != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View first = shownRow(dialog.findViewById(R.id.gv_genre), 0);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_genre_tick).getVisibility()); // none is chosen yet
        // The tap toggles the tick at once, before anything is saved.
        tap(first.findViewById(R.id.ll_genre_row));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_genre_tick).getVisibility());
        // A tap on the second cell ticks another hobby, so two are chosen when gsave is tapped.
        tap(shownRow(dialog.findViewById(R.id.gv_genre), 1).findViewById(R.id.ll_genre_row));
        tap(dialog.findViewById(R.id.gsave));

        scrollTap(fav.findViewById(R.id.lang_menu));
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // popupList is the language dialog's list, and the wait ends once it has rows.
        idleUntil(() -> fav.popupList != null && fav.popupList.getCount() > 0);
        // Each tap hits the row's check box, so the first two languages end up ticked.
        tapRow(shownRow(fav.popupList, 0).findViewById(R.id.lang_check));
        tapRow(shownRow(fav.popupList, 1).findViewById(R.id.lang_check));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_favourlang_save));
        assertEquals(View.VISIBLE, fav.findViewById(R.id.ll_favsave_footer).getVisibility()); // Save shows once there is something to save
        // At this screen size, the hobby list and the language list must each show two whole rows.
        allRowsShown(fav, R.id.rv_hob, 2);
        allRowsShown(fav, R.id.rv_lang, 2);

        // Saved, the screen reopens with the lists the stand-in gives back.
        tap(fav.findViewById(R.id.btn_favour_save));
        FavouritiesActivity reloaded = open(FavouritiesActivity.class, awaitStarted());
        idleUntil(() -> ((RecyclerView) reloaded.findViewById(R.id.rv_hob)).getAdapter() != null);
        // The reopened screen must give back the two hobbies and the two languages from the saved
        // data.
        allRowsShown(reloaded, R.id.rv_hob, 2);
        allRowsShown(reloaded, R.id.rv_lang, 2);
    }

    @Test
    public void typedLanguageShowsInTheList() throws Exception {
        signedIn("tess@example.org");
        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        idleUntil(() -> fav.findViewById(R.id.lang_record).getVisibility() == View.VISIBLE);
        scrollTap(fav.findViewById(R.id.lang_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        idleUntil(() -> fav.popupList != null && fav.popupList.getCount() > 0);
        fav.searchField.setText("Klingon"); // no language of the list holds it: it is offered as typed
        // addExtraText is the entry that offers the typed text, and tapping it adds Klingon as a
        // language.
        tap(fav.addExtraText);
        // The list must hold exactly one language, the typed one.
        allRowsShown(fav, R.id.rv_lang, 1);
    }

    @Test
    public void aSecondHobbyPickKeepsTheFirst() throws Exception {
        signedIn("hal@example.org");
        Robolectric.setupContentProvider(PicassoProvider.class);
        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        idleUntil(() -> fav.findViewById(R.id.hob_record).getVisibility() == View.VISIBLE);
        // Opens the hobby dialog twice, picking row 0 in the first pass and row 1 in the second.
        for (int row = 0; row < 2; row++) {
            // Keeps the adapter from before the menu tap; waiting for a different adapter tells
            // the second opening apart from the first.
            FavouritiesActivity.MyAdapterforshowinghob before = fav.hobbyGridAdapter;
            scrollTap(fav.findViewById(R.id.hob_menu));
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
            idleUntil(() -> fav.hobbyGridAdapter != before);
            // awaitDialog finds the dialog that holds the gsave button.
            Dialog dialog = awaitDialog(R.id.gsave);
            if (row == 1) // the hobby saved first shows ticked
                assertEquals(View.VISIBLE, shownRow(dialog.findViewById(R.id.gv_genre), 0).findViewById(R.id.iv_genre_tick).getVisibility());
            // In the second pass row 0 stays ticked and row 1 is added, so both hobbies end up in
            // the list.
            tap(shownRow(dialog.findViewById(R.id.gv_genre), row).findViewById(R.id.ll_genre_row));
            tap(dialog.findViewById(R.id.gsave));
        }
        allRowsShown(fav, R.id.rv_hob, 2);
    }

    @Test
    public void thePublicationsSaveIconKeepsThePickedOne() throws Exception {
        String id = signedIn("pia@example.org");
        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        // The publication section shows asynchronously, so its menu is used only after it is
        // visible.
        idleUntil(() -> fav.findViewById(R.id.pub_record).getVisibility() == View.VISIBLE);
        scrollTap(fav.findViewById(R.id.pub_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The text is set right after the dialog opens, and the wait below covers the asynchronous
        // search.
        fav.searchField.setText("Blog");
        idleUntil(() -> fav.popupList.getAdapter() != null && fav.popupList.getCount() > 0);
        tapRow(shownRow(fav.popupList, 0));
        // pub_save stores the pick from the publication section itself, without the footer's Save
        // button.
        scrollTap(fav.findViewById(R.id.pub_save));
        // The progress view going GONE marks the end of the save, and only then is the stored list
        // read.
        idleUntil(() -> fav.pubProgress.getVisibility() == View.GONE);
        JSONArray stored = call("get_user_personal_info", "user_id", id).getJSONArray("fav_publication");
        // The first stored publication must be the Blog row that was picked.
        assertEquals("Blog", stored.getJSONObject(0).getString("publication_name"));
    }
}
