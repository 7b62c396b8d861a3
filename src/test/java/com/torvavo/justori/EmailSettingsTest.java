package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact Info adds an alternate e-mail, verifies it with its PIN and makes it the primary one. */
@RunWith(RobolectricTestRunner.class)
public class EmailSettingsTest extends SignedInTest {
    ContactInformationSettingsActivity openContact() throws InterruptedException {
        ContactInformationSettingsActivity contact = open(ContactInformationSettingsActivity.class, new Intent(app, ContactInformationSettingsActivity.class));
        idleUntil(() -> contact.findViewById(R.id.pb_loading_email).getVisibility() != View.VISIBLE);
        return contact;
    }

    @Test
    public void alternateEmailIsVerifiedAndSwapped() throws Exception {
        String id = signedIn("eve@example.org");
        ContactInformationSettingsActivity contact = openContact();
        // The verified e-mail's options show only once there is one.
        assertEquals(View.GONE, contact.findViewById(R.id.ll_alter_option).getVisibility());
        type(contact, R.id.et_alter_email, "eve.work@example");
        scrollTap(contact.findViewById(R.id.tv_alter_save));
        assertEquals("Please enter valid email id", ((EditText) contact.findViewById(R.id.et_alter_email)).getError().toString());
        type(contact, R.id.et_alter_email, "eve.work@example.org");
        scrollTap(contact.findViewById(R.id.tv_alter_save));

        VerifyOtp_Guest verify = open(VerifyOtp_Guest.class, awaitStarted());
        View input = verify.pin_entry_border.getChildAt(verify.pin_entry_border.getChildCount() - 1);
        tap(verify.pin_entry_border.getChildAt(0));
        shadowOf(verify).setCurrentFocus(input);
        verify.pin_entry_border.setText(pin());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(verify.confirm);
        idleUntil(verify::isFinishing);
        assertEquals("Y", call("get_user_emails", "user_id", id).getString("verified"));

        ContactInformationSettingsActivity again = openContact();
        // Contact info and e-mails come in two replies that both hide the e-mail spinner; wait for the e-mails'.
        idleUntil(() -> again.findViewById(R.id.ll_alter_option).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_alter_option).getVisibility());
        scrollTap(again.findViewById(R.id.alteremailchk));
        idleUntil(() -> !call0(id).optString("email").equals("eve@example.org"));
        JSONObject stored = call("get_user_emails", "user_id", id);
        assertEquals("eve.work@example.org eve@example.org", stored.getString("email") + " " + stored.getString("alternate_email"));
        AppData.contactSettingsFlag = false; // the app keeps it for the process; the next test's PIN screen starts clean
    }

    static JSONObject call0(String id) {
        try {
            return call("get_user_emails", "user_id", id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
