/*
 * Download progress listener with an empty update callback; the fragment argument is not kept.
 */
package com.valnolor.funtoosh.SoundLists;

class SearchResultListener implements com.downloader.OnProgressListener {
    SearchResultListener(SoundListFragment soundListFragment) {
    }

    @Override
    public void onProgress(com.downloader.Progress progress) {

    }
}
