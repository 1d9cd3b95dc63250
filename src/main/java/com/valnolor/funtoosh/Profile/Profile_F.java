/*
 * Shows one user's profile screen. initViews takes the user id from the launch intent, or from the
 * signed-in "u_id" when the intent has none, binds the views and a one-page video pager, and
 * starts loadProfile. loadProfile sends an authorised user-info request, and its result goes to
 * populateProfile, which fills the header from the JSON. The follow button sends toggleFollow
 * through AppUtils, or, when not logged in, stores a marker and opens the login screen; a local
 * broadcast carrying that marker triggers the same toggle. userId, followState and profileLoaded
 * are shared by these steps, and onResume reloads only after the first response.
 */
package com.valnolor.funtoosh.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.FullImageFragment;
import com.valnolor.funtoosh.Profile.videos.ProfileVideosFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.follow.FollowListFragment;
import com.valnolor.funtoosh.share.ShareDialog;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.BundleListener;
import com.valnolor.funtoosh.storage.ErrorSuccessCallback;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class Profile_F extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate before initViews runs; the toasts, the Glide load and the follow
     * broadcast all use it.
     */
    Context context;
    /**
     * Static, so every instance of this activity shares one value, which is the one written by the
     * most recent populateProfile; the user_image click reads it.
     */
    public static String profilePicUrl;
    public TextView followButton, fullNameText, usernameText;
    public TextView videoCountText, videosLabelText, followingCountText, fanCountText, heartCountText;
    public ImageView userImage, verifiedIcon;
    ImageView backButton, shareButton;
    private Intent launchIntent = null;
    /**
     * Null until initViews reads the "user_id" extra; loadProfile replaces a null with the stored
     * "u_id", so later calls reuse that value.
     */
    String userId;
    RelativeLayout tabsMainLayout;
    TextView bioText;
    LinearLayout topLayout;
    /**
     * Holds "share_url" from the last successful response and stays null until then, which is what
     * showShareSheet passes if tapped earlier.
     */
    private String shareUrl;

    /**
     * Registered for this action in initViews and unregistered in onDestroy, so it fires only
     * while the activity exists.
     */
    private final BroadcastReceiver openProfileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {


                // The filter already limits the action; the extra must also hold the same string
                // before the follow is toggled.
                if (intent.getAction().equals("MODULE_OPEM_OTHER_PROFILE")) {

                    String message = intent.getStringExtra("MODULE_OPEN");
                    if (message.equals("MODULE_OPEM_OTHER_PROFILE")) {
                        toggleFollow();
                    }
                }
            }
        }
    };
    /**
     * Set by the first response, so onResume skips a second request while the one started by
     * initViews is still pending.
     */
    boolean profileLoaded = false;
    /**
     * Holds "0" or "1" as given by the server's "follow" field or by a successful toggle;
     * toggleFollow reads it to choose the next state.
     */
    public String followState = "0";
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private VideosPagerAdapter pagerAdapter;


    /**
     * Sends a local broadcast whose action and extra key are both "follow_unfollow", with the
     * profile's user id as the value; toggleFollow calls it only after the server accepts the
     * change.
     */
    private void broadcastFollowChange(String userId) {
        Intent intent = new Intent("follow_unfollow");
        intent.putExtra("follow_unfollow", userId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Must run after tabLayout.setupWithViewPager, because that call creates the tabs; getTabAt(0)
     * needs the pager to have at least one page.
     */
    private void setupTabIcons() {
        // Inflated with no parent because the tab takes ownership of it through setCustomView.
        View tabView = LayoutInflater.from(context)
                .inflate(R.layout.item_tabs_profile_menu, null);
        ImageView tabImage = (ImageView) tabView.findViewById(R.id.image);
        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_videos));
        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
        tab0.setCustomView(tabView);


        // Both callbacks below reapply the icon on the tab's existing custom view. Only onTabSelected has an
        // icon for position 1.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                ImageView tabImage = (ImageView) tabView.findViewById(R.id.image);
                int pos = tab.getPosition();
                switch (pos) {
                    case 0:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_videos));
                        break;
                    case 1:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_liked_videos));
                        break;
                    default:

                }
                // Sets the same view back on the tab; the icon change above is already applied to
                // it.
                tab.setCustomView(tabView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                ImageView tabImage = (ImageView) tabView.findViewById(R.id.image);
                int pos = tab.getPosition();
                switch (pos) {
                    case 0:
                        tabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_videos));
                        break;

                    default:

                }
                tab.setCustomView(tabView);
            }
        });


    }


    /**
     * Without a "user_id" extra this shows the signed-in user's own profile, from "u_id" (default
     * "0"). Otherwise userId comes from the intent's "user_id" extra.
     */
    private void loadProfile() {
        if (userId == null) {
            userId = StorageUtils.prefs.getString("u_id", "0");
        }

        // The only request parameter is the profile's user id.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        /*
         * Making service call
         */
        ApiService apiService = ApiProvider.getApi();
        // Two headers: the stored "api_token" (empty if absent) as Authorization, and the app key
        // from StorageUtils as X-AUTH-TOKEN.
        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        header.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        header.put("X-AUTH-TOKEN", StorageUtils.getApiKey());


        RequestHelper.enqueue(Profile_F.this, apiService.getUserInfo(header, params),
                new TextCallback() {
                    @Override
                    public void onResult(String result) {
                        // The flag is set before parsing, so onResume reloads even when this first
                        // response fails to parse.
                        profileLoaded = true;
                        populateProfile(result.toString());
                    }
                });
    }


    public void initViews() {
        // Steps run in order: intent extras, view binding, pager and tabs, layout measuring,
        // receiver registration, and the request last, so every view exists before a response can
        // arrive.
        launchIntent = getIntent();

        if (launchIntent != null) {
            userId = launchIntent.getStringExtra("user_id");
            launchIntent.getStringExtra("user_name");
            launchIntent.getStringExtra("user_pic");

        }


        verifiedIcon = (ImageView) findViewById(R.id.imgViewVerfied);

        // Stays hidden until a response reports "is_verified" as true.
        verifiedIcon.setVisibility(View.GONE);
        fullNameText = (TextView) findViewById(R.id.username);
        usernameText = (TextView) findViewById(R.id.username2_txt);
        userImage = (ImageView) findViewById(R.id.user_image);
        userImage.setOnClickListener(this);
        bioText = (TextView) findViewById(R.id.bioText);
        videoCountText = (TextView) findViewById(R.id.video_count_txt);
        videosLabelText = (TextView) findViewById(R.id.tv_videos_text);
        followingCountText = (TextView) findViewById(R.id.follow_count_txt);
        fanCountText = (TextView) findViewById(R.id.fan_count_txt);
        heartCountText = (TextView) findViewById(R.id.heart_count_txt);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        followButton = (TextView) findViewById(R.id.follow_unfollow_btn);
        followButton.setOnClickListener(this);


        //Initialize the tabLayout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new VideosPagerAdapter(getResources(), getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per adapter page and replaces any tabs already
        // present, so the custom icon has to be applied after it.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();


        tabsMainLayout = (RelativeLayout) findViewById(R.id.tabs_main_layout);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);

        // Waits for the first layout pass so topLayout has a measured height, then removes itself
        // so it runs once. It hands that height, together with itself (whose activity field
        // reaches this screen), to a HeightAdjustListener on tabsMainLayout.
        ViewTreeObserver vto = topLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new TopLayoutMeasureListener() {
            @Override
            public void onGlobalLayout() {
                int height = topLayout.getMeasuredHeight();
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewTreeObserver vto = tabsMainLayout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new HeightAdjustListener(this, height));
            }
        });


        // Paired with the unregister in onDestroy; it listens to the app-local broadcast bus only.
        LocalBroadcastManager.getInstance(this).registerReceiver(openProfileReceiver, new IntentFilter("MODULE_OPEM_OTHER_PROFILE"));

        findViewById(R.id.following_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);

        loadProfile();
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.share_btn:
                showShareSheet();
                break;

            case R.id.user_image:
                showProfileImage(profilePicUrl);
                break;
            case R.id.follow_unfollow_btn:


                // "is_login1" decides whether the follow request can go out now.
                if (StorageUtils.prefs.getBoolean("is_login1", false)) {
                    toggleFollow();
                } else {

                    // Records which screen asked for login before opening it; a broadcast whose
                    // "MODULE_OPEN" extra holds this same string is what openProfileReceiver
                    // answers with toggleFollow.
                    StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_OTHER_PROFILE").apply();

                    Intent intent = new Intent(this, Login_A.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }


                break;
            case R.id.following_layout:

                openFollowingList();

                break;
            case R.id.fans_layout:
                openFanList();

                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_profile);

        // Must be assigned before initViews, since the request callback and listeners use it.
        context = this;

        initViews();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        if (openProfileReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is only logged here so destruction continues.
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(openProfileReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first load comes from initViews; later resumes refresh the counts and follow state.
        if (profileLoaded) {
            loadProfile();
        }
    }


    public void toggleFollow() {

        // The target is "1" only when followState is exactly "0"; any other value, such as "1" or
        // an empty string, yields "0".
        String follow = "0";

        if (followState.equals("0")) {
            follow = "1";
        }

        final String targetState = follow;
        System.out.println("@@@ :: " + userId);

        // The server is asked for the target state. The button and followState change only in
        // onSuccess, so a failed call leaves both as they were.
        AppUtils.followUser(this, userId, targetState, new ErrorSuccessCallback() {
            @Override
            public void onSuccess(String result) {

                switch (targetState) {
                    case "1":
                        followButton.setText("UnFollow");
                        followState = "1";

                        break;
                    case "0":
                        followButton.setText("Follow");
                        followState = "0";

                        break;
                }
                // Reloading runs populateProfile again, which resets the button text from the
                // server's "follow_status_button" and refreshes the counts changed by the follow.
                loadProfile();

                broadcastFollowChange(userId);
            }

            @Override
            public void onError(String error) {

                // Shows the error text as given; followState is left unchanged, so the next tap
                // asks for the same target.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Opens the fan list for this profile's user over the Profile_F container; the back stack
     * entry lets Back return to the profile.
     */
    public void openFanList() {
        FollowListFragment pf = new FollowListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so closing the list plays
        // the reverse slide.
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom,
                R.anim.out_to_top, R.anim.in_from_top,
                R.anim.out_from_bottom);
        Bundle bb = new Bundle();
        bb.putString("id", userId);

        bb.putString("from_where", "fan");

        pf.setArguments(bb);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.Profile_F, pf);
        fragmentTransaction.commit();


    }

    public void openFollowingList() {
        FollowListFragment pf = new FollowListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom,
                R.anim.out_to_top, R.anim.in_from_top,
                R.anim.out_from_bottom);
        Bundle bb = new Bundle();
        bb.putString("id", userId);

        bb.putString("from_where", "following");

        pf.setArguments(bb);
        fragmentTransaction.addToBackStack(null);
        // Uses the MainMenuFragment container when this layout has one and falls back to Profile_F
        // otherwise; the fan list always uses Profile_F.
        if (findViewById(R.id.MainMenuFragment) != null) {
            fragmentTransaction.replace(R.id.MainMenuFragment, pf);
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.replace(R.id.Profile_F, pf);
            fragmentTransaction.commit();
        }


    }

    public void showShareSheet() {
        // Of the dialog's result bundle, only an "action" of "report" is checked, and that case
        // just prints a line.
        ShareDialog dialog = new ShareDialog("", new BundleListener() {
            @Override
            public void onBundleReady(Bundle bundle) {

                if (bundle.getString("action").equals("report")) {

                    System.out.println("@@@ report");

                }

            }
        });
        Bundle b = new Bundle();
        // The dialog receives the share URL, the profile's user id and "reportuser" as its caller
        // tag.
        b.putString("shareURL", shareUrl);
        b.putString("user_id", userId);
        b.putString("callfrom", "reportuser");

        dialog.setArguments(b);
        dialog.show(this.getSupportFragmentManager(), "");

    }


    /**
     * Shows the picture full screen over the Profile_F container, with a back stack entry. Only
     * enter and exit animations are set, so popping it plays none.
     */
    public void showProfileImage(String src) {
        FullImageFragment pf = new FullImageFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in,
                R.anim.fade_out);
        Bundle bb = new Bundle();
        // A String is Serializable, so the URL can be stored with putSerializable.
        bb.putSerializable("image_url", src);
        pf.setArguments(bb);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.Profile_F, pf);
        fragmentTransaction.commit();
    }

    /**
     * Status 200 fills the header, 400 is ignored without a message, and any other status,
     * including 0 from a missing "status" field, shows the connection toast. A JSONException stops
     * the update at that point, leaves views already set as they are, and is only logged.
     */
    public void populateProfile(String response) {


        try {
            JSONObject jsonObject = new JSONObject(response);
            // response will be a json object
            int status = jsonObject.optInt("status");
            jsonObject.optString("message");

            if (status == 200) {
                JSONObject data = jsonObject.getJSONObject("data");

                // optString returns an empty string for a missing field, so with no names at all
                // the text is a single space.
                fullNameText.setText(data.optString("first_name") + " " + data
                        .optString("last_name"));


                usernameText.setText(data.optString("username"));

                // An empty or missing bio hides the view instead of leaving a blank line.
                if (!data.optString("bio").equals("")) {
                    bioText.setVisibility(View.VISIBLE);
                    bioText.setText(data.optString("bio"));
                } else {
                    bioText.setVisibility(View.GONE);
                }

                profilePicUrl = data.optString("profile_pic");

                // Loads the picture scaled to 200 by 200 and centre-cropped, showing the
                // placeholder until it arrives.
                com.bumptech.glide.Glide.with(context).load(profilePicUrl).placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder)).override(200, 200).centerCrop().into(userImage);

                if (data.optBoolean("is_verified", false)) {
                    verifiedIcon.setVisibility(View.VISIBLE);
                } else {
                    verifiedIcon.setVisibility(View.GONE);
                }

                // getJSONObject throws when "count" is missing, which skips every later step
                // through the catch below.
                followingCountText.setText(data.getJSONObject("count").optString("followees_count"));
                fanCountText.setText(data.getJSONObject("count").optString("followers_count"));
                heartCountText.setText(data.getJSONObject("count").optString("heart_count"));


                shareUrl = data.optString("share_url");
                // Shown only when the profile id differs from the stored "u_id" (empty if absent);
                // for the signed-in user's own profile the button keeps its layout visibility and
                // followState keeps its value.
                if (!data.optString("id").equals(StorageUtils.prefs.getString("u_id", ""))) {
                    followButton.setVisibility(View.VISIBLE);
                    JSONObject followObj = data.optJSONObject("follow_status");
                    followButton.setText(followObj.optString("follow_status_button"));
                    followState = followObj.optString("follow");
                }


                // A count of 1 gets the singular label and 5 gets "Videos"; for 0 both views keep
                // their previous text.
                String videoCountStr = data.getJSONObject("count").optString("video_count");
                if (Integer.parseInt(videoCountStr) > 0) {

                    if (Integer.parseInt(videoCountStr) == 1) {
                        videoCountText.setText("" + videoCountStr);
                        videosLabelText.setText("Video");

                    } else {


                        videoCountText.setText("" + videoCountStr);
                        videosLabelText.setText("Videos");
                    }

                }


            } else if (status != 400) {


                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The one-shot listener that measures topLayout in initViews. HeightAdjustListener reaches the
     * screen's tabsMainLayout through activity.
     */
    abstract class TopLayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Lets anonymous subclasses hand the activity to other listeners, since inside them "this"
         * is the listener itself.
         */
        final Profile_F activity = Profile_F.this;
    }


    /**
     * Keeps created fragments in fragmentCache by position. An entry is added after super.instantiateItem
     * creates it and removed before super.destroyItem runs.
     */
    class VideosPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps page position to the fragment now attached there.
         */
        SparseArray<Fragment> fragmentCache;

        public VideosPagerAdapter(Resources resources, FragmentManager fm) {
            super(fm);

            fragmentCache = new SparseArray<Fragment>();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry first means the cache never holds a fragment the pager has
            // released.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment already held by the FragmentManager for this
            // position, or one from getItem if none exists.
            Fragment frag = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, frag);
            return frag;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Only position 0 yields a fragment. getCount returns 1, so no other position is
                    // asked for here.
                    return new ProfileVideosFragment(userId);


                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // A single page, so the pager and the TabLayout built from it each have exactly one
            // entry.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // No title is given; the tab shows the custom icon view set in setupTabIcons instead.
            return null;
        }


    }
}
