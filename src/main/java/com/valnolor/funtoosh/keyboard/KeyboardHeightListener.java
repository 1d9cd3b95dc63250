/*
 * Receives the keyboard height in pixels and the current orientation from KeyboardPopup; a height
 * of 0 means no keyboard was detected.
 */
package com.valnolor.funtoosh.keyboard;

public interface KeyboardHeightListener {
    void onHeightChanged(int height, int orientation);
}
