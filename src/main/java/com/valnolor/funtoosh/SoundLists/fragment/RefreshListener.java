/*
 * Swipe-to-refresh handler. It releases the player, sets page to 1, resets loaded, and clears the
 * search text and query. It then empties soundList and the adapter and reloads the first page.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SoundListFragment activity;

    RefreshListener(SoundListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.releasePlayer();
        activity.page = 1;
        activity.loaded = false;
        activity.searchEdit.setText("");
        activity.searchQuery = "";

        activity.soundList.clear();
        activity.adapter.clearItems();
        activity.reloadPage("loadFirstPage");
    }
}
