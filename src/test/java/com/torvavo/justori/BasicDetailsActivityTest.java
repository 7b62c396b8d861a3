/*
 * Walks a new user from sign-in through the basic details form. tapSignIn and the PIN lead to
 * BasicDetailsActivity, the form is filled in through its popups, and the profile read back with
 * get_my_profile is checked field by field. A third test opens the form directly and taps Go after
 * each missing field, to see the checks fire in order.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import com.torvavo.justori.utility.AppPreferences;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** On the first sign-in the user gives their basic details, update_user_profile stores them, and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class BasicDetailsActivityTest extends StartPathTest {
    BasicDetailsActivity firstSignIn(String email) throws Exception {
        ConfirmActivity confirm = LoginActivityTest.tapSignIn(app, email);
        ConfirmActivityTest.enterPin(confirm, pin());
        // The screen started after a first PIN entry is expected to be the details form, so it is
        // opened from whatever intent was started.
        return open(BasicDetailsActivity.class, awaitStarted());
    }

    void pickAgeGroup(BasicDetailsActivity details, int position) {
        scrollTap(details.dobText);
        // Tapping the date field shows a popup list of age groups, and the row at the given
        // position is tapped in it.
        ListView ages = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.age_list);
        tapRow(shownRow(ages, position));
    }

    static void popupTap(Application app, int id) {
        // Taps a view inside the popup shown last, such as the gender choices.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id));
    }

    @Test
    public void detailsAreStoredAndMainScreenOpens() throws Exception {
        BasicDetailsActivity details = firstSignIn("hal@example.org");
        assertEquals("hal@example.org", details.emailText.getText().toString());
        type(details, R.id.fname, "hal");
        type(details, R.id.lname, "Hill");
        pickAgeGroup(details, 2);
        scrollTap(details.genderText);
        popupTap(app, R.id.tv_female);
        scrollTap(details.termsCheckBox);
        scrollTap(details.goButton);

        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.getInstance().getLoginStatus());
        JSONObject stored = call("get_my_profile", "user_id", AppPreferences.getInstance().getuser_id()).getJSONObject("user_details");
        // The first name was typed as "hal" and comes back capitalised.
        assertEquals("Hal", stored.getString("fname"));
        assertEquals("hal", stored.getString("alias"));
        assertEquals("Female", stored.getString("gender"));
        assertEquals("Individual", stored.getString("person"));
        // The age group at position 2 is stored as 1 January of the current year minus 19.
        assertEquals("1-Jan-" + (Calendar.getInstance().get(Calendar.YEAR) - 19), stored.getString("dob"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void entitySendsItsTypeAndTheDefaultAgeGroup() throws Exception {
        BasicDetailsActivity details = firstSignIn("inc@example.org");
        tap(details.entityTab);
        type(details, R.id.fname, "Acme");
        type(details, R.id.lname, "Works");
        type(details, R.id.et_basic_details_given_name, "Acme Works");
        scrollTap(details.genderText);
        popupTap(app, R.id.tv_legal);
        scrollTap(details.termsCheckBox);
        scrollTap(details.goButton);

        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        JSONObject stored = call("get_my_profile", "user_id", AppPreferences.getInstance().getuser_id()).getJSONObject("user_details");
        assertEquals("Entity", stored.getString("person"));
        assertEquals("Legal entity", stored.getString("gender"));
        // No age group was picked for the entity, and the stored date is 1 January of the current
        // year minus 13.
        assertEquals("1-Jan-" + (Calendar.getInstance().get(Calendar.YEAR) - 13), stored.getString("dob"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void eachMissingDetailIsAskedForInTurn() throws Exception {
        // Opened directly, without a sign-in; every tap of Go below stops at one of the checks.
        BasicDetailsActivity details = open(BasicDetailsActivity.class, new Intent(app, BasicDetailsActivity.class));
        scrollTap(details.goButton);
        // The first name is checked first and reported on the field itself; the later checks
        // report by toast.
        assertEquals(details.getString(R.string.fnameerrormsg), details.firstNameField.getError().toString());
        type(details, R.id.fname, "Ivy");
        type(details, R.id.lname, "Ives");
        scrollTap(details.goButton);
        assertEquals(details.getString(R.string.dobtoast), ShadowToast.getTextOfLatestToast());
        pickAgeGroup(details, 3);
        scrollTap(details.goButton);
        assertEquals(details.getString(R.string.addgender), ShadowToast.getTextOfLatestToast());
        // Set on the text directly instead of through the popup, which is enough to pass the
        // gender check.
        details.genderText.setText("Female");
        scrollTap(details.goButton);
        assertEquals(details.getString(R.string.terms), ShadowToast.getTextOfLatestToast());
        // With the terms box left unticked, Go started no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
