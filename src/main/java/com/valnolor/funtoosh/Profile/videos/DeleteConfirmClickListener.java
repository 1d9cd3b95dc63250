package com.valnolor.funtoosh.Profile.videos;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.AppUtils;

/**
 * Confirming shows a loading dialog, sends the delete request for this video's id, and closes the
 * confirm dialog.
 */
class DeleteConfirmClickListener implements View.OnClickListener {
    final  int position;
    final  Dialog dialog;
    final  ProfileTabsFragment fragment;

    final VideoItem video;


    DeleteConfirmClickListener(ProfileTabsFragment fragment, VideoItem video, int position, Dialog dialog) {
        this.fragment = fragment;
        this.video = video;
        this.position = position;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {

        AppUtils.showLoadingDialog(this.fragment.context, false, false);
        // The fragment's context must be an Activity for this cast. The loading dialog is
        // dismissed when the answer arrives, before DeleteSuccessCallback runs.
        AppUtils.deleteVideo((Activity) this.fragment.context, this.video.videoId, new DeleteSuccessCallback(this));
        this.dialog.dismiss();
    }
}
