/*
 * Routes a tap on a profile grid item to ProfileVideosFragment.openVideo with the tapped position,
 * and ignores long presses.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.view.View;

import com.valnolor.funtoosh.Profile.ItemActionListener;
import com.valnolor.funtoosh.feed.VideoItem;

class ProfileVideoClickListener implements ItemActionListener {
    final ProfileVideosFragment profileFragment;

    ProfileVideoClickListener(ProfileVideosFragment fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onItemClick(int position, VideoItem item, View view) {
        profileFragment.openVideo(position);
    }

    /**
     * Long presses do nothing on this grid.
     */
    @Override
    public void onItemLongClick(int position, VideoItem item, View view) {

    }
}
