package com.valnolor.funtoosh.Services;

/**
 * A sound picker page asks its activity to release the other page's preview player (0 is Discover).
 */
public interface UploadProgressListener {

    void releasePagePlayer(int page);

}
