package com.valnolor.funtoosh.feed;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

/**
 * Run on the UI thread from FollowingWatermarkListener.onSuccess. It closes the dialog, deletes the
 * files, scans the video, then shows a toast.
 */
class FollowingSaveSuccessRunnable implements Runnable {
    final FollowingWatermarkListener listener;

    FollowingSaveSuccessRunnable(FollowingWatermarkListener watermarkListener) {
        this.listener = watermarkListener;
    }

    @Override
    public final void run() {
        AppUtils.dismissProgressDialog();
        this.listener.fragment.deleteVideoFiles(this.listener.item);
        this.listener.fragment.scanVideoFile(this.listener.item);
        Toast.makeText(this.listener.fragment.context, "Saved Successfully", Toast.LENGTH_LONG).show();
    }
}
