package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.database.DataBaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job #104: a downloaded story's details page shows it, with the tags the download stored, offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedStoryDetailsTest {
    @Test
    public void detailsShowTheStoredStoryAndItsTags() {
        // an installed app is signed; BaseActivity logs the signature's hash
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.torvavo.justori").signatures =
                new Signature[]{new Signature("0102")};
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        String[] row = new String[31];
        java.util.Arrays.fill(row, "");
        row[0] = "12";
        row[10] = "The Lighthouse";
        db.insertDataintomaintable(row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10], row[11], row[12], row[13],
                row[14], row[15], row[16], row[17], row[18], row[19], row[20], row[21], row[22], row[23], row[24], row[25], row[26], row[27], row[28], row[29], row[30]);
        db.insertDataintoTagtable("12", "sea");
        db.insertDataintoTagtable("12", "night");

        // the extras DownloadSingleStoryFragment's title row passes
        Intent details = new Intent(RuntimeEnvironment.getApplication(), Db_StoryDetailsActivity.class)
                .putExtra("STORY_ID", "12").putExtra("STORYTITLE", "The Lighthouse").putExtra("GENRE_NAME", "Drama")
                .putExtra("AUTHOR_NAME", "Teller").putExtra("SUMMARY", "").putExtra("NARNOTE", "").putExtra("ACKNOWLEDGEMENT", "")
                .putExtra("COLOR_CODE_HEX", "E91E63").putExtra("AGERES", "all").putExtra("READOUT", "N").putExtra("TRUE_STORY", "N")
                .putExtra("R_OO_WN", "").putExtra("LANGNAME", "English").putExtra("LANG_CODE", "EN");
        Db_StoryDetailsActivity page = Robolectric.buildActivity(Db_StoryDetailsActivity.class, details).setup().get();
        assertEquals("The Lighthouse", ((TextView) page.findViewById(R.id.et_new_story_title)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_tags)).getAdapter().getItemCount());
    }
}
