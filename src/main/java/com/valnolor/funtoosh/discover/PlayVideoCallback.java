/*
 * Connects VideoSelectListener to the fragment, passing a selected list and index to
 * DiscoverFragment.openVideo with the two arguments in reverse order.
 */
package com.valnolor.funtoosh.discover;

import com.valnolor.funtoosh.feed.VideoItem;

import java.util.ArrayList;

class PlayVideoCallback implements VideoSelectListener {
    final DiscoverFragment fragment;

    PlayVideoCallback(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override
    public void select(ArrayList<VideoItem> arrayList, int i) {
        this.fragment.openVideo(i, arrayList);
    }
}
