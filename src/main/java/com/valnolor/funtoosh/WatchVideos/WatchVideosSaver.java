package com.valnolor.funtoosh.WatchVideos;

import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.feed.VideoItem;

/**
 * Watermark listener of one save: the screen and the video being saved, which SaveVideoTask
 * finishes.
 */
abstract class WatchVideosSaver implements FfmpegCommandTask.ConverterListener {
    final WatchVideos_F outer;
    final VideoItem video;

    WatchVideosSaver(WatchVideos_F outer, VideoItem video) {
        this.outer = outer;
        this.video = video;
    }
}
