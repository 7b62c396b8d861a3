/*
 * Robolectric tests for the Basic Info and Contact Info settings screens sign a user in, open the
 * screen, type into its fields and tap save. They wait for the confirming toast or the stored
 * value, then read the values back through call. Validation is checked on the way: a blank last
 * name and a non-numeric phone must put an error on the field. A third test inflates several
 * layouts off-screen and joins their hints so one assertion checks each. call0 wraps call for use
 * in idleUntil lambdas, which cannot throw checked exceptions.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.torvavo.justori.utility.AppPreferences;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The drawer's Basic Info and Contact Info screens load, edit and store the user's details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest extends SignedInTest {
    @Test
    public void basicInfoIsEditedAndFieldsHidden() throws Exception {
        String id = signedIn("ann@example.org");
        // Birth date and gender are set on the server first, so the check after the edit shows the
        // birth date kept and the gender replaced.
        call("update_user_profile", "user_id", id, "dob", "3-Mar-1990", "gender", "Male");
        BasicInformationSettingsActivity info = open(BasicInformationSettingsActivity.class, new Intent(app, BasicInformationSettingsActivity.class));
        EditText fname = info.findViewById(R.id.et_bi_fname);
        // The fields fill in only after the profile loads, so the test waits for the first name
        // before reading the e-mail field.
        idleUntil(() -> fname.getText().toString().equals("Ann"));
        assertEquals("ann@example.org", ((EditText) info.findViewById(R.id.et_bi_email)).getText().toString());

        // Edit switches the page from view mode to editable fields.
        scrollTap(info.findViewById(R.id.tv_basic_info_setting_edit));
        type(info, R.id.et_bi_fname, "Anna");
        type(info, R.id.et_bi_lname, "");
        // Save with an empty last name must stop at validation and leave the lname error on the
        // field.
        scrollTap(info.findViewById(R.id.btn_bi_set));
        assertEquals(info.getString(R.string.lnameerrormsg), ((EditText) info.findViewById(R.id.et_bi_lname)).getError().toString());
        type(info, R.id.et_bi_lname, "Ray");
        type(info, R.id.et_bi_gname, "Annie");
        scrollTap(info.findViewById(R.id.et_bi_gen));
        // Gender is picked from a popup; popupTap taps its Female row.
        BasicDetailsActivityTest.popupTap(app, R.id.tv_female);
        scrollTap(info.findViewById(R.id.btn_bi_set));
        idleUntil(() -> info.getString(R.string.updatedmsg).equals(ShadowToast.getTextOfLatestToast()));
        // the page reloads the profile after a save; the user sees it land (short name AL -> AR) before the next tap
        idleUntil(() -> ((TextView) info.findViewById(R.id.profile_short_name)).getText().toString().equals("AR"));
        JSONObject stored = call("get_my_profile", "user_id", id).getJSONObject("user_details");
        // The four stored fields are joined with spaces so one failing assertion shows all of
        // them.
        assertEquals("Anna Annie Female 3-Mar-1990", stored.getString("fname") + " " + stored.getString("alias") + " "
                + stored.getString("gender") + " " + stored.getString("dob"));

        // Back in view mode the hide boxes show; "hide all" of the second group hides birth date and gender.
        scrollTap(info.findViewById(R.id.cb_bi_hideall_two));
        // Ticking the first-name box as well gives fname Y, and leaving last name unticked gives
        // N.
        scrollTap(info.findViewById(R.id.cb_bi_fname));
        scrollTap(info.findViewById(R.id.btn_bi_set));
        idleUntil(() -> info.getString(R.string.profileupdatmsg).equals(ShadowToast.getTextOfLatestToast()));
        stored = call("get_my_profile", "user_id", id).getJSONObject("user_details");
        // Worked: first name ticked gives Y, last name unticked gives N, and hide all of group two
        // gives Y for birth date and gender, so the joined flags read "YNYY".
        assertEquals("YNYY", stored.getString("fname_hide") + stored.getString("lname_hide") + stored.getString("dob_hide") + stored.getString("gender_hide"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void contactInfoIsStoredAfterAPhoneNumberMistake() throws Exception {
        String id = signedIn("cal@example.org");
        ContactInformationSettingsActivity contact = open(ContactInformationSettingsActivity.class, new Intent(app, ContactInformationSettingsActivity.class));
        // Typing waits until the phone loader is no longer visible, so the loaded contact details
        // are in place first.
        idleUntil(() -> contact.findViewById(R.id.pb_loading_phone).getVisibility() != View.VISIBLE);
        type(contact, R.id.et_mobile_email, "call me");
        scrollTap(contact.findViewById(R.id.tv_mobile_save));
        // The error is compared as literal text, not through a string resource.
        assertEquals("Please enter valid phone number", ((EditText) contact.findViewById(R.id.et_mobile_email)).getError().toString());
        type(contact, R.id.et_mobile_email, "+44 20 7946 0958");
        // The valid number is typed over the rejected text and saved again.
        scrollTap(contact.findViewById(R.id.tv_mobile_save));
        idleUntil(() -> contact.getString(R.string.contactInfoSuccess).equals(ShadowToast.getTextOfLatestToast()));
        type(contact, R.id.et_web_email, "ann.example.org");
        scrollTap(contact.findViewById(R.id.tv_web_save));
        // The website save is awaited by polling the server through call0, which turns call's
        // checked exception into a RuntimeException the lambda may throw.
        idleUntil(() -> !call0("get_user_contact_info", id).optString("website").isEmpty());
        JSONObject stored = call("get_user_contact_info", "user_id", id);
        // Joining both fields checks that the phone number from the first save survives the
        // website save.
        assertEquals("+44 20 7946 0958 ann.example.org", stored.getString("mobile_no") + " " + stored.getString("website"));
    }

    /** Each field's hint says what it takes, not its view's id. */
    @Test
    public void fieldsSayWhatTheyTake() {
        // Ids are passed in the order their hints appear in the expected string.
        assertEquals("First name|Last name|Email address|Nickname", hints(R.layout.activity_basic_information_settings,
                R.id.et_bi_fname, R.id.et_bi_lname, R.id.et_bi_email, R.id.et_bi_gname));
        assertEquals("Home address|Skype name|Website|Mobile number", hints(R.layout.activity_contact_information_settings,
                R.id.et_home_email, R.id.et_skype_email, R.id.et_web_email, R.id.et_mobile_email));
        assertEquals("Your philosophy", hints(R.layout.activity_about_me_settings, R.id.et_phil_email));
        assertEquals("Search devices", hints(R.layout.activity_security_settings, R.id.srchf));
        assertEquals("Description of the screenshot", hints(R.layout.activity_report__story, R.id.sel_des1));
        assertEquals("Description of the screenshot", hints(R.layout.activity_technical__report, R.id.sel_des1));
    }

    /**
     * Inflates the layout with no parent, looks each id up as an EditText and appends its hint,
     * with "|" before every hint after the first; an id absent from the layout gives null and the
     * cast call throws NullPointerException.
     */
    private String hints(int layout, int... ids) {
        // ContextThemeWrapper gives the inflater AppTheme so themed attributes in the layouts
        // resolve.
        View v = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)).inflate(layout, null);
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() == 0 ? "" : "|").append(((EditText) v.findViewById(id)).getHint());
        return s.toString();
    }

    /**
     * Lets idleUntil conditions query the server with a user_id without declaring checked
     * exceptions.
     */
    static JSONObject call0(String action, String id) {
        try {
            return call(action, "user_id", id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
