package com.valnolor.funtoosh.feed;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class NativeAdFailedListener extends AdListener {
    final HomeFragment fragment;

    NativeAdFailedListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Log.e("MainActivity", "The previous native ad Vfailed to load. Attempting to load another." + errorCode);
        // Both branches call mergeAds, so a failed load still leads to a merge, whatever
        // adLoader.isLoading() returns.
        if (!this.fragment.adLoader.isLoading()) {
            this.fragment.mergeAds();
        } else {
            this.fragment.mergeAds();
        }
    }
}
