/*
 * Completion callback for a follow or unfollow request. On success it flips the stored follow
 * status of the user at the given position between "0" and "1" and redraws the fragment's adapter;
 * an error leaves the list untouched.
 */
package com.valnolor.funtoosh.follow;

import com.valnolor.funtoosh.storage.ErrorSuccessCallback;

class FollowToggleCallback implements ErrorSuccessCallback {

    final FollowListFragment fragment;
    /**
     * Status the user had before the toggle; the stored status becomes its opposite.
     */
    final String followStatus;
    final int position;

    FollowToggleCallback(FollowListFragment followListFragment, String followStatus, int position) {

        this.fragment = followListFragment;
        this.followStatus = followStatus;
        this.position = position;
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onSuccess(String msgg) {

        // Stays -1 when followStatus is neither "0" nor "1", so such an entry keeps its value and
        // only the redraw happens.
        int statusIndex = -1;

        // 48 and 49 are the hash codes of "0" and "1"
        int hashCode = followStatus.hashCode();

        if (hashCode != 48) {

            if (hashCode == 49) {

                if (followStatus.equals("1")) {

                    statusIndex = 0;
                }
            }

        } else if (followStatus.equals("0")) {

            statusIndex = 1;
        }

        if (statusIndex == 0) {

            fragment.userList.get(position).followStatus = "0";

        } else {

            if (statusIndex == 1) {

                fragment.userList.get(position).followStatus = "1";
            }
        }

        fragment.adapter.notifyDataSetChanged();
    }
}
