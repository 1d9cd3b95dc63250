/*
 * Forwards a comment tap to FeedItemListener.onItemAction with the row position and video fixed
 * when this listener was built; the view holder argument is not kept.
 */
package com.valnolor.funtoosh.feed;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final FeedItemListener listener;
    final int position;
    final VideoItem item;

    CommentClickListener(FeedAdapter.FeedItemViewHolder feedItemViewHolder, FeedItemListener feedItemListener, int position, VideoItem videoItem) {
        this.listener = feedItemListener;
        this.position = position;
        this.item = videoItem;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onItemAction(this.position, this.item, view);
    }
}
