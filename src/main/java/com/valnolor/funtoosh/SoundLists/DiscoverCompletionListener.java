package com.valnolor.funtoosh.SoundLists;

/**
 * Completion is ignored, and the fragment passed in is not stored.
 */
class DiscoverCompletionListener implements f.d.f_2 {
    DiscoverCompletionListener(SoundListFragment2 soundListFragment2) {
    }

    @Override
    public void a() {
    }
}
