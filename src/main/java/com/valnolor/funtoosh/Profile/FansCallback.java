/*
 * Reloads the owning ProfileFragment's profile from the server when the fans list reports back,
 * without reading the bundle it gets.
 */
package com.valnolor.funtoosh.Profile;

import android.os.Bundle;

import com.valnolor.funtoosh.storage.BundleListener;

class FansCallback implements BundleListener {
    final ProfileFragment profileFragment;

    FansCallback(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        profileFragment.loadProfile();
    }
}
