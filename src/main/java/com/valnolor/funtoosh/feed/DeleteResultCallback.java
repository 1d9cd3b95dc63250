/*
 * Handles the result of a video delete: on success it removes the row at the holder's position
 * from the fragment's shared items list and refreshes the adapter; on error it shows the message
 * in a long toast.
 */
package com.valnolor.funtoosh.feed;

import android.widget.Toast;

import com.valnolor.funtoosh.storage.ErrorSuccessCallback;

class DeleteResultCallback implements ErrorSuccessCallback {

    final DeleteConfirmListener outer;

    DeleteResultCallback(DeleteConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String id) {
        this.outer.holder.handler.fragment.items.remove(this.outer.holder.position);
        this.outer.holder.handler.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String e) {
        Toast.makeText(this.outer.holder.handler.fragment.context, e, Toast.LENGTH_LONG).show();
    }

}
