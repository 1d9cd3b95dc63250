package com.valnolor.funtoosh.Profile.videos;

import android.view.View;

import com.valnolor.funtoosh.Profile.ItemActionListener;
import com.valnolor.funtoosh.feed.FeedItem;

/**
 * A tap opens the tapped video in the player with the full loaded list. Long presses do nothing.
 */
class ProfileVideoClickListener implements ItemActionListener {
    final ProfileVideosFragment profileFragment;

    ProfileVideoClickListener(ProfileVideosFragment fragment) {
        profileFragment = fragment;
    }

    @Override
    public void onItemClick(int position, FeedItem item, View view) {
        profileFragment.openVideo(position);
    }

    @Override
    public void onItemLongClick(int position, FeedItem item, View view) {

    }
}
