/*
 * Download progress listener that ignores every progress update and does not keep the fragment it
 * is given.
 */
package com.valnolor.funtoosh.SoundLists;

class DiscoverResultListener implements com.downloader.OnProgressListener {
    DiscoverResultListener(DiscoverSoundsFragment fragment) {
    }

    @Override
    public void onProgress(com.downloader.Progress progress) {

    }
}
