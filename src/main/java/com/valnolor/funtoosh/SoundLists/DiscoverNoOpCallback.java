package com.valnolor.funtoosh.SoundLists;

/**
 * Empty com.downloader.OnCancelListener implementation. The fragment argument is not kept.
 */
class DiscoverNoOpCallback implements com.downloader.OnCancelListener {
    DiscoverNoOpCallback(DiscoverSoundsFragment fragment) {
    }
}
