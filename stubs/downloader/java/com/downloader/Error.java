// Stand-in for PRDownloader's Error (com.downloader): handed to OnDownloadListener.onError.
package com.downloader;

public class Error {
}
