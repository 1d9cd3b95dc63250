/*
 * Passes a tap on the privacy overlay to the adapter's listener as the same onItemClick a row tap
 * gives, with position and item captured at bind time.
 */
package com.valnolor.funtoosh.Profile;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

class ItemLayoutClickHandler implements View.OnClickListener {
    final VideoAdapter.VideoViewHolder holder;
    final int position;
    final VideoItem item;

    ItemLayoutClickHandler(VideoAdapter.VideoViewHolder holder, int position, VideoItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.listener.onItemClick(position, item, v);
    }
}
