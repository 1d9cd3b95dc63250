/*
 * Copies two stored config values into HomeFragment: ad visibility becomes adsEnabled and the
 * native ad id becomes adUnitId.
 */
package com.valnolor.funtoosh.feed;

import com.valnolor.funtoosh.Database.DatabaseHolder;

class LoadSettingsTask implements Runnable {
    final HomeFragment fragment;

    LoadSettingsTask(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        String adsEnabledValue = DatabaseHolder.getInstance(this.fragment.context).getDatabase().getConfigDao().getAdVisibility();
        if (adsEnabledValue != null) {
            this.fragment.adsEnabled = Boolean.parseBoolean(adsEnabledValue);
        } else {
            this.fragment.adsEnabled = false;
        }
        String adUnitIdValue = DatabaseHolder.getInstance(this.fragment.context).getDatabase().getConfigDao().getAdNativeId();
        // A missing id leaves adUnitId at its previous value, unlike adsEnabled, which falls back
        // to false.
        if (adUnitIdValue != null) {
            this.fragment.adUnitId = adUnitIdValue;
        }
    }
}
