package com.valnolor.funtoosh.SoundLists.fragment;

/**
 * a() ignores the progress it receives, and the fragment argument is not kept.
 */
class NoOpCallback implements f.d.e_2 {
    NoOpCallback(SoundListFragment fragment) {
    }

    @Override
    public void a(f.d.l_2 downloadProgress) {
    }
}
