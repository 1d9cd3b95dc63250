package com.valnolor.funtoosh.notification;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NotificationFragment fragment;

    RefreshListener(NotificationFragment notificationfragment) {
        fragment = notificationfragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.hasMorePages = false;
        fragment.notifications.clear();
        fragment.adapter.clear();
        fragment.loadPage("loadFirstPage");
    }
}
