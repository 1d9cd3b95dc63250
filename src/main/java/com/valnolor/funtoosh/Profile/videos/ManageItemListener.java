/*
 * Routes taps on the user's own video tiles. A tap on the privacy control flips the video's
 * privacy, any other tap opens the player, and a long press opens the options dialog.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.view.View;

import com.valnolor.funtoosh.Profile.ItemActionListener;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.feed.VideoItem;

class  ManageItemListener   implements ItemActionListener {

    final  ProfileTabsFragment fragment;

    ManageItemListener(ProfileTabsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(int i, VideoItem videoItem, View view) {
        if (view.getId() != R.id.relativePrivate) {
            fragment.openVideo(i);
        } else if (videoItem.privacyType.equals("private")) {
            fragment.changePrivacy(videoItem.videoId, "public", i);
        } else {
            fragment.changePrivacy(videoItem.videoId, "private", i);
        }
    }

    @Override
    public void onItemLongClick(int i, VideoItem videoItem, View view) {
        fragment.showOptionsDialog(videoItem, i);
    }
}
