// Stand-in for PRDownloader (com.downloader), which no served repository has: only the members the
// app calls. Downloads really happen, over HttpURLConnection; listeners run on the main looper.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    private PRDownloader() {
    }

    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
