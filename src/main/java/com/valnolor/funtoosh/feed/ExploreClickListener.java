/*
 * Turns a click on its view into a call to ExploreFragment.openExplore with the fixed argument
 * "explore".
 */
package com.valnolor.funtoosh.feed;

import android.view.View;

class ExploreClickListener implements View.OnClickListener {
    final ExploreFragment fragment;

    ExploreClickListener(ExploreFragment videoFeedFragment) {
        this.fragment = videoFeedFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openExplore("explore");
    }
}
