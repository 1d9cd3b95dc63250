/*
 * Keeps searchQuery in step with the search box on every text change. The search and clear buttons
 * are shown only while the box holds text.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SoundListFragment activity;

    SearchTextWatcher(SoundListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from searchEdit rather than from s. An empty box sets searchQuery to ""
        // and hides both buttons, so deleting the text by hand also clears the query.
        if (activity.searchEdit.getText().toString().length() > 0) {
            activity.searchQuery = activity.searchEdit.getText().toString();
            activity.searchButton.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.VISIBLE);

        } else {
            activity.searchQuery = "";
            activity.searchButton.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
