/*
 * Pagination hook for the video list that reports the fragment's loading flag and, when more rows
 * are wanted, requests the next page.
 */
package com.valnolor.funtoosh.search;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnolor.funtoosh.util.LinearPaginationScrollListener;

class VideoScrollListener extends LinearPaginationScrollListener
{
    final VideoSearchFragment fragment;

    VideoScrollListener(VideoSearchFragment fragment, LinearLayoutManager linearLayoutManager)
    {
        super(linearLayoutManager);
        this.fragment = fragment;
    }

    public boolean isLoading()
    {
        return this.fragment.loading;
    }

    protected void loadMore()
    {
        VideoSearchFragment fragment = this.fragment;
        // Setting loading before the request keeps isLoading true until showVideos clears it;
        // after a failed page, handleVideosResponse clears it and steps page back.
        fragment.loading = true;
        fragment.page++;
        fragment.loadPage("loadNextPage");
    }
}
