package com.valnolor.funtoosh.SoundLists;

/**
 * Ignores the fragment it is given and every progress update.
 */
class DiscoverResultListener implements f.d.e_2 {
    DiscoverResultListener(SoundListFragment2 soundListFragment2) {
    }

    @Override
    public void a(f.d.l_2 progress) {

    }
}
