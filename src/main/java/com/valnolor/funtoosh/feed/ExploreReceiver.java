package com.valnolor.funtoosh.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "Explore" button of an empty following feed sends "explore": the pager moves to For You.
 */
class ExploreReceiver extends BroadcastReceiver {
    final HomeTabsFragment fragment;

    ExploreReceiver(HomeTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "explore".equals(intent.getAction()) && fragment.viewPager != null) {
            fragment.viewPager.setCurrentItem(1);
        }
    }
}
