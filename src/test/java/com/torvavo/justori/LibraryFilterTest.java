package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11 jobs #48/#49: the footer's Filter picks a genre, whose slot then narrows the library to it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFilterTest extends StartPathTest {
    static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_story_title)).getText().toString());
        titles.sort(null);
        return titles;
    }

    @Test
    public void aGenreChosenInTheFilterNarrowsTheLibrary() throws Exception {
        String author = call("check_user", "email", "teller@example.com").getString("user_id");
        call("create_update_story", "user_id", author, "story_title", "The Lighthouse", "genre_id", "1", "story_status", "Published");
        call("create_update_story", "user_id", author, "story_title", "Rain on the Delta", "genre_id", "2", "story_status", "Published");
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "filter@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);

        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        FragmentLibrary[] lib = new FragmentLibrary[1];
        idleUntil(() -> (lib[0] = (FragmentLibrary) main.getSupportFragmentManager().findFragmentById(R.id.ll_main)) != null
                && lib[0].getRootView() != null && ((RecyclerView) lib[0].getRootView().findViewById(R.id.liblist)).getAdapter().getItemCount() > 0);
        RecyclerView list = lib[0].getRootView().findViewById(R.id.liblist);

        main.findViewById(R.id.ll_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ListView genres = filter.findViewById(R.id.filter_list);
        idleUntil(() -> genres.getChildCount() > 1);
        assertEquals(lib[0].getGenre1().get(1).getGenre_name(), ((TextView) genres.getChildAt(1).findViewById(R.id.filter_txt)).getText().toString());
        genres.getChildAt(1).performClick();
        filter.findViewById(R.id.btn_apply).performClick();
        idleUntil(() -> lib[0].getSelGenre().size() == 1);
        assertEquals(List.of("2"), lib[0].getSelGenre());

        ((View) lib[0].getRootView().findViewById(R.id.gimg1).getParent()).performClick();
        idleUntil(() -> titles(list).equals(List.of("Rain on the Delta")));
        Thread.sleep(300);
        idleUntil(() -> true);
        assertEquals(List.of("Rain on the Delta"), titles(list));
    }
}
