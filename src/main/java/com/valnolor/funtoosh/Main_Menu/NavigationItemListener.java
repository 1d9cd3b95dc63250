/*
 * Maps bottom navigation taps on the main screen to pages of the home fragment's pager: home 0,
 * explorer 1, notifications 3, profile 4. Notifications and profile need a logged-in user.
 * Otherwise the target is saved under MODULE_OPEN in prefs and Login_A opens with a slide-up
 * animation. The create-video tab instead asks Dexter for camera, microphone and storage
 * permissions and leaves the outcome to CreateVideoPermissionListener.
 */
package com.valnolor.funtoosh.Main_Menu;

import android.Manifest;
import android.content.Intent;
import android.view.MenuItem;

import com.karumi.dexter.Dexter;
import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.Main_Menu.BottomNavBar.BottomNavBar;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

class NavigationItemListener implements BottomNavBar.OnNavItemSelectedListener {

    final MainMenuFragment fragment;

    NavigationItemListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The break falls through to return false, unlike the page tabs that return true, and
            // no pager page is selected from here.
            case R.id.navigation_create_video:
                Dexter.withActivity(fragment.getActivity())
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).withListener(new CreateVideoPermissionListener(NavigationItemListener.this)).check();
                break;
            case R.id.navigation_explorer:
                // Changing the page also fires PageChangeListener, which checks the bottom-bar
                // item at the same index.
                fragment.viewPager.setCurrentItem(1);
                return true;
            case R.id.navigation_home:
                fragment.viewPager.setCurrentItem(0);
                return true;

            case R.id.navigation_notification:
                if (StorageUtils.prefs.getBoolean("is_login1", false)){

                    fragment.viewPager.setCurrentItem(3);
                } else {
                    // ModuleOpenReceiver compares against this value to choose page 3 after login.
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_NOTIIFICATION").apply();
                    Intent intent = new Intent(fragment.getActivity(), Login_A.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
                return true;

            case R.id.navigation_profile:
                if (StorageUtils.prefs.getBoolean("is_login1", false)){

                    fragment.viewPager.setCurrentItem(4);
                } else {
                    // ModuleOpenReceiver compares against this value to choose page 4 after login.
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_PROFILE").apply();
                    Intent intent = new Intent(fragment.getActivity(), Login_A.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
                return true;
        }
        // Any other item id returns false.
        return false;
    }
}
