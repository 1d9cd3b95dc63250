/*
 * Retry action for the search screen that hides the keyboard, clears any pages already in the view
 * pager, and then rebuilds the tabs from scratch.
 */
package com.valnolor.funtoosh.search;

import android.view.View;

import com.valnolor.funtoosh.util.ProtectedAppsHelper;

class RetryClickListener implements View.OnClickListener
{
    final SearchFragment fragment;

    RetryClickListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        ProtectedAppsHelper.hideKeyboard(fragment.getActivity());
        // viewPager can be null here, so it is checked before its views are removed.
        if (fragment.viewPager != null) {
            fragment.viewPager.removeAllViews();
        }
        fragment.setupTabs();
    }
}
