package com.valnolor.funtoosh;

import android.view.View;

/**
 * The close button acts like the back key, on the object returned by fragment.A().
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
