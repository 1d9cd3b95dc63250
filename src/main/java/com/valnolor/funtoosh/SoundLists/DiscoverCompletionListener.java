package com.valnolor.funtoosh.SoundLists;

/**
 * Completion is ignored, and the fragment passed in is not stored.
 */
class DiscoverCompletionListener implements com.downloader.OnStartOrResumeListener {
    DiscoverCompletionListener(SoundListFragment2 soundListFragment2) {
    }

    @Override
    public void onStartOrResume() {
    }
}
