package com.valnolor.funtoosh.Video_Recording;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valnolor.funtoosh.R;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Puts the chosen sound under a video: params are the audio file, the video and the output. The
 * video stream is copied, the sound replaces the video's own audio and the output ends with the
 * shorter of the two. Callers run doInBackground on their own background thread; on success the
 * preview opens with the output and the calling screen closes.
 */
public class MergeAudioTask extends AsyncTask<String, Void, String> {
    final Activity activity;

    public MergeAudioTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        final String output = params[2];
        String[] command = {"-y", "-i", params[1], "-i", params[0], "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "copy", "-c:a", "aac", "-shortest", output};
        final boolean merged = FFmpeg.execute(command) == Config.RETURN_CODE_SUCCESS;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (merged) {
                    Intent intent = new Intent(activity, Preview_Video_A.class);
                    intent.putExtra("path", output);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    activity.finish();
                } else {
                    Toast.makeText(activity, "Could not add the sound to the video", Toast.LENGTH_LONG).show();
                }
            }
        });
        return merged ? output : null;
    }
}
