/*
 * Finishes a confirmed delete by removing the video at the position saved when the dialog opened,
 * from both the fragment's list and its adapter. It then updates the empty view. On failure only
 * the message is shown.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.view.View;
import android.widget.Toast;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.ErrorSuccessCallback;

class DeleteSuccessCallback implements ErrorSuccessCallback {

    final DeleteConfirmClickListener confirmListener;

    DeleteSuccessCallback(DeleteConfirmClickListener deleteConfirmClickListener) {
        this.confirmListener = deleteConfirmClickListener;

    }

    @Override
    public void onSuccess(String str) {


        // The fragment's list and the adapter are both trimmed at the same index, so both must
        // hold the same order.
        confirmListener.fragment.videos.remove(confirmListener.position);
        confirmListener.fragment.adapter.removeItem(confirmListener.position);
        AppUtils.dismissLoadingDialog();
        confirmListener.fragment.adapter.notifyDataSetChanged();
        // For example, deleting the only video leaves size 0, so the empty view is shown.
        if (confirmListener.fragment.videos.size() > 0) {
            confirmListener.fragment.noDataLayout.setVisibility(View.GONE);
        } else {
            confirmListener.fragment.noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String str) {
        // The video stays; the server's message, or the connection error, says why.
        Toast.makeText(confirmListener.fragment.context, str, Toast.LENGTH_LONG).show();
    }
}
