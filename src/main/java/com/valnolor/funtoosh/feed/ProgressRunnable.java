package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StorageUtils;

/**
 * Repeating check that reposts playRunnable every 500 ms until watchPercent reaches 75.
 */
class ProgressRunnable implements Runnable {

    final HomeFragment videoFragment;

    final VideoItem item;

    ProgressRunnable(HomeFragment videoFragment, VideoItem item) {
        this.videoFragment = videoFragment;
        this.item = item;
    }


    @Override
    public void run() {

        if (videoFragment.playing) {
            // Integer percentage, with the multiply done in long, e.g. 7500 * 100 / 10000 = 75.
            videoFragment.watchPercent = (int) ((videoFragment.player.getCurrentPosition() * 100L) / videoFragment.player.getDuration());
            if (videoFragment.watchPercent >= 75) {
                videoFragment.handler.removeCallbacks(videoFragment.playRunnable);
                if (StorageUtils.prefs.getBoolean("is_login1", false)) {
                    AppUtils.countVideoView(videoFragment.getActivity(), item.videoId);
                }
            }
        }

        // When playing is false, watchPercent keeps its last value, so 75 or more stops
        // the reposting.
        if (videoFragment.watchPercent < 75) {
            videoFragment.handler.postDelayed(videoFragment.playRunnable, 500);
        }
    }
}
