/*
 * Receives the text of a followers page request, closes the loading dialog only for the first
 * page, and passes the text on to the fragment's parseUsers together with the request name.
 */
package com.valnolor.funtoosh.follow;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class FollowersPageCallback implements TextCallback {

    final FollowListFragment fragment;
    final String requestName;

    FollowersPageCallback(FollowListFragment followListFragment, String requestName) {

        this.fragment = followListFragment;
        this.requestName = requestName;
    }

    @Override
    public void onResult(String txt) {

        if (requestName.equalsIgnoreCase("loadFirstPage")) {

            AppUtils.dismissLoadingDialog();
        }

       fragment.parseUsers(txt, requestName);
    }
}
