/*
 * Two-page adapter: page 0 is an ExploreFragment and page 1 a HomeFragment. Each getItem call
 * builds a new fragment.
 */
package com.valnolor.funtoosh.feed;

import androidx.fragment.app.Fragment;

public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public HomePagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ExploreFragment();
            case 1:
                return new HomeFragment();
            // Since getCount is 2, the pager only asks for positions 0 and 1, so this branch is a
            // fallback.
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
