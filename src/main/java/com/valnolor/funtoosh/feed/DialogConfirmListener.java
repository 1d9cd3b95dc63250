/*
 * Reaches HomeFragment through holder.owner.fragment, shows a loading dialog and asks
 * AppUtils.deleteVideo to remove holder.video; only the success callback changes the feed.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.ErrorSuccessCallback;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

/**
 * "Yes" on the delete dialog of the For You feed: deletes the video on the server, then drops its
 * row.
 */
class DialogConfirmListener implements ConfirmDialogHelper.ConfirmListener {

    final VideoOptionsListener holder;

    DialogConfirmListener(VideoOptionsListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(ConfirmDialog dialog, int which) {
        dialog.dismiss();
        final HomeFragment fragment = holder.owner.fragment;
        AppUtils.showLoadingDialog(fragment.context, false, false);
        AppUtils.deleteVideo(fragment.getActivity(), holder.video.videoId, new ErrorSuccessCallback() {
            @Override
            public void onSuccess(String response) {
                // remove(int) drops by index, so holder.position must still be the row's index in
                // items; notifyDataSetChanged then rebinds every row.
                fragment.items.remove(holder.position);
                fragment.adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
