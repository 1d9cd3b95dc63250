/*
 * Runs a search when the keyboard's search key is pressed. It hides the keyboard, clears any pages
 * left from the previous search and rebuilds the result tabs through SearchFragment.setupTabs.
 */
package com.valnolor.funtoosh.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action runs a search.
        if (i != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        ProtectedAppsHelper.hideKeyboard(this.fragment.getActivity());
        if (this.fragment.viewPager != null) {
            this.fragment.viewPager.removeAllViews();
        }
        // Returning true marks the action as handled, so the editor does not also apply its
        // default handling.
        this.fragment.setupTabs();
        return true;
    }
}
