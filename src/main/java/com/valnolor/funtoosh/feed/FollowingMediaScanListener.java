/*
 * Media scanner completion callback for ExploreFragment; onScanCompleted formats the scanned path
 * and the resulting uri as text.
 */
package com.valnolor.funtoosh.feed;

import android.media.MediaScannerConnection;
import android.net.Uri;

class FollowingMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    FollowingMediaScanListener(ExploreFragment exploreFragment) {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        String scanMessage = "Scanned " + path + ":";
        String uriMessage = "-> uri=" + uri;
    }
}
