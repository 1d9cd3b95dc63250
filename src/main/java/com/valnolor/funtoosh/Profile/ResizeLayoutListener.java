/*
 * Enlarges the tab area once after layout by adding the top section's measured height, passed in
 * by TopLayoutListener, to the tab area's own measured height.
 */
package com.valnolor.funtoosh.Profile;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopLayoutListener parent;
    final int extraHeight;

    ResizeLayoutListener(TopLayoutListener parent, int extraHeight) {
        this.parent = parent;
        this.extraHeight = extraHeight;
    }

    @Override
    public void onGlobalLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                parent.profileFragment.tabsMainLayout.getLayoutParams();
        // For example, a top section of 300 px and a measured tab area of 900 px give a height of
        // 1200 px. Removing the listener next stops the height from growing again on every later
        // layout pass.
        params.height = extraHeight + parent.profileFragment.tabsMainLayout.getMeasuredHeight();
        parent.profileFragment.tabsMainLayout.setLayoutParams(params);
        parent.profileFragment.tabsMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
