package com.valnolor.funtoosh.SoundLists;

/**
 * Does nothing when notified. The fragment argument is not kept.
 */
class CompletionListener implements f.d.f_2 {
    CompletionListener(SoundListFragment soundListFragment2) {
    }

    @Override
    public void a() {

    }
}
