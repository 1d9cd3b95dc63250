/*
 * Dexter callback for the create-video tab. Once camera, audio and storage permissions are all
 * granted, a logged-in user goes straight to the video recorder. Anyone else is sent to Login_A,
 * with video creation recorded as the pending module.
 */
package com.valnolor.funtoosh.Main_Menu;

import android.content.Intent;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.Accounts.ModuleNavigator;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

import java.util.List;

class CreateVideoPermissionListener implements MultiplePermissionsListener {

    CreateVideoPermissionListener(NavigationItemListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    final NavigationItemListener navigationListener;

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing any explanation, so the system permission dialog
        // appears again.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // "is_login1" is the login flag that the other tabs in this package check as well.
            if (StorageUtils.prefs.getBoolean("is_login1", false)){

                ModuleNavigator.openVideoRecorder(navigationListener.fragment.getActivity());
            } else {
                // Stores MODULE_CREATE_VIDEO under the same MODULE_OPEN key that the notification
                // and profile tabs set before opening login.
                StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_CREATE_VIDEO").apply();
                Intent intent = new Intent(navigationListener.fragment.getActivity(), Login_A.class);
                navigationListener.fragment.startActivity(intent);
                navigationListener.fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        }
        if (report.isAnyPermissionPermanentlyDenied()) {

        }
    }
}
