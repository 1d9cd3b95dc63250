/*
 * Drives paging for the liked-videos grid by sharing the fragment's loading flag and page counter.
 */
package com.valnolor.funtoosh.Profile.liked;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valnolor.funtoosh.util.GridPaginationScrollListener;

class LikedScrollListener extends GridPaginationScrollListener {

    final LikedVideosFragment fragment;

    LikedScrollListener(LikedVideosFragment fragment, GridLayoutManager gridLayoutManager) {
        super(gridLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean isLoading() {
        return this.fragment.loading;
    }

    @Override
    protected void loadMore() {
        this.fragment.loading = true;
        this.fragment.page++;
        this.fragment.loadPage("loadNextPage");
    }

}
