package com.valnolor.funtoosh.WatchVideos;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

/**
 * Handler for the Yes button on the delete prompt.
 */
class DeleteConfirmListener implements ConfirmDialogHelper.ConfirmListener {
    final VideoActionListener parent;
    DeleteConfirmListener(VideoActionListener e_){
        parent = e_;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int which) {
        // The prompt is closed before the loading dialog opens, so only one shows at a time.
        // DeleteResultCallback closes the loading one.
        dialog.dismiss();
        AppUtils.showLoadingDialog(this.parent.owner.outer,false,false);
        AppUtils.deleteVideo(this.parent.owner.outer,this.parent.video.videoId,new DeleteResultCallback(this));
    }
}
