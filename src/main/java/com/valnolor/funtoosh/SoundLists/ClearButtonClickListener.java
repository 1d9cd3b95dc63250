/*
 * Resets the sound list to its first page after the search is cleared. It empties the search box
 * and searchQuery, hides the keyboard and drops focus from the search box. It then sets
 * currentPage to 1, empties both soundItems and the adapter, and asks loadPage for
 * "loadFirstPage".
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

class ClearButtonClickListener implements View.OnClickListener {
    final SoundListFragment fragment;

    ClearButtonClickListener(SoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchEdit.setText("");
        fragment.searchQuery = "";
        ProtectedAppsHelper.hideKeyboard(fragment.getActivity());
        // isLoadingMore is cleared here, as in ResetListClickListener, before the reload.
        fragment.isLoadingMore = false;
        // Turning focusable off clears focus from the search box, and turning touch focus back on
        // lets a later tap focus it again.
        fragment.searchEdit.setFocusable(false);
        fragment.searchEdit.setFocusableInTouchMode(true);

        fragment.currentPage = 1;

        fragment.soundItems.clear();
        fragment.soundAdapter.clearSounds();
        fragment.loadPage("loadFirstPage");
    }
}
