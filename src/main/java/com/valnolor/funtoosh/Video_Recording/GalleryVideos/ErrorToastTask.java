package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

/**
 * Posted from onFailure, it dismisses the progress dialog and shows a toast. Any exception is
 * printed and swallowed.
 */
class ErrorToastTask implements Runnable {
    final GalleryVideos_A.GalleryConvertCallback callback;

    ErrorToastTask(GalleryVideos_A.GalleryConvertCallback galleryConvertCallback) {
        this.callback = galleryConvertCallback;
    }

    @Override
    public void run() {
        try {
            AppUtils.dismissProgressDialog();
            Toast.makeText(this.callback.outer, "Please try another video", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
