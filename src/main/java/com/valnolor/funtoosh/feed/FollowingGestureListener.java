/*
 * Turns gestures on one feed item into actions on its ExploreFragment, reading the fragment, item,
 * position and player from the FollowingTouchListener that owns it. A double tap likes the video,
 * or when "is_login1" is false stores the like marker, position and item and opens Login_A, as
 * ActionClickHandler does. A single tap toggles playback. A right-to-left fling opens the
 * uploader's profile.
 */
package com.valnolor.funtoosh.feed;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

class FollowingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FollowingTouchListener holder;

    FollowingGestureListener(FollowingTouchListener touchListener) {
        this.holder = touchListener;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        holder.fragment.isPaused = false;

        if (StorageUtils.prefs.getBoolean("is_login1", false)) {
            // Calls likeVideo, whereas the like button in ActionClickHandler calls toggleLike.
            holder.fragment.likeVideo(holder.position, holder.item);
        } else {
            StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_LIKE_HOME_FOLLOW").apply();
            holder.fragment.playingIndex = holder.position;
            holder.fragment.selectedVideo = holder.item;
            Intent intent = new Intent(holder.fragment.getActivity(), Login_A.class);
            holder.fragment.startActivity(intent);
            holder.fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
        }


        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {


        // The play state is read from holder.player, the player given when the touch listener was
        // built, while the change is written to fragment.player.
        if (!holder.player.getPlayWhenReady()) {

            holder.fragment.isPaused = false;
            holder.fragment.player.setPlayWhenReady(true);

        } else {
            holder.fragment.isPaused = true;
            holder.fragment.player.setPlayWhenReady(false);

        }


        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);

        // deltaX is positive when the finger moves right to left; e.g. 600 to 300 gives 300, which
        // is in range and opens the profile, while 50 or 1200 are ignored. Both bounds are
        // exclusive.
        float deltaX = e1.getX() - e2.getX();
        float deltaXAbs = Math.abs(deltaX);


        // user slide from right to left
        if ((deltaXAbs > 100) && (deltaXAbs < 1000)) {
            if (deltaX > 0) {
                holder.fragment.onPause();
                holder.fragment.openProfile(holder.item, true, holder.position);
            }
        }

        // Reports the fling as handled whether or not the profile opened.
        return true;
    }


}
