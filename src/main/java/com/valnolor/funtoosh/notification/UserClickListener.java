package com.valnolor.funtoosh.notification;

import android.view.View;

/**
 * Forwards row clicks with the position and item captured when the row was bound.
 */
class UserClickListener implements android.view.View.OnClickListener {
    final NotificationAdapter adapter;
    final int position;
    final NotificationItem item;

    UserClickListener(NotificationAdapter adapter, int i, NotificationItem notificationItem) {
        this.adapter = adapter;
        position = i;
        item = notificationItem;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, position, item);
    }
}
