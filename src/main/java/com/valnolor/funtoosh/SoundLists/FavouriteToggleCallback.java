/*
 * Runs when the favourite request for a sound returns. It closes the loading dialog, flips the
 * sound's favourite flag between "1" and "0", and refreshes the discover category list so the icon
 * changes.
 */
package com.valnolor.funtoosh.SoundLists;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class FavouriteToggleCallback implements TextCallback {
    final DiscoverSoundsFragment fragment;
    final Sound sound;

    FavouriteToggleCallback(final DiscoverSoundsFragment fragment, final Sound sound) {
        this.fragment = fragment;
        this.sound = sound;
    }

    public void onResult(final String body) {
        AppUtils.dismissLoadingDialog();
        // Any value other than "1", including an empty string, becomes "1".
        if (this.sound.favourite.equals("1")) {
            this.sound.favourite = "0";
        } else {
            this.sound.favourite = "1";
        }
        for (int i = 0; i < this.fragment.categories.size(); i++) {
            SoundCategory category = (SoundCategory) this.fragment.categories.get(i);
            // Removing the sound and adding it back at the same index keeps the order unchanged.
            // Only the first category that holds the sound is touched, then the loop stops.
            if (category.sounds.contains(this.sound)) {
                int index = category.sounds.indexOf(this.sound);
                category.sounds.remove(this.sound);
                category.sounds.add(index, this.sound);
                break;
            }
        }
        this.fragment.categoryAdapter.notifyDataSetChanged();
    }
}
