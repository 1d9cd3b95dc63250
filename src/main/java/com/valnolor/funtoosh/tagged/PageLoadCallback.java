/*
 * Receives the response text of a tag search and forwards it, with the page type it was created
 * with, to the fragment's parser.
 */
package com.valnolor.funtoosh.tagged;

import android.view.View;

import com.valnolor.funtoosh.storage.TextCallback;

class PageLoadCallback implements TextCallback {
    final TaggedVideosFragment fragment;
    final String pageType;
    PageLoadCallback(TaggedVideosFragment target, String pageType) {
        fragment=target;
        this.pageType=pageType;
    }

    @Override
    public void onResult(String result) {
        // fetchVideos shows the spinner only for the first page, so only that page hides it here,
        // before parsing starts.
        if (pageType.equals("loadFirstPage"))
            fragment.progressBar.setVisibility(View.GONE);
        fragment.parseVideos(result, pageType);
    }
}
