/*
 * Pagination scroll listener for the fragment's list. loadMore sets the fragment's loading flag,
 * which isLoading then reports to the base class, increments pageCount, and requests the next page
 * of the following or followers list depending on listType.
 */
package com.valnolor.funtoosh.follow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnolor.funtoosh.util.LinearPaginationScrollListener;

class ScrollPaginationListener extends LinearPaginationScrollListener {

    final FollowListFragment fragment;

    ScrollPaginationListener(FollowListFragment followListFragment, LinearLayoutManager linearLayoutManager) {

        super(linearLayoutManager);

        this.fragment = followListFragment;
    }

    @Override
    public boolean isLoading() {

        return fragment.loading;
    }

    @Override
    protected void loadMore() {

        fragment.loading = true;
        fragment.pageCount += 1;

        if (fragment.listType.equals("following"))
        {
            fragment.loadFollowing("loadNextPage");
        }
        else{
            fragment.loadFollowers("loadNextPage");
        }
    }
}
