/*
 * Forwards a tap on a video row's poster image to the adapter's ItemClickListener with the bound
 * position and VideoItem. VideoRowClickListener passes the same arguments, so only the clicked
 * view tells the two apart.
 */
package com.valnolor.funtoosh.search;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

class VideoPosterClickListener implements View.OnClickListener {
    final VideoSearchAdapter.VideoViewHolder holder;
    final int position;
    final VideoItem item;

    VideoPosterClickListener(VideoSearchAdapter.VideoViewHolder videoViewHolder, int i, VideoItem feedItem) {
        this.holder = videoViewHolder;
        this.position = i;
        this.item = feedItem;
    }

    @Override
    public void onClick(View view) {
        this.holder.adapter.listener.onItemClick(view, this.position, this.item);
    }
}
