/*
 * Adds each loaded native ad to HomeFragment.nativeAds, then calls mergeAds whether or not
 * adLoader is still loading more ads.
 */
package com.valnolor.funtoosh.feed;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final HomeFragment fragment;

    NativeAdLoadedListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Adding the ad before mergeAds lets the merge include it.
        this.fragment.nativeAds.add(nativeAd);
        if (!this.fragment.adLoader.isLoading()) {
            this.fragment.mergeAds();
        } else {
            this.fragment.mergeAds();
        }
    }
}
