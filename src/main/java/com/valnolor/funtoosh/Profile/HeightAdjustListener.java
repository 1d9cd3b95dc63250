/*
 * Once a layout pass has run, sets the height of the activity's tabsMainLayout, reached through
 * owner, to its measured height plus extraHeight, then unregisters itself.
 */
package com.valnolor.funtoosh.Profile;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class HeightAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Profile_F.TopLayoutMeasureListener owner;
    final int extraHeight;

    HeightAdjustListener(Profile_F.TopLayoutMeasureListener owner, int extraHeight) {
        this.owner = owner;
        this.extraHeight = extraHeight;
    }

    @Override
    public void onGlobalLayout() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.activity.tabsMainLayout.getLayoutParams();
        params.height = owner.activity.tabsMainLayout.getMeasuredHeight() + extraHeight;
        owner.activity.tabsMainLayout.setLayoutParams(params);

        // Removal keeps the growth to one step: onGlobalLayout fires on every layout pass,
        // including the one setLayoutParams triggers.
        owner.activity.tabsMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
