/*
 * Download start-or-resume callback with an empty body, so starting triggers nothing.
 */
package com.valnolor.funtoosh.SoundLists;

class CompletionListener implements com.downloader.OnStartOrResumeListener {
    CompletionListener(SoundListFragment soundListFragment2) {
    }

    @Override
    public void onStartOrResume() {

    }
}
