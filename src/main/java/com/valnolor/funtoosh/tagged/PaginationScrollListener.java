/*
 * Links grid scrolling to paging. isLoading reports the fragment's loading flag to the base
 * listener. loadMore marks a load as running, advances currentPage, then requests that page;
 * parseVideos later clears the flag.
 */
package com.valnolor.funtoosh.tagged;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valnolor.funtoosh.util.GridPaginationScrollListener;

class PaginationScrollListener extends GridPaginationScrollListener {
    final TaggedVideosFragment fragment;
    PaginationScrollListener(TaggedVideosFragment target, GridLayoutManager layoutManager) {
        super(layoutManager);
        fragment=target;
    }

    @Override
    public boolean isLoading() {
        return fragment.isLoadingPage;
    }

    @Override
    protected void loadMore() {
        fragment.isLoadingPage = true;
        fragment.currentPage++;
        fragment.loadNextPage("loadNextPage");
    }
}
