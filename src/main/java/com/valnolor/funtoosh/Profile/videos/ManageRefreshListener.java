/*
 * Reloads the user's videos from page 1 when a profile action completes.
 */
package com.valnolor.funtoosh.Profile.videos;

import com.valnolor.funtoosh.Profile.ProfileCallback;

class ManageRefreshListener implements ProfileCallback {

    final ProfileTabsFragment fragment;


    ManageRefreshListener(ProfileTabsFragment profileTabsFragment) {
        this.fragment = profileTabsFragment;
    }

    @Override
    public void onComplete() {
        // The list and adapter are emptied before the reload, so page 1 is not added on top of old
        // items.
        fragment.currentPage = 1;
        fragment.loaded = false;
        fragment.videos.clear();
        fragment.adapter.clearItems();
        fragment.loadPage("loadFirstPage");
    }
}
