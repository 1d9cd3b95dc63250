package com.valnolor.funtoosh.Profile;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.R;

/**
 * Swaps tab icons between the coloured and grey drawables. Cases 0 and 1 follow the tab order set
 * up in setupTabs.
 */
class TabIconListener implements TabLayout.d_2 {
    final ProfileFragment profileFragment;

    TabIconListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void b(TabLayout.Tab tab) {
            View view = tab.d();
            ImageView tabImage = (ImageView) view.findViewById(R.id.image);
            switch (tab.f()) {
                case 0:
                    tabImage.setImageDrawable(profileFragment.f0().getDrawable(R.drawable.ic_my_videos));
                    break;
                case 1:
                    tabImage.setImageDrawable(profileFragment.f0().getDrawable(R.drawable.ic_liked_videos));
                    break;
            }
            tab.setCustomView(view);
    }

    @Override
    public void c(TabLayout.Tab tab) {
            View view = tab.d();
            ImageView tabImage = (ImageView) view.findViewById(R.id.image);
            switch (tab.f()) {
                case 0:
                    tabImage.setImageDrawable(profileFragment.f0().getDrawable(R.drawable.ic_my_videos_grey));
                    break;
                case 1:
                    tabImage.setImageDrawable(profileFragment.f0().getDrawable(R.drawable.ic_liked_videos_grey));
                    break;
            }
            tab.setCustomView(view);
    }

    @Override
    public void a(TabLayout.Tab tab) {

    }
}
