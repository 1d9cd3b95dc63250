/*
 * Receives the downloader's start-or-resume event for ExploreFragment and takes no action.
 */
package com.valnolor.funtoosh.feed;

import com.downloader.OnStartOrResumeListener;

class ActionCallback implements OnStartOrResumeListener {
    ActionCallback(ExploreFragment videoFeedFragment) {
    }

    @Override
    public final void onStartOrResume() {
    }
}
