/*
 * Callback for an action on one sound row, given the tapped view, its position and its sound.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

public interface SoundItemCallback {
    void onItemAction(View view, int position, Sound sound);
}
