package com.valnolor.funtoosh.feed;

import f.d.d_2;

class PauseListener implements d_2 {
    PauseListener(VideoFeedFragment videoFeedFragment) {
    }

    /**
     * Does nothing, and the fragment passed in is not stored.
     */
    @Override
    public final void onPause() {
    }
}
