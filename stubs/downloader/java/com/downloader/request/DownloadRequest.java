// Stand-in for PRDownloader's DownloadRequest (com.downloader.request): start() downloads the URL
// into dirPath/fileName on a background thread over HttpURLConnection and reports start, progress,
// completion or error on the main looper.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * Drops the listener, as setOnCancelListener does too; PRDownloader keeps both listeners and
     * calls them when a download is paused or cancelled.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Ids here just count up with each call, whereas PRDownloader derives the id from url, dirPath
     * and fileName.
     */
    public int start(final OnDownloadListener listener) {
        int id = NEXT_ID.getAndIncrement();
        Thread thread = new Thread(() -> run(listener), "PRDownloader-" + id);
        thread.start();
        return id;
    }

    private void run(final OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            final OnStartOrResumeListener started = onStartOrResumeListener;
            mainHandler.post(started::onStartOrResume);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            File dir = new File(dirPath);
            dir.mkdirs();
            File file = new File(dir, fileName);
            long written = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (onProgressListener != null) {
                        final Progress progress = new Progress(written, total);
                        final OnProgressListener progressListener = onProgressListener;
                        mainHandler.post(() -> progressListener.onProgress(progress));
                    }
                }
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (Exception e) {
            // Every failure gives the same empty Error here, while PRDownloader's Error tells
            // server errors apart from connection errors.
            mainHandler.post(() -> listener.onError(new Error()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
