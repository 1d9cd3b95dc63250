/*
 * Forwards a tap on a row's done button to the adapter's ItemClickListener. It passes the tapped
 * view, the row position and the Sound captured when the row was bound.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.View;

import com.valnolor.funtoosh.SoundLists.Sound;

class DoneClickListener implements View.OnClickListener {
    final SoundAdapter.SoundViewHolder holder;
    final int position;
    final Sound item;

    DoneClickListener(SoundAdapter.SoundViewHolder holder, int position, Sound item) {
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
