/*
 * Touch listener bound to one feed item, its position and a player. It passes every touch event to
 * a GestureDetector driven by FollowingGestureListener, which reads these fields back through its
 * holder reference.
 */
package com.valnolor.funtoosh.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class FollowingTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    final ExploreFragment fragment;

    final VideoItem item;

    final int position;

    final com.google.android.exoplayer2.SimpleExoPlayer player;

    FollowingTouchListener(ExploreFragment fragment, VideoItem item, int position, com.google.android.exoplayer2.SimpleExoPlayer player) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
        this.player = player;

        this.gestureDetector = new GestureDetector(fragment.context, new FollowingGestureListener(this));
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Consuming every event, including the first down, keeps the rest of the sequence coming
        // so the detector can recognise taps, double taps and flings.
        return true;
    }
}
