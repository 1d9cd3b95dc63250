/*
 * Stops playback in the ExploreFragment this receiver was built with whenever a matching broadcast
 * arrives, and acts on that one instance for as long as it stays registered.
 */
package com.valnolor.funtoosh.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the following feed when a "player_following" broadcast carries "player_following".
 */
class PlayerFollowReceiver extends BroadcastReceiver {
    final ExploreFragment fragment;

    PlayerFollowReceiver(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action and the extra must both equal the same string. An intent without the extra
        // gives null and is ignored.
        if (intent != null && "player_following".equals(intent.getAction())
                && "player_following".equals(intent.getStringExtra("player_following"))) {
            fragment.stopPlayback();
        }
    }
}
