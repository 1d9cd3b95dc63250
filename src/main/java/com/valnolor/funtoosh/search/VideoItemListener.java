/*
 * Routes a tap on a video search row. A tap on the view with id videoPoster opens that video, and
 * a tap on any other view in the row opens the uploader's profile. The row object is cast to
 * VideoItem without a check.
 */
package com.valnolor.funtoosh.search;

import android.view.View;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.ItemClickListener;

class VideoItemListener implements ItemClickListener
{
    final VideoSearchFragment fragment;

    VideoItemListener(VideoSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(View view, int position, Object obj)
    {
        VideoItem item = (VideoItem)obj;
        if (view.getId() == R.id.videoPoster)
        {
            this.fragment.openVideo(item.videoId);
        } else
        {
            this.fragment.openProfile(item.userId, item.firstName, item.lastName, item.profilePic);
        }
    }

}
