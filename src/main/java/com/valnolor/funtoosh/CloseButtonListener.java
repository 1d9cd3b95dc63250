package com.valnolor.funtoosh;

import android.view.View;

/**
 * The close button acts like the back key, on the activity returned by fragment.getActivity().
 */
class CloseButtonListener implements View.OnClickListener {

    final FullImageFragment fragment;

    CloseButtonListener(FullImageFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
