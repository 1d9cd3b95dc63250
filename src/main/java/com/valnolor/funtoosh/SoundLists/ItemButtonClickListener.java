/*
 * Click handler for SoundAdapter rows. It passes the clicked view to an OnSoundClickListener,
 * together with the row position and sound fixed at construction. The holder argument is not kept.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class ItemButtonClickListener implements View.OnClickListener {
    final OnSoundClickListener listener;
    final int position;
    final Sound sound;

    ItemButtonClickListener(final SoundAdapter.SoundViewHolder holder, final OnSoundClickListener onSoundClickListener, final int i, final Sound sound) {
        this.listener = onSoundClickListener;
        this.position = i;
        this.sound = sound;
    }

    @Override
    public void onClick(final View view) {
        this.listener.onSoundClick(view, this.position, this.sound);
    }
}
