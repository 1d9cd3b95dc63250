/*
 * Keeps the fragment's search query in step with its search field, and shows the search and clear
 * buttons only while the field holds text.
 */
package com.valnolor.funtoosh.SoundLists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
     SearchTextWatcher(SoundListFragment soundListFragment) {
        fragment = soundListFragment;
    }
    final SoundListFragment fragment;

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the field itself rather than the charSequence argument. Any non-empty text counts
        // as a query, so a lone space still shows both buttons.
        if (fragment.searchEdit.getText().toString().length() > 0) {
            fragment.searchQuery= fragment.searchEdit.getText().toString();
            fragment.searchButton.setVisibility(View.VISIBLE);
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the field resets the query to empty instead of keeping the last typed text.
        fragment.searchQuery = "";
        fragment.searchButton.setVisibility(View.GONE);
        fragment.clearSearchButton.setVisibility(View.GONE);
    }

    public void afterTextChanged(Editable editable) {
    }
}
