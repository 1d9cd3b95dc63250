/*
 * Shows one image full screen. The image URL comes from the fragment's "image_url" argument and is
 * loaded by Glide with a placeholder. The progress bar is shown before the load starts, and
 * FullImageLoadListener hides it once Glide finishes, whether the load worked or failed. The close
 * button is wired to CloseButtonListener, which acts as the back key.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class FullImageFragment extends Fragment {

    Context context;
    View rootView;
    String imageUrl;
    ImageButton closeButton;
    ImageView imageView;
    /**
     * Package-private so FullImageLoadListener can hide it when the load ends.
     */
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_full_image, container, false);
        context = getContext();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The bundle from getArguments() is used without a null check, so this fragment needs arguments that
        // hold "image_url".
        Bundle bundle = this.getArguments();
        imageUrl = bundle.getString("image_url");
        closeButton = rootView.findViewById(R.id.close_gallery);
        closeButton.setOnClickListener(new CloseButtonListener(this));
        progressBar = rootView.findViewById(R.id.p_bar);
        imageView = rootView.findViewById(R.id.single_image);
        // Made visible before the request starts so it covers the whole load.
        progressBar.setVisibility(View.VISIBLE);
        RequestBuilder in = Glide
                .with(context)
                .load(imageUrl)
                .placeholder(R.drawable.profile_image_placeholder);
        // The listener is attached before into starts the request, so it sees the outcome.
        in.listener(new FullImageLoadListener(this));
        in.into(imageView);

        return rootView;
    }
}
