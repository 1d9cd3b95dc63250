package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.util.hashtag.HashTagHelper;

class QueryListener implements HashTagHelper.OnHashTagClickListener {

    final ExploreFragment fragment;

    QueryListener(ExploreFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onHashTagClicked(String hashTag) {
        // A hashtag click calls onPause as other navigation does, then opens the tag screen
        // for that tag.
        fragment.onPause();
        fragment.openTagFragment(hashTag);
    }
}
