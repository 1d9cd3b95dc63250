/*
 * Receives the text response of a sound-list request and passes it, with the query string this
 * handler was built with, to the fragment for parsing.
 */
package com.valnolor.funtoosh.SoundLists;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class SearchResultHandler implements TextCallback {
    final SoundListFragment fragment;
    SearchResultHandler(SoundListFragment soundListFragment, String str) {
        fragment = soundListFragment;
        query = str;
    }

    final String query;
    @Override
    public void onResult(String response) {
        // Only the first-page load closes the loading dialog. Later pages reach the parser without
        // touching it.
        if (query.equalsIgnoreCase("loadFirstPage")) {
            AppUtils.dismissLoadingDialog();
        }
        fragment.parseSoundsResponse(response,query);
    }
}
