package com.valnolor.funtoosh;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.c_2;
import com.bumptech.glide.q;

/**
 * Shows a single image from the "image_url" argument, with a spinner that stays visible until the
 * load listener hides it.
 */
public class FullImageFragment extends Fragment {

    Context context;
    View rootView;
    String imageUrl;
    ImageButton closeButton;
    ImageView imageView;
    ProgressBar progressBar;

    @Override
    public View K0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_full_image, container, false);
        context = Q();
        DisplayMetrics outMetrics = new DisplayMetrics();
        A().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The bundle from M() is used without a null check, so this fragment needs arguments that
        // hold "image_url".
        Bundle bundle = this.M();
        imageUrl = bundle.getString("image_url");
        closeButton = rootView.findViewById(R.id.close_gallery);
        closeButton.setOnClickListener(new CloseButtonListener(this));
        progressBar = rootView.findViewById(R.id.p_bar);
        imageView = rootView.findViewById(R.id.single_image);
        // The spinner is made visible before the load is set up, and FullImageLoadListener hides
        // it in either callback.
        progressBar.setVisibility(View.VISIBLE);
        q in = c_2
                .u(context)
                .s(imageUrl)
                .i0(R.drawable.profile_image_placeholder);
        in.L0(new FullImageLoadListener(this));
        in.J0(imageView);

        return rootView;
    }
}
