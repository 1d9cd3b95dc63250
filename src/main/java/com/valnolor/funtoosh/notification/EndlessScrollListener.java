package com.valnolor.funtoosh.notification;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnolor.funtoosh.util.LinearPaginationScrollListener;

/**
 * isLoading reports the fragment flag so no second page is requested while one is pending.
 */
class EndlessScrollListener extends LinearPaginationScrollListener {
    final NotificationFragment fragment;

    EndlessScrollListener(NotificationFragment notificationfragment, LinearLayoutManager linearlayoutmanager) {
        super(linearlayoutmanager);
        fragment = notificationfragment;
    }

    @Override
    public boolean isLoading() {
        return fragment.loadingNextPage;
    }

    @Override
    protected void loadMore() {
        // The flag is set before the page advances and is cleared in showNotifications, or when
        // the reply cannot be parsed.
        fragment.loadingNextPage = true;
        fragment.page = 1 + fragment.page;
        fragment.loadPage("loadNextPage");
    }
}
