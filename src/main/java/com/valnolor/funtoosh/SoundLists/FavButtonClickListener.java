/*
 * Click handler for a sound row's favourite button in SoundListAdapter; it forwards the view,
 * position and sound to the adapter's item callback.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class FavButtonClickListener implements View.OnClickListener {
    final SoundListAdapter.SoundViewHolder holder;
    final int position;

    FavButtonClickListener(final SoundListAdapter.SoundViewHolder holder, final int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void onClick(final View view) {
        // The position is captured at bind time, but the sound is looked up in the adapter's list
        // when the click happens.
        this.holder.adapter.itemListener.onItemAction(view, this.position, (Sound) this.holder.adapter.sounds.get(this.position));
    }
}
