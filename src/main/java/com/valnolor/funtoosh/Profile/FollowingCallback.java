/*
 * Reloads the owning ProfileFragment's profile from the server when the following list reports
 * back, without reading the bundle it gets.
 */
package com.valnolor.funtoosh.Profile;

import android.os.Bundle;

import com.valnolor.funtoosh.storage.BundleListener;

class FollowingCallback implements BundleListener {
    final ProfileFragment profileFragment;

    FollowingCallback(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        profileFragment.loadProfile();
    }
}
