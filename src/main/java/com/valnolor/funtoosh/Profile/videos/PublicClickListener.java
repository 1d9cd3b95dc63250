/*
 * Makes the chosen video public from the options dialog and closes the dialog. The saved position
 * lets PrivacyChangeCallback remove the right row once the server answers.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.app.Dialog;
import android.view.View;

import com.valnolor.funtoosh.feed.VideoItem;

class PublicClickListener implements View.OnClickListener {
    final  ProfileTabsFragment fragment;
    final VideoItem video ;
    final int position ;
    final Dialog dialog ;

    PublicClickListener(ProfileTabsFragment fragment, VideoItem videoItem, int position, Dialog dialog) {
         this.fragment = fragment ;
         this.video = videoItem ;
         this.position = position ;
        this.dialog = dialog ;
    }

    @Override
    public void onClick(View view) {
        fragment.changePrivacy(video.videoId, "public", position);
        dialog.dismiss();
    }
}
