package com.valnolor.funtoosh.SoundLists;

/**
 * Empty f.d.b implementation. The fragment argument is discarded.
 */
class SearchNoOpCallback implements f.d.b {
    SearchNoOpCallback(SoundListFragment soundListFragment) {
    }
}
