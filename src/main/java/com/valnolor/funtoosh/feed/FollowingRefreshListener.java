/*
 * Resets the explore feed on pull-to-refresh by clearing videos and items, zeroing the start
 * index, then requesting page 0 through fetchVideos.
 */
package com.valnolor.funtoosh.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

class FollowingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ExploreFragment fragment;

    FollowingRefreshListener(ExploreFragment videoFeedFragment) {
        this.fragment = videoFeedFragment;
    }

    @Override
    public final void onRefresh() {
        // -1 never equals a computed row index, so the next scroll plays the visible row again.
        this.fragment.currentPosition = -1;
        HashMap hashMap = new HashMap();
        hashMap.put("page", "0");
        this.fragment.videos.clear();
        this.fragment.items.clear();
        this.fragment.nextStartIndex = 0;
        this.fragment.fetchVideos(hashMap);
    }
}
