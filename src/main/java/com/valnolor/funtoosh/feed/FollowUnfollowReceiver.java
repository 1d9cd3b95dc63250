/*
 * Listens for two broadcast actions on behalf of HomeFragment. A "player" action whose "player"
 * extra is also "player" pauses the player. A "follow_unfollow" action carries a user id and flips
 * the follow status of every loaded VideoItem from that user, then refreshes the adapter.
 */
package com.valnolor.funtoosh.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FollowUnfollowReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    FollowUnfollowReceiver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("player")) {
                String stringExtra = intent.getStringExtra("player");
                if (stringExtra.equals("player")) {
                    this.fragment.pausePlayer();
                }
            } else if (intent.getAction().equals("follow_unfollow") && intent.getStringExtra("follow_unfollow") != null) {
                // Toggle the follow state of every item posted by that user
                for (int index = 0; index < this.fragment.items.size(); index++) {
                    // Only entries whose class is exactly VideoItem are inspected and cast; any
                    // other row is skipped.
                    if (this.fragment.items.get(index).getClass().equals(VideoItem.class)) {
                        VideoItem videoItem = (VideoItem) this.fragment.items.get(index);
                        if (intent.getStringExtra("follow_unfollow").equals(videoItem.userId)) {
                            // "1" becomes "0", and any other status, such as "0", becomes "1".
                            if (videoItem.followStatus.equals("1")) {
                                ((VideoItem) this.fragment.items.get(index)).followStatus = "0";
                            } else {
                                ((VideoItem) this.fragment.items.get(index)).followStatus = "1";
                            }
                        }
                    }
                }
                // One refresh after the loop redraws all toggled rows at once.
                this.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
