package com.torvavo.justori;

import static org.junit.Assert.assertEquals;

import com.torvavo.justori.utility.AppPreferences;

/** The settings tests start signed in, as the drawer that opens their screens is reached. */
abstract class SignedInTest extends StartPathTest {
    /** An existing user signs in with their e-mail and PIN; the main screen opens. */
    String signedIn(String email) throws Exception {
        existingUser(email);
        ConfirmActivityTest.enterPin(signIn(email), pin());
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        return AppPreferences.getInstance().getuser_id();
    }
}
