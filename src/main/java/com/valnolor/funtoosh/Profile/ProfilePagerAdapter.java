package com.valnolor.funtoosh.Profile;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valnolor.funtoosh.Profile.liked.LikedVideosFragment;
import com.valnolor.funtoosh.Profile.videos.ProfileTabsFragment;
import com.valnolor.funtoosh.storage.StorageUtils;

/**
 * Fixed two-page adapter: position 0 is the user's videos and position 1 is liked videos.
 */
class ProfilePagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the fragment for each position while it exists, added in instantiateItem and dropped in destroyItem.
     */
    SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();
    /**
     * Both pages read the user id from preferences, not from the arguments here.
     */
    public ProfilePagerAdapter( ProfileFragment parent , Resources r, FragmentManager childFragmentManager) {
        super(childFragmentManager);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before super.destroyItem runs, so the cache never holds a fragment that is
        // being removed.
        fragmentCache.remove(position);
        super.destroyItem(container,position,object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, createdFragment);
        return createdFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, so getCount must stay in step with these cases.
        Fragment f = null;
        switch (position) {
            case 0:
                f = new ProfileTabsFragment(StorageUtils.prefs.getString("u_id", ""));
                break;
            case 1:
                f = new LikedVideosFragment(StorageUtils.prefs.getString("u_id", ""));
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and the two tabs set up in setupTabs.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No titles; the tabs show only the custom icon views from setupTabs.
        return null;
    }

}
