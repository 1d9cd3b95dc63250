package com.valnolor.funtoosh.Profile.videos;

import com.valnolor.funtoosh.storage.TextCallback;

/**
 * Despite the name, userId holds the callFrom tag that requestVideos passes in.
 */
class VideosResponseCallback implements TextCallback {
    final ProfileVideosFragment fragment;
    final String userId;

    VideosResponseCallback(ProfileVideosFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onResult(String response) {
        // Cleared before parsing, so onResume can reload even if the parse fails.
        fragment.requestInFlight = false;
        fragment.parseVideos(response.toString(), userId);
    }
}
