/*
 * Turns touch gestures on a playing video cell into feed actions. A double tap likes the video, or
 * stores a pending like and opens Login_A when logged out. A leftward fling opens the uploader's
 * profile. A single tap toggles playback. All actions go through the cell's owner fragment.
 */
package com.valnolor.funtoosh.feed;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoTouchListener cell;

    VideoGestureListener(VideoTouchListener cell) {
        this.cell = cell;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap also clears the paused flag before liking.
        cell.owner.isPaused = false;
        if (StorageUtils.prefs.getBoolean("is_login1", false))
            cell.owner.likeVideo(cell.position, cell.video);
        else {
            StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_LIKE_HOME").apply();
            cell.owner.selectedPosition = cell.position;
            cell.owner.currentVideo = cell.video;
            Intent intent = new Intent(cell.owner.getActivity(), Login_A.class);
            cell.owner.startActivity(intent);
            cell.owner.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        super.onFling(downEvent, moveEvent, velocityX, velocityY);
        // Positive when the finger moved left: down at x=600 and up at x=300 gives 300, which
        // opens the profile, while a 1200 px swipe or a rightward one does nothing.
        float distanceX = downEvent.getX() - moveEvent.getX();

        float distanceInPx  = Math.abs(distanceX);

        // A horizontal swipe to the left opens the uploader's profile
        if (distanceInPx > 100 && distanceInPx < 1000){
            if(distanceX > 0){
                cell.owner.onPause();
                cell.owner.openProfile(cell.video, true, cell.position);
            }
        }
        // Returns true, so every fling counts as handled, even one that opens nothing.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Toggles playback: a stopped player starts and isPaused is cleared, while a playing one
        // stops and isPaused is set.
        if (!cell.player.getPlayWhenReady()) {
            cell.owner.isPaused = false;
            cell.owner.player.setPlayWhenReady(true);
        } else {
            cell.owner.isPaused = true;
            cell.owner.player.setPlayWhenReady(false);
        }

        return super.onSingleTapConfirmed(e);
    }
}
