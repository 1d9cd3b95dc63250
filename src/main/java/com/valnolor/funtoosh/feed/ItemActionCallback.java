/*
 * Download callback for one ExploreFragment item; it keeps the fragment and the item so that
 * either outcome can act on that item.
 */
package com.valnolor.funtoosh.feed;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

/**
 * onDownloadComplete goes on to exportWithWatermark. onError deletes the item's files,
 * shows "Error" and closes the dialog.
 */
class ItemActionCallback implements OnDownloadListener {
    final ExploreFragment fragment;
    final VideoItem item;

    ItemActionCallback(ExploreFragment videoFeedFragment, VideoItem videoItem) {
        this.fragment = videoFeedFragment;
        this.item = videoItem;
    }

    @Override
    public final void onDownloadComplete() {
        // Export starts only from this completion callback, after the download has finished.
        this.fragment.exportWithWatermark(this.item);
    }

    @Override
    public final void onError(Error downloadError) {
        this.fragment.deleteVideoFiles(this.item);
        Toast.makeText(this.fragment.context, "Error", Toast.LENGTH_SHORT).show();
        // Closing the dialog ends the progress that the download and conversion listeners were
        // updating.
        AppUtils.dismissProgressDialog();
    }
}
