package com.valnolor.funtoosh.WatchVideos;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.ErrorSuccessCallback;

/**
 * Result of the delete request. On success the loading dialog closes and the outer screen
 * finishes; on failure the screen stays and shows why.
 */
class DeleteResultCallback implements ErrorSuccessCallback {
    final DeleteConfirmListener parent;
    DeleteResultCallback(DeleteConfirmListener d_){
        this.parent = d_;
    }
    @Override
    public void onSuccess(String res) {
        AppUtils.dismissLoadingDialog();
        parent.parent.owner.outer.finish();
    }
    @Override
    public void onError(String err) {
        Toast.makeText(parent.parent.owner.outer, err, Toast.LENGTH_LONG).show();
    }
}
