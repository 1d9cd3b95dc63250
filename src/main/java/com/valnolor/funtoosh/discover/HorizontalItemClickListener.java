/*
 * Click handler for one thumbnail cell. It keeps the holder, the row's video list and the bound
 * position, and passes the list and position through the holder to the adapter's
 * VideoSelectListener.
 */
package com.valnolor.funtoosh.discover;

import android.view.View;

import java.util.ArrayList;

class HorizontalItemClickListener implements View.OnClickListener {
    final DiscoverAdapter.VideoRowAdapter.VideoViewHolder holder;
    final ArrayList videos;
    final int position;

    HorizontalItemClickListener(DiscoverAdapter.VideoRowAdapter.VideoViewHolder videoViewHolder, ArrayList arrayList, int i) {
        this.holder = videoViewHolder;
        this.videos = arrayList;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.holder.selectVideo(this.videos, this.position);
    }
}
