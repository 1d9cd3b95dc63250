package com.valnolor.funtoosh.SoundLists.fragment;

/**
 * Implements com.downloader.OnCancelListener with no members of its own; the fragment argument is not kept.
 */
class NoOpDownloadListener implements com.downloader.OnCancelListener {
    NoOpDownloadListener(SoundListFragment fragment) {
    }
}
