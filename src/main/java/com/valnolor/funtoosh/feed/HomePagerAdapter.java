package com.valnolor.funtoosh.feed;

import androidx.fragment.app.Fragment;

/**
 * Two pages. Index 0 is explore, index 1 is home, and any other index also yields a new
 * HomeFragment.
 */
public class HomePagerAdapter extends androidx.fragment.app.m0 {
    public HomePagerAdapter(androidx.fragment.app.s fm) {
        super(fm);
    }


    @Override
    public Fragment t(int position) {
        switch (position) {
            case 0:
                return new ExploreFragment();
            case 1:
                return new HomeFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int e() {
        return 2;
    }
}
