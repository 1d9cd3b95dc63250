/*
 * Hands each text result received through TextCallback to HomeFragment.parseVideoResponse.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.TextCallback;

class SearchQueryListener implements TextCallback {
    final HomeFragment fragment;

    SearchQueryListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onResult(String str) {
        this.fragment.parseVideoResponse(str.toString());
    }
}
