package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the drawer's Favourites adds writers from the author search, saves them and reads them back; a hobby is ticked and kept. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends SignedInTest {
    /** Writers › Add, search for the name, pick the first row. */
    private void addWriter(FavouritiesActivity fav, String search) throws InterruptedException {
        fav.findViewById(R.id.writer_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.srchf)).setText(search);
        ListView rows = dialog.findViewById(R.id.popup_list);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
    }

    @Test
    public void twoWritersAreSavedAndReadBack() throws Exception {
        String id = signedIn("fay@example.org");
        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        idleUntil(() -> fav.findViewById(R.id.writer_record).getVisibility() == android.view.View.VISIBLE);
        addWriter(fav, "Folk");
        addWriter(fav, "Anon");
        addWriter(fav, "Folk");
        assertEquals(fav.getString(R.string.sameauthor), ShadowToast.getTextOfLatestToast());
        fav.findViewById(R.id.btn_favour_save).performClick();

        // Saving restarts the screen, which loads the writers back from the stand-in.
        Intent again = awaitStarted();
        assertEquals(fav.getString(R.string.personalInfoSuccess), ShadowToast.getTextOfLatestToast());
        JSONArray stored = call("get_user_personal_info", "user_id", id).getJSONArray("fav_author");
        assertEquals("Folk tale,Anonymous", stored.getJSONObject(0).getString("author_name") + "," + stored.getJSONObject(1).getString("author_name"));
        FavouritiesActivity reloaded = open(FavouritiesActivity.class, again);
        RecyclerView writers = reloaded.findViewById(R.id.rv_auth);
        idleUntil(() -> writers.getAdapter() != null);
        assertEquals(2, writers.getAdapter().getItemCount());
    }

    @Test
    public void aTickedHobbyIsKept() throws Exception {
        signedIn("hobbs@example.org");
        FavouritiesActivity fav = open(FavouritiesActivity.class, new Intent(app, FavouritiesActivity.class));
        fav.findViewById(R.id.hob_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        idleUntil(() -> fav.hobbyGridAdapter != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gv_genre);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_genre_tick).getVisibility()); // none is chosen yet
        tap(first.findViewById(R.id.ll_genre_row));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_genre_tick).getVisibility());
        dialog.findViewById(R.id.gsave).performClick();
        assertEquals(1, fav.hobbyRecycler.getAdapter().getItemCount());
    }
}
