/*
 * Decodes a thumbnail from the item's file path and sets it on the holder's image view. When
 * decoding returns null, the view keeps whatever image it already had.
 */
package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

class ThumbnailLoader implements Runnable {
    final VideoGridAdapter.VideoViewHolder holder;
    final VideoItem item;

    ThumbnailLoader(VideoGridAdapter videoRecyclerAdapter, VideoItem videoItem, VideoGridAdapter.VideoViewHolder videoViewHolder) {
        this.item = videoItem;
        this.holder = videoViewHolder;
    }

    @Override
    public void run() {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(this.item.path, 2);
        if (thumb != null) {
            this.holder.thumbnail.setImageBitmap(thumb);
        }
    }
}
