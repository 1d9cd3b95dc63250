/*
 * Runs on the UI thread once the badge timer fires. It hides the new-notification count text and
 * resets the stored count to zero with a synchronous commit.
 */
package com.valnolor.funtoosh.notification;

import android.view.View;

import com.valnolor.funtoosh.storage.StorageUtils;

class BadgeHideRunnable implements Runnable {
    final BadgeTimerTask timerTask;

    BadgeHideRunnable(BadgeTimerTask badgetimertask) {
        timerTask = badgetimertask;
    }

    @Override
    public void run() {
        timerTask.fragment.notificationCountText.setVisibility(View.GONE);
        StorageUtils.prefs.edit().putInt(StorageUtils.notificationCountKey, 0).commit();
    }
}
