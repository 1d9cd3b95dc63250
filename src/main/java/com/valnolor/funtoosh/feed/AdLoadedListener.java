package com.valnolor.funtoosh.feed;

import com.google.android.gms.ads.formats.l_2;

/**
 * Stores each delivered native ad and merges the collected ads into the list on every callback.
 */
class AdLoadedListener implements l_2.a {
    final ExploreFragment fragment;

    AdLoadedListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(l_2 ad) {
        fragment.nativeAds.add(ad);
        if (!fragment.adLoader.a()) {
            fragment.mergeAdsIntoList();
        } else {
            fragment.mergeAdsIntoList();
        }
    }
}
