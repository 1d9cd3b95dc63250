/*
 * One discover row: its title, the id used for duplicate checks, and its videos.
 */
package com.valnolor.funtoosh.discover;

import com.valnolor.funtoosh.feed.VideoItem;

import java.util.ArrayList;

public class DiscoverSection {
    String title;
    String sectionId;
    ArrayList<VideoItem> videos;
}
