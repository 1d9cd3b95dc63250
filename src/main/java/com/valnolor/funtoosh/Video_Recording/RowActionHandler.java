package com.valnolor.funtoosh.Video_Recording;

import com.valnolor.funtoosh.storage.AppUtils;

/**
 * Posted to the UI thread when merging starts: opens the percentage dialog that MergeResultHandler
 * fills and closes.
 */
class RowActionHandler implements Runnable {
    final Video_Recoder_A activity;

    RowActionHandler(Video_Recoder_A activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showProgressDialog(activity, false, false);
    }
}
