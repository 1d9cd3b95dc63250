/*
 * Runs on the UI thread after a successful conversion. It dismisses the progress dialog and opens
 * GallerySelectedVideo_A, passing the fixed resized path as the video_path extra because
 * convertVideo always writes there.
 */
package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

import android.content.Intent;

import com.valnolor.funtoosh.Video_Recording.GallerySelectedVideo.GallerySelectedVideo_A;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StorageUtils;

class OpenVideoTask implements Runnable {
    final GalleryVideos_A.GalleryConvertCallback callback;

    OpenVideoTask(GalleryVideos_A.GalleryConvertCallback galleryConvertCallback) {
        this.callback = galleryConvertCallback;
    }

    @Override
    public void run() {
        AppUtils.dismissProgressDialog();
        Intent intent = new Intent(this.callback.outer, GallerySelectedVideo_A.class);
        intent.putExtra("video_path", StorageUtils.resizedVideoPath);
        this.callback.outer.startActivity(intent);
    }
}
