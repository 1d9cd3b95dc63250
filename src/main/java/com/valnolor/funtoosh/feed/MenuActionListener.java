package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.util.hashtag.HashTagHelper;

class MenuActionListener implements HashTagHelper.OnHashTagClickListener {

    final HomeFragment owner;

    MenuActionListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onHashTagClicked(String hashTag) {
        // The owner's onPause runs before the tag fragment opens, in that order.
        owner.onPause();
        owner.openFragmentWithTag(hashTag);
    }

}
