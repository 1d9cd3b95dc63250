package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StorageUtils;

/** Polls playback every 500 ms until 75% of the video has been played. */
class PlaybackProgressPoller implements Runnable {
    final ExploreFragment fragment;
    final VideoItem item;

    PlaybackProgressPoller(ExploreFragment videoFeedFragment, VideoItem videoItem) {
        this.fragment = videoFeedFragment;
        this.item = videoItem;
    }

    @Override
    public final void run() {
        ExploreFragment videoFeedFragment = this.fragment;
        if (videoFeedFragment.playing) {
            // Whole percent of position in duration, e.g. 300 and 400 give 75. The 100L makes
            // the product long before dividing.
            videoFeedFragment.watchPercent = (int) ((videoFeedFragment.player.getCurrentPosition() * 100L) / this.fragment.player.getDuration());
            ExploreFragment watchedFragment = this.fragment;
            // At 75, pendingPlayRunnable is cancelled and, for a logged-in user, a token request
            // is sent for this video.
            if (watchedFragment.watchPercent >= 75) {
                watchedFragment.handler.removeCallbacks(watchedFragment.pendingPlayRunnable);
                boolean booleanValue = StorageUtils.prefs.getBoolean("is_login1", false);
                if (booleanValue) {
                    AppUtils.countVideoView(this.fragment.getActivity(), this.item.videoId);
                }
            }
        }
        ExploreFragment nextFragment = this.fragment;
        // Below 75, pendingPlayRunnable is posted again after 500 ms, even when playing is
        // false.
        if (nextFragment.watchPercent < 75) {
            nextFragment.handler.postDelayed(nextFragment.pendingPlayRunnable, 500);
        }
    }
}
