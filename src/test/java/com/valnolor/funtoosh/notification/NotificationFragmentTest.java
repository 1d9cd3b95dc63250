/*
 * Drives the home screen's notifications tab under Robolectric against the stub server and checks
 * three things: paging, where a row's tap leads, and the unread badge. Each test logs in as seeded
 * user 1 through the shared prefs and opens MainMenuActivity. It then waits on the main thread for
 * server replies through Steps. The teardown closes whatever activities the test left open.
 */
package com.valnolor.funtoosh.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job J11: the notifications page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Before
    public void setUp() {
        // The exact counts asserted below, such as eleven and twelve rows, rely on every test
        // starting from the stub server's reset state.
        TestServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /**
     * Taps the bottom-bar item, then waits until the fragment's list holds at least atLeast
     * adapter items, a count that includes a trailing progress row. It fails with a timeout after
     * Steps' fifteen seconds.
     */
    private RecyclerView openNotifications(MainMenuActivity activity, int atLeast) throws Exception {
        Steps.tapTab(activity, R.id.navigation_notification);
        RecyclerView list = Steps.find(activity, NotificationFragment.class).getView().findViewById(R.id.recylerview);
        Steps.waitUntil("notifications", () -> list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    /**
     * In notification rows this field holds the entry's message, such as the text starting "New
     * follower".
     */
    private String text(View row) {
        return ((TextView) row.findViewById(R.id.username)).getText().toString();
    }

    @Test
    public void theListPagesAndOpensTheVideoOrTheUser() throws Exception {
        // Three new users follow Maya: with her nine seeded entries that makes two pages.
        for (int i = 1; i <= 3; i++) {
            // Each sign-up acts as another user's app, calling the stub directly with its own
            // token rather than through the screen.
            String token = Steps.signUp("fan-" + i, "Fan", "No" + i);
            Steps.post("user/followUser", token, "user_id", "1", "follow", "1");
        }
        Steps.logIn("1", "seed-token-maya");
        MainMenuActivity activity = Steps.openMainMenu();
        // Eleven is the ten entries of page 1 plus the progress row, out of the twelve entries in
        // all.
        RecyclerView list = openNotifications(activity, 11);

        assertEquals(11, list.getAdapter().getItemCount());
        // View type 0 at the last position is the progress row, which shows that a second page is
        // still to come.
        assertEquals(0, list.getAdapter().getItemViewType(10));
        View newest = Steps.row(list, 0);
        assertTrue(text(newest), text(newest).startsWith("New follower"));
        // Follower entries carry no video, so their poster is hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.videoPoster).getVisibility());

        Steps.scrollDown(list);
        // Page 2 brings the last two of twelve entries, so 10 + 2 = 12. The progress row is gone,
        // and position 11 is now an entry of type 1.
        Steps.waitUntil("page 2", () -> list.getAdapter().getItemCount() == 12
                && list.getAdapter().getItemViewType(11) == 1);

        // Row 0 is the newest entry, the follow by the last fan to sign up, so tapping it opens
        // that fan's profile.
        Steps.row(list, 0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(Profile_F.class.getName(), profile.getComponent().getClassName());
        assertEquals("Fan No3", profile.getStringExtra("user_name"));

        // Picks the first row whose poster is shown, which is an entry about a video; the loop
        // stops as soon as one is found.
        int like = -1;
        for (int i = 0; i < 12 && like < 0; i++) {
            if (Steps.row(list, i).findViewById(R.id.videoPoster).getVisibility() == View.VISIBLE) like = i;
        }
        Steps.row(list, like).findViewById(R.id.videoPoster).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), player.getComponent().getClassName());
        assertEquals("ActiviyNotification", player.getStringExtra("from"));
        assertTrue(player.getStringExtra("video_id").length() > 0);
    }

    @Test
    public void theUnreadBadgeShowsTheCountThenClearsIt() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        // The count stored under this key is what the badge shows as "3 New".
        Steps.prefs().edit().putInt("NotificationCount", 3).commit();
        MainMenuActivity activity = Steps.openMainMenu();
        Steps.tapTab(activity, R.id.navigation_notification);

        TextView badge = Steps.find(activity, NotificationFragment.class).getView().findViewById(R.id.notification_count);
        // Shown when the page was built (visibility not checked: the five seconds run in real time).
        assertEquals("3 New", badge.getText().toString());

        // Five seconds after the page was built the badge goes and the count is zeroed.
        Steps.waitUntil("badge hidden", () -> badge.getVisibility() == View.GONE);
        // A default of -1 means the assert passes only if the app wrote 0, not if the key was
        // removed.
        assertEquals(0, Steps.prefs().getInt("NotificationCount", -1));
    }

    @Test
    public void theBadgeTimerAfterTheUserLeftIsNoCrash() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        Steps.prefs().edit().putInt("NotificationCount", 3).commit();
        MainMenuActivity activity = Steps.openMainMenu();
        // The fragment reference is kept past closeActivities, so the task below runs against a
        // page whose activity has been destroyed; the test passes if run throws nothing.
        NotificationFragment page = Steps.find(activity, NotificationFragment.class);
        Steps.closeActivities();
        // What the badge's timer runs five seconds after the page was built, the user gone by then.
        new BadgeTimerTask(page).run();
    }
}
