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
        // Once the user has left the screen the fragment is detached and has no activity.
        android.app.Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new BadgeHideRunnable(this));
        }
    }
}
