/*
 * STAND-IN (stubs/trimmer): see com.gowtham.library.utils.TrimVideo. The trimming screen: keeps
 * the first fixed-duration seconds of the video (Debian's `ffmpeg`, stream copy), writes them
 * into the destination folder and finishes with RESULT_OK and TrimVideo.TRIMMED_VIDEO_PATH, or
 * RESULT_CANCELED when the cut fails.
 */
package com.gowtham.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gowtham.library.utils.TrimVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works entirely inside onCreate and shows no layout, unlike the library's trimming screen: a
 * content URI is first copied to a single cache file, and the ffmpeg run blocks until it exits,
 * before finish().
 */
public class ActVideoTrimmer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = Uri.parse(intent.getStringExtra(TrimVideo.TRIM_VIDEO_URI));
        File output = new File(intent.getStringExtra(TrimVideo.TRIM_VIDEO_DESTINATION),
                "trimmed_video_" + System.currentTimeMillis() + ".mp4");
        long seconds = intent.getLongExtra(TrimVideo.TRIM_VIDEO_FIXED_DURATION, 0);
        try {
            File input = uri.getScheme() == null || "file".equals(uri.getScheme())
                    ? new File(uri.getPath()) : copyToCache(uri);
            Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error",
                    "-i", input.getAbsolutePath(), "-t", String.valueOf(seconds), "-c", "copy",
                    output.getAbsolutePath()).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() == 0) {
                Intent result = new Intent();
                result.putExtra(TrimVideo.TRIMMED_VIDEO_PATH, output.getAbsolutePath());
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File copyToCache(Uri uri) throws Exception {
        File file = new File(getCacheDir(), "trim_input.mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }
}
