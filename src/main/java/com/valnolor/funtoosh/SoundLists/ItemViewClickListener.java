/*
 * Handler for a clicked SoundAdapter row view. It forwards the view, plus the stored position and
 * sound, to the OnSoundClickListener. The holder passed to the constructor is not kept.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
    final OnSoundClickListener listener;
    final int position;
    final Sound sound;

    ItemViewClickListener(final SoundAdapter.SoundViewHolder holder, final OnSoundClickListener onSoundClickListener, final int i, final Sound sound) {
        this.listener = onSoundClickListener;
        this.position = i;
        this.sound = sound;
    }

    @Override
    public void onClick(final View view) {
        this.listener.onSoundClick(view, this.position, this.sound);
    }
}
