/*
 * Receives conversion results for the selected-video screen. Progress is ignored and failure only
 * dismisses the progress dialog. Success dismisses it, then calls proceedWithInput when
 * pendingInput is set, and proceed otherwise.
 */
package com.valnolor.funtoosh.Video_Recording.GallerySelectedVideo;

import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask.ConverterListener;
import com.valnolor.funtoosh.storage.AppUtils;

class ProcessCallback implements ConverterListener {
    final GallerySelectedVideo_A.ProcessTask task;

    ProcessCallback(GallerySelectedVideo_A.ProcessTask processTask) {
        this.task = processTask;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFailure() {
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onSuccess() {
        AppUtils.dismissProgressDialog();
        if (this.task.outer.pendingInput != null) {
            this.task.outer.proceedWithInput();
        } else {
            this.task.outer.proceed();
        }
    }
}
