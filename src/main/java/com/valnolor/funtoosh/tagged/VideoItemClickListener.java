/*
 * Routes taps on grid items to the fragment: a click opens the video player at the tapped
 * position, and a long click does nothing.
 */
package com.valnolor.funtoosh.tagged;

import android.view.View;

import com.valnolor.funtoosh.Profile.ItemActionListener;
import com.valnolor.funtoosh.feed.VideoItem;

class VideoItemClickListener implements ItemActionListener {
    final TaggedVideosFragment fragment;
    VideoItemClickListener(TaggedVideosFragment target) {
        fragment=target;
    }

    @Override
    public void onItemClick(int position, VideoItem feedItem,View view) {
        // position is used as the index into the fragment's videoList, which is sent whole to the
        // player.
        fragment.openWatchVideos(position);
    }

    @Override
    public void onItemLongClick(int position, VideoItem feedItem,View view) {
    }
}
