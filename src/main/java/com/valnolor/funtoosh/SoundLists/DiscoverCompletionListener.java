package com.valnolor.funtoosh.SoundLists;

/**
 * Completion is ignored, and the fragment passed in is not stored.
 */
class DiscoverCompletionListener implements com.downloader.OnStartOrResumeListener {
    DiscoverCompletionListener(DiscoverSoundsFragment fragment) {
    }

    @Override
    public void onStartOrResume() {
    }
}
