/*
 * Opens the video-editing screen for one of the user's own videos from the options dialog, then
 * closes that dialog.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valnolor.funtoosh.Profile.Edit_Video_Info_A;
import com.valnolor.funtoosh.feed.VideoItem;

class ManageEditClickListener  implements View.OnClickListener {
    final  VideoItem video;
    final  ProfileTabsFragment fragment;
    final  Dialog dialog;

    ManageEditClickListener(ProfileTabsFragment fragment, VideoItem video, Dialog dialog) {
        this.fragment = fragment;
        this.video = video;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, Edit_Video_Info_A.class);
        // The screen gets three extras, "video_path", "video_id" and "video_thum", taken from the
        // item the dialog was opened for.
        intent.putExtra("video_path", this.video.videoUrl);
        intent.putExtra("video_id", this.video.videoId);
        intent.putExtra("video_thum", this.video.thumbnail);
        // The screen is started through the fragment, so the fragment must still be attached when
        // the click lands.
        fragment.startActivity(intent);
        this.dialog.dismiss();
    }
}
