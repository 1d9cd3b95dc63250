package com.valnolor.funtoosh.SoundLists.fragment;

/**
 * Implements f.d.b with no members of its own; the fragment argument is not kept.
 */
class NoOpDownloadListener implements f.d.b {
    NoOpDownloadListener(SoundListFragment fragment) {
    }
}
