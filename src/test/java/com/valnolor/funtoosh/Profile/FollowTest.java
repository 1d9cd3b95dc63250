/*
 * Checks following and unfollowing, both from another user's profile screen and from Maya's fans
 * and following lists, against the stub server with Maya logged in as user 1. Every test resets
 * the server and logs Maya in first, then closes its activities afterwards. Results are confirmed
 * on screen through fan counts, button labels and row actions. They are also confirmed on the
 * server through follows(), which reads Maya's follow flag toward a user as "1" or "0".
 */
package com.valnolor.funtoosh.Profile;

import static com.valnolor.funtoosh.Profile.ProfileSteps.text;
import static com.valnolor.funtoosh.Profile.ProfileSteps.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.follow.FollowListFragment;
import com.valnolor.funtoosh.notification.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Another user's profile with follow / unfollow, and Maya's fans and following lists. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Before
    public void setUp() {
        TestServer.reset();
        ProfileSteps.logIn("1", "seed-token-maya");
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    private static String follows(String id) throws Exception {
        // Reads the given user's follow flag as seen with Maya's token: "1" after she follows
        // them, "0" after she unfollows.
        return user(id).getJSONObject("follow_status").getString("follow");
    }

    /** Opens Lena's profile as the app's lists do; she has no fans yet. */
    private static View openLena() throws Exception {
        // Passes the id, name and picture as extras, the way the app's lists open a profile.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Profile_F.class)
                .putExtra("user_id", "3").putExtra("user_name", "Lena Fischer").putExtra("user_pic", "");
        Profile_F lena = Robolectric.buildActivity(Profile_F.class, open).setup().get();
        View root = lena.findViewById(R.id.Profile_F);
        Steps.waitUntil("Lena's profile", () -> text(root, R.id.username).equals("Lena Fischer"));
        // Lena starts with 0 fans and a Follow label; every test that opens her relies on this.
        assertEquals("0", text(root, R.id.fan_count_txt));
        assertEquals("Follow", text(root, R.id.follow_unfollow_btn));
        return root;
    }

    @Test
    public void followingAnotherUserThenUnfollowingShowsInTheirFanCount() throws Exception {
        View root = openLena();
        RecyclerView videos = root.findViewById(R.id.recylerview);
        // Lena's three public videos are seeded; waiting for them lets the screen's loads settle
        // before the tap.
        Steps.waitUntil("Lena's three public videos", () -> videos.getAdapter().getItemCount() == 3);

        root.findViewById(R.id.follow_unfollow_btn).performClick();
        Steps.waitUntil("one fan", () -> text(root, R.id.fan_count_txt).equals("1"));
        // The label switches to "UnFollow" as the fan count reaches 1, and the server confirms
        // with "1".
        assertEquals("UnFollow", text(root, R.id.follow_unfollow_btn));
        assertEquals("1", follows("3"));

        root.findViewById(R.id.follow_unfollow_btn).performClick();
        Steps.waitUntil("no fan", () -> text(root, R.id.fan_count_txt).equals("0"));
        assertEquals("Follow", text(root, R.id.follow_unfollow_btn));
        assertEquals("0", follows("3"));
    }

    @Test
    public void aFollowTapFollowsThoughTheServerChangedSinceTheScreenLoaded() throws Exception {
        View root = openLena();
        // Maya follows Lena elsewhere while this screen still offers "Follow".
        Steps.post("user/followUser", "seed-token-maya", "user_id", "3");
        // The screen still offers Follow, yet the expected end is one fan and a follow, not an
        // unfollow and not a second fan.
        root.findViewById(R.id.follow_unfollow_btn).performClick();
        Steps.waitUntil("one fan", () -> text(root, R.id.fan_count_txt).equals("1"));
        assertEquals("UnFollow", text(root, R.id.follow_unfollow_btn));
        assertEquals("1", follows("3"));
    }

    @Test
    public void withoutAUserIdTheScreenShowsMyOwnProfile() throws Exception {
        // No extras at all: the screen is expected to fall back to the logged-in user, Maya Rao
        // with 3 fans.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Profile_F.class);
        View root = Robolectric.buildActivity(Profile_F.class, open).setup().get().findViewById(R.id.Profile_F);
        Steps.waitUntil("my profile", () -> text(root, R.id.username).equals("Maya Rao"));
        assertEquals("3", text(root, R.id.fan_count_txt));
    }

    @Test
    public void aRecreatedProfileListsItsVideosOnceAndOpensTheTappedOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Profile_F.class)
                .putExtra("user_id", "3").putExtra("user_name", "Lena Fischer").putExtra("user_pic", "");
        ActivityController<Profile_F> controller = Robolectric.buildActivity(Profile_F.class, open).setup();
        RecyclerView before = controller.get().findViewById(R.id.recylerview);
        Steps.waitUntil("Lena's three public videos", () -> before.getAdapter().getItemCount() == 3);

        // A rotation: the system recreates the screen and its videos page.
        controller.recreate();
        Profile_F lena = controller.get();
        RecyclerView videos = lena.findViewById(R.id.recylerview);
        Steps.waitUntil("Lena's three public videos again", () -> videos.getAdapter().getItemCount() == 3);
        // About one second of idling (50 rounds of 20 ms), so rows added late by the recreated
        // page would be counted before the tap.
        for (int i = 0; i < 50; i++) {
            Steps.idle();
            Thread.sleep(20);
        }

        // Taps the third row; the player's intent must carry the three-video list and a position
        // pointing at that same video.
        Steps.row(videos, 2).performClick();
        Intent watch = shadowOf(lena).getNextStartedActivity();
        List<?> played = (List<?>) watch.getSerializableExtra("arraylist");
        assertEquals(3, played.size());
        // The intent's position must index the adapter's item 2; the default of -1 would make
        // get() throw if the extra were missing.
        assertEquals(((VideoAdapter) videos.getAdapter()).getItem(2), played.get(watch.getIntExtra("position", -1)));
    }

    @Test
    public void aLoggedOutFollowIsDoneAfterLogIn() throws Exception {
        // Clearing prefs removes the session, so the follow tap sends the user to log in instead.
        Steps.prefs().edit().clear().commit();
        View root = openLena();
        root.findViewById(R.id.follow_unfollow_btn).performClick();
        // The next started activity is the log-in screen, which is handed to the sign-in step.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Signs in as a new Google user, not Maya; the pending follow is then expected to go
        // through on its own, giving Lena her first fan.
        String token = Steps.signInWithGoogle(login, "g-8", "Nia", "Okafor");
        Steps.waitUntil("one fan", () -> text(root, R.id.fan_count_txt).equals("1"));
        assertEquals("UnFollow", text(root, R.id.follow_unfollow_btn));
        // Checked with the new user's token, because follows() reads Maya's view, and Maya never
        // followed Lena here.
        assertEquals("1", Steps.get("user/getUserInfo?user_id=3", token).getJSONObject("data")
                .getJSONObject("follow_status").getString("follow"));
    }

    /**
     * Set by openList and used afterwards to read the activities that the list starts.
     */
    private MainMenuActivity activity;

    /**
     * Opens Maya's profile tab and waits for her 3 fans as the sign it loaded, then taps the fans
     * or following area and waits until the list holds the given number of rows.
     */
    private RecyclerView openList(int layoutId, int rows) throws Exception {
        activity = Steps.openMainMenu();
        Steps.tapTab(activity, R.id.navigation_profile);
        View page = Steps.find(activity, ProfileFragment.class).getView();
        Steps.waitUntil("the counts", () -> text(page, R.id.fan_count_txt).equals("3"));
        page.findViewById(layoutId).performClick();
        Steps.idle();
        RecyclerView list = Steps.find(activity, FollowListFragment.class).getView().findViewById(R.id.recylerview);
        Steps.waitUntil(rows + " users", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Finds the row whose user_id text matches; a missing user fails the test with an
     * AssertionError instead of returning null.
     */
    private static View rowOf(RecyclerView list, String userId) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Steps.row(list, i);
            if (text(row, R.id.user_id).equals(userId)) return row;
        }
        throw new AssertionError("no row for user " + userId);
    }

    @Test
    public void myFansListFollowsBackAndOpensAFansProfile() throws Exception {
        RecyclerView fans = openList(R.id.fans_layout, 3);
        // Maya already follows fan 2, so that row's action is hidden; Lena, fan 3, is not followed
        // and offers Follow.
        assertEquals(View.INVISIBLE, rowOf(fans, "2").findViewById(R.id.action_txt).getVisibility());
        View lena = rowOf(fans, "3");
        assertEquals("Follow", text(lena, R.id.action_txt));

        lena.findViewById(R.id.action_txt).performClick();
        // After Maya follows her back, Lena's action is expected to hide, as fan 2's is.
        Steps.waitUntil("Lena followed back", () -> rowOf(fans, "3").findViewById(R.id.action_txt).getVisibility() == View.INVISIBLE);
        assertEquals("1", follows("3"));

        // Tapping a row's body, not its action, opens that fan's profile with the id as the
        // user_id extra.
        rowOf(fans, "4").findViewById(R.id.mainlayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Profile_F.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("user_id"));

        // Closing the list reloads the profile behind it: Maya now follows three.
        activity.onBackPressed();
        View page = Steps.find(activity, ProfileFragment.class).getView();
        // The count rises from the seeded 2 once Lena is followed.
        Steps.waitUntil("three followed", () -> text(page, R.id.follow_count_txt).equals("3"));
    }

    @Test
    public void myFollowingListUnfollows() throws Exception {
        RecyclerView following = openList(R.id.following_layout, 2);
        View arjun = rowOf(following, "2");
        // Maya follows users 2 and 4, so both rows offer UnFollow.
        assertEquals("UnFollow", text(arjun, R.id.action_txt));

        arjun.findViewById(R.id.action_txt).performClick();
        // Only Arjun's row changes to Follow; user 4's row keeps UnFollow.
        Steps.waitUntil("Arjun unfollowed", () -> text(rowOf(following, "2"), R.id.action_txt).equals("Follow"));
        assertEquals("0", follows("2"));
        assertEquals("UnFollow", text(rowOf(following, "4"), R.id.action_txt));
    }
}
