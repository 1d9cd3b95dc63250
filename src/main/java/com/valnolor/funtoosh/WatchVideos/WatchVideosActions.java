package com.valnolor.funtoosh.WatchVideos;

/**
 * The row-click handler WatchVideos_F gives its VideoAdapter. VideoActionListener reaches the
 * screen through outer.
 */
abstract class WatchVideosActions implements VideoAdapter.OnItemClickListener {
    final WatchVideos_F outer;

    WatchVideosActions(WatchVideos_F outer) {
        this.outer = outer;
    }
}
