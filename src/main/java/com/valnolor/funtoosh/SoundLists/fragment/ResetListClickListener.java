/*
 * Restarts the list while keeping the search text. It drops focus from the search box, resets
 * loaded, sets page to 1, empties soundList and the adapter, and loads the first page.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.View;

class ResetListClickListener implements View.OnClickListener {
    final SoundListFragment activity;

    ResetListClickListener(SoundListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setFocusable(false);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.loaded = false;
        activity.page = 1;
        activity.soundList.clear();
        activity.adapter.clearItems();

        activity.reloadPage("loadFirstPage");
    }
}
