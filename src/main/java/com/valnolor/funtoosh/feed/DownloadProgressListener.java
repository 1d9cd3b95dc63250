package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

class DownloadProgressListener implements OnProgressListener {
    DownloadProgressListener(ExploreFragment videoFeedFragment) {
    }

    /**
     * A currentBytes of 30 against a totalBytes of 60 is 50 percent, shown as 25.
     */
    @Override
    public final void onProgress(Progress progress) {
        // The download fills the first half of the progress bar
        AppUtils.setProgress((int) ((progress.currentBytes * 100L) / progress.totalBytes) / 2);
    }
}
