/*
 * Handles scroll events for the home feed, turning the scroll offset into the index of the visible
 * row. Near the end of the loaded items it requests the next page while currentPage does not
 * exceed totalPages. When the visible row changes, it stores the new index in
 * HomeFragment.currentPosition and starts or pauses playback.
 */
package com.valnolor.funtoosh.feed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment fragment;

    HomeScrollListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Each feed item fills the whole view, so this is the index of the visible item
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
        // Example: offset 2400 with height 800 gives row 3; with 5 items that is items.size() - 2,
        // so page currentPage + 1 is requested.
        if (computeVerticalScrollOffset == this.fragment.items.size() - 2 && this.fragment.currentPage <= this.fragment.totalPages) {
            HashMap hashMap = new HashMap();
            hashMap.put("page", String.valueOf(this.fragment.currentPage + 1));
            this.fragment.fetchVideos(hashMap);
        }
        if (computeVerticalScrollOffset != this.fragment.currentPosition) {
            // Storing the index before playback keeps repeated events on one row from restarting
            // it.
            this.fragment.currentPosition = computeVerticalScrollOffset;
            // A video row releases the player, and plays only if videos is non-empty. Any
            // other row calls player.setPlayWhenReady(false).
            if (this.fragment.items.size() > 0 && this.fragment.items.get(this.fragment.currentPosition).getClass().equals(VideoItem.class)) {
                this.fragment.releasePlayer();
                if (this.fragment.videos.size() > 0) {
                    this.fragment.playVideoAt(this.fragment.currentPosition);
                    return;
                }
                return;
            }
            this.fragment.player.setPlayWhenReady(false);
        }
    }
}
