/*
 * Gives the shared search field focus and asks the input method service to show the soft keyboard
 * for it. SearchFragment.onStart posts this so it runs on the UI thread after start.
 */
package com.valnolor.funtoosh.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final SearchFragment fragment;

    ShowKeyboardRunnable(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void run() {
        SearchFragment.searchEdit.requestFocus();
        ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(SearchFragment.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
