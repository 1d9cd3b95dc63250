/*
 * Receives each native ad the ad loader delivers, appends it to the explore fragment's nativeAds
 * list, and merges ads into the feed straight away, whether or not the loader is still loading.
 */
package com.valnolor.funtoosh.feed;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final ExploreFragment fragment;

    AdLoadedListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        fragment.nativeAds.add(ad);
        if (!fragment.adLoader.isLoading()) {
            fragment.mergeAdsIntoList();
        } else {
            fragment.mergeAdsIntoList();
        }
    }
}
