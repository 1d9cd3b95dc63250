/*
 * Passes every touch on a video view to a GestureDetector whose VideoGestureListener receives this
 * listener, and through it the owning fragment, the video, its row position and the player.
 */
package com.valnolor.funtoosh.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    final HomeFragment owner;

    final VideoItem video;

    final int position;

    final com.google.android.exoplayer2.SimpleExoPlayer player;

    VideoTouchListener(HomeFragment owner, VideoItem video, int position, com.google.android.exoplayer2.SimpleExoPlayer player) {
        this.owner = owner;
        this.video = video;
        this.position = position;
        this.player = player;
        gestureDetector = new GestureDetector(owner.context, new VideoGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true consumes each touch, so gestures on this view are handled only through
        // the detector.
        return true;
    }

}
