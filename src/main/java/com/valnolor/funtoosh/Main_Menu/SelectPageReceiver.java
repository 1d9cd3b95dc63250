package com.valnolor.funtoosh.Main_Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Moves the home pager to the page sent under "page" with a "select_page" broadcast.
 */
class SelectPageReceiver extends BroadcastReceiver {

    SelectPageReceiver(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    final MainMenuFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "select_page".equals(intent.getAction())) {
            fragment.viewPager.setCurrentItem(intent.getIntExtra("page", 0));
        }
    }
}
