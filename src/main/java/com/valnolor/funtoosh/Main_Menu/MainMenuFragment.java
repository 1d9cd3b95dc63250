/*
 * Hosts the main screen: a five-page ViewPager with swiping turned off, driven by a bottom
 * navigation bar, plus two local broadcast receivers. onCreateView registers the select_page
 * receiver first. setupViews then wires the bar, the page listener and the MODULE_OPEN receiver,
 * and builds the adapter. onDestroy unregisters both receivers. Back presses go to the current
 * page, and each pause sends player broadcasts and pops the parent back stack.
 */
package com.valnolor.funtoosh.Main_Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.valnolor.funtoosh.Main_Menu.BottomNavBar.BottomNavBar;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.Main_Menu.backpress.OnBackPressedHandler;
import com.valnolor.funtoosh.Profile.ProfileFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.discover.DiscoverFragment;
import com.valnolor.funtoosh.feed.HomeTabsFragment;
import com.valnolor.funtoosh.notification.NotificationFragment;
import com.valnolor.funtoosh.storage.StorageUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Overrides onBackPressed below, so the child-manager handling inherited from BackHandledFragment
 * is not used for this fragment.
 */
public class MainMenuFragment extends BackHandledFragment implements View.OnClickListener {

    BottomNavBar bottomNavBar;
    Custom_ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    private Context context;

    /**
     * Both receivers are built with this fragment at construction. They are only registered in
     * onCreateView and setupViews, and only unregistered in onDestroy.
     */
    private final BroadcastReceiver selectPageReceiver = new SelectPageReceiver(MainMenuFragment.this);

    private final BroadcastReceiver moduleOpenReceiver = new ModuleOpenReceiver(MainMenuFragment.this);

    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty list gives true, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public MainMenuFragment() {
        // Required empty public constructor
    }

    private void setupViews(View view) {
        context = getContext();

        // The temporary bar is initialized here and is held only by this local variable.
        BottomNavBar bottomNavBarTemp = view.findViewById(R.id.bottomNavBarForTemp);
        bottomNavBarTemp.initialize();

        viewPager = view.findViewById(R.id.viewpager);
        // With five pages, a limit of 5 keeps every page's fragment alive when tabs change.
        viewPager.setOffscreenPageLimit(5);

        /*
         * Disable paging on view pager
         * */
        viewPager.setPagingEnabled(false);

        bottomNavBar = view.findViewById(R.id.bottom_nav_view);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(moduleOpenReceiver, new IntentFilter("MODULE_OPEN"));

        // NavigationItemListener and PageChangeListener both hold this fragment, so bar and pager
        // events come back to it.
        bottomNavBar.setBottomNavigationListener(
                new NavigationItemListener(MainMenuFragment.this)
        );

        viewPager.addOnPageChangeListener(new PageChangeListener((MainMenuFragment.this)));

        setupPager(this.viewPager);

    }

    private void setupPager(ViewPager viewPager) {
        // The adapter is given the activity's fragment manager, not this fragment's child manager.
        pagerAdapter = new MainPagerAdapter((this), getActivity().getSupportFragmentManager());

        HomeTabsFragment homeTabsFragment = new HomeTabsFragment();
        DiscoverFragment discoverFragment = new DiscoverFragment();
        BlankFragment blankFragment = new BlankFragment();
        NotificationFragment notificationFragment = new NotificationFragment();
        ProfileFragment profileFragment = new ProfileFragment();

        // The order of these calls fixes the page indices: 0 home, 1 discover, 2 blank, 3
        // notification, 4 profile. onBackPressed looks pages up by that index.
        pagerAdapter.addFragment(homeTabsFragment);

        pagerAdapter.addFragment(discoverFragment);

        pagerAdapter.addFragment(blankFragment);

        pagerAdapter.addFragment(notificationFragment);

        pagerAdapter.addFragment(profileFragment);

        viewPager.setAdapter(pagerAdapter);
    }

    final void sendPlayerIntents() {

        // Each broadcastAndClose call pops the parent back stack, so one call here requests two
        // pops.
        broadcastAndClose("player", "player");
        broadcastAndClose("player_following", "player_following");
    }

    /**
     * The intent action is value, and the extra uses key as both its name and its value. The
     * context field is only set in setupViews, so this must run after onCreateView.
     */
    private void broadcastAndClose(String key, String value) {
        Intent i = new Intent(value);
        i.putExtra(key, key);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        getParentFragmentManager().popBackStack();
    }

    // Creates the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_main_menu_new, container, false);

        // Both registrations go through getActivity(), so the fragment must be attached when
        // onCreateView runs.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectPageReceiver, new IntentFilter("select_page"));

        setupViews(view);

        // Only the type argument is read. A missing bundle, a missing type or an unmatched value
        // schedules nothing.
        if (getArguments() != null) {
            String type = getArguments().getString("type");
            if (type != null) {
                if (type.equalsIgnoreCase("MODULE_OPEM_PROFILE")) {
                    // Matching ignores case. Each branch posts a task on a Handler bound to the
                    // calling thread's looper, and the task runs 1500 ms after onCreateView has
                    // returned its view.
                    new Handler().postDelayed(new SelectPageThreeTask(this), 1500);
                } else if (type.equalsIgnoreCase(StorageUtils.commentNotificationType)
                        || type.equalsIgnoreCase(StorageUtils.likeNotificationType)
                        || type.equalsIgnoreCase(StorageUtils.followNotificationType)) {
                    new Handler().postDelayed(new SelectPageThreeRunnable(this), 1500);
                }
            }
        }

        return view;
    }

    // Unregisters the receivers when the fragment goes away
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration is skipped when no activity is attached.
        if (getActivity() != null) {
            // Both receivers were registered on the LocalBroadcastManager, so they leave it here.
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectPageReceiver);
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(moduleOpenReceiver);
            } catch (IllegalArgumentException e) {
                // A failure here is only logged, and destruction still completes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    // Sends the player intents whenever the fragment is paused
    @Override
    public void onPause() {
        super.onPause();
        // This runs on every pause, not only when the screen is left.
        sendPlayerIntents();
    }

    @Override
    public boolean onBackPressed() {
        // Every page must implement OnBackPressedHandler, because this cast is unchecked. The page
        // is found by the current pager index, in the order set in setupPager.
        OnBackPressedHandler onBackPressedHandler = (OnBackPressedHandler) pagerAdapter.getFragment(viewPager.getCurrentItem());

        // When the adapter returns no page, the back press is reported as unhandled.
        if (onBackPressedHandler != null) {
            return onBackPressedHandler.onBackPressed();
        }
        return false;
    }

}
