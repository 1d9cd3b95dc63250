/*
 * Handles the page reply: it stops the swipe-refresh spinner and dismisses the loading dialog only
 * for "loadFirstPage", the one action for which loadPage showed it. It then passes the text and
 * action to handleResponse.
 */
package com.valnolor.funtoosh.SoundLists;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class PageResponseCallback implements TextCallback {
    final DiscoverSoundsFragment fragment;
    final String action;

    PageResponseCallback(DiscoverSoundsFragment soundsFragment, String loadFirstPage) {
        fragment = soundsFragment;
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
