/*
 * Covers the share sheet on the watch screen: sharing the video's link through a chooser, an owner
 * deleting a video after confirming, and reporting a video with reasons read from Room. Each test
 * resets the server and clears shared preferences, then logs in as the user it needs. User 4 opens
 * video 3, where the sheet offers Report, and user 1 opens its own video 5, where the sheet offers
 * Delete instead. Server state is then checked with direct Steps.get and Steps.post calls: 400 for
 * a deleted video or a repeated report, and 200 when no report was sent.
 */
package com.valnolor.funtoosh.WatchVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Database.DatabaseHolder;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.share.ShareDialog;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J7-J8: the share sheet, deleting your own video and reporting with the reasons in Room. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndReportTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // The preferences are cleared and then reassigned to StorageUtils.prefs, so no session or
        // stored state from an earlier test carries over.
        Steps.prefs().edit().clear().commit();
        StorageUtils.prefs = Steps.prefs();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /** Taps the row's share button and returns the sheet's row with this text. */
    static View shareSheetRow(WatchVideos_F activity, String text) {
        // Taps share on the current row, then finds the ShareDialog fragment. A null text returns
        // the whole sheet; any other text must be found in it.
        WatchVideosTest.row(activity).findViewById(R.id.shared_layout).performClick();
        Steps.idle();
        ShareDialog sheet = Steps.find(activity, ShareDialog.class);
        return text == null ? sheet.getView() : WatchVideosTest.mustFindText(sheet.getView(), text);
    }

    /** Launches the app once, which stores the server's report reasons in Room. */
    static void storeReportReasons() throws Exception {
        Steps.openMainMenu();
        // Five is the number of report reasons the test server sends.
        Steps.waitUntil("reasons in Room", () -> reasonsInRoom() == 5);
    }

    /** Room refuses the main thread, so the count is read on another one. */
    static int reasonsInRoom() {
        // The one-element array lets the lambda hand back its count, and join() makes that value
        // visible here before it is returned. An interrupt is rethrown unchecked.
        int[] count = new int[1];
        Thread reader = new Thread(() -> count[0] = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication())
                .getDatabase().getReportTypeDao().getAll().size());
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return count[0];
    }

    @Test
    public void theSheetSharesTheLinkAndOffersOnlyWhatFits() throws Exception {
        Steps.logIn("4", "seed-token-tomas");
        WatchVideos_F activity = WatchVideosTest.openId("3");
        View sheet = shareSheetRow(activity, null);
        // For a video user 4 does not own, the sheet shows the link and Report but no Delete.
        WatchVideosTest.mustFindText(sheet, "https://shortvideo.example/play/le3funny");
        WatchVideosTest.mustFindText(sheet, "Report");
        assertNull(WatchVideosTest.findText(sheet, "Delete"));

        WatchVideosTest.mustFindText(sheet, "Share").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the link travels as EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://shortvideo.example/play/le3funny", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theOwnerDeletesTheirVideo() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        WatchVideos_F activity = WatchVideosTest.openId("5");
        assertNull(WatchVideosTest.findText(shareSheetRow(activity, null), "Report"));
        WatchVideosTest.mustFindText(Steps.find(activity, ShareDialog.class).getView(), "Delete").performClick();
        Steps.idle();

        // Delete asks for confirmation first; its positive button must read "Yes".
        Button yes = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        Steps.waitUntil("screen closed", activity::isFinishing);
        // A 400 for video 5 confirms that the server removed it.
        assertEquals(400, Steps.get("video?id=5", "seed-token-maya").getInt("status"));
    }

    @Test
    public void aRefusedDeleteKeepsTheScreenAndSaysWhy() throws Exception {
        Steps.logIn("1", "seed-token-maya");
        WatchVideos_F activity = WatchVideosTest.openId("5");
        shareSheetRow(activity, "Delete").performClick();
        Steps.idle();
        // The video is deleted from another device before Yes is tapped.
        Steps.post("video/delete/5", "seed-token-maya");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's refusal shows up as a toast, and the screen stays open.
        Steps.waitUntil("refused", () -> "Video not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aReportUsesTheReasonsFromRoom() throws Exception {
        storeReportReasons();
        Steps.logIn("4", "seed-token-tomas");
        WatchVideos_F activity = WatchVideosTest.openId("3");
        shareSheetRow(activity, "Report").performClick();
        Steps.idle();

        Dialog report = ShadowDialog.getLatestDialog();
        RecyclerView reasons = report.findViewById(R.id.recylerviewReport);
        // The adapter is set only once the reasons have loaded, so the wait checks for null before
        // counting 5 items.
        Steps.waitUntil("reasons", () -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 5);
        // Tapping a reason sends the report and shows the thanks section.
        WatchVideosTest.mustFindText(Steps.row(reasons, 0), "Spam").performClick();
        Steps.waitUntil("thanks", () -> report.findViewById(R.id.content_thanks_section).getVisibility() == View.VISIBLE);

        // Go back after the thanks closes the watch screen as well.
        report.findViewById(R.id.Goback).performClick();
        Steps.idle();
        assertTrue(activity.isFinishing());
        // The server has the report: a second one is refused.
        assertEquals(400, Steps.post("video/reportVideo", "seed-token-tomas", "video_id", "3", "report_type_id", "1").getInt("status"));
    }

    @Test
    public void aReportWithoutAReasonSendsNothing() throws Exception {
        storeReportReasons();
        Steps.logIn("4", "seed-token-tomas");
        WatchVideos_F activity = WatchVideosTest.openId("3");
        shareSheetRow(activity, "Report").performClick();
        Steps.idle();

        Dialog report = ShadowDialog.getLatestDialog();
        // Go back before any reason is chosen closes only the dialog.
        report.findViewById(R.id.Goback).performClick();
        Steps.idle();
        assertTrue(!report.isShowing());
        assertTrue(!activity.isFinishing());
        // A 200 shows that this is the first report, so nothing was sent earlier.
        assertEquals(200, Steps.post("video/reportVideo", "seed-token-tomas", "video_id", "3", "report_type_id", "1").getInt("status"));
    }
}
