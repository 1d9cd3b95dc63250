/*
 * Acts on "MODULE_OPEM_HOME_F_ACTION" broadcasts for HomeFragment, but only when the "is_login1"
 * preference is true. The "MODULE_OPEN" extra picks the action: follow the user, toggle a like, or
 * open VideoSound_A with the current video as "data". Each action needs a selected position other
 * than -1 and a non-null currentVideo.
 */
package com.valnolor.funtoosh.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnolor.funtoosh.SoundLists.VideoSound_A;
import com.valnolor.funtoosh.storage.StorageUtils;

class ModuleOpenReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    ModuleOpenReceiver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("MODULE_OPEM_HOME_F_ACTION")) {
            String stringExtra = intent.getStringExtra("MODULE_OPEN");
            // With no stored value the preference reads false, so the broadcast is ignored.
            boolean booleanValue = StorageUtils.prefs.getBoolean("is_login1", false);
            if (booleanValue) {
                if (stringExtra.equals("MODULE_OPEM_FOLLOW_HOME")) {
                    if (this.fragment.selectedPosition != -1 && this.fragment.currentVideo != null) {
                        this.fragment.followUser(this.fragment.selectedPosition, this.fragment.currentVideo);
                    }
                } else if (stringExtra.equals("MODULE_OPEM_LIKE_HOME")) {
                    if (this.fragment.selectedPosition != -1 && this.fragment.currentVideo != null) {
                        this.fragment.toggleLike(this.fragment.selectedPosition, this.fragment.currentVideo);
                    }
                } else if (stringExtra.equals("MODULE_OPEM_SOUND_IMAGE_HOME") && this.fragment.selectedPosition != -1 && this.fragment.currentVideo != null && this.fragment.checkPermissions()) {
                    Intent soundIntent = new Intent(this.fragment.getActivity(), VideoSound_A.class);
                    soundIntent.putExtra("data", this.fragment.currentVideo);
                    this.fragment.startActivity(soundIntent);
                }
            }
        }
    }
}
