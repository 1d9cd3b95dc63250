package com.valnolor.funtoosh.feed;

import android.view.View;

class RowClickListenerSix implements View.OnClickListener {
    final FeedItemListener listener;
    final int position;
    final VideoItem item;

    RowClickListenerSix(FeedAdapter.FeedItemViewHolder feedItemViewHolder, FeedItemListener feedItemListener, int position, VideoItem videoItem) {
        this.listener = feedItemListener;
        this.position = position;
        this.item = videoItem;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onItemAction(this.position, this.item, view);
    }
}
