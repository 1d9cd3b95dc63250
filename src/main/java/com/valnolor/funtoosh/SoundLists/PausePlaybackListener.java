/*
 * Download pause callback with an empty body, so pausing triggers nothing.
 */
package com.valnolor.funtoosh.SoundLists;

class PausePlaybackListener implements com.downloader.OnPauseListener {
    PausePlaybackListener(SoundListFragment soundListFragment2) {
    }

    @Override
    public void onPause() {

    }
}
