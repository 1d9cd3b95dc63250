/*
 * Routes clicks on a feed item's views, matched by view id, to the home fragment. Profile and
 * comments open directly. Follow, sound and like check the stored login flag: logged-in users act
 * at once, while others get a MODULE_OPEN code in preferences and the position and item stored on
 * the fragment, and are then sent to Login_A. Share opens a ShareDialog whose result goes to
 * VideoOptionsListener.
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

class VideoClickListener implements FeedItemListener {
    final HomeFragment fragment;

    VideoClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(final int position, final VideoItem item, View view) {
        switch (view.getId()) {
            case R.id.user_pic:
            case R.id.username:
                // Pauses the fragment through its own lifecycle method before leaving for the
                // profile.
                fragment.onPause();
                fragment.openProfile(item, false, position);
                break;
            case R.id.comment_layout:
                fragment.onPause();
                fragment.openComments(item, position);
                break;
            case R.id.followBtn:
                // Logged-in users follow directly; otherwise the pending action code, position and
                // item are stored so the flow can resume after Login_A.
                if (StorageUtils.prefs.getBoolean("is_login1", false))
                    fragment.followUser(position, item);
                else {
                    // Each guarded case writes its own MODULE_OPEN code, so whatever reads it
                    // after login can tell follow, sound and like apart.
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_FOLLOW_HOME").apply();
                    fragment.selectedPosition = position;
                    fragment.currentVideo = item;
                    Intent intent = new Intent(fragment.getActivity(), Login_A.class);
                    fragment.startActivity(intent);
                    // The login screen slides up from the bottom.
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
                break;
            case R.id.sound_image_layout:
                fragment.onPause();
                if (StorageUtils.prefs.getBoolean("is_login1", false)) {
                    // The sound screen opens only when checkPermissions passes; the item travels
                    // as the "data" extra.
                    if (fragment.checkPermissions()) {
                        Intent intent = new Intent(fragment.getActivity(), VideoSound_A.class);
                        intent.putExtra("data", item);
                        fragment.startActivity(intent);
                    }
                } else {
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_SOUND_IMAGE_HOME").apply();
                    fragment.selectedPosition = position;
                    fragment.currentVideo = item;
                    Intent intent = new Intent(fragment.getActivity(), Login_A.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
                break;
            case R.id.like_image:
            case R.id.like_layout:
                if (StorageUtils.prefs.getBoolean("is_login1", false))
                    fragment.toggleLike(position, item);
                else {
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_LIKE_HOME").apply();
                    fragment.selectedPosition = position;
                    fragment.currentVideo = item;
                    Intent intent = new Intent(fragment.getActivity(), Login_A.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
                break;
            case R.id.shared_layout:
                fragment.onPause();
                fragment.hasPendingLoad = false;
                // The options listener captures this item and position, so the dialog's later
                // save, report or delete acts on the tapped video.
                ShareDialog share = new ShareDialog(item.shareUrl, new VideoOptionsListener(this, item, position));
                Bundle bundle = new Bundle();
                // The dialog also gets the URL and ids as arguments, with callfrom marking this as
                // a video share.
                bundle.putString("shareURL", item.shareUrl);
                bundle.putString("user_id", item.userId);
                bundle.putString("video_id", item.videoId);
                bundle.putString("callfrom", "video");
                share.setArguments(bundle);
                share.show(fragment.getChildFragmentManager(), "");
                break;
            default:
                break;
        }
    }
}
