// Stand-in for PRDownloader's OnCancelListener (com.downloader). The app never cancels a download,
// and its implementations declare nothing, so the stand-in has no members.
package com.downloader;

public interface OnCancelListener {
}
