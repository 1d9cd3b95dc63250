/*
 * Feeds RemoteMessage bundles straight into onMessageReceived and inspects what the
 * NotificationManager shadow holds: the channel, title and text, and the last intent of each
 * notification's PendingIntent, which names the screen and "type" extra a tap opens. The tests
 * cover data pushes with title, body and type, and notification pushes with gcm.n keys. They also
 * check the "NotificationCount" badge counter and the "Off_Notification" switch in the "pref_name"
 * file. The first test follows a notification into MainMenuActivity to check the page it lands on.
 */
package com.valnolor.funtoosh.Firebase_Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Job J12: push messages, given to the service as FCM hands them over. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private MyFirebaseMessagingService service;
    private NotificationManager manager;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // As in a process the push itself started: no screen has loaded the prefs yet.
        StorageUtils.prefs = null;
        // Opened directly rather than through StorageUtils, whose static field was just cleared;
        // the counter and switch are checked here.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The shadow of this manager records every posted notification, which the helpers below
        // read.
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    private static RemoteMessage message(String... keyValues) {
        Bundle bundle = new Bundle();
        // Keys and values alternate, so message("type", "x") puts one pair; an odd count of
        // arguments would overrun the array at i + 1.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    private Notification theOnlyNotification() {
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Fails unless exactly one notification was posted, so a duplicate post is caught too.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Intent opens(Notification n) {
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        // getSavedIntents returns every intent the PendingIntent was built with; the last one is
        // the screen a tap lands on, so for two saved intents it is the second.
        return intents[intents.length - 1];
    }

    @Test
    public void eachTypeOfPushBecomesANotificationThatOpensTheMainMenu() {
        String[] types = {"video_comment", "video_like", "user_follow"};
        for (int i = 0; i < types.length; i++) {
            // Clearing between rounds lets theOnlyNotification see only this round's post, while
            // the prefs counter is not reset, so after round i it reads i + 1.
            manager.cancelAll();
            service.onMessageReceived(message("title", "Title " + i, "body", "Body " + i, "type", types[i]));

            Notification n = theOnlyNotification();
            assertEquals("funtoosh_01", n.getChannelId());
            assertEquals("Title " + i, n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Body " + i, n.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(MainMenuActivity.class.getName(), opens(n).getComponent().getClassName());
            assertEquals(types[i], opens(n).getStringExtra("type"));
            assertEquals(i + 1, prefs.getInt("NotificationCount", 0));
        }

        // Tapping it: the main menu turns to the notifications page.
        TestServer.server();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class,
                opens(theOnlyNotification())).setup().get();
        // Two seconds of idling let the page switch that the menu posts run; index 3 is the page
        // the notification tab selects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager pages = menu.findViewById(R.id.container).findViewById(R.id.viewpager);
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void eachNotificationOpensWithItsOwnType() throws Exception {
        service.onMessageReceived(message("title", "Liked", "body", "A like", "type", "video_like"));
        // A later second gives the next notification an id of its own.
        Thread.sleep(1000);
        service.onMessageReceived(message("title", "Followed", "body", "A follow", "type", "user_follow"));

        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Two entries prove the second post did not replace the first under the same id.
        assertEquals(2, all.size());
        for (Notification n : all) {
            // Each notification is matched by its title, so the test does not depend on the order
            // the shadow lists them in.
            boolean like = "Liked".equals(n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(like ? "video_like" : "user_follow", opens(n).getStringExtra("type"));
        }
    }

    @Test
    public void aPushOfAnotherTypeOpensTheMainMenuWithoutAType() {
        service.onMessageReceived(message("title", "Hello", "body", "News", "type", "promo"));

        Intent intent = opens(theOnlyNotification());
        assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
        // "promo" is none of the types the service handles, so no type extra is set and the menu
        // gets no page to open, yet the push still adds to the counter.
        assertFalse(intent.hasExtra("type"));
        assertEquals(1, prefs.getInt("NotificationCount", 0));
    }

    @Test
    public void aNotificationPushShowsItsTitleAndBody() {
        // "gcm.n.e" set to "1" marks a notification message, whose title and body come from the
        // "gcm.n.title" and "gcm.n.body" keys.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Welcome", "gcm.n.body", "Thanks for joining"));

        Notification n = theOnlyNotification();
        assertEquals("Welcome", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Thanks for joining", n.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(opens(n).hasExtra("type"));
        // Only data pushes count towards the badge.
        assertEquals(0, prefs.getInt("NotificationCount", 0));
    }

    @Test
    public void nothingIsShownWhenNotificationsAreSwitchedOff() {
        // The stored switch means off when false; with it false, nothing is posted and the counter
        // stays at zero.
        prefs.edit().putBoolean("Off_Notification", false).commit();

        service.onMessageReceived(message("title", "Title", "body", "Body", "type", "video_like"));

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(0, prefs.getInt("NotificationCount", 0));
    }
}
