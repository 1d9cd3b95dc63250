/*
 * Favourite-click handler for SoundAdapter rows. It hands the view, plus the position and sound
 * captured when it was built, to the given OnSoundClickListener. It ignores the holder.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class ItemFavouriteClickListener implements View.OnClickListener {
    final OnSoundClickListener listener;
    final int position;
    final Sound sound;

    ItemFavouriteClickListener(final SoundAdapter.SoundViewHolder holder, final OnSoundClickListener onSoundClickListener, final int i, final Sound sound) {
        this.listener = onSoundClickListener;
        this.position = i;
        this.sound = sound;
    }

    @Override
    public void onClick(final View view) {
        this.listener.onSoundClick(view, this.position, this.sound);
    }
}
