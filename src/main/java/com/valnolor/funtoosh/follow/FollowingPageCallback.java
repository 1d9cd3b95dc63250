/*
 * Works step for step like FollowersPageCallback: the request name decides whether the loading
 * dialog gets dismissed, and it is also passed on to parseUsers.
 */
package com.valnolor.funtoosh.follow;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

/**
 * Hands a following-list page response to parseUsers along with the request name.
 */
class FollowingPageCallback implements TextCallback {

    final FollowListFragment fragment;
    final String requestName;

    FollowingPageCallback(FollowListFragment followListFragment, String requestName) {

        this.fragment = followListFragment;
        this.requestName = requestName;
    }

    @Override
    public void onResult(String response) {

        // Only the first-page request dismisses the dialog; next-page loads leave it as it is.
        if (requestName.equalsIgnoreCase("loadFirstPage")) {

            AppUtils.dismissLoadingDialog();
        }

       fragment.parseUsers(response, requestName);
    }
}
