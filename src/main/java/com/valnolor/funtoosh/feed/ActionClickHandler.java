/*
 * Routes a tap on one feed item's controls to an action on its ExploreFragment, picked by the id
 * of the tapped view. Profile, share, comment and sound taps first call fragment.onPause. Like and
 * sound taps first check the "is_login1" preference. When it is false they store a MODULE_OPEN
 * marker, the position and the item on the fragment, then open Login_A. A share tap opens a
 * ShareDialog whose chosen action comes back through a BundleActionListener built from this
 * handler, the item and the position.
 */
package com.valnolor.funtoosh.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SoundLists.VideoSound_A;
import com.valnolor.funtoosh.share.ShareDialog;
import com.valnolor.funtoosh.storage.StorageUtils;

class ActionClickHandler implements FeedItemListener {

    /**
     * Kept package-visible so BundleActionListener can reach the fragment through
     * handler.fragment.
     */
    final ExploreFragment fragment;

    ActionClickHandler(ExploreFragment exploreFragment) {
        this.fragment = exploreFragment;
    }


    @Override
    public void onItemAction(int position, VideoItem item, final View v) {

        // A view id not listed below falls through the switch and does nothing.
        switch (v.getId()) {

            case R.id.user_pic:
            case R.id.username:
                fragment.onPause();
                fragment.openProfile(item, false, position);
                break;

            case R.id.shared_layout:
                fragment.onPause();
                fragment.isScrolling = false;
                // The listener captures this handler, the item and the position, so the dialog's
                // chosen action acts on the same list entry.
                ShareDialog shareDialog = new ShareDialog(item.shareUrl, new BundleActionListener(this, item, position));
                // The share URL and ids are passed twice, in the constructor and as fragment
                // arguments, along with a "video" caller tag.
                Bundle bundle4 = new Bundle();
                bundle4.putString("shareURL", item.shareUrl);
                bundle4.putString("user_id", item.userId);
                bundle4.putString("video_id", item.videoId);
                bundle4.putString("callfrom", "video");
                shareDialog.setArguments(bundle4);
                shareDialog.show(fragment.getChildFragmentManager(), "");
                break;

            case R.id.like_layout:

                // Unlike the other branches, a like tap does not call onPause, so playback goes on
                // while toggling or opening login.
                if (StorageUtils.prefs.getBoolean("is_login1", false)) {
                    fragment.toggleLike(position, item);
                } else {
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_LIKE_HOME_FOLLOW").apply();
                    // Stores the tapped position and item on the fragment before leaving for
                    // login, next to the like marker saved just above.
                    fragment.playingIndex = position;
                    fragment.selectedVideo = item;
                    Intent intent = new Intent(fragment.getActivity(), Login_A.class);
                    fragment.startActivity(intent);
                    // Called right after startActivity so the login screen slides in from the
                    // bottom.
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }

                break;

            case R.id.comment_layout:
                fragment.onPause();
                fragment.openComments(item, position);
                break;

            case R.id.sound_image_layout:
                fragment.onPause();

                if (StorageUtils.prefs.getBoolean("is_login1", false)) {

                    // When checkPermissions returns false no screen opens; the tap ends with the
                    // fragment paused.
                    if (fragment.checkPermissions()) {
                        Intent intent = new Intent(fragment.getActivity(), VideoSound_A.class);
                        // The whole item goes in as the "data" extra, which putExtra accepts only
                        // for Serializable or Parcelable values.
                        intent.putExtra("data", item);
                        fragment.startActivity(intent);
                    }

                } else {
                    // Uses a different MODULE_OPEN marker from the like branch, so the two login
                    // paths store distinct values.
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_SOUND_IMAGE_HOME_FOLLOW").apply();
                    fragment.playingIndex = position;
                    fragment.selectedVideo = item;
                    Intent intent = new Intent(fragment.getActivity(), Login_A.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                }
                break;


        }

    }
}
