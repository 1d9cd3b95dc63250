/*
 * Forwards the text reply from the profile request to handleProfileResponse on the fragment that
 * sent it.
 */
package com.valnolor.funtoosh.Profile;

import com.valnolor.funtoosh.storage.TextCallback;

class ProfileResponseListener implements TextCallback {
    final ProfileFragment profileFragment;

    ProfileResponseListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onResult(String resp) {
            profileFragment.handleProfileResponse(resp.toString());
    }
}
