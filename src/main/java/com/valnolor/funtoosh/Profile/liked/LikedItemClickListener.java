/*
 * Opens the liked-videos player when a grid tile is tapped, passing the tapped position to the
 * fragment. A long press is received but does nothing.
 */
package com.valnolor.funtoosh.Profile.liked;

import android.view.View;

import com.valnolor.funtoosh.Profile.ItemActionListener;
import com.valnolor.funtoosh.feed.VideoItem;

class LikedItemClickListener implements ItemActionListener {

    final LikedVideosFragment fragment;

    LikedItemClickListener(LikedVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i, VideoItem videoItem, View view) {
        fragment.openVideo(i);
    }

    @Override
    public void onItemLongClick(int i, VideoItem videoItem, View view) {

    }

}
