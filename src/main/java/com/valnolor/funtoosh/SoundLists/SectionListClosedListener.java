package com.valnolor.funtoosh.SoundLists;

import com.valnolor.funtoosh.Profile.ProfileCallback;

/**
 * When back closes a section's sound list, drops all loaded categories and reloads from page 1.
 */
class SectionListClosedListener implements ProfileCallback {
    final DiscoverSoundsFragment fragment;

    SectionListClosedListener(final DiscoverSoundsFragment fragment) {
        this.fragment = fragment;
    }

    public void onComplete() {
        this.fragment.page = 1;
        this.fragment.categories.clear();
        this.fragment.isFetching = false;
        this.fragment.categoryAdapter.clearCategories();
        this.fragment.requestPage("loadFirstPage");
    }
}
