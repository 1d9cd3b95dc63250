package com.valnolor.funtoosh.SoundLists;

/**
 * Empty com.downloader.OnCancelListener implementation. The fragment argument is discarded.
 */
class SearchNoOpCallback implements com.downloader.OnCancelListener {
    SearchNoOpCallback(SoundListFragment soundListFragment) {
    }
}
