/*
 * Feeds a pager with tab fragments and their titles. addTab appends to two parallel lists that
 * getItem, getCount and getPageTitle all index by the same position, and instantiateItem records
 * the fragment actually placed at each position.
 */
package com.valnolor.funtoosh.storage;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * addTab is the only writer of fragmentList and titleList, so the two lists always have the
     * same length and position i in one matches position i in the other.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    SparseArray<Fragment> savedFragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    public void addTab(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super can return a fragment the FragmentManager already holds for this position instead
        // of the one in fragmentList, so savedFragments keeps the instance really in use.
        savedFragments.put(position, fragment);
        return fragment;
    }


}
