/*
 * Passes a row tap to the adapter's listener as onItemClick, using the position and item captured
 * when the row was bound, not read at tap time.
 */
package com.valnolor.funtoosh.Profile;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

class ItemClickHandler implements View.OnClickListener {
    final VideoAdapter.VideoViewHolder holder;
    final int position;
    final VideoItem item;

    ItemClickHandler(VideoAdapter.VideoViewHolder holder, int position, VideoItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.listener.onItemClick(position, item, v);
    }
}
