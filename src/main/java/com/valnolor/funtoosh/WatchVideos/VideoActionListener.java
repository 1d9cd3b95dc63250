/*
 * Acts on the "action" string of a bundle delivered for one video on the outer screen: "save"
 * starts a download, "report" closes the loading dialog and finishes the screen, and "delete"
 * opens a confirmation whose Yes button hands off to DeleteConfirmListener. Any other action value
 * does nothing.
 */
package com.valnolor.funtoosh.WatchVideos;

import android.os.Bundle;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.BundleListener;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogBuilder;

class VideoActionListener implements BundleListener {
    final WatchVideosActions owner;
    final VideoItem video;
    VideoActionListener(WatchVideosActions p1,VideoItem t){
        owner = p1;
        video = t;
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        // The bundle is expected to carry an "action" string, since equals is called on the
        // returned value directly in each branch.
        if (bundle.getString("action").equals("save"))
            owner.outer.downloadVideo(this.video);
        else if (bundle.getString("action").equals("report"))
        {
            System.out.println("@@@ report");
            AppUtils.dismissLoadingDialog();
            owner.outer.finish();
        }
        else if (bundle.getString("action").equals("delete"))
        {
            ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(owner.outer);
            builder.setTitle("Delete?");
            builder.setMessage("Are you sure you want to delete your video?");
            builder.setCancelable(false);
            // Yes dismisses this prompt, shows a loading dialog and sends the delete request; on
            // success the outer screen finishes, on failure it stays.
            builder.setPositiveButton("Yes",R.drawable.ic_check,new DeleteConfirmListener(this));
            builder.setNegativeButton("No",R.drawable.ic_close,new DismissDialogListener(this));
            ConfirmDialog d = builder.build();
            d.show();
        }
    }
}
