/*
 * Download start-or-resume listener; its constructor ignores the fragment and its callback does
 * nothing.
 */
package com.valnolor.funtoosh.feed;

class CompletionCallback implements com.downloader.OnStartOrResumeListener {

    CompletionCallback(HomeFragment videoFragment) {


    }

    @Override
    public void onStartOrResume() {


    }
}
