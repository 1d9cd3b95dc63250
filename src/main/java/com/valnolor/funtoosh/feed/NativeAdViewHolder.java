/*
 * RecyclerView holder for a native ad row. It finds the UnifiedNativeAdView in the row and
 * registers the child view for each ad asset (media, headline, body, call to action, icon, price,
 * stars, store and advertiser). Code that binds an ad can then fill those views through getAdView.
 */
package com.valnolor.funtoosh.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valnolor.funtoosh.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView adView;
    public NativeAdViewHolder(View view) {
        super(view);

        // The row layout must contain ad_view; otherwise this returns null and the next lookup
        // throws.
        adView = view.findViewById(R.id.ad_view);

        // Asset views are looked up inside adView, not the whole row, so they must sit within the
        // ad view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
