/*
 * Starts a sound search when the keyboard's search action is pressed. It restarts the list from
 * page 1, and loadPage filters by the searchName that the text watcher keeps in step with the box.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

/**
 * Runs the search when the keyboard action button is pressed.
 */
class DiscoverSearchEditorActionListener implements TextView.OnEditorActionListener {
    final DiscoverSoundsFragment fragment;

    DiscoverSearchEditorActionListener(final DiscoverSoundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int i, final KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning false leaves other actions to the default
        // handling.
        if (i != 3) {
            return false;
        }
        // This is the same reset and reload as DiscoverSearchClickListener, except that the
        // keyboard is also hidden first.
        ProtectedAppsHelper.hideKeyboard(this.fragment.getActivity());
        this.fragment.searchEdit.setFocusable(false);
        this.fragment.searchEdit.setFocusableInTouchMode(true);
        this.fragment.isFetching = false;
        this.fragment.page = 1;
        this.fragment.categories.clear();
        this.fragment.categoryAdapter.clearCategories();
        this.fragment.requestPage("loadFirstPage");
        // Returning true marks the action as handled, so the default handling does not run.
        return true;
    }
}
