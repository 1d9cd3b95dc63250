/*
 * Single-method callback for reporting progress as a long value.
 */
package com.valnolor.funtoosh.SegmentProgress;

public interface ProgressListener {
    void onProgress(long progress);
}
