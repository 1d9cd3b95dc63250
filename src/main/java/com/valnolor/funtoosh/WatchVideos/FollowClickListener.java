package com.valnolor.funtoosh.WatchVideos;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

/**
 * Forwards follow taps to the adapter listener with the position and video captured at bind time.
 * The holder is unused.
 */
class FollowClickListener implements View.OnClickListener {
    final VideoAdapter.OnItemClickListener listener;
    final int position;
    final VideoItem video;
    FollowClickListener(VideoAdapter.VideoViewHolder holder, VideoAdapter.OnItemClickListener l,int i,VideoItem t){
        this.listener = l;
        this.position = i;
        this.video = t;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(this.position, this.video, v);
    }
}
