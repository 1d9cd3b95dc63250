package com.valnolor.funtoosh.feed;

/**
 * Pause events are accepted and ignored. The fragment passed in is not kept.
 */
class PauseCallback implements f.d.d_2 {

    PauseCallback(HomeFragment videoFragment){

    }

    @Override
    public void onPause() {


    }
}
