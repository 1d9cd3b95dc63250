/*
 * On every global layout of the popup's view, asks KeyboardPopup to recompute the keyboard height,
 * skipping the call while popupView is null.
 */
package com.valnolor.funtoosh.keyboard;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardPopup popup;

    GlobalLayoutListener(KeyboardPopup keyboardPopup) {
        this.popup = keyboardPopup;
    }

    @Override
    public void onGlobalLayout() {
        if (popup.popupView != null) {
            popup.updateKeyboardHeight();
        }
    }
}
