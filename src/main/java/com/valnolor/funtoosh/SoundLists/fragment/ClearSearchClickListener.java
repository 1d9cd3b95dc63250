/*
 * Clears the search box and searchQuery, hides the keyboard and drops focus from the search box.
 * It then resets loaded, sets page to 1, empties soundList and the adapter, and reloads with the
 * "loadFirstPage" tag.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.View;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

class ClearSearchClickListener implements View.OnClickListener {
    final SoundListFragment activity;

    ClearSearchClickListener(SoundListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
        activity.searchQuery = "";
        ProtectedAppsHelper.hideKeyboard(activity.getActivity());
        activity.searchEdit.setFocusable(false);
        activity.searchEdit.setFocusableInTouchMode(true);

        activity.loaded = false;
        activity.page = 1;
        activity.soundList.clear();
        activity.adapter.clearItems();
        activity.reloadPage("loadFirstPage");
    }
}
