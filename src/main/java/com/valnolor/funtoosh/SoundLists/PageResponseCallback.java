package com.valnolor.funtoosh.SoundLists;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

/**
 * Handles a sound-page response. The refresh spinner always stops, but the loading dialog only
 * closes for "loadFirstPage", the only action that opens it.
 */
class PageResponseCallback implements TextCallback {
    final SoundListFragment2 fragment;
    final String action;

    PageResponseCallback(SoundListFragment2 fragment2, String loadFirstPage) {
        fragment = fragment2;
        action = loadFirstPage;
    }

    @Override
    public void onResult(String result) {
        fragment.swipeRefresh.setRefreshing(false);
        if (action.equalsIgnoreCase("loadFirstPage"))
            AppUtils.dismissLoadingDialog();
        fragment.handleResponse(result, action);
    }
}
