/*
 * Pause listener for ExploreFragment downloads; onPause does nothing.
 */
package com.valnolor.funtoosh.feed;

import com.downloader.OnPauseListener;

class PauseListener implements OnPauseListener {
    PauseListener(ExploreFragment videoFeedFragment) {
    }

    @Override
    public final void onPause() {
    }
}
