/*
 * Click listener that makes a FollowListFragment's back control act like the system back key by
 * handing the press to the fragment's host activity.
 */
package com.valnolor.funtoosh.follow;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final FollowListFragment fragment;

    BackClickListener(FollowListFragment followListFragment) {

        this.fragment = followListFragment;
    }

    @Override
    public void onClick(View v) {

        // Forwards to onBackPressed on the activity getActivity() returns.
        fragment.getActivity().onBackPressed();
    }
}
