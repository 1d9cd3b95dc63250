/*
 * Routes taps from notification rows by the id of the tapped view. A tap on the video poster opens
 * the video, and a tap on any other view, such as the whole row, opens the user.
 */
package com.valnolor.funtoosh.notification;

import android.view.View;

import com.valnolor.funtoosh.R;

class ItemClickDispatcher implements ItemClickListener {
    final NotificationFragment fragment;

    ItemClickDispatcher(NotificationFragment notificationfragment) {
        fragment = notificationfragment;
    }

    @Override
    public void onItemClick(View view, int i, NotificationItem m) {
        if (view.getId() == R.id.videoPoster) {
            fragment.openVideo(m);
        } else {
            fragment.onUserClicked(m);
        }
    }
}
