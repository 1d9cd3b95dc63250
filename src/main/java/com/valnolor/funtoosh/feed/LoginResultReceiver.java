/*
 * Replays an action the user picked before logging in, once a MODULE_OPEM_HOME_FOLLOW_F_ACTION
 * broadcast arrives. If the stored login flag is now set, it either toggles the like on the
 * explore fragment's selected video or opens the sound screen for that video; in any other case it
 * does nothing.
 */
package com.valnolor.funtoosh.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnolor.funtoosh.SoundLists.VideoSound_A;
import com.valnolor.funtoosh.storage.StorageUtils;

class LoginResultReceiver extends BroadcastReceiver {
    final ExploreFragment fragment;

    LoginResultReceiver(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("MODULE_OPEM_HOME_FOLLOW_F_ACTION")) {
                String MODULE_OPEN = intent.getStringExtra("MODULE_OPEN");
                if (StorageUtils.prefs.getBoolean("is_login1", false)) {
                    if (MODULE_OPEN.equals("MODULE_OPEM_LIKE_HOME_FOLLOW")) {
                        // A playingIndex of -1 means no video is selected, so nothing is replayed.
                        if (fragment.playingIndex != -1 && fragment.selectedVideo != null) {
                            fragment.toggleLike(fragment.playingIndex, fragment.selectedVideo);
                        }
                    } else if (MODULE_OPEN.equals("MODULE_OPEM_SOUND_IMAGE_HOME_FOLLOW")) {
                        if (fragment.playingIndex != -1 && fragment.selectedVideo != null) {
                            // The sound screen opens only if checkPermissions passes; otherwise
                            // this broadcast has no further effect.
                            if (fragment.checkPermissions()) {
                                Intent intent1 = new Intent(fragment.getActivity(), VideoSound_A.class);
                                intent1.putExtra("data", fragment.selectedVideo);
                                fragment.startActivity(intent1);
                            }
                        }
                    }
                }
            }
        }
    }

}
