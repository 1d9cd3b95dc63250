/*
 * Starts a fresh search when the keyboard's search action fires. It hides the keyboard and drops
 * focus from the search box, then resets loaded and page to 1. It empties soundList and the
 * adapter and loads the first page, returning true to mark the action handled.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SoundListFragment activity;

    SearchEditorActionListener(SoundListFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            ProtectedAppsHelper.hideKeyboard(activity.getActivity());
            activity.searchEdit.setFocusable(false);
            activity.searchEdit.setFocusableInTouchMode(true);
            activity.loaded = false;
            activity.page = 1;
            activity.soundList.clear();
            activity.adapter.clearItems();

            activity.reloadPage("loadFirstPage");
            return true;
        }
        // Any other editor action returns false, so Android's default handling of that action
        // still runs.
        return false;
    }
}
