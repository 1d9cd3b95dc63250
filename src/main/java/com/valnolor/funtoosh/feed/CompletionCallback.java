package com.valnolor.funtoosh.feed;

/**
 * Completion is accepted and ignored. The fragment passed in is not kept.
 */
class CompletionCallback implements f.d.f_2 {

    CompletionCallback(HomeFragment videoFragment) {


    }

    @Override
    public void a() {


    }
}
