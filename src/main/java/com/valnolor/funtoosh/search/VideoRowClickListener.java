/*
 * Forwards a tap on a video row to the adapter's ItemClickListener with the position and VideoItem
 * captured at bind time. Taps on the poster go to VideoPosterClickListener instead.
 */
package com.valnolor.funtoosh.search;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

class VideoRowClickListener implements View.OnClickListener {
    final VideoSearchAdapter.VideoViewHolder holder;
    final int position;
    final VideoItem item;

    VideoRowClickListener(VideoSearchAdapter.VideoViewHolder videoViewHolder, int i, VideoItem feedItem) {
        this.holder = videoViewHolder;
        this.position = i;
        this.item = feedItem;
    }

    @Override
    public void onClick(View view) {
        this.holder.adapter.listener.onItemClick(view, this.position, this.item);
    }
}
