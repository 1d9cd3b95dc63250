/*
 * Robolectric tests for the main menu's two home feeds: the For You list in HomeFragment and the
 * Following list in ExploreFragment, all checked against the test server. Each test resets the
 * server and preferences, opens the main menu, finds the feed fragment and waits through shown
 * until its list holds an exact row count. The tests check ordering, paging, pull to refresh,
 * likes and follows with and without login, view counting, native ads, and saving through the
 * share sheet. adsOn seeds the Room config table so ads are requested, and the Ad subclass is a
 * do-nothing ad that the tests hand to the feeds' ad listeners.
 */
package com.valnolor.funtoosh.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.Database.Config;
import com.valnolor.funtoosh.Database.ConfigDao;
import com.valnolor.funtoosh.Database.DatabaseHolder;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.WatchVideos.WatchVideosTest;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.share.ShareDialog;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** Jobs J3 (For You, feed.HomeFragment) and J4 (Following, feed.ExploreFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    @Before
    public void setUp() {
        TestServer.reset();
        Steps.prefs().edit().clear().commit();
        StorageUtils.prefs = Steps.prefs();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /**
     * Both feed fragments name their list recylerview, so one helper serves both.
     */
    private static RecyclerView list(androidx.fragment.app.Fragment feed) {
        return feed.getView().findViewById(R.id.recylerview);
    }

    /** Waits until the feed's list shows count rows. */
    private static RecyclerView shown(androidx.fragment.app.Fragment feed, int count) throws Exception {
        // The adapter can still be null while an ad request is pending
        // (aFailedAdLoadStillShowsTheWholePage asserts this), so the check guards against null
        // before counting.
        Steps.waitUntil(count + " rows", () -> list(feed).getAdapter() != null && list(feed).getAdapter().getItemCount() == count);
        return list(feed);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) Steps.row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * The server returns like_count as a string, so the expected count is passed as a string. Both
     * the flag and the count must match before the wait ends.
     */
    private static void waitLiked(String id, String token, String count) throws Exception {
        Steps.waitUntil("like stored", () -> {
            try {
                JSONObject v = WatchVideosTest.video(id, token);
                return v.getString("is_liked").equals("1") && v.getJSONObject("count").getString("like_count").equals(count);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void forYouShowsThePublicVideosNewestFirstAndPagesOnAndRefreshes() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        HomeFragment home = Steps.find(activity, HomeFragment.class);
        // Page 1 holds ten videos, newest first.
        RecyclerView list = shown(home, 10);
        assertEquals("Hamster parkour #pets #funny", text(list, 0, R.id.desc_txt));
        assertEquals("@lena", text(list, 0, R.id.username));
        assertEquals("City lights #travel #fun", text(list, 1, R.id.desc_txt));
        assertEquals("Street food tour #food #travel", text(list, 9, R.id.desc_txt));

        // Reaching the second-to-last row asks for page 2, which holds the oldest video.
        Steps.row(list, 8);
        // Eleven rows: page 2 adds the single oldest video.
        shown(home, 11);
        assertEquals("First steps #dance #fun", text(list, 10, R.id.desc_txt));

        // Pull to refresh (the layout's own listener) loads page 1 afresh.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout keeps its listener in a private field. Reflection calls the
        // fragment's own refresh listener without simulating a drag, and this breaks if the
        // library renames mListener.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.getView().findViewById(R.id.swiperefresh))).onRefresh();
        // The refresh drops page 2, leaving ten rows again.
        shown(home, 10);
        assertEquals("Hamster parkour #pets #funny", text(list(home), 0, R.id.desc_txt));
    }

    @Test
    public void followingShowsTheVideosOfFollowedUsersNewestFirst() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        MainMenuActivity activity = Steps.openMainMenu();
        ExploreFragment following = Steps.find(activity, ExploreFragment.class);
        // Maya follows Arjun (2) and Tomas (4): videos 11, 10, 7, 6, 4 and 2.
        RecyclerView list = shown(following, 6);
        assertEquals("City lights #travel #fun", text(list, 0, R.id.desc_txt));
        assertEquals("Birthday cake #food", text(list, 1, R.id.desc_txt));
        assertEquals("Street food tour #food #travel", text(list, 5, R.id.desc_txt));
        // In the Following feed, every author is already followed, so the follow button is hidden.
        assertEquals(View.GONE, Steps.row(list, 0).findViewById(R.id.followBtn).getVisibility());
    }

    @Test
    public void aRefreshThatFindsNoVideosLeavesTheFollowingTabSelectable() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        MainMenuActivity activity = Steps.openMainMenu();
        HomeTabsFragment tabs = Steps.find(activity, HomeTabsFragment.class);
        ExploreFragment following = Steps.find(activity, ExploreFragment.class);
        // Bringing row 0 on screen starts playback; the wait makes sure a player exists before the
        // refresh.
        Steps.row(shown(following, 6), 0);
        Steps.waitUntil("player", () -> following.player != null);
        // Maya unfollows both accounts on another device, then pulls the feed to refresh.
        Steps.post("user/followUser", "seed-token-maya", "user_id", "2", "follow", "0");
        Steps.post("user/followUser", "seed-token-maya", "user_id", "4", "follow", "0");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(following.getView().findViewById(R.id.swiperefresh))).onRefresh();
        // The fragment's currentPage reaching 2 is taken as the sign that the empty reply was
        // handled.
        Steps.waitUntil("empty page", () -> following.currentPage == 2);

        tabs.getView().findViewById(R.id.tv_following).performClick();
        Steps.idle();
        // Page 0 of the home pager is Following, so the tap still selects it after an empty
        // refresh.
        assertEquals(0, tabs.viewPager.getCurrentItem());
    }

    @Test
    public void aLoggedOutFollowingPageOffersExploreWhichOpensForYou() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        HomeTabsFragment tabs = Steps.find(activity, HomeTabsFragment.class);
        ExploreFragment following = Steps.find(activity, ExploreFragment.class);
        tabs.getView().findViewById(R.id.tv_following).performClick();
        Steps.idle();
        assertEquals(0, tabs.viewPager.getCurrentItem());
        // Logged out, the Following page shows its no-data layout.
        assertEquals(View.VISIBLE, following.getView().findViewById(R.id.linearNoData).getVisibility());

        following.getView().findViewById(R.id.action_explore).performClick();
        Steps.idle();
        // The explore button moves the pager to page 1, For You.
        assertEquals(1, tabs.viewPager.getCurrentItem());
    }

    @Test
    public void aLikeChangesTheCountOnTheServer() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        MainMenuActivity activity = Steps.openMainMenu();
        RecyclerView list = shown(Steps.find(activity, HomeFragment.class), 10);
        // Video 12 is row 0 and starts with no likes.
        assertEquals("0", text(list, 0, R.id.like_txt));

        Steps.row(list, 0).findViewById(R.id.like_layout).performClick();
        // The count changes on screen at once, before the server answers.
        assertEquals("1", text(list, 0, R.id.like_txt));
        waitLiked("12", "seed-token-tomas", "1");
    }

    @Test
    public void aLoggedOutLikeOpensLogInAndIsDoneAfterIt() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        RecyclerView list = shown(Steps.find(activity, HomeFragment.class), 10);

        Steps.row(list, 0).findViewById(R.id.like_layout).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login_A.class.getName(), login.getComponent().getClassName());
        // The pending action is recorded under MODULE_OPEN so it can run after login. The count
        // stays at 0 until then.
        assertEquals("MODULE_OPEM_LIKE_HOME", StorageUtils.prefs.getString("MODULE_OPEN", ""));
        assertEquals("0", text(list, 0, R.id.like_txt));

        String token = Steps.signInWithGoogle(login, "g-10", "Ada", "Berg");
        // After sign-in, the held like is applied on screen and then on the server as the new
        // account.
        Steps.waitUntil("liked", () -> text(list, 0, R.id.like_txt).equals("1"));
        waitLiked("12", token, "1");
    }

    @Test
    public void followingTheAuthorHidesTheButtonOnTheirRowsAndIsStored() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        MainMenuActivity activity = Steps.openMainMenu();
        RecyclerView list = shown(Steps.find(activity, HomeFragment.class), 10);
        View follow = Steps.row(list, 0).findViewById(R.id.followBtn);
        // The logged-in viewer does not follow this author yet.
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        Steps.waitUntil("button hidden", () -> Steps.row(list, 0).findViewById(R.id.followBtn).getVisibility() == View.GONE);
        // Lena's other video (row 3, "Trying a trick") follows suit.
        assertEquals(View.GONE, Steps.row(list, 3).findViewById(R.id.followBtn).getVisibility());
        // The follow is stored for the viewer on the server.
        assertEquals("1", WatchVideosTest.video("12", "seed-token-tomas").getJSONObject("follow_status").getString("follow"));
    }

    @Test
    public void aVideoWatchedToThreeQuartersCountsOneView() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        int views = WatchVideosTest.video("12", "seed-token-tomas").getJSONObject("count").getInt("view");
        MainMenuActivity activity = Steps.openMainMenu();
        // Bringing row 0 on screen starts its playback, which should end in one counted view.
        Steps.row(shown(Steps.find(activity, HomeFragment.class), 10), 0);
        Steps.waitUntil("view counted", () -> {
            try {
                // at least one: players of earlier tests' screens may still be running in this JVM
                return WatchVideosTest.video("12", "seed-token-tomas").getJSONObject("count").getInt("view") >= views + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void adsOffByConfigShowNoAdRow() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        HomeFragment home = Steps.find(activity, HomeFragment.class);
        RecyclerView list = shown(home, 10);
        // The app stored the server's config (AD_VISIBILITY "false") in Room.
        Steps.waitUntil("config stored", () -> {
            try {
                // Room refuses queries on the main thread by default, so each poll reads the
                // config on a fresh single-thread executor and blocks on get().
                return "false".equals(Executors.newSingleThreadExecutor().submit(() ->
                        DatabaseHolder.getInstance(activity).getDatabase().getConfigDao().getAdVisibility()).get());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        for (int i = 0; i < 10; i++) {
            // View type 0 is a video row; no position holds an ad.
            assertEquals(0, list.getAdapter().getItemViewType(i));
        }
        assertTrue(home.nativeAds.isEmpty());
        // No ad loader was created, so with ads off no ad request is made at all.
        assertNull(home.adLoader);
    }

    @Test
    public void aFailedAdLoadStillShowsTheWholePage() throws Exception {
        adsOn();
        MainMenuActivity activity = Steps.openMainMenu();
        HomeFragment home = Steps.find(activity, HomeFragment.class);
        Steps.waitUntil("ad requested", () -> home.adLoader != null);
        // While the ad request is pending, the list has no adapter yet.
        assertNull(list(home).getAdapter());
        // The ad SDK's answer: no ad.
        new NativeAdFailedListener(home).onAdFailedToLoad(3);
        // Once the ad fails, all ten videos still appear with no ad rows.
        RecyclerView list = shown(home, 10);
        for (int i = 0; i < 10; i++) {
            assertEquals(0, list.getAdapter().getItemViewType(i));
        }
    }

    /** Ads on in Room, and today's config already fetched, so the server's "false" stays away. */
    private static void adsOn() throws Exception {
        Config visible = new Config();
        visible.setKey("AD_VISIBILITY");
        visible.setValue("true");
        ConfigDao configs = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().getConfigDao();
        Executors.newSingleThreadExecutor().submit(() -> {
            configs.clear();
            // clear() runs before the insert so only the true AD_VISIBILITY row remains. get()
            // blocks until the write is done.
            configs.insertConfigs(Collections.singletonList(visible));
        }).get();
        // The stored date must match the app's format, yyyy/MM/dd, and today's date. Otherwise the
        // config is fetched again and the server's "false" replaces the seeded row.
        Steps.prefs().edit().putString("database_api_call", new SimpleDateFormat("yyyy/MM/dd").format(new Date())).commit();
    }

    @Test
    public void aSecondPageWithAnAdIsAddedAfterTheFirstPageAndItsAd() throws Exception {
        adsOn();
        // A new user follows everyone: 11 public videos, ten on page 1.
        String token = Steps.signUp("g-11", "Eve", "Kim");
        for (String user : new String[]{"1", "2", "3", "4"}) Steps.post("user/followUser", token, "user_id", user);
        // The new account's id is read from the server, so the login does not depend on how ids
        // are assigned.
        Steps.logIn(Steps.get("user/getUserInfo", token).getJSONObject("data").getString("id"), token);
        ExploreFragment following = Steps.find(Steps.openMainMenu(), ExploreFragment.class);
        Steps.waitUntil("ad requested", () -> following.adLoader != null);
        // The pending first-page ad request is answered with a stub ad; eleven rows then means ten
        // videos plus that ad.
        new AdLoadedListener(following).onUnifiedNativeAdLoaded(new Ad());
        RecyclerView list = shown(following, 11);

        // The second-to-last row asks for page 2; its ad comes too.
        Steps.row(list, 9);
        // Waits for page 2's single video before answering its ad request.
        Steps.waitUntil("page 2", () -> following.videos.size() == 11);
        new AdLoadedListener(following).onUnifiedNativeAdLoaded(new Ad());
        // Thirteen items: ten videos, an ad, the oldest video (id 1) and a second ad. Page 2 and
        // its ad are appended after page 1's ad.
        assertEquals(13, following.items.size());
        assertEquals("12", ((VideoItem) following.items.get(0)).videoId);
        assertTrue(following.items.get(10) instanceof UnifiedNativeAd);
        assertEquals("1", ((VideoItem) following.items.get(11)).videoId);
        assertTrue(following.items.get(12) instanceof UnifiedNativeAd);
    }

    @Test
    public void closingTheHomeScreenUnregistersTheTabsAndFollowingReceivers() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        MainMenuActivity activity = Steps.openMainMenu();
        HomeTabsFragment tabs = Steps.find(activity, HomeTabsFragment.class);
        ExploreFragment following = Steps.find(activity, ExploreFragment.class);
        shown(following, 6);
        // Both fragments have receivers registered while the screen is open.
        assertTrue(registered(tabs));
        assertTrue(registered(following));

        Steps.closeActivities();
        assertFalse(registered(tabs));
        // Closing the activities must unregister both fragments' receivers.
        assertFalse(registered(following));
    }

    /** Whether the app's local broadcast manager holds a receiver of this fragment. */
    private static boolean registered(Object fragment) throws Exception {
        // Reflection reads LocalBroadcastManager's private mReceivers map. This breaks if that
        // library renames the field.
        Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) field.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        // A receiver counts as the fragment's if any field declared on the receiver's own class
        // refers to that very fragment, for example an inner class's reference to its outer
        // instance. Inherited fields are not checked, and a match is by identity only.
        for (Object receiver : receivers.keySet()) {
            for (Field f : receiver.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.get(receiver) == fragment) return true;
            }
        }
        return false;
    }

    /** A native ad as the ad SDK hands it over; the feed only places it. */
    static class Ad extends UnifiedNativeAd {
        public String getHeadline() { return "Ad"; }
        public List<NativeAd.Image> getImages() { return null; }
        public String getBody() { return null; }
        public NativeAd.Image getIcon() { return null; }
        public String getCallToAction() { return null; }
        public String getAdvertiser() { return null; }
        public Double getStarRating() { return null; }
        public String getStore() { return null; }
        public String getPrice() { return null; }
        public VideoController getVideoController() { return null; }
        public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        public String getMediationAdapterClassName() { return null; }
        public boolean isCustomMuteThisAdEnabled() { return false; }
        public List<MuteThisAdReason> getMuteThisAdReasons() { return null; }
        public void muteThisAd(MuteThisAdReason reason) { }
        public void setMuteThisAdListener(MuteThisAdListener listener) { }
        public Bundle getExtras() { return null; }
        public void destroy() { }
        public void setUnconfirmedClickListener(UnconfirmedClickListener listener) { }
        public void cancelUnconfirmedClick() { }
        public void enableCustomClickGesture() { }
        public boolean isCustomClickGestureEnabled() { return false; }
        public void recordCustomClickGesture() { }
        public void performClick(Bundle bundle) { }
        public boolean recordImpression(Bundle bundle) { return false; }
        public void reportTouchEvent(Bundle bundle) { }
        public MediaContent getMediaContent() { return null; }
        protected Object zzjo() { return null; }
        public Object zzjt() { return null; }
        public ResponseInfo getResponseInfo() { return null; }
        public void setOnPaidEventListener(OnPaidEventListener listener) { }
    }

    @Test
    public void saveDownloadsTheVideoAndAddsTheWatermark() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        HomeFragment home = Steps.find(activity, HomeFragment.class);
        // The share button on row 0 opens the share sheet, logged out.
        Steps.row(shown(home, 10), 0).findViewById(R.id.shared_layout).performClick();
        Steps.idle();
        ShareDialog sheet = Steps.find(activity, ShareDialog.class);
        WatchVideosTest.mustFindText(sheet.getView(), "Save video").performClick();
        Steps.waitUntil("saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is named with the author's handle followed by video id 12.
        assertTrue(new File(StorageUtils.appMediaDir + "@lena12.mp4").length() > 0);
        // The file named by the id plus no_watermark must not remain after saving.
        assertTrue(!new File(StorageUtils.appMediaDir + "12no_watermark.mp4").exists());
    }
}
