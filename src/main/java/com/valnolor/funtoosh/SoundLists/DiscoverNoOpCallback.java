package com.valnolor.funtoosh.SoundLists;

/**
 * Empty f.d.b implementation. The fragment argument is not kept.
 */
class DiscoverNoOpCallback implements f.d.b {
    DiscoverNoOpCallback(SoundListFragment2 soundListFragment2) {
    }
}
