/*
 * TextWatcher that setupViews attaches to the discover search box. onTextChanged reads the box's
 * current text through the fragment's searchEdit field, and the before and after callbacks have
 * empty bodies.
 */
package com.valnolor.funtoosh.discover;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final DiscoverFragment fragment;

    SearchTextWatcher(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.fragment.searchEdit.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
