/*
 * Handles a page-load response. It stops the swipe-refresh spinner and dismisses the loading
 * dialog only for "loadFirstPage", matched ignoring case. It then passes the response text and its
 * tag on to parseSoundList.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class LoadResponseCallback implements TextCallback {
    final SoundListFragment activity;
    final String requestTag;

    LoadResponseCallback(SoundListFragment activity, String requestTag) {
        this.activity = activity;
        this.requestTag = requestTag;
    }

    @Override
    public void onResult(String response) {
        activity.swipeRefresh.setRefreshing(false);

        if (requestTag.equalsIgnoreCase("loadFirstPage")) {
            AppUtils.dismissLoadingDialog();
        }

        activity.parseSoundList(response, requestTag);
    }
}
