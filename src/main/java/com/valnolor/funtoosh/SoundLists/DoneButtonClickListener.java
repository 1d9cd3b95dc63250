/*
 * Click handler for a sound row's done button in SoundListAdapter; it passes the clicked view, the
 * bound position and the sound at that position to the adapter's item callback.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class DoneButtonClickListener implements View.OnClickListener {
    final SoundListAdapter.SoundViewHolder holder;
    final int position;

    DoneButtonClickListener(final SoundListAdapter.SoundViewHolder holder, final int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void onClick(final View view) {
        this.holder.adapter.itemListener.onItemAction(view, this.position, (Sound) this.holder.adapter.sounds.get(this.position));
    }
}
