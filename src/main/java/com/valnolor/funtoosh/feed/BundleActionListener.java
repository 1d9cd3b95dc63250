/*
 * Acts on the option picked in the share dialog for one feed item, chosen by the bundle's "action"
 * string. "save" downloads the item. "report" drops it from the list and refreshes the adapter.
 * "delete" opens a Yes/No confirmation whose buttons get listeners holding this object. Any other
 * value does nothing.
 */
package com.valnolor.funtoosh.feed;

import android.os.Bundle;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.BundleListener;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogBuilder;

class BundleActionListener implements BundleListener {

    final ActionClickHandler handler;

    final VideoItem item;

    final int position;

    BundleActionListener(ActionClickHandler handler, VideoItem item, int position) {
        this.handler = handler;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onBundleReady(Bundle bundle) {

        // Expects the bundle to carry an "action" string, which is read again for each comparison.
        if (bundle.getString("action").equals("save")) {
            handler.fragment.downloadVideo(item);

        } else if (bundle.getString("action").equals("report")) {
            // After the removal, position points at the item that followed, so playVideo(position)
            // starts that next video; e.g. removing index 3 of 10 plays the old index 4.
            handler.fragment.items.remove(position);
            handler.fragment.adapter.notifyDataSetChanged();
            handler.fragment.playVideo(position);

        } else if (bundle.getString("action").equals("delete")) {
            ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(handler.fragment.getActivity());
            builder.setTitle("Delete?");
            builder.setMessage("Are you sure you want to delete your video?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", R.drawable.ic_check, new DeleteConfirmListener(this));
            builder.setNegativeButton("No", R.drawable.ic_close, new DismissOnSelectListener(this));

            builder.build().show();
        }

    }
}
