/*
 * Finishes a HomeFragment save after VideoRecordingListener reports success: it closes the
 * progress dialog, deletes the item's temp files, scans the saved media, then shows a toast.
 */
package com.valnolor.funtoosh.feed;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

class SaveSuccessRunnable implements Runnable {
    final VideoRecordingListener listener;

    SaveSuccessRunnable(VideoRecordingListener videoRecordingListener) {
        this.listener = videoRecordingListener;
    }

    @Override
    public final void run() {
        AppUtils.dismissProgressDialog();
        this.listener.fragment.deleteTempFiles(this.listener.item);
        this.listener.fragment.scanMediaFile(this.listener.item);
        Toast.makeText(this.listener.fragment.context, "Saved Successfully", Toast.LENGTH_LONG).show();
    }
}
