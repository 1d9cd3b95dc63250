/*
 * Restarts the home feed on pull-to-refresh: it clears the cached videos and items, resets the
 * position and start index, then fetches page 0.
 */
package com.valnolor.funtoosh.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment fragment;

    FeedRefreshListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onRefresh() {
        // -1 never equals a row index, so the next scroll event treats the visible row as new.
        this.fragment.currentPosition = -1;
        HashMap hashMap = new HashMap();
        hashMap.put("page", "0");
        this.fragment.videos.clear();
        this.fragment.items.clear();
        this.fragment.nextStartIndex = 0;
        this.fragment.fetchVideos(hashMap);
    }
}
