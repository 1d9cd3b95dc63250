/*
 * Swipe-to-refresh handler for the discover list: it stops playback, clears the search text and
 * name, drops all loaded categories and reloads from page 1.
 */
package com.valnolor.funtoosh.SoundLists;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DiscoverSoundsFragment fragment;

    RefreshListener(final DiscoverSoundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.currentUrl = "none";
        this.fragment.releasePlayer();
        this.fragment.searchName = "";
        this.fragment.searchEdit.setText("");
        this.fragment.isFetching = false;
        this.fragment.page = 1;
        // The fragment's category list and the adapter are both cleared before the first page is
        // requested again.
        this.fragment.categories.clear();
        this.fragment.categoryAdapter.clearCategories();
        this.fragment.requestPage("loadFirstPage");
    }
}
