/*
 * Passes a long press to the adapter's listener only when the adapter's screenName equals
 * "MyProfile"; other screens ignore it.
 */
package com.valnolor.funtoosh.Profile;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

class ItemLongClickHandler implements View.OnLongClickListener {
    final VideoAdapter.VideoViewHolder holder;
    final int position;
    final VideoItem item;

    ItemLongClickHandler(VideoAdapter.VideoViewHolder holder, int position, VideoItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.adapter.screenName.equals("MyProfile")) {
            holder.adapter.listener.onItemLongClick(position, item, v);
        }

        // Returning false leaves the press unconsumed, so the row's click listener can also fire
        // on release.
        return false;
    }
}
