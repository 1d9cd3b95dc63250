/*
 * Callback for a selected sound plus its category id and name.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

public interface OnSoundSelectedListener {
    void onSoundSelected(View parentView, int position, Sound sound, String categoryId, String categoryName);
}
