/*
 * Callback for a tapped video. It receives the row's full video list and the index within it.
 */
package com.valnolor.funtoosh.discover;

import com.valnolor.funtoosh.feed.VideoItem;

import java.util.ArrayList;

public interface VideoSelectListener {
    void select(ArrayList<VideoItem> arrayList, int i);
}
