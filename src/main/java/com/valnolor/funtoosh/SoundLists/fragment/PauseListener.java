/*
 * Download pause listener whose onPause does nothing; the fragment is not kept.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

class PauseListener implements com.downloader.OnPauseListener {
    PauseListener(SoundListFragment fragment) {
    }

    @Override
    public void onPause() {
    }
}
