/*
 * Handles the share dialog's result for one feed video, chosen by the bundle's "action" string:
 * save, report or delete. Any other action is ignored.
 */
package com.valnolor.funtoosh.feed;

import android.os.Bundle;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.BundleListener;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogBuilder;

class VideoOptionsListener implements BundleListener {
    final VideoClickListener owner;
    final VideoItem video;
    final int position;

    VideoOptionsListener(VideoClickListener owner, VideoItem video, int position) {
        this.owner = owner;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        if (bundle.getString("action").equals("save")) {
            owner.fragment.downloadVideo(video);
        } else if (bundle.getString("action").equals("report")) {
            // Reporting hides the video locally: after removal, the next video shifts into this
            // position and is played, so reporting index 3 of 10 plays what was index 4.
            owner.fragment.items.remove(position);
            owner.fragment.adapter.notifyDataSetChanged();
            owner.fragment.playVideoAt(position);
        } else if (bundle.getString("action").equals("delete")) {
            ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(owner.fragment.getActivity());
            builder.setTitle("Delete?");
            builder.setMessage("Are you sure you want to delete your video?");
            builder.setCancelable(true);
            // Deletion waits for confirmation; Yes and No each get a listener built around this
            // one.
            builder.setPositiveButton("Yes", R.drawable.ic_check, new DialogConfirmListener(this));
            builder.setNegativeButton("No", R.drawable.ic_close, new DismissDialogListener(this));
            builder.build().show();
        }
    }
}
