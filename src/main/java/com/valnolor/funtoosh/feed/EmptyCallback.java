/*
 * Download cancel listener whose constructor ignores the fragment passed in.
 */
package com.valnolor.funtoosh.feed;

class EmptyCallback implements com.downloader.OnCancelListener {

    EmptyCallback(HomeFragment videoFragment) {

    }
}
