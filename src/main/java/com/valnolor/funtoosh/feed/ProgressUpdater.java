/*
 * Download progress listener that turns bytes received into a percentage and reports half of it
 * through AppUtils.setProgress.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;

class ProgressUpdater implements com.downloader.OnProgressListener {

    ProgressUpdater(HomeFragment videoFragment) {

    }

    @Override
    public void onProgress(com.downloader.Progress progress) {

        // Multiplying by 100L keeps the product in long; e.g. 50 of 200 bytes gives 25, reported
        // as 12 after integer division.
        int percentage = (int) ((progress.currentBytes * 100L) / progress.totalBytes);
        AppUtils.setProgress(percentage / 2);

    }
}
