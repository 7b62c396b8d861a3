/*
 * Click handler that first closes its dialog and then asks the system to grant storage and
 * location permissions on behalf of the activity.
 */
package com.torvavo.justori

import android.Manifest
import android.app.Dialog
import android.view.View
import androidx.core.app.ActivityCompat

class CustomPermissionClickListener(
    private val dialog: Dialog,
    private val activity: MainActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        val permissionArrays: Array<String>
        val REQUEST_CODE_PERMISSIONS = 1111

        permissionArrays = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // The system reports the user's answer to the activity's permission-result callback with
        // request code 1111. By then the dialog is already gone.
        ActivityCompat.requestPermissions(activity, permissionArrays, REQUEST_CODE_PERMISSIONS)
    }
}
