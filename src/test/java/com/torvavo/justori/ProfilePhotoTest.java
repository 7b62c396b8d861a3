/*
 * Robolectric tests drive the profile-photo dialog on the Basic Info settings screen and answer
 * the outside apps by hand with shadowOf(...).receiveResult. The camera path writes a real JPEG
 * where the camera intent asked and returns OK. It then builds the cropper from the next started
 * intent, taps its last top-level view and hands the cropper's own result back to the screen. Each
 * test checks both the screen and the stored profile read through call("get_my_profile"), and the
 * gallery path cancels and expects nothing stored.
 */
package com.torvavo.justori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Basic Info's change-photo takes a camera picture, crops it and uploads it as the profile photo. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest extends SignedInTest {
    @Test
    public void cameraPictureIsCroppedUploadedAndShown() throws Exception {
        String id = signedIn("pia@example.org");
        BasicInformationSettingsActivity info = open(BasicInformationSettingsActivity.class, new Intent(app, BasicInformationSettingsActivity.class));
        // The change-photo view opens a chooser dialog, which ShadowDialog.getLatestDialog picks
        // up on the next line.
        scrollTap(info.findViewById(R.id.iv_change_propic));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera));
        // Robolectric records activities started for result instead of running them, so the camera
        // intent is read here and answered below.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera saves a 300x200 picture where the app asked and answers OK.
        File picture = new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        // The output path's folder may not exist in the test file system, and FileOutputStream
        // throws FileNotFoundException without it.
        picture.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // A null data intent leaves the screen to read the picture from the path it put in
        // EXTRA_OUTPUT.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The OK result makes the screen start the cropper for result; that intent is built into a
        // real CropImageActivity so its result code and intent can be passed back.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the cropper's layout root is tapped as the control that ends cropping
        // and sets its result.
        tap(root.getChildAt(root.getChildCount() - 1));
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload is awaited through its toast, so the stored photo is read only after it
        // lands.
        idleUntil(() -> info.getString(R.string.imguploadmsg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(info.getString(R.string.imguploadmsg), ShadowToast.getTextOfLatestToast());
        String stored = call("get_my_profile", "user_id", id).getString("profile_photo");
        assertNotEquals("", stored);
        // The screen shows the cropped square in place of the initials.
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_propic)).getDrawable()).getBitmap();
        // Equal sides show the 300x200 picture went through the square crop instead of being shown
        // as taken.
        assertEquals(shown.getWidth(), shown.getHeight());
        assertEquals(View.GONE, info.findViewById(R.id.profile_short_name).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void galleryLeftWithoutAPickUploadsNothing() throws Exception {
        String id = signedIn("pim@example.org");
        BasicInformationSettingsActivity info = open(BasicInformationSettingsActivity.class, new Intent(app, BasicInformationSettingsActivity.class));
        scrollTap(info.findViewById(R.id.iv_change_propic));
        // The gallery button starts an intent that wraps the ACTION_GET_CONTENT request in
        // EXTRA_INTENT, so the action is read from the inner intent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_gallery));
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Clearing the queue means the null check below sees only what the cancel result starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED must lead on to no cropper or other activity.
        assertNull(shadowOf(info).getNextStartedActivityForResult());
        assertEquals("", call("get_my_profile", "user_id", id).getString("profile_photo"));
    }
}
