package com.valnolor.funtoosh.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ShareImageCallback implements Target {
    final HomeTabsFragment fragment;

    ShareImageCallback(HomeTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The grant flags let the receiving app read the content URI on versions where
        // saveImageForSharing grants nothing per package.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, "Download & Watch interesting short videos and be a part of the growing & thriving community with talented creators, influencers, and like-minded “Funtooshers”, enabling people to discover, create & share experiences through short videos.\n" +
                "https://play.google.com/store/apps/details?id=com.example.app");
        // The intent has to be complete before this call, because saveImageForSharing queries
        // which activities handle it in order to grant them access.
        intent.putExtra(Intent.EXTRA_STREAM, fragment.saveImageForSharing(bitmap, intent));
        fragment.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
