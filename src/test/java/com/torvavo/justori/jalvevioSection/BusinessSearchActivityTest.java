/*
 * Exercises three flows through BusinessSearchActivity. A business added by a user is found by its
 * name; tagging it stores its id and name in AppData with added_by "user" and finishes the
 * activity. A name with no match shows the add-business panel, whose dialog needs an email and a
 * country picked from a list before it submits. An owner registered with
 * create_juspro_registration is tagged with added_by "admin", after which the first option in
 * RecordActivity gives the review type "Request". Timestamped names keep each search to a single
 * match.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.R;
import com.torvavo.justori.StartPathTest;
import com.torvavo.justori.jalvevioSection.activities.BusinessSearchActivity;
import com.torvavo.justori.jalvevioSection.activities.RecordActivity;
import com.torvavo.justori.jalvevioSection.data.AppData;
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tagging a business found by its hashtag (a user's for reviews, a registered one for requests too), and adding one when none is found. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSearchActivityTest extends StartPathTest {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void searchFindsTheBusinessAndTaggingItClosesTheSearch() throws Exception {
        BusinessFixture.init();
        UserdetailsById me = BusinessFixture.signIn("tia" + System.nanoTime() + "@example.org");
        // The nanoTime suffix makes the name unique, so the search returns exactly one row, which
        // the wait below relies on.
        String name = "Kiln" + System.nanoTime();
        String id = BusinessFixture.post("add_business_by_user", "user_id", me.getUserId(), "business_owner_name", name,
                "business_owner_email", name + "@example.org").getJSONArray("business_owner_details").getJSONObject(0).getString("id");
        BusinessSearchActivity a = Robolectric.buildActivity(BusinessSearchActivity.class).setup().get();
        ((SearchView) a.findViewById(R.id.searchView)).setQuery(name, false);
        // The query is set without submitting, so the list has to fill as the text changes for the
        // wait to succeed.
        RecyclerView list = a.findViewById(R.id.rv_businessname);
        // Waits for exactly one row; an earlier business with the same name would leave two rows
        // and make the wait run out.
        BusinessFixture.waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.add_iv));
        // Tagging writes the id, the name and who added the business into the AppData singleton,
        // which other screens read.
        assertEquals(id, AppData.INSTANCE.getBusiness_id());
        assertEquals(name, AppData.INSTANCE.getBusiness_name());
        assertEquals("user", AppData.INSTANCE.getAdded_by());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aMissingBusinessIsAddedWithItsCountry() throws Exception {
        BusinessFixture.init();
        BusinessFixture.signIn("ida" + System.nanoTime() + "@example.org");
        String name = "Glass" + System.nanoTime();
        BusinessSearchActivity a = Robolectric.buildActivity(BusinessSearchActivity.class).setup().get();
        ((SearchView) a.findViewById(R.id.searchView)).setQuery(name, false);
        // The add panel becomes visible once the search for this new name comes back empty.
        BusinessFixture.waitFor(() -> a.findViewById(R.id.add_business_ll).getVisibility() == View.VISIBLE);
        tap(a.findViewById(R.id.add_business_btn));
        // Waits until a dialog holding the subcategory spinner is shown and that spinner has an
        // adapter, so the dialog's lists are loaded before it is filled in.
        BusinessFixture.waitFor(() -> dialogWith(R.id.subcategory_spinner) != null
                && ((Spinner) dialogWith(R.id.subcategory_spinner).findViewById(R.id.subcategory_spinner)).getAdapter() != null);
        Dialog add = dialogWith(R.id.subcategory_spinner);
        ((EditText) add.findViewById(R.id.emailaddress_edt)).setText(name + "@example.org");
        // Tapping the country field opens a second dialog with the country list; its rows load
        // asynchronously, hence the wait.
        tap(add.findViewById(R.id.country_edt));
        RecyclerView countries = dialogWith(R.id.rv_country).findViewById(R.id.rv_country);
        BusinessFixture.waitFor(() -> countries.getChildCount() > 0);
        // Picking the first country fills the country field, which the assertion checks is
        // non-empty.
        tap(countries.getChildAt(0));
        assertTrue(((EditText) add.findViewById(R.id.country_edt)).getText().length() > 0);
        tap(add.findViewById(R.id.add_btn));
        // The activity finishes only after the add call returns; the new name is then in AppData.
        BusinessFixture.waitFor(a::isFinishing);
        assertEquals(name, AppData.INSTANCE.getBusiness_name());
    }

    @Test
    public void aRegisteredBusinessIsTaggedForRequestsToo() throws Exception {
        BusinessFixture.init();
        String owner = "pro" + System.nanoTime();
        UserdetailsById pro = BusinessFixture.signIn(owner + "@example.org");
        // Registers the first user as a professional; the later search finds this user by name.
        BusinessFixture.post("create_juspro_registration", "user_id", pro.getUserId(), "cat_id", "144");
        // Signing in a second user replaces the stored details, so the search and tag are made by
        // someone other than the owner.
        BusinessFixture.signIn("rae" + System.nanoTime() + "@example.org");
        BusinessSearchActivity a = Robolectric.buildActivity(BusinessSearchActivity.class).setup().get();
        ((SearchView) a.findViewById(R.id.searchView)).setQuery(owner, false);
        RecyclerView list = a.findViewById(R.id.rv_businessname);
        BusinessFixture.waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.add_iv));
        assertEquals("admin", AppData.INSTANCE.getAdded_by());
        // Built after tagging, so it starts with the AppData values just set.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        tap(record.findViewById(R.id.first));
        assertEquals("Request", record.getReview_type());
    }
}
