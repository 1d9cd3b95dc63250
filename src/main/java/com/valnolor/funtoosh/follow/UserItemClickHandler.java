/*
 * Routes clicks by view id: a tap on the action text toggles the follow status, and a tap on the
 * row layout opens that user's profile. Any other id is ignored.
 */
package com.valnolor.funtoosh.follow;

import android.view.View;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

class UserItemClickHandler implements ItemClickListener {

    final FollowListFragment fragment;

    UserItemClickHandler(FollowListFragment followListFragment) {

        this.fragment = followListFragment;
    }

    @Override
    public void onItemClick(View view, int position, UserItem user) {

        // RowClickListener and ActionClickListener both pass in the view that was clicked, so its
        // id tells the two apart.
        switch (view.getId()) {

            case R.id.action_txt:

                // only the owner of the list may follow / unfollow from it
                if (fragment.userId.equals(StorageUtils.prefs.getString("u_id", ""))) {

                    fragment.toggleFollow(user, position);
                }
                break;

            case R.id.mainlayout:

                fragment.openProfile(user);
                break;
        }
    }
}
