/*
 * Moves the rounded highlight between the two tab labels of HomeTabsFragment as the ViewPager
 * settles on a page. It reads the fragment's label views directly, so they must already exist when
 * the pager reports a page.
 */
package com.valnolor.funtoosh.feed;

import androidx.viewpager.widget.ViewPager;

import com.valnolor.funtoosh.R;

/**
 * Keeps the rounded background on the label of the page shown: 0 "Following", 1 "For You".
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeTabsFragment fragment;

    PageChangeListener(HomeTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 highlights the For You label. Resource 0 clears the other
        // label's background.
        if (position == 0) {
            fragment.followingTab.setBackgroundResource(R.drawable.round_textview);
            fragment.forYouTab.setBackgroundResource(0);
        } else {
            fragment.followingTab.setBackgroundResource(0);
            fragment.forYouTab.setBackgroundResource(R.drawable.round_textview);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
