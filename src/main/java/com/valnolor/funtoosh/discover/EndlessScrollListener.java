/*
 * Connects the pagination scroll listener to the fragment. loadingMore serves as the busy flag,
 * and loadMore sets it, raises page by one and requests that page. The fragment clears the flag
 * again once the response is handled.
 */
package com.valnolor.funtoosh.discover;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnolor.funtoosh.util.LinearPaginationScrollListener;

class EndlessScrollListener extends LinearPaginationScrollListener {
    final DiscoverFragment fragment;

    EndlessScrollListener(DiscoverFragment discoverFragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.fragment = discoverFragment;
    }

    @Override
    public boolean isLoading() {
        return this.fragment.loadingMore;
    }

    @Override
    protected void loadMore() {
        this.fragment.loadingMore = true;
        this.fragment.page++;
        this.fragment.loadPage("loadNextPage");
    }
}
