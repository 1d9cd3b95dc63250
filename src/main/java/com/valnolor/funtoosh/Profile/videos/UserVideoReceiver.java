package com.valnolor.funtoosh.Profile.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "user_video", which ProfileFragment sends after each profile load, and reloads the grid
 * from page 1. A reply still pending makes it wait for that one instead.
 */
class UserVideoReceiver extends BroadcastReceiver {

    final ProfileTabsFragment fragment;

    UserVideoReceiver(ProfileTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!fragment.loading) {
            fragment.currentPage = 1;
            fragment.videos.clear();
            fragment.adapter.clearItems();
            fragment.loadPage("loadFirstPage");
        }
    }
}
