package com.valnolor.funtoosh.WatchVideos;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valnolor.funtoosh.feed.VideoItem;

/**
 * Touch handler of the playing row: the screen, the row's player, its video and position, which
 * VideoGestureListener acts on.
 */
abstract class WatchVideosGestures implements View.OnTouchListener {
    final WatchVideos_F outer;
    final SimpleExoPlayer player;
    final VideoItem item;
    final int position;

    WatchVideosGestures(WatchVideos_F outer, SimpleExoPlayer player, VideoItem item, int position) {
        this.outer = outer;
        this.player = player;
        this.item = item;
        this.position = position;
    }
}
