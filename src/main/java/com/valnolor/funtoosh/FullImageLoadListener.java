package com.valnolor.funtoosh;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.a;
import com.bumptech.glide.load.x.t0;
import com.bumptech.glide.z.f_2;

/**
 * Both callbacks hide the spinner that FullImageFragment shows and return false. Whichever
 * callback fires, the spinner is cleared.
 */
class FullImageLoadListener implements f_2<Drawable> {

    final FullImageFragment fragment;

    FullImageLoadListener(FullImageFragment frg) {
        this.fragment = frg;
    }

    @Override
    public boolean a(t0 e, Object model,
                     com.bumptech.glide.z.l.h_2<Drawable> target, boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean b(Drawable resource, Object model,
                     com.bumptech.glide.z.l.h_2<Drawable> target,
                     a dataSource,
                     boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        return false;
    }

}
