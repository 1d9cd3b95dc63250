/*
 * Restyles a tab's custom label when the selection changes. The selected tab gets the button
 * background with white text, and the unselected one goes back to a white background with the
 * normal text color. It expects every tab to carry a custom view containing R.id.textview, which
 * SearchFragment.setupTabs sets before adding this listener.
 */
package com.valnolor.funtoosh.search;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.R;

class TabStateListener implements TabLayout.OnTabSelectedListener {
    final SearchFragment fragment;

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    TabStateListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        TextView textView = (TextView) customView.findViewById(R.id.textview);
        textView.setBackground(this.fragment.getResources().getDrawable(R.drawable.ic_bg_button));
        textView.setTextColor(this.fragment.getResources().getColor(R.color.white));
        // Sets back the same view it read, after restyling it in place.
        tab.setCustomView(customView);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        TextView textView = (TextView) customView.findViewById(R.id.textview);
        textView.setBackgroundColor(this.fragment.getResources().getColor(R.color.white));
        textView.setTextColor(this.fragment.getResources().getColor(R.color.textColor));
        tab.setCustomView(customView);
    }
}
