/*
 * Forwards a view click, with the position and sound captured when the card was bound, to an
 * OnSoundClickListener. SoundAdapter uses it for the outside parentView.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class SoundClickListener implements View.OnClickListener {
    final OnSoundClickListener listener;
    final int position;
    final Sound sound;

    SoundClickListener(SoundAdapter.SoundViewHolder soundViewHolder, OnSoundClickListener soundClickListener, int soundPosition, Sound sound2) {
        listener = soundClickListener;
        position = soundPosition;
        sound = sound2;
    }


    @Override
    public void onClick(View v) {
        listener.onSoundClick(v, position, sound);

    }
}
