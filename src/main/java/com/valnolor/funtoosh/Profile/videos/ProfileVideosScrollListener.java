/*
 * Connects GridPaginationScrollListener to ProfileVideosFragment: isLoading reports the fragment's
 * loading flag, and loadMore sets that flag, moves currentPage forward by one and requests that
 * page. showVideos clears the flag afterwards.
 */
package com.valnolor.funtoosh.Profile.videos;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valnolor.funtoosh.util.GridPaginationScrollListener;

class ProfileVideosScrollListener extends GridPaginationScrollListener {
    final ProfileVideosFragment profileFragment;

    ProfileVideosScrollListener(ProfileVideosFragment fragment, GridLayoutManager layoutManager) {
        super(layoutManager);
        profileFragment = fragment;
    }

    @Override
    public boolean isLoading() {
        return profileFragment.loading;
    }

    @Override
    protected void loadMore() {
        profileFragment.loading = true;
        profileFragment.currentPage += 1;
        profileFragment.loadPage("loadNextPage");
    }
}
