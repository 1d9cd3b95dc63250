package com.valnolor.funtoosh.feed;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

/**
 * onDownloadComplete goes on to addWatermark. onError deletes the item's temp files, shows "Error"
 * and closes the progress dialog.
 */
class FeedDownloadCallback implements OnDownloadListener {
    final HomeFragment fragment;
    final VideoItem item;

    FeedDownloadCallback(HomeFragment homeFragment, VideoItem videoItem) {
        this.fragment = homeFragment;
        this.item = videoItem;
    }

    @Override
    public final void onDownloadComplete() {
        this.fragment.addWatermark(this.item);
    }

    @Override
    public final void onError(Error downloadError) {
        this.fragment.deleteTempFiles(this.item);
        Toast.makeText(this.fragment.context, "Error", Toast.LENGTH_SHORT).show();
        AppUtils.dismissProgressDialog();
    }
}
