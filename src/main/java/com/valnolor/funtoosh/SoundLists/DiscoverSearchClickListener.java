/*
 * Search button handler for the discover list: it takes focus off the search field, resets the
 * fragment's paging state and asks the fragment to load its first page again.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class DiscoverSearchClickListener implements View.OnClickListener {
    final DiscoverSoundsFragment fragment;

    DiscoverSearchClickListener(final DiscoverSoundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Turning focus off clears focus now, and turning touch-mode focus back on lets a later
        // tap focus the field again.
        this.fragment.searchEdit.setFocusable(false);
        this.fragment.searchEdit.setFocusableInTouchMode(true);
        this.fragment.isFetching = false;
        this.fragment.page = 1;
        this.fragment.categories.clear();
        this.fragment.categoryAdapter.clearCategories();
        this.fragment.requestPage("loadFirstPage");
    }
}
