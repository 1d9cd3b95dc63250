/*
 * Forwards the raw text of a liked-videos reply to LikedVideosFragment, together with the tag that
 * says whether a first or next page was asked for.
 */
package com.valnolor.funtoosh.Profile.liked;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class LikedResponseCallback implements TextCallback {

    final LikedVideosFragment fragment;
    final String tag;

    LikedResponseCallback(LikedVideosFragment fragment, String str) {
        this.fragment = fragment;
        this.tag = str;
    }

    @Override
    public void onResult(String str) {
        // The loading dialog is closed first, so it also goes away when the reply fails to parse.
        AppUtils.dismissLoadingDialog();
        this.fragment.handleResponse(str.toString(), this.tag);
    }

}
