package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;

import f.d.e_2;
import f.d.l_2;

class DownloadProgressListener implements e_2 {
    DownloadProgressListener(VideoFeedFragment videoFeedFragment) {
    }

    /**
     * A progress.b of 30 against a progress.c of 60 is 50 percent, shown as 25.
     */
    @Override
    public final void a(l_2 progress) {
        // The download fills the first half of the progress bar
        AppUtils.setProgress((int) ((progress.b * 100L) / progress.c) / 2);
    }
}
