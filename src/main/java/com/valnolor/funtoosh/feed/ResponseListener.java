/*
 * Passes the text of a storage request's result straight to ExploreFragment.parseVideos, which
 * does all of the parsing.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.TextCallback;

class ResponseListener implements TextCallback {
    final ExploreFragment fragment;

    ResponseListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String response) {
        fragment.parseVideos(response);
    }
}
