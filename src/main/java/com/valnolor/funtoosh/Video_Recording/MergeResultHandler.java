package com.valnolor.funtoosh.Video_Recording;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;

/**
 * Result of joining the recorded clips into output2. With a sound chosen (its player exists) the
 * sound is mixed in next, still on this background thread; otherwise the preview opens.
 */
class MergeResultHandler implements FfmpegCommandTask.ConverterListener {
    final Video_Recoder_A activity;

    MergeResultHandler(Video_Recoder_A activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        AppUtils.setProgress(progress);
    }

    @Override
    public void onSuccess() {
        AppUtils.dismissProgressDialog();
        if (activity.audioPlayer != null) {
            activity.mixAudioTrack();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.deleteClipsAndOpenPreview();
                }
            });
        }
    }

    @Override
    public void onFailure() {
        AppUtils.dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Could not join the clips, please record again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
