package com.valnolor.funtoosh.notification;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, so the view change is posted through runOnUiThread.
 */
class BadgeTimerTask extends TimerTask {
    final NotificationFragment fragment;

    BadgeTimerTask(NotificationFragment notificationfragment) {
        fragment = notificationfragment;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new BadgeHideRunnable(this));
    }
}
