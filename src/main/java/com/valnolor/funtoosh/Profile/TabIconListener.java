/*
 * Swaps the tab icons when the selection changes. A selected tab gets its coloured icon and the
 * tab it leaves gets the grey one. Position 0 uses the my-videos icons and position 1 the
 * liked-videos icons. Any other position is left unchanged. Both handlers read the ImageView with
 * id image from the custom view that setupTabs sets on each tab, so a tab without that view would
 * throw. Reselecting a tab does nothing.
 */
package com.valnolor.funtoosh.Profile;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.R;

class TabIconListener implements TabLayout.OnTabSelectedListener {
    final ProfileFragment profileFragment;

    TabIconListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            ImageView tabImage = (ImageView) view.findViewById(R.id.image);
            switch (tab.getPosition()) {
                case 0:
                    tabImage.setImageDrawable(profileFragment.getResources().getDrawable(R.drawable.ic_my_videos));
                    break;
                case 1:
                    tabImage.setImageDrawable(profileFragment.getResources().getDrawable(R.drawable.ic_liked_videos));
                    break;
            }
            // The same view is set back on the tab after its icon has been updated in place.
            tab.setCustomView(view);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            ImageView tabImage = (ImageView) view.findViewById(R.id.image);
            switch (tab.getPosition()) {
                case 0:
                    tabImage.setImageDrawable(profileFragment.getResources().getDrawable(R.drawable.ic_my_videos_grey));
                    break;
                case 1:
                    tabImage.setImageDrawable(profileFragment.getResources().getDrawable(R.drawable.ic_liked_videos_grey));
                    break;
            }
            tab.setCustomView(view);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
