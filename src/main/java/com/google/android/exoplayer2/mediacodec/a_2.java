package com.google.android.exoplayer2.mediacodec;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The app's own helper that its code calls under this name: whether the phone-state permission is
 * granted (PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED).
 */
public final class a_2 {
   private a_2() {
   }

   public static int w(Context context) {
      return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
   }
}
