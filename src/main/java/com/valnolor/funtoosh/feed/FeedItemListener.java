/*
 * Callback by which feed rows report a tap with its position, item and view.
 */
package com.valnolor.funtoosh.feed;

import android.view.View;

public interface FeedItemListener {
    void onItemAction(int position, VideoItem feedItem, View v);
}
