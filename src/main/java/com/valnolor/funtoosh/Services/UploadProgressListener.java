package com.valnolor.funtoosh.Services;

/**
 * Progress is an int here, unlike ProgressListener's long.
 */
public interface UploadProgressListener {

    void onUploadProgress(int progressPercentage);

}
