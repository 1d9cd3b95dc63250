/*
 * Receives taps and long presses on a video item, with its position and the view involved.
 */
package com.valnolor.funtoosh.Profile;

import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

public interface ItemActionListener {
    void onItemClick(int position, VideoItem item, View view);
    void onItemLongClick(int position, VideoItem item, View view);

}
