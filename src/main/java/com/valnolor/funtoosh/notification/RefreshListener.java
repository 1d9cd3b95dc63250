package com.valnolor.funtoosh.notification;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.j_2 {
    final NotificationFragment fragment;

    RefreshListener(NotificationFragment notificationfragment) {
        fragment = notificationfragment;
    }

    @Override
    public void a() {
        fragment.page = 1;
        fragment.hasMorePages = false;
        fragment.notifications.clear();
        fragment.adapter.clear();
        fragment.loadPage("loadFirstPage");
    }
}
