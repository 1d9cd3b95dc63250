/*
 * Runs when a delete request returns. It dismisses the loading dialog, removes the row at the
 * stored position from the adapter and from soundList, and redraws the list. noDataLayout is shown
 * only when soundList ends up empty.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.view.View;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class DeleteSoundCallback implements TextCallback {
    final SoundListFragment activity;
    final int position;

    DeleteSoundCallback(SoundListFragment activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(String string) {
        AppUtils.dismissLoadingDialog();
        activity.adapter.removeItem(position);
        activity.soundList.remove(position);
        // SoundAdapter.removeItem sends no change notification, so this full refresh is what
        // updates the list on screen.
        activity.adapter.notifyDataSetChanged();

        if (activity.soundList.size() > 0) {
            activity.noDataLayout.setVisibility(View.GONE);
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
