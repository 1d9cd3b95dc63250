package com.valnolor.funtoosh.SoundLists.fragment;

/**
 * onStartOrResume does nothing, and the fragment argument is not kept.
 */
class StartListener implements com.downloader.OnStartOrResumeListener {
    StartListener(SoundListFragment fragment) {
    }

    @Override
    public void onStartOrResume() {
    }
}
