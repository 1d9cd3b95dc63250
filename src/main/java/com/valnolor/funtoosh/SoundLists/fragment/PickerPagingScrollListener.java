/*
 * Loads further pages as the list scrolls. isLoading reports the fragment's loading flag. loadMore
 * sets that flag, increments page and reloads with "loadNextPage", so isLoading reads true while
 * the request is out.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnolor.funtoosh.util.LinearPaginationScrollListener;

class PickerPagingScrollListener extends LinearPaginationScrollListener {
    final SoundListFragment activity;

    PickerPagingScrollListener(SoundListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = fragment;
    }

    @Override
    public boolean isLoading() {
        return activity.loading;
    }

    @Override
    protected void loadMore() {
        activity.loading = true;
        activity.page++;
        activity.reloadPage("loadNextPage");
    }
}
