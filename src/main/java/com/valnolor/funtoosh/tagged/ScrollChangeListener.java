/*
 * Passes scrolling to the grid only once the outer NestedScrollView cannot scroll further down;
 * while the outer view still can, nested scrolling on the grid stays off.
 */
package com.valnolor.funtoosh.tagged;

import android.view.View;

class ScrollChangeListener implements View.OnScrollChangeListener {
    final TaggedVideosFragment fragment;
    ScrollChangeListener(TaggedVideosFragment target) {
        fragment=target;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // canScrollVertically(1) asks about the downward direction, so it is false exactly when
        // the outer view has reached its bottom.
        if (!fragment.scrollView.canScrollVertically(1)) {
            fragment.recyclerView.setNestedScrollingEnabled(true);
        } else {
            fragment.recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
