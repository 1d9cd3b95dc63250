package com.valnolor.funtoosh.storage;

/**
 * Told the new comment count of the video at a list position after a comment is posted.
 */
public interface StatusCallback {
    void onStatus(String count, int position);
}
