package com.valnolor.funtoosh.notification;

import android.view.View;

/**
 * Forwards poster clicks; the dispatcher sends them to the video because the clicked view carries
 * the poster id.
 */
class PosterClickListener implements android.view.View.OnClickListener {
    final NotificationAdapter adapter;
    final int position;
    final NotificationItem item;

    PosterClickListener(NotificationAdapter adapter, int i, NotificationItem notificationItem) {
        this.adapter = adapter;
        position = i;
        item = notificationItem;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, position, item);
    }
}
