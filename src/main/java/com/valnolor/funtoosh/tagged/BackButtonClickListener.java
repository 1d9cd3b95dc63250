/*
 * Handles the tagged-videos back button by passing the tap to the host activity's back handling;
 * the fragment must still be attached when it is tapped.
 */
package com.valnolor.funtoosh.tagged;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final TaggedVideosFragment fragment;
    BackButtonClickListener(TaggedVideosFragment target) {
        fragment=target;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
