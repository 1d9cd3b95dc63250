/*
 * Exercises the launch path and the home shell: Splash_A reached through the manifest's launch
 * intent, its timed hand-off to MainMenuActivity, and MainMenuFragment's view pager and five-item
 * bottom bar. Other tests cover tabs that need log-in, back-press handling, a once-a-day config
 * download into Room keyed by the "database_api_call" date, local broadcasts for uploads and page
 * changes, and the video cache leaving the app's files in place. setUp starts the stub server and
 * empties the shared prefs each time, so every test starts logged out.
 */
package com.valnolor.funtoosh.Main_Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.App.FunToosh;
import com.valnolor.funtoosh.Database.AppDatabase;
import com.valnolor.funtoosh.Database.DatabaseHolder;
import com.valnolor.funtoosh.Profile.ProfileFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Splash_A;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.Video_Recording.UploadResponse;
import com.valnolor.funtoosh.discover.DiscoverFragment;
import com.valnolor.funtoosh.feed.HomeTabsFragment;
import com.valnolor.funtoosh.notification.NotificationFragment;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.search.SearchFragment;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Jobs J1 and J2: the splash screen and the home shell with its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void setUp() {
        TestServer.server();
        Steps.prefs().edit().clear().commit();
        StorageUtils.prefs = Steps.prefs();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /** Starts the launcher activity of the manifest with the extras given, as the launcher does. */
    static Splash_A launch(String type) throws Exception {
        // Taking the intent from the package manager checks that the manifest really marks
        // Splash_A as the launcher, rather than building the activity directly.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Splash_A.class.getName(), intent.getComponent().getClassName());
        // A null type gives a plain launch; a value imitates a tap on a notification of that type.
        if (type != null) intent.putExtra("type", type);
        return Robolectric.buildActivity(Splash_A.class, intent).setup().get();
    }

    static MainMenuFragment shell(MainMenuActivity activity) {
        // The tests read the fragment's viewPager and bottomNavBar fields directly, which is
        // possible from this package.
        return Steps.find(activity, MainMenuFragment.class);
    }

    static <T> T db(Callable<T> query) throws Exception {
        // Room refuses queries on the main thread; get() waits for the worker and returns its
        // value.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    public void theLauncherShowsTheSplashThenTheHomePage() throws Exception {
        Splash_A splash = launch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // At 2000 ms nothing has started yet, and by 2600 ms the main menu has, so the splash
        // delay lies between those two times.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        MainMenuFragment shell = shell(activity);
        assertEquals(0, shell.viewPager.getCurrentItem());
        assertTrue(Steps.find(activity, HomeTabsFragment.class).isResumed());
        assertEquals(5, shell.bottomNavBar.getMenu().size());
        assertEquals(R.id.navigation_home, shell.bottomNavBar.getSelectedItemId());
    }

    @Test
    public void aNotificationLaunchOpensTheNotificationsPage() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        Splash_A splash = launch("video_like");
        // A launch with a type finishes the splash at once, without its delay, and forwards the
        // type extra to the main menu.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video_like", next.getStringExtra("type"));

        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Index 3 is the notifications page, the same one the notification tab selects.
        assertEquals(3, shell(activity).viewPager.getCurrentItem());
        assertTrue(Steps.find(activity, NotificationFragment.class).isResumed());
    }

    @Test
    public void theAppsOwnFilesOutliveTheVideoCacheAtStart() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File note = new File(files, "note.txt");
        // A file in a nested folder is written too, so the check covers subfolders of the files
        // directory, not just its top level.
        File clip = new File(files, "drafts/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(note.toPath(), new byte[]{1});
        Files.write(clip.toPath(), new byte[]{2});

        // As when the app's process starts again: the cache is made afresh and reads its folder.
        FunToosh.cache.release();
        // The old cache is released, then nulled, so onCreate builds a fresh one; getCacheSpace
        // makes it read its folder before the files are checked.
        FunToosh.cache = null;
        RuntimeEnvironment.getApplication().onCreate();
        FunToosh.cache.getCacheSpace();
        assertTrue(note.exists());
        assertTrue(clip.exists());
    }

    @Test
    public void theBottomBarSwitchesPages() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        MainMenuActivity activity = Steps.openMainMenu();
        MainMenuFragment shell = shell(activity);

        Steps.tapTab(activity, R.id.navigation_explorer);
        // The tabs map to pages as explorer 1, notification 3, profile 4 and home 0, as the checks
        // below show.
        assertEquals(1, shell.viewPager.getCurrentItem());
        assertTrue(Steps.find(activity, DiscoverFragment.class).isResumed());
        Steps.tapTab(activity, R.id.navigation_notification);
        assertEquals(3, shell.viewPager.getCurrentItem());
        Steps.tapTab(activity, R.id.navigation_profile);
        assertEquals(4, shell.viewPager.getCurrentItem());
        assertTrue(Steps.find(activity, ProfileFragment.class).isResumed());
        assertEquals(R.id.navigation_profile, shell.bottomNavBar.getSelectedItemId());
        Steps.tapTab(activity, R.id.navigation_home);
        assertEquals(0, shell.viewPager.getCurrentItem());
    }

    @Test
    public void loggedOutTheProfileTabAndTheCreateButtonOpenLogIn() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        Steps.tapTab(activity, R.id.navigation_profile);
        // Logged out, the profile tab leaves the pager on home, starts Login_A and stores
        // MODULE_OPEM_PROFILE as the page to open after log-in.
        assertEquals(0, shell(activity).viewPager.getCurrentItem());
        assertEquals(Login_A.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("MODULE_OPEM_PROFILE", Steps.prefs().getString("MODULE_OPEN", ""));

        // Create asks Dexter for the camera, mic and storage; with them granted it goes to log-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With all four permissions already granted, Create goes on to log-in and stores
        // MODULE_CREATE_VIDEO as the pending page.
        Steps.tapTab(activity, R.id.navigation_create_video);
        assertEquals(Login_A.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("MODULE_CREATE_VIDEO", Steps.prefs().getString("MODULE_OPEN", ""));
        assertEquals(0, shell(activity).viewPager.getCurrentItem());
    }

    @Test
    public void backClosesAnOpenScreenFirstThenTwoPressesExit() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        Steps.tapTab(activity, R.id.navigation_explorer);
        // Search opens as a fragment over the discover page, which the first Back has to remove.
        Steps.find(activity, DiscoverFragment.class).getView().findViewById(R.id.search_layout).performClick();
        Steps.idle();
        assertTrue(Steps.find(activity, SearchFragment.class).isAdded());

        activity.onBackPressed();
        Steps.idle();
        // The first Back only removes the search fragment and keeps the activity alive.
        assertNull(Steps.find(activity, SearchFragment.class));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With no screen left open, one Back only shows the toast; the Back after it finishes the
        // activity.
        assertEquals("Tap Again To Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theConfigIsSavedToRoomAtMostOnceADay() throws Exception {
        AppDatabase db = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        // Both tables are emptied so the wait below can pass only on freshly fetched rows.
        db(() -> { db.getConfigDao().clear(); db.getReportTypeDao().clear(); return null; });

        Steps.openMainMenu();
        Steps.waitUntil("config in Room", () -> {
            try {
                // Five report types plus the native ad id the stub server returns show that both
                // parts of the config were written.
                return db(() -> db.getReportTypeDao().getAll().size()) == 5
                        && "ca-app-pub-3940256099942544/2247696110".equals(db(() -> db.getConfigDao().getAdNativeId()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("false", db(() -> db.getConfigDao().getAdVisibility()));
        // Formatted as yyyy/MM/dd, the same form the app stores, so the day of the last fetch can
        // be compared.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertEquals(today, Steps.prefs().getString("database_api_call", ""));

        // A second start the same day leaves Room alone.
        db(() -> { db.getConfigDao().clear(); return null; });
        Steps.openMainMenu();
        // A hundred rounds of idling and 10 ms sleeps give background work about a second; a
        // still-null id then shows no fetch ran.
        for (int i = 0; i < 100; i++) {
            Steps.idle();
            Thread.sleep(10);
        }
        assertNull(db(() -> db.getConfigDao().getAdNativeId()));

        // The next day it fetches again.
        Steps.prefs().edit().putString("database_api_call", "2000/01/01").commit();
        // With the stored date on a past day, this start fetches again and writes today's date
        // back.
        Steps.openMainMenu();
        Steps.waitUntil("config again", () -> {
            try {
                return db(() -> db.getConfigDao().getAdNativeId()) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(today, Steps.prefs().getString("database_api_call", ""));
    }

    @Test
    public void anUploadIsReportedOnceAfterTheUserCameBackFromAnotherScreen() {
        ActivityController<MainMenuActivity> home = Robolectric.buildActivity(MainMenuActivity.class).setup();
        // Pausing, stopping and restarting imitates coming back from another screen; one upload
        // result must then reach the callback exactly once, neither missed nor counted twice.
        home.pause().stop().restart().start().resume();
        int[] refreshed = {0};
        home.get().setProfileCallback(() -> refreshed[0]++);
        UploadResponse done = new UploadResponse();
        // Status 201 is what this test sends as a finished upload.
        done.setStatus(201);
        LocalBroadcastManager.getInstance(home.get()).sendBroadcast(new Intent("upload_service").putExtra("broadcastMessage", done));
        Steps.idle();
        assertEquals(1, refreshed[0]);
    }

    @Test
    public void aClosedHomeScreenTakesNoMorePageBroadcasts() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        MainMenuFragment shell = shell(activity);
        // After the activity is closed, a broadcast asking for page 4 must leave the pager on 0.
        Steps.closeActivities();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("select_page").putExtra("page", 4));
        Steps.idle();
        assertEquals(0, shell.viewPager.getCurrentItem());
    }

    @Test
    public void aRootedDeviceClosesAtTheSplash() throws Exception {
        // Build tags of "test-keys" make the device look rooted; the splash then finishes within 3
        // s without starting any screen.
        org.robolectric.shadows.ShadowBuild.setTags("test-keys");
        Splash_A splash = launch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
