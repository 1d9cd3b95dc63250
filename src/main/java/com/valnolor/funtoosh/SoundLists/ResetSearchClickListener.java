package com.valnolor.funtoosh.SoundLists;

import android.view.View;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

/**
 * Clear button: clears the text and filter, hides the keyboard and reloads from page 1.
 */
class ResetSearchClickListener implements View.OnClickListener {
    final DiscoverSoundsFragment fragment;

    ResetSearchClickListener(final DiscoverSoundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Setting empty text also fires DiscoverSearchTextWatcher, which blanks searchName and hides the
        // buttons.
        this.fragment.searchEdit.setText("");
        this.fragment.searchName = "";
        ProtectedAppsHelper.hideKeyboard(this.fragment.getActivity());
        this.fragment.isFetching = false;
        this.fragment.searchEdit.setFocusable(false);
        this.fragment.searchEdit.setFocusableInTouchMode(true);
        this.fragment.page = 1;
        this.fragment.categories.clear();
        this.fragment.categoryAdapter.clearCategories();
        this.fragment.requestPage("loadFirstPage");
    }
}
