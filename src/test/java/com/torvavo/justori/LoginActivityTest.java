/*
 * Drives LoginActivity in Robolectric through the shared StartPathTest helpers: two matching
 * e-mails and a Go tap must start ConfirmActivity carrying the PIN that pin() gives, while a
 * malformed or mismatched address only marks its field and starts nothing. tapSignIn is static so
 * other tests can reach the PIN screen: it types, taps, waits for the started intent, then opens
 * ConfirmActivity with that very intent. A stored confirm status, a recent request time and a
 * saved code make LoginActivity pass straight to the PIN screen when it opens. The last test
 * checks where the cursor is left after a typed space.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.torvavo.justori.utility.AppPreferences;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign in with an e-mail typed twice; check_user sends a PIN and the PIN screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StartPathTest {
    /** Signs in as a finger does: the e-mail typed twice and Go tapped; the PIN screen that it starts. */
    static ConfirmActivity tapSignIn(Application app, String email) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.email, email);
        type(login, R.id.confirm_email, email);
        tap(login.btn_login_go);
        // A one-slot array, because the lambda below can only capture effectively final locals;
        // the intent is stored in the same step that finds it, since getNextStartedActivity takes
        // it off the queue.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Opening ConfirmActivity with the recorded intent rather than a fresh one carries its
        // extras, such as v_code, across.
        return open(ConfirmActivity.class, next[0]);
    }

    @Test
    public void matchingEmailsAskForPinAndOpenPinScreen() throws Exception {
        ConfirmActivity confirm = tapSignIn(app, "amy@example.org");
        assertEquals(pin(), confirm.getIntent().getStringExtra("v_code"));
        assertEquals("amy@example.org", confirm.email);
        // The flag set here is the one that the test below sets by hand to make the login screen
        // skip ahead.
        assertEquals(true, AppPreferences.getInstance().getConfirmemailStatus());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void malformedOrMismatchedEmailIsMarkedAndNothingIsSent() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        EditText email = login.findViewById(R.id.email);
        EditText confirm = login.findViewById(R.id.confirm_email);
        email.setText("amy@");
        confirm.setText("amy@");
        tap(login.btn_login_go);
        // "amy@" has no domain, so the first field gets the validemail error.
        assertEquals(login.getString(R.string.validemail), email.getError().toString());

        email.setText("amy@example.org");
        // Both addresses are well formed but differ, so the error moves to the confirm field.
        confirm.setText("ann@example.org");
        tap(login.btn_login_go);
        assertEquals(login.getString(R.string.confirmemail), confirm.getError().toString());
        // Neither tap started an activity, so the PIN screen never opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pinAskedForWithinADayReopensPinScreen() {
        AppPreferences.getInstance().setConfirmemailStatus(true);
        // The request time is now, in milliseconds as a string, so it falls within the day.
        AppPreferences.getInstance().save_hrtime("" + Calendar.getInstance().getTimeInMillis());
        AppPreferences.getInstance().save_vcode("123456");
        open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // Only opening the activity, with no tap, has already started the PIN screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456", next.getStringExtra("v_code"));
    }

    @Test
    public void aSpaceTypedInTheEmailLeavesTheCursorAtItsEnd() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        EditText email = login.findViewById(R.id.email);
        email.setText("");
        email.getText().insert(email.getSelectionStart(), "amy ");
        // Each insert goes in at the cursor: after "amy " leaves "amy", a cursor still at 4 would
        // fall outside the text, and one before the end would split it.
        email.getText().insert(email.getSelectionStart(), "@example.org");
        assertEquals("amy@example.org", email.getText().toString());
    }
}
