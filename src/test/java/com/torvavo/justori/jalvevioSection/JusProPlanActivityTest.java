/*
 * Opens JusProPlanActivity on a 411 by 891 dp screen as a fresh signed-in user, checks the offer
 * list, and registers through the upgrade dialog with the second sub-category. The stored record
 * is then looked up on the backend with the user's address prefix as hashtag. A second build of
 * the activity must hide the upgrade button.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import com.torvavo.justori.R;
import com.torvavo.justori.jalvevioSection.activities.JusProPlanActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import static com.torvavo.justori.StartPathTest.tap;

/** The pro plan page lists its offers (on a phone's screen, by taps), registers the user as a pro with a sub-category, and then offers the upgrade no more. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JusProPlanActivityTest {
    @Test
    public void upgradeRegistersTheUserWithTheChosenSubCategory() throws Exception {
        BusinessFixture.init();
        // fname is unique per run and serves both as the address prefix and as the hashtag
        // searched later, so the lookup can only match this run's user.
        String fname = "lee" + System.nanoTime();
        BusinessFixture.signIn(fname + "@example.org");
        JusProPlanActivity a = Robolectric.buildActivity(JusProPlanActivity.class).setup().get();
        RecyclerView offers = a.findViewById(R.id.rvOffers);
        // The adapter holds six offers and all six are laid out as children, with the sixth ending
        // inside the list; the last check depends on the configured phone size.
        assertEquals(6, offers.getAdapter().getItemCount());
        // A phone's screen shows the six offers whole.
        assertEquals(6, offers.getChildCount());
        assertTrue(offers.getChildAt(5).getBottom() <= offers.getHeight());

        tap(a.findViewById(R.id.tvUpgradePlan));
        // The upgrade tap opens a dialog, and the latest dialog shown is taken to be that one.
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner sub = d.findViewById(R.id.subcategory_spinner);
        // The spinner must hold two entries with "Repairs" at index 1, which is the row then
        // picked from its pop-up through menuRow(1).
        BusinessFixture.waitFor(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 2);
        assertEquals("Repairs", sub.getAdapter().getItem(1));
        tap(sub);
        com.torvavo.justori.StartPathTest.tapRow(BusinessFixture.menuRow(1));
        assertEquals(1, sub.getSelectedItemPosition());
        tap(d.findViewById(R.id.btn_submit));
        assertFalse(d.isShowing());

        // The one-element array lets the lambda keep the last lookup result; the wait ends when
        // exactly one matching business record comes back.
        JSONArray[] found = {new JSONArray()};
        BusinessFixture.waitFor(() -> {
            try {
                found[0] = BusinessFixture.post("get_business_owner_info_by_hashtag", "business_owner_hashtag", fname).getJSONArray("business_owner_details");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found[0].length() == 1;
        });
        JSONObject pro = found[0].getJSONObject(0);
        assertEquals("144", pro.getString("cat_id"));
        JSONArray repairs = BusinessFixture.post("getSubCategoryByCategory", "cat_id", "144").getJSONArray("sub_categories");
        // The stored sub_cat_ids must equal the id at index 1 of category 144's sub-category list,
        // the same index chosen in the spinner.
        assertEquals(repairs.getJSONObject(1).getString("id"), pro.getString("sub_cat_ids"));
        // Registered, the user is no longer offered the upgrade.
        JusProPlanActivity again = Robolectric.buildActivity(JusProPlanActivity.class).setup().get();
        // A new activity instance is built, so the button's state comes from a fresh start, not
        // from the first screen.
        BusinessFixture.waitFor(() -> again.findViewById(R.id.tvUpgradePlan).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.tvUpgradePlan).getVisibility());
    }
}
