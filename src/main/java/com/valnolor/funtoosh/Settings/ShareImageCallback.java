/*
 * Picasso target for the share image. When the bitmap arrives it builds an ACTION_SEND intent with
 * promo text, has the owning ActivitySettings save the image and return a content URI, and opens a
 * chooser. Load failures and the placeholder are ignored, so nothing happens if the image cannot
 * be fetched.
 */
package com.valnolor.funtoosh.Settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ShareImageCallback implements Target {
    final ActivitySettings owner;

    ShareImageCallback(ActivitySettings activitySettings) {
        this.owner = activitySettings;
    }

    @Override // com.squareup.picasso.Target
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is set before saveShareImage runs, because that method queries matching apps
        // with this intent to grant them read access.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "Download & Watch interesting short videos and be a part of the growing & thriving community with talented creators, influencers, and like-minded \u201cFuntooshers\u201d, enabling people to discover, create & share experiences through short videos.\nhttps://play.google.com/store/apps/details?id=com.valnolor.funtoosh");
        intent.putExtra(Intent.EXTRA_STREAM, this.owner.saveShareImage(bitmap, intent));
        // The chooser lists every app that accepts an image share; the stream extra is null if
        // saving failed.
        this.owner.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    @Override // com.squareup.picasso.Target
    public void onBitmapFailed(Exception exc, Drawable drawable) {
    }

    @Override // com.squareup.picasso.Target
    public void onPrepareLoad(Drawable drawable) {
    }
}
