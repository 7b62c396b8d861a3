/*
 * Takes the PIN confirmation screen, reached from sign-in, through each of its ways out: a right
 * PIN, a wrong one, a resend, a change of e-mail, and going on as a guest. Each test reaches the
 * screen with LoginActivityTest.tapSignIn and reads the current PIN with pin() from the
 * StartPathTest base. enterPin types a PIN the way a user would and confirms it.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.torvavo.justori.util.SecurePreferences;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The PIN screen confirms the e-mailed PIN, sends it again, changes the e-mail, or goes on as a guest. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest extends StartPathTest {
    /**
     * The last child of the PIN view is taken as its input field, and the PIN is set only after
     * the focus has been set on the shadow, as the existing note explains.
     */
    static void enterPin(ConfirmActivity confirm, String pin) {
        // The user touches the first PIN box: the boxes' input field takes the focus (Robolectric's
        // activity reports only a focus set through its shadow).
        View input = confirm.pinEntryView.getChildAt(confirm.pinEntryView.getChildCount() - 1);
        tap(confirm.pinEntryView.getChildAt(0));
        // Fails early if tapping the first box did not move the focus to the input field.
        assertTrue("the first PIN box is out of reach", input.isFocused());
        shadowOf(confirm).setCurrentFocus(input);
        confirm.pinEntryView.setText(pin);
        // Runs the main-thread work posted by the text change before Confirm is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(confirm.confirmButton);
    }

    @Test
    public void newUserConfirmsPinAndGoesToBasicDetails() throws Exception {
        ConfirmActivity confirm = LoginActivityTest.tapSignIn(app, "ben@example.org");
        // A new address with the right PIN goes to basic details.
        enterPin(confirm, pin());
        Intent next = awaitStarted();
        assertEquals(BasicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your e-mail address is verified", ShadowToast.getTextOfLatestToast());
        // Only checks that the saved address contains the e-mail, not that it equals it.
        assertTrue(AppPreferences.getInstance().getregistered_email().contains("ben@example.org"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void existingUserConfirmsPinAndGoesToMain() throws Exception {
        existingUser("cat@example.org");
        ConfirmActivity confirm = LoginActivityTest.tapSignIn(app, "cat@example.org");
        enterPin(confirm, pin());
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getLoginStatus());
        // The existing user's path also finishes the PIN screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void wrongPinKeepsTheUserHere() throws Exception {
        ConfirmActivity confirm = LoginActivityTest.tapSignIn(app, "dan@example.org");
        // Picks a PIN sure to differ from the real one: if the real PIN is 000000, then 000001 is
        // used; otherwise 000000 is used.
        enterPin(confirm, pin().equals("000000") ? "000001" : "000000");
        idleUntil(() -> confirm.getString(R.string.invalidpinmsg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(confirm.getString(R.string.invalidpinmsg), ShadowToast.getTextOfLatestToast());
        // A wrong PIN empties the boxes and starts no activity.
        assertEquals("", confirm.pinEntryView.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resendAsksTheStandInForANewPin() throws Exception {
        ConfirmActivity confirm = LoginActivityTest.tapSignIn(app, "eve@example.org");
        String first = pin();
        tap(confirm.resendEmailView);
        // The resend is answered asynchronously, so the wait needs both a changed PIN and a shown
        // toast.
        idleUntil(() -> !first.equals(pin()) && ShadowToast.shownToastCount() > 0);
        assertNotEquals(first, pin());
        assertEquals(confirm.getString(R.string.onetimepinmsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void changeEmailGoesBackToLogin() throws Exception {
        ConfirmActivity confirm = LoginActivityTest.tapSignIn(app, "fay@example.org");
        tap(confirm.changeEmailView);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Changing the e-mail sets the confirm-email flag back to false.
        assertEquals(false, AppPreferences.getInstance().getConfirmemailStatus());
    }

    @Test
    public void guestGoesOnWithoutThePin() throws Exception {
        existingUser("gus@example.org");
        ConfirmActivity confirm = LoginActivityTest.tapSignIn(app, "gus@example.org");
        tap(confirm.guestUserView);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Going on as a guest stores the string true under gest_user in the SecurePreferences
        // store named my-preferences.
        assertEquals("true", new SecurePreferences(app, "my-preferences", NetworkUtility.myprivatekey, true).getString("gest_user"));
    }
}
