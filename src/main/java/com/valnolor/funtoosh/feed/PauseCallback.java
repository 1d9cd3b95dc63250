package com.valnolor.funtoosh.feed;

/**
 * Pause events are accepted and ignored. The fragment passed in is not kept.
 */
class PauseCallback implements com.downloader.OnPauseListener {

    PauseCallback(HomeFragment videoFragment){

    }

    @Override
    public void onPause() {


    }
}
