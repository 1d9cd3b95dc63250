package com.valnolor.funtoosh.feed;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

import f.d.a;
import f.d.c_2;

/**
 * For VideoFeedFragment: a() continues with exportWithWatermark. b() deletes the item's files,
 * shows "Error" and closes the dialog.
 */
class ItemActionCallback implements c_2 {
    final VideoFeedFragment fragment;
    final VideoItem item;

    ItemActionCallback(VideoFeedFragment videoFeedFragment, VideoItem videoItem) {
        this.fragment = videoFeedFragment;
        this.item = videoItem;
    }

    @Override
    public final void a() {
        this.fragment.exportWithWatermark(this.item);
    }

    @Override
    public final void b(a downloadError) {
        this.fragment.deleteVideoFiles(this.item);
        Toast.makeText(this.fragment.context, "Error", Toast.LENGTH_SHORT).show();
        AppUtils.dismissProgressDialog();
    }
}
