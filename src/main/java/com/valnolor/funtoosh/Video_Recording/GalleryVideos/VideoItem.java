/*
 * Holds one listed video's file path, millisecond duration and mm:ss text.
 */
package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

public class VideoItem {
    String path;
    String durationText;
    long durationMs;
}
