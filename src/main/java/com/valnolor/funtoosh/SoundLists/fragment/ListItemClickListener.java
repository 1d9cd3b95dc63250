package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.View;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SoundLists.Sound;

/**
 * Routes taps by view id: done downloads, fav_btn removes the sound from the favourites, anything else plays.
 * The player is released first in each branch.
 */
class ListItemClickListener implements ItemClickListener {
    final SoundListFragment activity;

    ListItemClickListener(SoundListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(View view, int position, final Sound item) {
        if (view.getId() == R.id.done) {
            activity.releasePlayer();
            activity.downloadSound(item.id, item.name, item.url);

        } else if (view.getId() == R.id.fav_btn) {
            activity.releasePlayer();

            activity.removeFavourite(position, item.id);

        } else {
            if (activity.listener != null) {
                // listener.releasePagePlayer(0) runs for every play tap when listener is set, even if the tap is
                // then ignored.
                activity.listener.releasePagePlayer(0);
            }

            // Only if thread is not alive then start worker thread
            // Thread's isAlive() method detects whether the thread has been started successfully and is still running.
            if (activity.worker != null && !activity.worker.isAlive()) {
                // Reached only when worker has ended. A tap while worker still runs falls through
                // both branches and is ignored.
                activity.releasePlayer();

                activity.playSound(view, item);
            } else if (activity.worker == null) {
                activity.releasePlayer();
                activity.playSound(view, item);
            }


        }
    }
}
