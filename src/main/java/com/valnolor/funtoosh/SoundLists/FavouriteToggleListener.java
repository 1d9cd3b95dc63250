/*
 * Handles the reply to a favourite request in SoundListFragment. It dismisses the loading dialog,
 * flips the sound's favourite flag and redraws the fragment's soundAdapter.
 */
package com.valnolor.funtoosh.SoundLists;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class FavouriteToggleListener implements TextCallback {
    final SoundListFragment soundList;
    final Sound sound;

    FavouriteToggleListener(SoundListFragment soundListFragment2, Sound s) {
        soundList = soundListFragment2;
        sound = s;
    }

    @Override
    public void onResult(String result) {
        AppUtils


                .dismissLoadingDialog();
        // Only "1" becomes "0"; any other value, including an empty one, becomes "1".
        if (sound.favourite.equals("1")) {
            sound.favourite = "0";
        } else {
            sound.favourite = "1";
        }
        soundList.soundAdapter.notifyDataSetChanged();
    }
}
