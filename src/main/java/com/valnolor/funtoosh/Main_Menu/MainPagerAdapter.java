/*
 * Pager adapter over a list that callers fill with addFragment in page order, so position n is the
 * nth fragment added. The navigation code in this package selects pages 0, 1, 3 and 4 by index, so
 * the order in which fragments are added decides which screen each tab shows.
 */
package com.valnolor.funtoosh.Main_Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(MainMenuFragment homeFragment, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Same lookup as getItem; an index at or past the count throws IndexOutOfBoundsException.
     */
    public Fragment getFragment(int id) {
        return fragments.get(id);
    }
}
