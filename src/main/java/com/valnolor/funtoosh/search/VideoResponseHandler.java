/*
 * Passes the search reply to the video fragment, along with the first-page or next-page tag this
 * handler was created with.
 */
package com.valnolor.funtoosh.search;

import com.valnolor.funtoosh.storage.TextCallback;

class VideoResponseHandler implements TextCallback
{
    final VideoSearchFragment fragment;
    final String loadType;

    VideoResponseHandler(VideoSearchFragment fragment, String s)
    {
        this.fragment = fragment;
        this.loadType = s;
    }

    public void onResult(String s)
    {
        // An exact, case-sensitive match on "video"; any other search type drops the reply.
        if (this.fragment.searchType.equals("video"))
        {
            this.fragment.handleVideosResponse(s, this.loadType);
        }
    }
}
