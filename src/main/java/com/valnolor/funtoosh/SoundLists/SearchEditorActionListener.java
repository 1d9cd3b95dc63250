/*
 * Starts a fresh search when the keyboard's search action fires on the fragment's search field. It
 * hides the keyboard, resets paging to page 1, empties both the item list and the adapter, and
 * then asks the fragment to load the first page.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
     SearchEditorActionListener(SoundListFragment soundListFragment) {
        fragment = soundListFragment;
    }
    final SoundListFragment fragment;

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the IME search action
        if (i != 3) {
            // Returning false leaves every other editor action to its default handling.
            return false;
        }
        ProtectedAppsHelper.hideKeyboard(fragment.getActivity());
        // Turning focus off and then touch focus back on takes the cursor out of the field while
        // still letting a later tap focus it again.
        fragment.searchEdit.setFocusable(false);
        fragment.searchEdit.setFocusableInTouchMode(true);
        fragment.isLoadingMore = false;
        fragment.currentPage = 1;
        fragment.soundItems.clear();
        fragment.soundAdapter.clearSounds();
        fragment.loadPage("loadFirstPage");
        return true;
    }
}
