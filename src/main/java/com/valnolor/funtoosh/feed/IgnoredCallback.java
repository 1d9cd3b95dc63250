package com.valnolor.funtoosh.feed;

import f.d.b;

/**
 * Takes the fragment but keeps no reference and adds no behaviour.
 */
class IgnoredCallback implements b {
    IgnoredCallback(VideoFeedFragment videoFeedFragment) {
    }
}
