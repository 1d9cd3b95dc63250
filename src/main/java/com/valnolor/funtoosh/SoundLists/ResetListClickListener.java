/*
 * Restarts the list without touching the search text: it drops focus from the search box, clears
 * isLoadingMore, goes back to page 1, empties soundItems and the adapter, and loads the first
 * page.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class ResetListClickListener implements View.OnClickListener {
    final SoundListFragment fragment;

    ResetListClickListener(SoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchEdit.setFocusable(false);
        fragment.searchEdit.setFocusableInTouchMode(true);
        fragment.isLoadingMore = false;

        fragment.currentPage = 1;

        fragment.soundItems.clear();
        fragment.soundAdapter.clearSounds();
        fragment.loadPage("loadFirstPage");
    }
}
