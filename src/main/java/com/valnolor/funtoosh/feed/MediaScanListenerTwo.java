package com.valnolor.funtoosh.feed;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListenerTwo implements MediaScannerConnection.OnScanCompletedListener {
    MediaScanListenerTwo(ExploreFragment videoFeedFragment) {
    }

    /**
     * MediaScannerConnection calls this when the scan of path completes. uri is null if the scan
     * failed.
     */
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        String scanMessage = "Scanned " + path + ":";
        String uriMessage = "-> uri=" + uri;
    }
}
