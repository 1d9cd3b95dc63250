/*
 * Storage callback for a follow request: on success it marks every list entry from the followed
 * user as followed and redraws the feed; errors are ignored.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.ErrorSuccessCallback;

class FollowUpdateCallback implements ErrorSuccessCallback {
    final HomeFragment feedFragment;
    final VideoItem item;

    FollowUpdateCallback(HomeFragment feedFragment, VideoItem item) {
        this.feedFragment = feedFragment;
        this.item = item;
    }

    @Override
    public void onSuccess(String msg) {
        for (int i = 0; i < feedFragment.items.size(); i++) {
            // An exact class match skips ads and any VideoItem subclass.
            if(feedFragment.items.get(i).getClass().equals(VideoItem.class)) {
                // Rows by the followed user become "1".
                if (item.userId.equals(((VideoItem) feedFragment.items.get(i)).userId))
                    ((VideoItem) feedFragment.items.get(i)).followStatus = "1";

            }
        }

        // A full refresh, since several rows by one user may change; FeedAdapter then hides their
        // follow buttons.
        feedFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {

    }
}
