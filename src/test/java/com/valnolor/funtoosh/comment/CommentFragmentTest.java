/*
 * Robolectric tests for the comment sheet that the player opens over video 3. Server and
 * preferences are reset before each test and activities are closed afterwards. openSheet builds
 * the player directly, waits for its comment button, taps it and returns the CommentFragment's
 * view, storing the activity in a field that tests use to find the fragment again or reopen the
 * sheet. comments(page) reads the server's comment list for video 3 so that tests can compare what
 * was posted with what the sheet shows. The tests cover paging, posting, empty input, a refused
 * post, and a comment held across a Google sign-in.
 */
package com.valnolor.funtoosh.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.WatchVideos.WatchVideosTest;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job J6: the comment sheet of a video: paging, posting, and a comment held over a log-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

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
     * Set by openSheet; each test calls openSheet first, and later steps use this field to reopen
     * the sheet or read the player.
     */
    private WatchVideos_F activity;

    /** Opens video 3 in the player and taps its comment button. */
    private View openSheet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchVideos_F.class)
                .putExtra("video_id", "3").putExtra("from", "search");
        activity = Robolectric.buildActivity(WatchVideos_F.class, intent).setup().get();
        // Waits only for the comment button to exist, since the sheet needs nothing else from the
        // player.
        Steps.waitUntil("video", () -> activity.findViewById(R.id.comment_layout) != null);
        activity.findViewById(R.id.comment_layout).performClick();
        Steps.idle();
        // Returns the fragment's view. If no CommentFragment was added, this throws and fails the
        // test.
        return Steps.find(activity, CommentFragment.class).getView();
    }

    private static JSONArray comments(int page) throws Exception {
        // Page 1 is newest first, which the tests rely on when they read element 0.
        return Steps.get("video/getVideoComments?video_id=3&page=" + page, null).getJSONArray("data");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theSheetPagesTheCommentsAndPostsOne() throws Exception {
        // Twelve comments from another account are posted before the sheet opens, so the list
        // holds more than one page of ten.
        for (int i = 1; i <= 12; i++) {
            Steps.post("video/addComment", "seed-token-arjun", "video_id", "3", "comment", "Comment " + i);
        }
        Steps.logIn("4", "seed-token-tomas");
        View sheet = openSheet();
        RecyclerView list = sheet.findViewById(R.id.recylerview);
        // Page one holds the ten newest comments plus the loading row.
        Steps.waitUntil("page 1", () -> list.getAdapter().getItemCount() == 11);
        // Row 0 is the last comment posted, so the sheet lists newest first.
        assertEquals("Comment 12", text(Steps.row(list, 0), R.id.message));

        Steps.row(list, 0);
        // A very large upward scroll reaches the far end of the list. The wait then accepts page 2
        // once there are more than 11 rows and the last position has view type 1.
        list.scrollBy(0, -100000);
        Steps.waitUntil("page 2", () -> list.getAdapter().getItemCount() > 11
                && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 1);
        // Captured after page 2, so the following checks compare against the fully loaded count.
        int shown = list.getAdapter().getItemCount();

        // An empty comment is not sent.
        sheet.findViewById(R.id.send_btn).performClick();
        Steps.idle();
        // An empty send adds no row.
        assertEquals(shown, list.getAdapter().getItemCount());

        ((EditText) sheet.findViewById(R.id.message_edit)).setText("Mine");
        sheet.findViewById(R.id.send_btn).performClick();
        // The posted comment is inserted at the top of the list.
        Steps.waitUntil("posted", () -> list.getAdapter().getItemCount() == shown + 1);
        assertEquals("Mine", text(Steps.row(list, 0), R.id.message));
        // The header shows the new total with the word "comments".
        assertEquals((shown + 1) + " comments", text(sheet, R.id.comment_count));
        assertEquals("Mine", comments(1).getJSONObject(0).getString("comment"));

        // The back arrow closes the sheet; the player shows the new count.
        sheet.findViewById(R.id.Goback).performClick();
        Steps.idle();
        assertNull(Steps.find(activity, CommentFragment.class));
        // Closing the sheet removes only the fragment; the player activity stays open.
        assertFalse(activity.isFinishing());
        // The player row under the sheet shows the updated count too.
        assertEquals(String.valueOf(shown + 1), text(activity.getWindow().getDecorView(), R.id.comment_txt));
    }

    @Test
    public void aLoggedOutCommentIsSentAfterLogIn() throws Exception {
        // Runs logged out, so sending opens login instead of posting.
        View sheet = openSheet();
        ((EditText) sheet.findViewById(R.id.message_edit)).setText("Hello from a new user");
        sheet.findViewById(R.id.send_btn).performClick();
        // The login start is read from the application's shadow, where it is recorded.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login_A.class.getName(), login.getComponent().getClassName());
        // Nothing was posted yet; the newest comment on the server is something else.
        assertNotEquals("Hello from a new user", comments(1).getJSONObject(0).getString("comment"));

        // The user signs in with Google; the sign-in screen answers with an account.
        Steps.signInWithGoogle(login, "g-7", "New", "Comer");
        Steps.waitUntil("comment sent", () -> {
            try {
                return comments(1).getJSONObject(0).getString("comment").equals("Hello from a new user");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The held comment is posted as the newly signed-in account.
        assertEquals("New", comments(1).getJSONObject(0).getJSONObject("user").getString("first_name"));
    }

    @Test
    public void theSheetOpensResumed() throws Exception {
        openSheet();
        // The sheet reaches the resumed state after being opened.
        assertTrue(Steps.find(activity, CommentFragment.class).isResumed());
    }

    @Test
    public void aRefusedCommentGivesTheSendButtonBackAndSaysWhy() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        View sheet = openSheet();
        // Lena deletes the video while the sheet is open.
        Steps.post("video/delete/3", "seed-token-lena");
        ((EditText) sheet.findViewById(R.id.message_edit)).setText("Too late");
        // Video 3 was deleted on the server, so the post is refused. The server's message shows as
        // a toast, and the send button comes back with its progress indicator hidden so the user
        // can try again.
        sheet.findViewById(R.id.send_btn).performClick();
        Steps.waitUntil("refused", () -> "Video not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.send_btn).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.send_progress).getVisibility());
    }

    @Test
    public void aCommentHeldOnAClosedSheetIsNotSentWithTheNextOne() throws Exception {
        // Logged out: the send holds "Hello" and starts login.
        View sheet = openSheet();
        ((EditText) sheet.findViewById(R.id.message_edit)).setText("Hello");
        sheet.findViewById(R.id.send_btn).performClick();
        // The user leaves the log-in, closes the sheet, opens it again and sends the same text.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Closes the sheet while the first comment is still held.
        sheet.findViewById(R.id.Goback).performClick();
        Steps.idle();
        activity.findViewById(R.id.comment_layout).performClick();
        Steps.idle();
        View again = Steps.find(activity, CommentFragment.class).getView();
        ((EditText) again.findViewById(R.id.message_edit)).setText("Hello");
        // The same text is held again from the reopened sheet, and this time sign-in completes.
        again.findViewById(R.id.send_btn).performClick();
        Steps.signInWithGoogle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "g-7", "New", "Comer");
        Steps.waitUntil("comment sent", () -> {
            try {
                return comments(1).getJSONObject(0).getString("comment").equals("Hello");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Steps.closeActivities();
        // The second-newest comment is not "Hello", so only one copy was posted and the held
        // comment from the closed sheet was not sent.
        assertNotEquals("Hello", comments(1).getJSONObject(1).getString("comment"));
    }
}
