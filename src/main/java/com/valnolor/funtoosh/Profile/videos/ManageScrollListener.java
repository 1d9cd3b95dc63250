package com.valnolor.funtoosh.Profile.videos;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valnolor.funtoosh.util.GridPaginationScrollListener;

/**
 * Loads the next page of the user's own videos. Here nextPageLoading is the in-flight flag:
 * true blocks further loads.
 */
class ManageScrollListener extends GridPaginationScrollListener {
    final ProfileTabsFragment fragment;

    ManageScrollListener(ProfileTabsFragment fragment, GridLayoutManager gridLayoutManager) {
        super(gridLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean isLoading() {
        return this.fragment.nextPageLoading;
    }

    @Override
    protected void loadMore() {
        // Set before the request so repeated scroll events during the fetch do not load the same
        // page twice.
        this.fragment.nextPageLoading = true;
        this.fragment.currentPage++;
        fragment.loadPage("loadNextPage");
    }
}
