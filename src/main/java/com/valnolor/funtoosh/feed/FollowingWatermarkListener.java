package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.storage.AppUtils;

/**
 * Conversion callbacks for one ExploreFragment item. Conversion progress 40 maps to 70 on the
 * shared bar.
 */
class FollowingWatermarkListener implements FfmpegCommandTask.ConverterListener {
    final ExploreFragment fragment;
    final VideoItem item;

    FollowingWatermarkListener(ExploreFragment videoFeedFragment, VideoItem videoItem) {
        this.fragment = videoFeedFragment;
        this.item = videoItem;
    }

    @Override
    public final void onProgress(int progress) {
        // The conversion fills the second half of the progress bar
        AppUtils.setProgress((progress / 2) + 50);
    }

    @Override
    public final void onFailure() {
        // On failure the video files are removed and the dialog closed. An exception here is only
        // printed.
        try {
            this.fragment.deleteVideoFiles(this.item);
            AppUtils.dismissProgressDialog();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onSuccess() {
        // getActivity() is asked to run the success work on the UI thread.
        this.fragment.getActivity().runOnUiThread(new FollowingSaveSuccessRunnable(this));
    }
}
