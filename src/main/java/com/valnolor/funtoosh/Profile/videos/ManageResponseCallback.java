/*
 * Passes a video-list reply to ProfileTabsFragment.parseVideos with its first-page or next-page
 * tag.
 */
package com.valnolor.funtoosh.Profile.videos;

import com.valnolor.funtoosh.storage.TextCallback;

class ManageResponseCallback implements TextCallback {

    final ProfileTabsFragment fragment;
    final String tag;

    ManageResponseCallback(ProfileTabsFragment fragment, String str) {
        this.fragment = fragment;
        this.tag = str;
    }

    @Override
    public void onResult(String str) {
        // This clears loading only, while nextPageLoading, which the scroll listener checks, is
        // left as it is.
        fragment.loading = Boolean.valueOf(false);
        fragment.parseVideos(str.toString(), tag);
    }
}
