package com.valnolor.funtoosh.SoundLists.fragment;

/**
 * onProgress ignores the progress it receives, and the fragment argument is not kept.
 */
class NoOpCallback implements com.downloader.OnProgressListener {
    NoOpCallback(SoundListFragment fragment) {
    }

    @Override
    public void onProgress(com.downloader.Progress downloadProgress) {
    }
}
