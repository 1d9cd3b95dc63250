/*
 * Glide listener that hides the fragment's progress bar when a load ends, on success or on
 * failure.
 */
package com.valnolor.funtoosh;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

class FullImageLoadListener implements RequestListener<Drawable> {

    final FullImageFragment fragment;

    FullImageLoadListener(FullImageFragment frg) {
        this.fragment = frg;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model,
                     com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                     com.bumptech.glide.request.target.Target<Drawable> target,
                     DataSource dataSource,
                     boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide place the loaded image into the ImageView itself.
        return false;
    }

}
