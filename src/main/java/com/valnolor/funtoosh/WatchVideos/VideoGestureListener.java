/*
 * Interprets gestures on the current video for the outer screen: a double tap likes it, or first
 * sends a logged-out user to login; a right-to-left fling opens the uploader's profile; a
 * confirmed single tap toggles playback.
 */
package com.valnolor.funtoosh.WatchVideos;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WatchVideosGestures owner;
    VideoGestureListener(WatchVideosGestures x){
        owner = x;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only a logged-in user likes directly; otherwise the item and position are parked on the
        // outer screen and the login screen slides up from the bottom.
        if(StorageUtils.prefs.getBoolean("is_login1", false))
        {
            owner.outer.likeVideo(owner.position, owner.item);
        }
        else
        {
            // remember the pending like so it can be applied after login
            StorageUtils.prefs.edit().putString("MODULE_OPEN","MODULE_OPEM_LIKE_HOME_WATCH_VIDEO").apply();
            owner.outer.pendingVideo = owner.item;
            owner.outer.pendingPosition = owner.position;
            Intent intent = new Intent(owner.outer, Login_A.class);
            owner.outer.startActivity(intent);
            owner.outer.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
        }
        return super.onDoubleTap(e);
    }
    @Override
    public boolean onFling(MotionEvent v1, MotionEvent v2, float velX, float velY) {
        super.onFling(v1, v2, velX, velY);
        float xDistance = Math.abs(v1.getX() - v2.getX());
        // Only a leftward fling between 100 and 1000 pixels counts, e.g. going from x=600 to x=200
        // gives 400 and opens the profile; true is returned either way.
        if (xDistance > 100 && xDistance < 1000 && (v1.getX() - v2.getX()) > 0) {
            owner.outer.openUserProfile(owner.item, true);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapUp(e);
        // Starts playback if the player is not set to play when ready, and pauses it otherwise.
        if (!owner.player.getPlayWhenReady()) {
            owner.outer.player.setPlayWhenReady(true);
        } else {
            owner.outer.player.setPlayWhenReady(false);
        }
        return true;
    }
}
