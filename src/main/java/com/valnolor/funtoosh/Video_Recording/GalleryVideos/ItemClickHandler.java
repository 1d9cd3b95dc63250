/*
 * Click listener for one grid cell. It forwards the position and item captured at bind time to the
 * adapter's VideoItemListener, which on the gallery screen starts the conversion.
 */
package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
    final VideoGridAdapter.VideoItemListener listener;
    final int position;
    final VideoItem item;

    ItemClickHandler(VideoGridAdapter.VideoViewHolder videoViewHolder, VideoGridAdapter.VideoItemListener listener, int position, VideoItem item) {
        this.listener = listener;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, item, v);
    }
}
