package com.valnolor.funtoosh.feed;

import com.google.android.gms.ads.formats.l_2;

class NativeAdLoadedListener implements l_2.a {
    final HomeFragment fragment;

    NativeAdLoadedListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void b(l_2 nativeAd) {
        // The ad is stored before mergeAds, which both branches call.
        this.fragment.nativeAds.add(nativeAd);
        if (!this.fragment.adLoader.a()) {
            this.fragment.mergeAds();
        } else {
            this.fragment.mergeAds();
        }
    }
}
