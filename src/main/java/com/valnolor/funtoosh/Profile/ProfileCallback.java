/*
 * Callback with one no-argument method signalling that a task has completed.
 */
package com.valnolor.funtoosh.Profile;

public interface ProfileCallback {
    void onComplete();
}
