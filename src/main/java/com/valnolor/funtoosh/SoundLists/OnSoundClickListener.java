/*
 * Callback for a tapped sound, with its view and position.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

public interface OnSoundClickListener {
    void onSoundClick(View parentView, int position, Sound sound);
}
