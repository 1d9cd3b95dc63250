/*
 * Keeps the bottom bar in step with the pager: each selected page checks the menu item at the same
 * index, and any page other than index 0 first calls sendPlayerIntents on the fragment.
 */
package com.valnolor.funtoosh.Main_Menu;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    PageChangeListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    final MainMenuFragment fragment;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (i != 0) {
            fragment.sendPlayerIntents();
        }
        fragment.bottomNavBar.getMenuItem(i).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
