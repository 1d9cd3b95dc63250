/*
 * Pull-to-refresh handler that resets the fragment's shared paging state (page back to 1, loading
 * cleared, sections and adapter emptied) and then requests the first page.
 */
package com.valnolor.funtoosh.discover;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class DiscoverRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DiscoverFragment fragment;

    DiscoverRefreshListener(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.page = 1;
        this.fragment.loading = false;
        this.fragment.sections.clear();
        this.fragment.adapter.clearItems();
        this.fragment.loadPage("loadFirstPage");
    }
}
