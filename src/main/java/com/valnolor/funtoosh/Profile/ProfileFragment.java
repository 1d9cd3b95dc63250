/*
 * Runs the signed-in user's profile screen. initViews binds the views and click handlers, fills
 * them from cached preferences through bindUserInfo, and sets up a two-page tab pager. loadProfile
 * fetches fresh user info, and ProfileResponseListener passes the reply to handleProfileResponse,
 * which updates the views, stores the bio and sends a local broadcast. onClick opens the settings,
 * edit-profile, drafts, fans, following and full-picture screens, and the fans and following
 * callbacks call loadProfile again when their lists report back. TopLayoutListener and
 * ResizeLayoutListener resize the tab area once, after the first layout.
 */
package com.valnolor.funtoosh.Profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.FullImageFragment;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.Settings.ActivitySettings;
import com.valnolor.funtoosh.Video_Recording.GalleryVideos.GalleryVideos_A;
import com.valnolor.funtoosh.follow.FollowListFragment;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.storage.BundleListener;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BackHandledFragment implements View.OnClickListener, BundleListener {

    /**
     * Set by bindUserInfo from the u_pic preference, falling back to the text "null", and passed
     * to showProfileImage when the picture is tapped.
     */
    public static String currentPicUrl;
    private TextView fullNameText, usernameText, videoCountText, followCountText, fanCountText, heartCountText, draftCountText;

    private ImageView settingsButton, editButton, userImage, verifiedBadge;
    private View rootView;

    private Context context;


    private LinearLayout draftButton;
    private TextView bioText;

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private ProfilePagerAdapter pagerAdapter;
    RelativeLayout tabsMainLayout;
    LinearLayout topLayout;
    /**
     * initViews sets this to true once the views are bound, and setUserVisibleHint uses it to
     * decide between building the views and reloading the profile.
     */
    public boolean profileLoaded = false;


    /**
     * The request is asynchronous. RequestHelper delivers the reply to ProfileResponseListener,
     * which calls handleProfileResponse. If a preference is missing, the matching parameter or
     * header is sent as an empty string.
     */
    final void loadProfile() {
        ApiService service = ApiProvider.getApi();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", StorageUtils.prefs.getString("u_id", ""));
        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        header.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        header.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        retrofit2.Call<JsonObject> call = service.getUserInfo(header, params);
        RequestHelper.enqueue(getActivity(), call,
                new ProfileResponseListener(this));
    }

    /**
     * Needs tabs 0 and 1 to exist already, so it must run after setupWithViewPager. Otherwise
     * getTabAt returns null and setCustomView throws. Tab 0 starts with the coloured icon and tab
     * 1 with the grey one, matching the first tab being selected. TabIconListener swaps the icons
     * after that.
     */
    private void setupTabs() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        ImageView tabImage = (ImageView) view.findViewById(R.id.image);
        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_videos));
        tabLayout.getTabAt(0).setCustomView(view);

        view = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        tabImage = (ImageView) view.findViewById(R.id.image);
        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_liked_videos_grey));
        tabLayout.getTabAt(1).setCustomView(view);

        tabLayout.addOnTabSelectedListener(new TabIconListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_tab, container, false);
        // Kept for Glide, Toast, inflation and LocalBroadcastManager calls later in the fragment's
        // life.
        context = getContext();
        return initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MainMenuActivity.clearCache(context);
    }

    /**
     * The system can call this before onCreateView, so both branches need rootView to be non-null.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // If this branch runs, initViews sets profileLoaded to true, so the check below also
        // passes and loadProfile runs in the same call.
        if (rootView != null && visible && profileLoaded == false && StorageUtils.prefs.getBoolean("is_login1", false) == true)
            initViews();
        // Each time the already-built screen becomes visible, the data is fetched again from the
        // server.
        if (rootView != null && visible && profileLoaded == true)
            loadProfile();
    }

    /**
     * Runs each time the fragment resumes, including after the settings, edit-profile or gallery
     * activity closes. It picks up new drafts and changed cached user details without a network
     * call.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshDraftCount();
            bindUserInfo();
    }

    public void openEditProfile() {
        startActivity(new Intent(getActivity(), Edit_Profile_F.class));
    }

    /**
     * Swaps the main container for the follow list, passing the user id with from_where set to
     * "fan". The back stack entry lets Back return here, and FansCallback reloads the profile when
     * the list reports back.
     */
    public void openFansList() {

        Fragment f = new FollowListFragment(new FansCallback(this));
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The first two animations play when the list opens and the last two when Back pops it.
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("id", StorageUtils.prefs.getString("u_id", ""));
        bundle.putString("from_where", "fan");
        f.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.MainMenuFragment, f);
        ft.commit();
    }

    /**
     * Same flow as openFansList, with from_where set to "following" and FollowingCallback doing
     * the reload.
     */
    public void openFollowingList() {

        Fragment f = new FollowListFragment(new FollowingCallback(this));
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("id", StorageUtils.prefs.getString("u_id", ""));
        bundle.putString("from_where", "following");
        f.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.MainMenuFragment, f);

        ft.commit();
    }

    public void openSettings() {
        startActivity(new Intent(getActivity(), ActivitySettings.class));
    }

    public void showProfileImage(String imageUrl) {
        Fragment f = new FullImageFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Only enter and exit animations are given, so popping back to this screen uses the
        // default transition.
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_url", imageUrl);
        f.setArguments(bundle);
        ft.addToBackStack(null);
        ft.replace(R.id.MainMenuFragment, f);
        ft.commit();
    }

    /**
     * Status 200 fills the views from "data". Any status other than 200 or 400 shows a
     * connection-error toast. A missing "data" or "count" object throws JSONException, which is
     * only printed, so fields set before that point keep their new values and the rest keep their
     * old ones. optString returns "" for absent keys, so first_name "Ana" with no last_name shows
     * "Ana ".
     */
    public void handleProfileResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            int status = result.optInt("status");
            String message = result.optString("message");
            if (status == 200) {
                JSONObject userObject = result.getJSONObject("data");
                usernameText.setText(userObject.optString("username"));
                fullNameText.setText(userObject.optString("first_name") + " " + userObject.optString("last_name"));

                // If is_verified is missing, it counts as false and the badge stays hidden.
                if (userObject.optBoolean("is_verified", false))
                    verifiedBadge.setVisibility(View.VISIBLE);
                else
                    verifiedBadge.setVisibility(View.GONE);

                // The bio is stored in preferences so bindUserInfo shows it later. An empty bio
                // hides the text and clears the stored u_bio.
                if (!userObject.optString("bio").equals("")) {
                    SharedPreferences.Editor edit = StorageUtils.prefs.edit();
                    edit.putString("u_bio", userObject.optString("bio"));
                    edit.apply();
                    edit.commit();
                    bioText.setVisibility(View.VISIBLE);
                    bioText.setText(StorageUtils.prefs.getString("u_bio", ""));
                } else {
                    StorageUtils.prefs.edit().putString("u_bio", "").apply();
                    bioText.setVisibility(View.GONE);
                }

                // The fetched URL is stored in Profile_F.profilePicUrl and loaded from there.
                // currentPicUrl, which the picture tap uses, is left as bindUserInfo set it.
                Profile_F.profilePicUrl = userObject.optString("profile_pic");
                com.bumptech.glide.Glide.with(context)
                        .load(Profile_F.profilePicUrl)
                        .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                        .override(200, 200)
                        .centerCrop()
                        .into(userImage);

                // The counts are shown exactly as the server sends them. followees_count goes to
                // the following figure and followers_count to the fans figure.
                followCountText.setText(userObject.getJSONObject("count").optString("followees_count"));
                fanCountText.setText(userObject.getJSONObject("count").optString("followers_count"));
                heartCountText.setText(userObject.getJSONObject("count").optString("heart_count"));
                // For example, "12" shows "12 Videos". A negative value such as "-1" leaves the
                // previous text in place.
                String userVideoCount = userObject.getJSONObject("count").optString("video_count");
                // video_count must parse as an integer, since NumberFormatException is not caught
                // below. A count of 0 shows "0 Videos".
                if (Integer.parseInt(userVideoCount) >= 0) {
                    videoCountText.setText(userVideoCount + " Videos");
                }

                // Sent only after a successful load, as a local in-app broadcast with action and
                // extra both set to "user_video".
                Intent intent = new Intent("user_video");
                intent.putExtra("user_video", "user_video");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (status == 400) {
                StorageUtils.prefs.getBoolean("is_login1", false);
            } else {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds from cached preferences only. No request is sent.
     */
    @Override
    public void onBundleReady(Bundle bundle) {
            bindUserInfo();
    }


    /**
     * Counts the entries in StorageUtils.draftDir. For example, three files show "3" and reveal
     * the draft button and its separator, while zero hides both. If the directory does not exist,
     * listFiles returns null, and the exception from reading its length is caught, so the views
     * stay as they were.
     */
    public void refreshDraftCount() {

        try {
            File file = new File(StorageUtils.draftDir);
            File[] listFile = file.listFiles();
            String filesLength = String.valueOf(listFile.length);
            draftCountText.setText(listFile.length + "");
            if (listFile.length > 0) {
                rootView.findViewById(R.id.draft_btn).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.draft_seperator).setVisibility(View.VISIBLE);
                // The listener is set again on each refresh, as well as in initViews.
                rootView.findViewById(R.id.draft_btn).setOnClickListener(this);
            } else {
                rootView.findViewById(R.id.draft_btn).setVisibility(View.GONE);
                rootView.findViewById(R.id.draft_seperator).setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn:
                openSettings();
                break;
            case R.id.user_edit:
                openEditProfile();
                break;
            // Opens the gallery screen with a slide-up transition.
            case R.id.draft_btn:
                Intent intent = new Intent(getActivity(), GalleryVideos_A.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;
            case R.id.following_layout:
                openFollowingList();
                break;
            case R.id.fans_layout:
                openFansList();
                break;
            // Uses the cached URL from bindUserInfo, not the one from the last server reply.
            case R.id.user_image:
                showProfileImage(currentPicUrl);
        }
    }

    /**
     * Views must be found before refreshDraftCount and bindUserInfo use them. Calling this again
     * from setUserVisibleHint builds a new adapter and registers new listeners.
     */
    public View initViews() {
        editButton = (ImageView) rootView.findViewById(R.id.user_edit);
        editButton.setOnClickListener(this);

        verifiedBadge = (ImageView) rootView.findViewById(R.id.imgViewVerfied);
        verifiedBadge.setVisibility(View.GONE);

        fullNameText = (TextView) rootView.findViewById(R.id.username);
        usernameText = (TextView) rootView.findViewById(R.id.username2_txt);

        userImage = (ImageView) rootView.findViewById(R.id.user_image);
        userImage.setOnClickListener(this);

        videoCountText = (TextView) rootView.findViewById(R.id.video_count_txt);

        bioText = (TextView) rootView.findViewById(R.id.bioText);

        followCountText = (TextView) rootView.findViewById(R.id.follow_count_txt);
        fanCountText = (TextView) rootView.findViewById(R.id.fan_count_txt);
        heartCountText = (TextView) rootView.findViewById(R.id.heart_count_txt);
        draftCountText = (TextView) rootView.findViewById(R.id.draft_count_txt);

        draftButton = (LinearLayout) rootView.findViewById(R.id.draft_btn);
        draftButton.setOnClickListener(this);
        // Must come after draftCountText is found, since refreshDraftCount writes to it.
        refreshDraftCount();

        settingsButton = (ImageView) rootView.findViewById(R.id.setting_btn);
        settingsButton.setOnClickListener(this);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // A limit of 2 is at least the page count minus one, so both pages stay alive while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager makes the two pages nested fragments of this one, so their
        // lifecycle follows this fragment's.
        pagerAdapter = new ProfilePagerAdapter(this,getResources(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        tabsMainLayout = (RelativeLayout) rootView.findViewById(R.id.tabs_main_layout);



        topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        // After the first layout, this listener measures the top section and adds its height to
        // the tab area.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TopLayoutListener(this));

        rootView.findViewById(R.id.following_layout).setOnClickListener(this);
        rootView.findViewById(R.id.fans_layout).setOnClickListener(this);
        // setUserVisibleHint reads this flag to choose between building the views and reloading the profile.
        profileLoaded = true;
            // Shows the cached details at once. Fresh data arrives only through loadProfile.
            bindUserInfo();
        return rootView;
    }

    /**
     * Reads the cached u_name, f_name, l_name, u_pic and u_bio preferences. Missing names show as
     * blanks, for example a single space for the full name. Any exception thrown while starting
     * the Glide image load is swallowed.
     */
    public void bindUserInfo() {
            usernameText.setText(StorageUtils.prefs.getString("u_name", ""));
            fullNameText.setText(StorageUtils.prefs.getString("f_name", "") + " " + StorageUtils.prefs.getString("l_name", ""));

            currentPicUrl = StorageUtils.prefs.getString("u_pic", "null");

        if (!StorageUtils.prefs.getString("u_bio", "").isEmpty()) {
            bioText.setVisibility(View.VISIBLE);
            bioText.setText(StorageUtils.prefs.getString("u_bio", ""));
        } else {
            bioText.setVisibility(View.GONE);
        }

        try {
            com.bumptech.glide.Glide.with(context)
                    .load(currentPicUrl)
                    .override(200, 200)
                    .placeholder(R.drawable.profile_image_placeholder)
                    .centerCrop()
                    .into(userImage);
        } catch (Exception ex) {

        }
    }
}
