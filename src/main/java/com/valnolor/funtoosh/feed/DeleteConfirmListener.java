/*
 * When the user confirms, this listener closes the dialog, shows a loading dialog and asks
 * AppUtils to delete the holder's video; a DeleteResultCallback bound to this listener receives
 * the outcome.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

class DeleteConfirmListener implements ConfirmDialogHelper.ConfirmListener {

    final BundleActionListener holder;

    DeleteConfirmListener(BundleActionListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int code) {
        dialog.dismiss();
        AppUtils.showLoadingDialog(this.holder.handler.fragment.context, false, false);
        AppUtils.deleteVideo(this.holder.handler.fragment.getActivity(), this.holder.item.videoId, new DeleteResultCallback(this));
    }

}
