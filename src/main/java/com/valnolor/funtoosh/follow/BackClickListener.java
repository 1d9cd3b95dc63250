package com.valnolor.funtoosh.follow;

import android.view.View;

/**
 * Handles the back button tap.
 */
class BackClickListener implements View.OnClickListener {

    final FollowListFragment fragment;

    BackClickListener(FollowListFragment followListFragment) {

        this.fragment = followListFragment;
    }

    @Override
    public void onClick(View v) {

        // Forwards to onBackPressed on the object A() returns.
        fragment.getActivity().onBackPressed();
    }
}
