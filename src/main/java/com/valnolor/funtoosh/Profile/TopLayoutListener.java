/*
 * Waits for the first layout, then reads the top section's measured height and hands it to a
 * ResizeLayoutListener on the tab area.
 */
package com.valnolor.funtoosh.Profile;

import android.view.ViewTreeObserver;

class TopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileFragment profileFragment;

    TopLayoutListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onGlobalLayout() {
        int height = profileFragment.topLayout.getMeasuredHeight();
        // Removing the listener first means the resize is set up only once.
        profileFragment.topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        profileFragment.tabsMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeLayoutListener(this,height));
    }
}
