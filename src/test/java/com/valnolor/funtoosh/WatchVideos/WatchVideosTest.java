/*
 * Robolectric tests that open the video player activity against a local test server and check both
 * the screen and the server's JSON. Each test resets the server and clears shared preferences
 * first, and closes activities afterwards, so likes, follows and comments from one test don't leak
 * into the next. open and openId build the player and wait until the current page's row is laid
 * out. row and text then read or click views in that row, and video reads the server's view of a
 * video back. findText and mustFindText search a view tree by exact text and are used by other
 * test classes too.
 */
package com.valnolor.funtoosh.WatchVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.tagged.TaggedVideosFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs J5-J8: watching a video, its actions, hashtags and sharing (see also ShareAndReportTest). */
@RunWith(RobolectricTestRunner.class)
public class WatchVideosTest {

    @Before
    public void setUp() {
        TestServer.reset();
        Steps.prefs().edit().clear().commit();
        // Points the app's storage helper at the same preferences the test just cleared, so the
        // app and the test read and write one store; HomeFeedsTest later reads a key the app wrote
        // through StorageUtils.prefs.
        StorageUtils.prefs = Steps.prefs();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /** Opens the player the way the callers do and waits for the first video to be on screen. */
    static WatchVideos_F open(Intent intent) throws Exception {
        TestServer.server();
        // setClass replaces only the component. Callers can pass a bare intent, an ACTION_VIEW
        // deep link or an intent captured from another screen, and its extras and data stay as
        // they are.
        intent.setClass(RuntimeEnvironment.getApplication(), WatchVideos_F.class);
        // Robolectric's setup() drives the activity through create, start, post-create, resume and
        // visible before returning it.
        WatchVideos_F activity = Robolectric.buildActivity(WatchVideos_F.class, intent).setup().get();
        // Both conditions are needed: a negative currentPage means no page has been chosen yet,
        // and row() stays null until the RecyclerView has laid out that position.
        Steps.waitUntil("first video", () -> activity.currentPage >= 0 && row(activity) != null);
        return activity;
    }

    static WatchVideos_F openId(String id) throws Exception {
        // A single id with "from" set to "search" is the entry path these tests use for opening
        // one video.
        return open(new Intent().putExtra("video_id", id).putExtra("from", "search"));
    }

    static View row(WatchVideos_F activity) {
        // findViewByPosition returns null while the position is not laid out; open's wait relies
        // on that null.
        return activity.layoutManager.findViewByPosition(activity.currentPage);
    }

    static String text(View row, int id) {
        // Assumes the id names a TextView inside the row. A missing id gives a
        // NullPointerException and another view type gives a ClassCastException, either of which
        // fails the test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static JSONObject video(String id, String token) throws Exception {
        // The reply's data array holds the video as its first element. is_liked and follow_status
        // depend on the viewer, so the token matters; tests pass null to read counts as a
        // logged-out client.
        return Steps.get("video?id=" + id, token).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void opensFromAVideoIdAndLikesIt() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        WatchVideos_F activity = openId("3");
        View row = row(activity);
        assertEquals("@lena", text(row, R.id.username));
        // The video starts with 2 likes, so one tap should show 3.
        assertEquals("2", text(row, R.id.like_txt));

        row.findViewById(R.id.like_layout).performClick();
        Steps.waitUntil("count", () -> text(row(activity), R.id.like_txt).equals("3"));
        // The like redraws the row; its description's tags stay tappable.
        Spanned desc = (Spanned) ((TextView) row(activity).findViewById(R.id.desc_txt)).getText();
        assertEquals(2, desc.getSpans(0, desc.length(), ClickableSpan.class).length);
        // The like request is asynchronous, so the server is polled. The lambda cannot throw
        // checked exceptions, so JSON or network errors are rethrown unchecked and fail the wait.
        Steps.waitUntil("like stored", () -> {
            try {
                return video("3", "seed-token-tomas").getString("is_liked").equals("1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aLoggedOutLikeFollowOrSoundIsDoneAfterLogIn() throws Exception {
        // Granted before any tap because this test ends by expecting the sound screen to start
        // straight after sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        WatchVideos_F activity = openId("3");
        // No user is logged in, so the like is held and the login screen is started.
        // signInWithGoogle completes that started intent and returns the new account's token, and
        // the held like then runs: 2 becomes 3.
        row(activity).findViewById(R.id.like_layout).performClick();
        String token = Steps.signInWithGoogle(shadowOf(activity).getNextStartedActivity(), "g-9", "Ivo", "Novak");
        Steps.waitUntil("liked", () -> text(row(activity), R.id.like_txt).equals("3"));
        assertEquals("1", video("3", token).getString("is_liked"));

        // Each action asked while logged out is done once the account is in.
        Steps.prefs().edit().putBoolean("is_login1", false).commit();
        // Setting is_login1 to false makes the app treat the user as logged out again, so the
        // follow also has to go through login. The assertion reads with the first token, which
        // holds only because signing in again with the same Google id lands in the same account.
        row(activity).findViewById(R.id.followBtn).performClick();
        Steps.signInWithGoogle(shadowOf(activity).getNextStartedActivity(), "g-9", "Ivo", "Novak");
        Steps.waitUntil("followed", () -> row(activity).findViewById(R.id.followBtn).getVisibility() == View.GONE);
        assertEquals("1", video("3", token).getJSONObject("follow_status").getString("follow"));

        Steps.prefs().edit().putBoolean("is_login1", false).commit();
        row(activity).findViewById(R.id.sound_image_layout).performClick();
        Steps.signInWithGoogle(shadowOf(activity).getNextStartedActivity(), "g-9", "Ivo", "Novak");
        // The held sound tap resumes after sign-in by starting the sound screen.
        assertEquals("com.valnolor.funtoosh.SoundLists.VideoSound_A",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensFromADeepLinkAndFollowsTheAuthor() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        // A deep link carries no video_id extra; the player has to find the video from the link's
        // path.
        WatchVideos_F activity = open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shortvideo.example/play/le3funny")));
        View follow = row(activity).findViewById(R.id.followBtn);
        // The viewer does not follow this author yet, so the button shows.
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        Steps.waitUntil("follow shown", () -> row(activity).findViewById(R.id.followBtn).getVisibility() == View.GONE);
        // The follow is checked through the author's profile (user 3), not through the video.
        JSONObject lena = Steps.get("user/getUserInfo?user_id=3", "seed-token-tomas").getJSONObject("data");
        assertEquals("1", lena.getJSONObject("follow_status").getString("follow"));

        // Leaving a deep-linked video goes to the home screen.
        activity.onBackPressed();
        // A deep-linked video has no screen under it, so back starts the main menu instead of only
        // finishing.
        assertEquals("com.valnolor.funtoosh.Main_Menu.MainMenuActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHashtagOpensItsGridWhoseVideosOpenAsAList() throws Exception {
        // No login here; opening a hashtag needs none.
        WatchVideos_F activity = openId("1");
        TextView desc = row(activity).findViewById(R.id.desc_txt);
        Spanned spanned = (Spanned) desc.getText();
        ClickableSpan[] tags = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, tags.length);
        // Robolectric does not route touches into text spans, so the span's onClick is called
        // directly with its TextView. The first span is #dance, as the grid title confirms.
        tags[0].onClick(desc);
        // Lets the queued work from the tap run, so the fragment it adds can be found.
        Steps.idle();

        TaggedVideosFragment grid = Steps.find(activity, TaggedVideosFragment.class);
        assertEquals("dance", text(grid.getView(), R.id.tag_title_txt));
        RecyclerView list = grid.getView().findViewById(R.id.recylerview);
        // #dance: videos 8, 5 and 1 are public, 9 is private.
        Steps.waitUntil("grid", () -> list.getAdapter().getItemCount() == 3);

        // Tapping index 1 of the three-item grid (8, 5, 1) should open video 5. The started intent
        // is captured rather than run, then opened in a fresh player.
        Steps.row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("position", -1));
        WatchVideos_F second = open(next);
        // The new player starts at the passed position 1 rather than at 0.
        assertEquals(1, second.currentPage);
        assertEquals("Night practice #dance", text(row(second), R.id.desc_txt));
        assertEquals("@maya", text(row(second), R.id.username));
    }

    @Test
    public void followingOneAuthorKeepsTheOthersFollowed() throws Exception {
        // Tomas follows Maya; #dance lists Lena's video 8, then Maya's 5 and 1.
        Steps.logIn("4", "seed-token-tomas");
        WatchVideos_F first = openId("1");
        TextView desc = row(first).findViewById(R.id.desc_txt);
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        Steps.idle();
        RecyclerView grid = Steps.find(first, TaggedVideosFragment.class).getView().findViewById(R.id.recylerview);
        Steps.waitUntil("grid", () -> grid.getAdapter().getItemCount() == 3);
        // Index 0 of the grid is the unfollowed author's video, so the player opens with it first
        // and the followed author's video at index 1.
        Steps.row(grid, 0).performClick();
        WatchVideos_F activity = open(shadowOf(first).getNextStartedActivity());
        // Before any tap, the followed author's row already hides its button.
        assertEquals(View.GONE, Steps.row(activity.recyclerView, 1).findViewById(R.id.followBtn).getVisibility());

        Steps.row(activity.recyclerView, 0).findViewById(R.id.followBtn).performClick();
        Steps.waitUntil("followed", () -> Steps.row(activity.recyclerView, 0).findViewById(R.id.followBtn).getVisibility() == View.GONE);
        // Following the author of row 0 must not bring back the button on the other author's row.
        assertEquals(View.GONE, Steps.row(activity.recyclerView, 1).findViewById(R.id.followBtn).getVisibility());
    }

    @Test
    public void theInlineCommentIsPostedButAnEmptyOneIsNot() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        WatchVideos_F activity = openId("3");
        // Both the shown count and the server's pagination total are captured first, so the test
        // needs no fixed comment count.
        String before = text(row(activity), R.id.comment_txt);
        int total = Steps.get("video/getVideoComments?video_id=3", null).getJSONObject("meta")
                .getJSONObject("pagination").getInt("total");

        // A send with an empty field: the button stays visible, which shows no request started.
        activity.findViewById(R.id.send_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_btn).getVisibility());

        activity.messageEdit.setText("So funny");
        activity.findViewById(R.id.send_btn).performClick();
        // Waits for any change to the shown count, then checks that it is exactly one more than
        // the server's starting total.
        Steps.waitUntil("comment count", () -> !text(row(activity), R.id.comment_txt).equals(before));
        assertEquals(String.valueOf(total + 1), text(row(activity), R.id.comment_txt));
        assertEquals("", activity.messageEdit.getText().toString());
        // The comment list comes back newest first, so element 0 is the new comment.
        JSONObject newest = Steps.get("video/getVideoComments?video_id=3", null).getJSONArray("data").getJSONObject(0);
        assertEquals("So funny", newest.getString("comment"));
        assertEquals(total + 1, Steps.get("video/getVideoComments?video_id=3", null).getJSONObject("meta")
                .getJSONObject("pagination").getInt("total"));
    }

    @Test
    public void aWatchedVideoCountsOneView() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        // Read with a null token, so no logged-in state is needed to see the count.
        int views = video("3", null).getJSONObject("count").getInt("view");
        openId("3");
        // Requires exactly one more view; opening the player once must not count twice.
        Steps.waitUntil("view counted", () -> {
            try {
                return video("3", null).getJSONObject("count").getInt("view") == views + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void theSoundAndTheAuthorOpenTheirScreens() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        WatchVideos_F activity = openId("3");

        row(activity).findViewById(R.id.sound_image_layout).performClick();
        Intent sound = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valnolor.funtoosh.SoundLists.VideoSound_A", sound.getComponent().getClassName());
        // The sound screen gets the whole VideoItem as a serializable "data" extra, not just an
        // id.
        assertEquals("3", ((com.valnolor.funtoosh.feed.VideoItem) sound.getSerializableExtra("data")).videoId);

        row(activity).findViewById(R.id.user_pic).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(Profile_F.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the author's id and full display name.
        assertEquals("3", profile.getStringExtra("user_id"));
        assertEquals("Lena Fischer", profile.getStringExtra("user_name"));
    }

    @Test
    public void saveDownloadsTheVideoAndAddsTheWatermark() throws Exception {
        // Runs logged out; saving needs no account.
        WatchVideos_F activity = openId("3");
        ShareAndReportTest.shareSheetRow(activity, "Save video").performClick();
        // The saved file is named with the author's handle followed by the video id, inside the
        // app's media directory.
        File saved = new File(StorageUtils.appMediaDir + "@lena3.mp4");
        Steps.waitUntil("saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        // The file named by the id plus no_watermark must not remain after saving.
        assertTrue(!new File(StorageUtils.appMediaDir + "3no_watermark.mp4").exists());
    }

    /**
     * Depth-first, parent before children. It returns the first TextView whose whole text equals
     * the argument (so no partial match) and null when none does.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View mustFindText(View root, String text) {
        View view = findText(root, text);
        // The searched text is the failure message, so a failed run names the missing label.
        assertNotNull(text, view);
        return view;
    }
}
