/*
 * Hosts two sound pages in a view pager under a tab strip: page 0 is DiscoverSoundsFragment and
 * page 1 is SoundListFragment. The pager adapter records each fragment when it is instantiated and
 * forgets it when it is destroyed. This lets releasePagePlayer reach a live page and release its
 * player, and do nothing when that page is not held. Tabs get custom views whose styles change on
 * selection. Back, and the Goback button, pop the fragment back stack when it has entries and
 * notify any registered profile callback; with an empty stack they leave the activity.
 */
package com.valnolor.funtoosh.SoundLists;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.Main_Menu.Custom_ViewPager;
import com.valnolor.funtoosh.Profile.ProfileCallback;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.UploadProgressListener;
import com.valnolor.funtoosh.SoundLists.fragment.SoundListFragment;

/**
 * Shows two pages, the sound list and favorites, under a tab strip. When a page asks, it
 * releases one page's player.
 */
public class SoundList_Main_A extends AppCompatActivity implements View.OnClickListener, UploadProgressListener {
    protected TabLayout tabLayout;
    protected Custom_ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private ProfileCallback profileCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list_main);
        this.tabLayout = findViewById(R.id.groups_tab);
        this.viewPager = findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both attached once they are created, so
        // switching tabs does not destroy either one.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setPagingEnabled(false);
        this.pagerAdapter = new TabPagerAdapter(getResources(), getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page. setupTabs depends on this for
        // getTabAt(0) and getTabAt(1), so calling it first would find no tabs.
        this.tabLayout.setupWithViewPager(this.viewPager);
        setupTabs();
        findViewById(R.id.Goback).setOnClickListener(this);

    }

    /**
     * Sets the callback that onBackPressed notifies after each back-stack pop; passing null stops
     * the notifications.
     */
    public void setProfileCallback(ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }

    /**
     * Pager adapter for the two pages that also tracks, by position in regi, which fragments
     * currently exist for releasePagePlayer.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        // Fragments currently instantiated, keyed by page position
        SparseArray<Fragment> regi = new SparseArray<>();

        public TabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Drops the page from regi so a later lookup returns null rather than the fragment being
         * torn down.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            this.regi.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for any position other than 0 or 1.
         */
        @Override
        public Fragment getItem(int groupindex) {
            Fragment fragment = null;
            switch (groupindex) {
                case 0:
                    fragment = new DiscoverSoundsFragment();
                    break;
                case 1:
                    fragment = new SoundListFragment();
                    break;
            }
            return fragment;
        }

        /**
         * super may hand back a fragment the fragment manager already holds instead of a new one
         * from getItem. Recording it here keeps regi pointing at the fragment actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            this.regi.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem(). A larger count would produce null pages.
            return 2;
        }

    }


    /**
     * Must run after the tabs exist. Tab 1 is given the unselected style directly because the
     * selection listener is added only afterwards and reacts only to later changes.
     */
    private void setupTabs() {
        View tab0 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tabs_add_sound_layout, null);
        ((TextView) tab0.findViewById(R.id.textview)).setText("Discover");
        tabLayout.getTabAt(0).setCustomView(tab0);

        View tab1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tabs_add_sound_layout, null);
        TextView textFav = (TextView) tab1.findViewById(R.id.textview);
        textFav.setText("My Favorites");
        textFav.setTextColor(getResources().getColor(R.color.textColor));
        textFav.setBackgroundColor(getResources().getColor(R.color.white));
        tabLayout.getTabAt(1).setCustomView(tab1);

        // onTabSelected gives a tab the button background with white text. onTabUnselected returns it to white with text
        // color, the same as tab 1's starting style.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the TextView inside the existing custom view and sets that same view
                // back on the tab.
                View tabView = tab.getCustomView();
                TextView text = (TextView) tabView.findViewById(R.id.textview);
                text.setBackground(getResources().getDrawable(R.drawable.ic_bg_button));
                text.setTextColor(getResources().getColor(R.color.white));
                tab.setCustomView(tabView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView text = (TextView) tabView.findViewById(R.id.textview);
                text.setBackgroundColor(getResources().getColor(R.color.white));
                text.setTextColor(getResources().getColor(R.color.textColor));
                tab.setCustomView(tabView);
            }
        });
    }

    public void onBackPressed() {
       // Only with an empty back stack does back fall through to the activity. Otherwise it pops and
       // any profile callback is notified.
       if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            return;
        }
        // popBackStack is asynchronous, so the callback below runs before the popped fragment is
        // actually removed.
        getSupportFragmentManager().popBackStack();
        if (this.profileCallback != null) {
            this.profileCallback.onComplete();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.Goback) {
            onBackPressed();

        }
    }

    @Override
    public void releasePagePlayer(int page) {
       if (page == 0) {
            DiscoverSoundsFragment fragment = (DiscoverSoundsFragment) this.pagerAdapter.regi.get(0);
            if (fragment != null) {
                fragment.releasePlayer();
            }
        } else {
            SoundListFragment fragment = (SoundListFragment) this.pagerAdapter.regi.get(1);
            if (fragment != null) {
                fragment.releasePlayer();
            }
        }
    }
}
