/*
 * Hands the response text and the request's tag to DiscoverFragment.parseResponse, then stops the
 * pull-to-refresh spinner.
 */
package com.valnolor.funtoosh.discover;

import com.valnolor.funtoosh.storage.TextCallback;

class DiscoverResponseHandler implements TextCallback {
    final DiscoverFragment fragment;
    final String tag;

    DiscoverResponseHandler(DiscoverFragment discoverFragment, String str) {
        this.fragment = discoverFragment;
        this.tag = str;
    }

    @Override
    public void onResult(String str) {
        this.fragment.parseResponse(str, this.tag);
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
