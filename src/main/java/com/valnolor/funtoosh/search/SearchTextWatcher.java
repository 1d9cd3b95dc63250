/*
 * Shows the search and clear buttons while the search field holds any text and hides both when it
 * is empty; only onTextChanged does any work.
 */
package com.valnolor.funtoosh.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    SearchTextWatcher(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Reads the static field rather than charSequence; both hold the new text. For example,
        // typing one letter into an empty field shows both buttons, and ClearClickListener's
        // setText("") hides them again.
        if (SearchFragment.searchEdit.getText().toString().length() > 0) {
            this.fragment.searchButton.setVisibility(View.VISIBLE);
            this.fragment.clearButton.setVisibility(View.VISIBLE);
            return;
        }
        // Empty text hides both buttons.
        this.fragment.searchButton.setVisibility(View.GONE);
        this.fragment.clearButton.setVisibility(View.GONE);
    }
}
