/*
 * Robolectric tests for Security settings. The full path picks Security from the drawer by its
 * menu label and confirms the mail dialog. It enters a wrong PIN and then the right one on
 * VerifyOtpforsecurity, then opens the SecuritySettingsActivity that PIN starts, renames one
 * device, unlinks the other and reads the stored list. Other tests open the settings screen
 * directly to check the list after an unlink and a cleared search, and after a rename dialog
 * closed without saving, and check that a closed mail dialog opens again. check_user with a second
 * device id gives each device list two rows.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's Security asks for a PIN sent to the user's e-mail, then lists, renames and unlinks devices. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest extends SignedInTest {
    @Test
    public void afterThePinDevicesAreRenamedAndUnlinked() throws Exception {
        String id = signedIn("sec@example.org");
        // The same e-mail with another device id adds a second device, so the list holds two rows.
        call("check_user", "email", "sec@example.org", "device_id", "tablet-2", "device_model", "Tab S", "platform", "Android");
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        openDrawer(main);
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // The row is found by the "Security" label's index in menu_arr instead of a fixed
        // position.
        tapRow(shownRow(drawer, java.util.Arrays.asList(main.getResources().getStringArray(R.array.menu_arr)).indexOf("Security")));
        // The mail choice is the dialog holding btn_save.
        Dialog mails = awaitDialog(R.id.btn_save);
        assertEquals("sec@example.org", ((TextView) mails.findViewById(R.id.mail_id)).getText().toString());
        tap(mails.findViewById(R.id.btn_save));

        // Save starts the PIN screen; awaitStarted returns its intent, which is opened as a real
        // activity.
        VerifyOtpforsecurity verify = open(VerifyOtpforsecurity.class, awaitStarted());
        View input = verify.pinEntryView.getChildAt(verify.pinEntryView.getChildCount() - 1);
        tap(verify.pinEntryView.getChildAt(0));
        shadowOf(verify).setCurrentFocus(input);
        // A wrong PIN must give the invalid-PIN toast before the right one from pin() is entered.
        verify.pinEntryView.setText("000000");
        // Idling runs what setText queued on the main looper before Confirm is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(verify.confirmButton);
        idleUntil(() -> verify.getString(R.string.invalidpinmsg).equals(ShadowToast.getTextOfLatestToast()));
        verify.pinEntryView.setText(pin());
        shadowOf(Looper.getMainLooper()).idle();
        tap(verify.confirmButton);

        Intent settings = awaitStarted();
        // Only the right PIN may lead on to SecuritySettingsActivity.
        assertEquals(SecuritySettingsActivity.class.getName(), settings.getComponent().getClassName());
        SecuritySettingsActivity security = open(SecuritySettingsActivity.class, settings);
        ListView devices = security.findViewById(R.id.lv_devices);
        idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 2);
        // Row 0 is renamed and row 1 unlinked, so the stored list should end with one device
        // carrying the new name.
        tap(shownRow(devices, 0).findViewById(R.id.edit_devicename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.edt_name)).setText("Ann's phone");
        tap(rename.findViewById(R.id.btn_save));
        // The closed dialog shows the rename has gone through before the unlink starts.
        idleUntil(() -> !rename.isShowing());
        tap(shownRow(devices, 1).findViewById(R.id.ll_block));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        idleUntil(() -> security.getString(R.string.remDevice).equals(ShadowToast.getTextOfLatestToast()));

        // One device left with the new name shows row 0 was kept and row 1 removed.
        JSONArray stored = call("user_device_listing", "user_id", id).getJSONArray("user_device_list");
        assertEquals(1, stored.length());
        assertEquals("Ann's phone", stored.getJSONObject(0).getString("device_name"));
    }

    @Test
    public void theMailChoiceClosedOpensAgain() throws Exception {
        signedIn("sec@example.org");
        PlayStoryTest.startPlayer(app);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ListView drawer = main.findViewById(R.id.lv_drawer);
        int security = java.util.Arrays.asList(main.getResources().getStringArray(R.array.menu_arr)).indexOf("Security");
        openDrawer(main);
        tapRow(shownRow(drawer, security));
        Dialog mails = awaitDialog(R.id.btn_save);
        // Closing through the warning icon must not stop the next Security tap from showing the
        // mail dialog again.
        tap(mails.findViewById(R.id.iv_warning_close));
        openDrawer(main);
        tapRow(shownRow(drawer, security));
        assertEquals("sec@example.org", ((TextView) awaitDialog(R.id.btn_save).findViewById(R.id.mail_id)).getText().toString());
    }

    @Test
    public void anUnlinkedDeviceStaysGoneWhenTheSearchIsCleared() throws Exception {
        signedIn("sec@example.org");
        call("check_user", "email", "sec@example.org", "device_id", "tablet-2", "device_model", "Tab S", "platform", "Android");
        SecuritySettingsActivity security = open(SecuritySettingsActivity.class, new Intent(app, SecuritySettingsActivity.class));
        ListView devices = security.findViewById(R.id.lv_devices);
        idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 2);
        tap(shownRow(devices, 1).findViewById(R.id.ll_block));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        idleUntil(() -> security.getString(R.string.remDevice).equals(ShadowToast.getTextOfLatestToast()));
        TextView search = security.findViewById(R.id.srchf);
        search.setText("Tab");
        // Clearing the search refilters the list; the count must stay 1, with the unlinked device
        // not brought back.
        search.setText("");
        assertEquals(1, devices.getAdapter().getCount());
    }

    @Test
    public void renamingADeviceWithoutANameKeepsItOnce() throws Exception {
        signedIn("sec@example.org");
        call("check_user", "email", "sec@example.org", "device_id", "tablet-2", "device_model", "Tab S", "platform", "Android");
        SecuritySettingsActivity security = open(SecuritySettingsActivity.class, new Intent(app, SecuritySettingsActivity.class));
        ListView devices = security.findViewById(R.id.lv_devices);
        idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 2);
        tap(shownRow(devices, 1).findViewById(R.id.edit_devicename));
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename box starts with the device model as its name.
        assertEquals("Tab S", ((TextView) rename.findViewById(R.id.edt_name)).getText().toString());
        tap(rename.findViewById(R.id.iv_delete_close));
        // Closing without saving must leave two rows, with no copy of the device added.
        assertEquals(2, devices.getAdapter().getCount());
    }
}
