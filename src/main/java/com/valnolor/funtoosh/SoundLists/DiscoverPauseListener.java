package com.valnolor.funtoosh.SoundLists;

/**
 * Pause events are accepted and ignored. No fragment reference is kept.
 */
class DiscoverPauseListener implements f.d.d_2 {
    DiscoverPauseListener(SoundListFragment2 soundListFragment2) {
    }

    @Override
    public void onPause() {
    }
}
