package com.valnolor.funtoosh.SoundLists.fragment;

/**
 * onPause does nothing, and the fragment argument is not kept.
 */
class PauseListener implements f.d.d_2 {
    PauseListener(SoundListFragment fragment) {
    }

    @Override
    public void onPause() {
    }
}
