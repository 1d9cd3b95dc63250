package com.valnolor.funtoosh.Profile.videos;

import com.valnolor.funtoosh.storage.TextCallback;

/**
 * Hands the reply to parseVideos with the callFrom tag that requestVideos passes in.
 */
class VideosResponseCallback implements TextCallback {
    final ProfileVideosFragment fragment;
    final String callFrom;

    VideosResponseCallback(ProfileVideosFragment fragment, String callFrom) {
        this.fragment = fragment;
        this.callFrom = callFrom;
    }

    @Override
    public void onResult(String response) {
        // Cleared before parsing, so onResume can reload even if the parse fails.
        fragment.requestInFlight = false;
        fragment.parseVideos(response.toString(), callFrom);
    }
}
