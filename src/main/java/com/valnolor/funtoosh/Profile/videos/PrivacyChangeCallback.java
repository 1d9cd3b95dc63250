/*
 * Handles the reply to a privacy change by taking the changed video out of the list at its saved
 * position. It then closes the loading dialog and shows the empty view if nothing is left.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.view.View;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class PrivacyChangeCallback implements TextCallback {
    final ProfileTabsFragment fragment ;
    final int position ;

    PrivacyChangeCallback(ProfileTabsFragment fragment, int position) {
        this.fragment = fragment ;
        this.position = position ;
    }

    @Override
    public void onResult(String str) {
        // This runs on any reply text, and the position is the one saved when the change was asked
        // for.
        fragment.videos.remove(position);
        fragment.adapter.removeItem(position);
        AppUtils.dismissLoadingDialog();
        fragment.adapter.notifyDataSetChanged();
        if (fragment.videos.size() > 0) {
            fragment.noDataLayout.setVisibility(View.GONE);
        } else {
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
