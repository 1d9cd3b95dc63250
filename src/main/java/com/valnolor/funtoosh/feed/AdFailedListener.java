package com.valnolor.funtoosh.feed;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * A failed ad load still merges the list, so the videos of the page are shown without an ad.
 */
class AdFailedListener extends AdListener {
    final ExploreFragment fragment;

    AdFailedListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("ExploreFragment", "Native ad failed to load: " + errorCode);
        fragment.mergeAdsIntoList();
    }
}
