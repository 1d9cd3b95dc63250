package com.valnolor.funtoosh.feed;

import f.d.f_2;

class ActionCallback implements f_2 {
    ActionCallback(VideoFeedFragment videoFeedFragment) {
    }

    /**
     * Does nothing, and the fragment passed in is not stored.
     */
    @Override
    public final void a() {
    }
}
