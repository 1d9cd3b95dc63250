/*
 * Runnable that reads ad settings from the local config database into an ExploreFragment: whether
 * ads load and which native ad unit id to use.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.Database.DatabaseHolder;

class SettingsLoader implements Runnable {
    final ExploreFragment owner;

    SettingsLoader(ExploreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String adsEnabled = DatabaseHolder.getInstance(owner.context).getDatabase().getConfigDao().getAdVisibility();
        // A missing flag turns ads off; any text other than "true", ignoring case, also gives
        // false.
        if (adsEnabled != null)
            owner.loadAds = Boolean.parseBoolean(adsEnabled);
        else
            owner.loadAds = false;

        String unitId = DatabaseHolder.getInstance(owner.context).getDatabase().getConfigDao().getAdNativeId();
        // A null id leaves the fragment's current unit id as it was.
        if (unitId != null)
            owner.adUnitId = unitId;
    }
}
