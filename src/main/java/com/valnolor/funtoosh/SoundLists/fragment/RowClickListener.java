/*
 * Forwards a tap anywhere on a sound row to the adapter's ItemClickListener. It passes the row
 * view, the position and the Sound captured at bind time.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.View;

import com.valnolor.funtoosh.SoundLists.Sound;

class RowClickListener implements View.OnClickListener {
    final SoundAdapter.SoundViewHolder holder;
    final int position;
    final Sound item;

    RowClickListener(SoundAdapter.SoundViewHolder holder, int position, Sound item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SoundAdapter outer = holder.adapter;
        outer.listener.onItemAction(v, position, item);
    }
}
