package com.valnolor.funtoosh.feed;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

import f.d.a;
import f.d.c_2;

/**
 * a() continues with addWatermark for the item. b() deletes the item's temp files, shows "Error"
 * and closes the progress dialog.
 */
class FeedDownloadCallback implements c_2 {
    final HomeFragment fragment;
    final VideoItem item;

    FeedDownloadCallback(HomeFragment homeFragment, VideoItem videoItem) {
        this.fragment = homeFragment;
        this.item = videoItem;
    }

    @Override
    public final void a() {
        this.fragment.addWatermark(this.item);
    }

    @Override
    public final void b(a downloadError) {
        this.fragment.deleteTempFiles(this.item);
        Toast.makeText(this.fragment.context, "Error", Toast.LENGTH_SHORT).show();
        AppUtils.dismissProgressDialog();
    }
}
