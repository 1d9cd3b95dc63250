/*
 * Forwards a tap on a feed row's share control to the row's FeedItemListener, with the position
 * and video held since the listener was built.
 */
package com.valnolor.funtoosh.feed;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final FeedItemListener listener;
    final int position;
    final VideoItem item;

    ShareClickListener(FeedAdapter.FeedItemViewHolder feedItemViewHolder, FeedItemListener feedItemListener, int position, VideoItem videoItem) {
        this.listener = feedItemListener;
        this.position = position;
        this.item = videoItem;
    }

    @Override
    public final void onClick(View view) {
        // The same call as the follow and like listeners make; only the view passed identifies the
        // share tap.
        this.listener.onItemAction(this.position, this.item, view);
    }
}
