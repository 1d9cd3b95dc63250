/*
 * Cancel listener for ExploreFragment downloads; its constructor keeps no fragment reference.
 */
package com.valnolor.funtoosh.feed;

import com.downloader.OnCancelListener;

class IgnoredCallback implements OnCancelListener {
    IgnoredCallback(ExploreFragment videoFeedFragment) {
    }
}
