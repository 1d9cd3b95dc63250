package com.valnolor.funtoosh.SoundLists;

/**
 * Download start and resume are ignored, and the fragment passed in is not stored.
 */
class DiscoverCompletionListener implements com.downloader.OnStartOrResumeListener {
    DiscoverCompletionListener(DiscoverSoundsFragment fragment) {
    }

    @Override
    public void onStartOrResume() {
    }
}
