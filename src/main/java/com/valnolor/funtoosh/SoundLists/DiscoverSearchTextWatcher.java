/*
 * Keeps the discover fragment's searchName in step with the search field on every text change, and
 * shows the search and clear buttons only while the field holds text.
 */
package com.valnolor.funtoosh.SoundLists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class DiscoverSearchTextWatcher implements TextWatcher {
    final DiscoverSoundsFragment fragment;

    DiscoverSearchTextWatcher(final DiscoverSoundsFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
    }

    public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
        // Reads the field itself rather than the charSequence argument, so any non-empty text
        // counts as a query, even a single space.
        if (this.fragment.searchEdit.getText().toString().length() > 0) {
            this.fragment.searchName = this.fragment.searchEdit.getText().toString();
            this.fragment.searchButton.setVisibility(View.VISIBLE);
            this.fragment.clearButton.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.searchName = "";
        this.fragment.searchButton.setVisibility(View.GONE);
        this.fragment.clearButton.setVisibility(View.GONE);
    }

    public void afterTextChanged(final Editable editable) {
    }
}
