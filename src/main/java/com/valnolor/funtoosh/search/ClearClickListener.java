/*
 * Resets the search screen when the clear button is tapped. It empties the shared search field,
 * hides the keyboard and, once tabs have been built, drops the pager's page views and hides the
 * tab strip.
 */
package com.valnolor.funtoosh.search;

import android.view.View;
import android.view.ViewGroup;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

class ClearClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    ClearClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        SearchFragment.searchEdit.setText("");
        ProtectedAppsHelper.hideKeyboard(this.fragment.getActivity());
        ViewGroup viewPager = this.fragment.viewPager;
        // The pager is only assigned in setupTabs, so it is null before the first search.
        if (viewPager != null) {
            viewPager.removeAllViews();
            this.fragment.tabLayout.setVisibility(View.GONE);
        }
    }
}
