/*
 * Reports a row tap with the tapped view, row position and Sound.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.View;

import com.valnolor.funtoosh.SoundLists.Sound;

public interface ItemClickListener {
    void onItemAction(View view, int action, Sound item);
}
