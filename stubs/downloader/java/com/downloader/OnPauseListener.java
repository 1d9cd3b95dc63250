// Stand-in for PRDownloader's OnPauseListener (com.downloader). The stand-in never pauses.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
