package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.storage.AppUtils;

/**
 * Conversion callbacks for one HomeFragment item. Conversion progress 40 maps to 70 on the shared
 * bar.
 */
class VideoRecordingListener implements FfmpegCommandTask.ConverterListener {
    final HomeFragment fragment;
    final VideoItem item;

    VideoRecordingListener(HomeFragment homeFragment, VideoItem videoItem) {
        this.fragment = homeFragment;
        this.item = videoItem;
    }

    @Override
    public final void onProgress(int progress) {
        // The conversion fills the second half of the progress bar
        AppUtils.setProgress((progress / 2) + 50);
    }

    @Override
    public final void onFailure() {
        // On failure the temp files are removed and the dialog closed. An exception here is only
        // printed.
        try {
            this.fragment.deleteTempFiles(this.item);
            AppUtils.dismissProgressDialog();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onSuccess() {
        // getActivity() is asked to run the success work on the UI thread.
        this.fragment.getActivity().runOnUiThread(new SaveSuccessRunnable(this));
    }
}
