package com.valnolor.funtoosh.Video_Recording;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.io.File;

/**
 * Runs one FFmpeg command off the main thread. The listener is called on that background thread:
 * onProgress with the percentage of the first input's length done so far (only when that length
 * can be read), then onSuccess or onFailure.
 */
public class FfmpegCommandTask extends AsyncTask<String, Integer, Integer> {

    public interface ConverterListener {
        void onProgress(int progress);

        void onSuccess();

        void onFailure();
    }

    private final Context context;
    private final ConverterListener listener;

    public FfmpegCommandTask(Context context, ConverterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Like execute, but on the pool executor, so it does not wait behind other tasks.
     */
    public void runCommand(String[] command) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, command);
    }

    @Override
    protected Integer doInBackground(String... command) {
        final long duration = readInputDuration(command);
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                if (duration > 0) {
                    listener.onProgress((int) Math.min(100, statistics.getTime() * 100 / duration));
                }
            }
        });
        int rc = FFmpeg.execute(command);
        if (rc == Config.RETURN_CODE_SUCCESS) {
            listener.onSuccess();
        } else {
            Log.e("FfmpegCommandTask", "ffmpeg failed (" + rc + "): " + Config.getLastCommandOutput());
            listener.onFailure();
        }
        return rc;
    }

    /**
     * Length in milliseconds of the file after the first "-i", or 0 when it can't be read (e.g. a
     * concat list).
     */
    private long readInputDuration(String[] command) {
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(context, Uri.fromFile(new File(command[i + 1])));
                    return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
