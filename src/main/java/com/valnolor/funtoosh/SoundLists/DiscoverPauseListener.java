/*
 * Download pause listener whose callback does nothing; the fragment passed in is not stored.
 */
package com.valnolor.funtoosh.SoundLists;

class DiscoverPauseListener implements com.downloader.OnPauseListener {
    DiscoverPauseListener(DiscoverSoundsFragment fragment) {
    }

    @Override
    public void onPause() {
    }
}
