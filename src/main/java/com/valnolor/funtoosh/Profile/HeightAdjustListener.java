package com.valnolor.funtoosh.Profile;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * After a layout pass, grows the content layout to its measured height plus extraHeight. It then
 * unregisters itself, since setting the params triggers another layout that would otherwise add
 * the extra height again.
 */
class HeightAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Profile_F.ProfileFragmentHeader owner;
    final int extraHeight;

    HeightAdjustListener(Profile_F.ProfileFragmentHeader owner, int extraHeight) {
        this.owner = owner;
        this.extraHeight = extraHeight;
    }

    @Override
    public void onGlobalLayout() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.fragment.tabsMainLayout.getLayoutParams();
        params.height = owner.fragment.tabsMainLayout.getMeasuredHeight() + extraHeight;
        owner.fragment.tabsMainLayout.setLayoutParams(params);

        owner.fragment.tabsMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
