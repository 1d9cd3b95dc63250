package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

import android.view.View;

class ItemLongClickHandler implements View.OnLongClickListener {
    final VideoGridAdapter.VideoItemListener listener;
    final int position;
    final VideoItem item;
    ItemLongClickHandler(VideoGridAdapter.VideoViewHolder videoViewHolder, VideoGridAdapter.VideoItemListener listener, int position, VideoItem item) {
        this.listener = listener;
        this.position = position;
        this.item = item;
    }
    @Override
    public boolean onLongClick(View v) {
        this.listener.onItemLongClick(position, item, v);
        // Returning true consumes the long press, so the click listener does not also fire on
        // release.
        return true;
    }
}
