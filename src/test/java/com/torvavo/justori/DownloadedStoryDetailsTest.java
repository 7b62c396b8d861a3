package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.utility.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job #104: Lounge › My library › Downloads lists a downloaded story; its page opens its details, with the tags the download stored, offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedStoryDetailsTest extends StartPathTest {
    @Test
    public void detailsShowTheStoredStoryAndItsTags() throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        // the columns as Downloadservice stores a story: id, narrator, ..., title, ..., colours, short name, person
        String[] row = {"12", "Teller", "0", "2026-12-01", "EN", "", "", "", "", "all", "The Lighthouse", "0", "0", "0", "E91E63", "Drama", "India",
                "", "", "", "English", "#FFFFFF", "N", "N", "", "#E91E63", "TT", "0", "0", "00:00:30", "individual"};
        db.insertDataintomaintable(row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10], row[11], row[12], row[13],
                row[14], row[15], row[16], row[17], row[18], row[19], row[20], row[21], row[22], row[23], row[24], row[25], row[26], row[27], row[28], row[29], row[30]);
        db.insertDataintoAudiotable("12", app.getFilesDir() + "/12/1.mp3", "00:00:30", "00:00:30", "stringkey2", "1"); // its one section, as Downloadservice saves it
        db.insertDataintoTagtable("12", "sea");
        db.insertDataintoTagtable("12", "night");
        AppPreferences.getInstance().saveuser_id(call("check_user", "email", "offline@example.com").getString("user_id"));
        PlayStoryTest.startPlayer(app);

        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        FragmentLounge lounge = LoungeListsTest.lounge(main);
        tap(lounge.getView().findViewById(R.id.mylib)); // My library opens on the play-later list, empty here
        idleUntil(() -> app.getString(R.string.noplaylater_file).contentEquals(lounge.emptyMessageText.getText()));
        tap(lounge.getView().findViewById(R.id.btn_downloaded));
        idleUntil(() -> lounge.listView.getAdapter() != null && lounge.listView.getAdapter().getCount() == 1);
        tap(shownRow(lounge.listView, 0));
        scrollTap(main.findViewById(R.id.title_lay)); // the downloaded story's page › its title

        Db_StoryDetailsActivity page = open(Db_StoryDetailsActivity.class, awaitStarted());
        assertEquals("The Lighthouse", ((TextView) page.findViewById(R.id.et_new_story_title)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_tags)).getAdapter().getItemCount());
    }
}
