/*
 * Hosts the home feed as a ViewPager with following on page 0 and for-you on page 1, and opens on
 * for-you; each tab label switches the page and moves the highlight. A local "explore" broadcast
 * receiver is registered in onCreate and unregistered in onDestroy. The share button downloads an
 * image with Picasso into ShareImageCallback, which calls back saveImageForSharing to store the
 * image and get a content URI before launching a share chooser.
 */
package com.valnolor.funtoosh.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class HomeTabsFragment extends BackHandledFragment {

    ViewPager viewPager;
    TextView followingTab,forYouTab;
    ImageView shareAppImage;

    private Context context;

    private final BroadcastReceiver receiver = new ExploreReceiver(this);

    private HomePagerAdapter createAdapter() {
        return new HomePagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the local broadcast manager, so only broadcasts sent inside this app with action
        // "explore" reach the receiver.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("explore"));
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_tabs, container, false);
        context = getActivity();
        viewPager = root.findViewById(R.id.view_pager_tabs);
        viewPager.setAdapter(createAdapter());
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild the other page's fragment.
        viewPager.setOffscreenPageLimit(2);
        // Starts on page 1, the page the for-you click handler selects, which is why for-you
        // rather than following gets the highlight just below.
        viewPager.setCurrentItem(1);
        followingTab = root.findViewById(R.id.tv_following);
        forYouTab = root.findViewById(R.id.tv_foru);

        // Matches the highlight to the starting page; the two click handlers below keep exactly
        // one tab label highlighted.
        forYouTab.setBackgroundResource(R.drawable.round_textview);
        shareAppImage = root.findViewById(R.id.img_share_app);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        followingTab.setOnClickListener(view -> {
            followingTab.setBackgroundResource(R.drawable.round_textview);
            forYouTab.setBackgroundResource(0);
            viewPager.setCurrentItem(0);
        });

        forYouTab.setOnClickListener(view -> {
            followingTab.setBackgroundResource(0);
            forYouTab.setBackgroundResource(R.drawable.round_textview);
            viewPager.setCurrentItem(1);
        });

        // The bitmap goes to ShareImageCallback, which builds the share intent and then calls
        // saveImageForSharing with it.
        shareAppImage.setOnClickListener(view ->  Picasso.get().load("https://cdn.example/assets/features.jpg").into(new ShareImageCallback(this)));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.getActivity() != null) {
            // Removed from the local broadcast manager that onCreate registered it with, at destroy
            // and not at pause, so the explore button still works after the fragment resumes.
            try {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap to disk and returns a content URI for it that apps handling shareIntent
     * can open, or null if writing fails.
     */
    public Uri saveImageForSharing(Bitmap image, Intent shareIntent) {
        Uri bmpUri = null;
        try {
            // Uses the same file name every time, so each share overwrites the previous image in
            // the app's external Downloads folder.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Share.jpg");
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bmpUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(file.getPath()));
                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, bmpUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                // Older versions use the same provider authority but grant nothing per package,
                // relying on the grant flags set on the intent itself.
                bmpUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            }
        } catch (IOException e) {
            if (!ApiProvider.isProduction()) {
                String message = Objects.requireNonNull(e.getMessage());
            }
        }
        // Stays null when an IOException stops the save, so the share intent then carries no
        // stream.
        return bmpUri;
    }
}
