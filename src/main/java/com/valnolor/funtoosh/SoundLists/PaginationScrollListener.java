/*
 * Connects the shared linear pagination scroll listener to the discover fragment by using the
 * fragment's isLoading flag and page counter.
 */
package com.valnolor.funtoosh.SoundLists;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnolor.funtoosh.util.LinearPaginationScrollListener;

class PaginationScrollListener extends LinearPaginationScrollListener {
    final DiscoverSoundsFragment fragment;

    PaginationScrollListener(final DiscoverSoundsFragment fragment, final LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.fragment = fragment;
    }

    @Override
    protected void loadMore() {
        // Setting the flag before the request makes isLoading() report true while the next page is
        // fetched.
        this.fragment.isLoading = true;
        this.fragment.page = this.fragment.page + 1;
        this.fragment.requestPage("loadNextPage");
    }

    @Override
    public boolean isLoading() {
        return this.fragment.isLoading;
    }
}
