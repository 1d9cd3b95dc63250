/*
 * Finishes a save on the outer screen: it closes the progress dialog, deletes the video's
 * watermark files, has the saved media file scanned, then shows a long success toast.
 */
package com.valnolor.funtoosh.WatchVideos;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

class SaveVideoTask implements Runnable {
    final WatchVideosSaver owner;
    SaveVideoTask(WatchVideosSaver x){
        owner = x;
    }
    @Override
    public void run() {
        AppUtils.dismissProgressDialog();
        owner.outer.deleteWatermarkFiles(owner.video);
        owner.outer.scanMediaFile(owner.video);
        Toast.makeText(owner.outer.context,"Saved Successfully", Toast.LENGTH_LONG).show();
    }
}
