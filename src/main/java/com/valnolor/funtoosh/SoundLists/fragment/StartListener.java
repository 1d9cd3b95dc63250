package com.valnolor.funtoosh.SoundLists.fragment;

/**
 * a() does nothing, and the fragment argument is not kept.
 */
class StartListener implements f.d.f_2 {
    StartListener(SoundListFragment fragment) {
    }

    @Override
    public void a() {
    }
}
