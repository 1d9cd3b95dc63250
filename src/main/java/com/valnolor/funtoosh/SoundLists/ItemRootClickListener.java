/*
 * Row click handler for SoundListAdapter that forwards the clicked view, the bound position and
 * the sound found at that position in the adapter's list to the adapter's item callback.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class ItemRootClickListener implements View.OnClickListener {
    final com.valnolor.funtoosh.SoundLists.SoundListAdapter.SoundViewHolder holder;
    final int position;

    ItemRootClickListener(final com.valnolor.funtoosh.SoundLists.SoundListAdapter.SoundViewHolder holder, final int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void onClick(final View view) {
        this.holder.adapter.itemListener.onItemAction(view, this.position, (Sound) this.holder.adapter.sounds.get(this.position));
    }
}
