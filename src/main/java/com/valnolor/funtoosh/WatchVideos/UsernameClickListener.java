/*
 * Forwards a tap on a video row's username text to the adapter's OnItemClickListener, passing the
 * tapped view plus the position and VideoItem fixed when VideoViewHolder.bind created this
 * listener.
 */
package com.valnolor.funtoosh.WatchVideos;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

class UsernameClickListener implements View.OnClickListener {
    final VideoAdapter.OnItemClickListener listener;
    final int position;
    final VideoItem video;
    UsernameClickListener(VideoAdapter.VideoViewHolder holder, VideoAdapter.OnItemClickListener l,int i1,VideoItem t){
        this.listener = l;
        this.position = i1;
        this.video = t;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(this.position, this.video, v);
    }
}
