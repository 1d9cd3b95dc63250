package com.valnolor.funtoosh.SoundLists;

/**
 * Ignores the fragment argument and every progress update it receives.
 */
class SearchResultListener implements f.d.e_2 {
    SearchResultListener(SoundListFragment soundListFragment) {
    }

    @Override
    public void a(f.d.l_2 progress) {

    }
}
