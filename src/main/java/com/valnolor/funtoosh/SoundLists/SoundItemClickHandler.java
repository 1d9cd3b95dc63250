package com.valnolor.funtoosh.SoundLists;

import android.view.View;

import com.valnolor.funtoosh.R;

/**
 * Routes a row tap by the id of the tapped view: done downloads, fav_btn toggles the favourite,
 * any other view plays the item. Playback is stopped first in every branch.
 */
class SoundItemClickHandler implements SoundItemCallback {
    final SoundListFragment fragment;

    SoundItemClickHandler(SoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view1, int position, final Sound item) {
        if (view1.getId()== R.id.done){
            fragment.stopPlayback();
            fragment.downloadSound(item.id, item.name, item.url);


        }else if (view1.getId() == R.id.fav_btn){
            fragment.stopPlayback();
            fragment.toggleFavourite(position,item);

        } else{

            // selectedPosition holds the tapped row's position. PagingScrollListener compares it with
            // the visible range to decide when to stop playback.
            fragment.selectedPosition = position;

            //Only if thread is not alive then start worker thread
            //Thread's isAlive() method detects whether the thread has been started successfully and is still running.
            if(fragment.workerThread != null && !fragment.workerThread.isAlive()){
                // Reached only when workerThread has ended. A tap while it still runs falls
                // through both branches and is ignored.
                fragment.stopPlayback();

                fragment.playSound(view1, item);
            }else if(fragment.workerThread == null){
                fragment.stopPlayback();

                fragment.playSound(view1, item);
            }


        }}
}
