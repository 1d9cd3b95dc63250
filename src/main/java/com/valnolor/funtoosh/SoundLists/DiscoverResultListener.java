package com.valnolor.funtoosh.SoundLists;

/**
 * Ignores the fragment it is given and every progress update.
 */
class DiscoverResultListener implements com.downloader.OnProgressListener {
    DiscoverResultListener(SoundListFragment2 soundListFragment2) {
    }

    @Override
    public void onProgress(com.downloader.Progress progress) {

    }
}
