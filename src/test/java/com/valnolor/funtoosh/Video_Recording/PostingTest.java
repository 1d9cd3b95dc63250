/*
 * Drives the video preview screen under Robolectric against the test server: choosing a filter
 * updates the GPUImage view, tapping post starts Upload_Service (which the test then runs by
 * hand), and a saved draft is listed in the gallery and reopened after a re-encode. Each test
 * starts from a reset server with user 1 logged in and the main menu open, and closes every
 * activity afterwards. Test clips are generated by Media at fixed storage paths. Results are read
 * back from the server's user-videos API, the latest toast, the profile list, and Media's duration
 * and stream queries on output files. The drafts folder is shared across the whole run, so draft
 * tests empty it before writing.
 */
package com.valnolor.funtoosh.Video_Recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.videos.ProfileTabsFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.Upload_Service;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.Video_Recording.GallerySelectedVideo.GallerySelectedVideo_A;
import com.valnolor.funtoosh.Video_Recording.GalleryVideos.GalleryVideos_A;
import com.valnolor.funtoosh.filter.FilterType;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/** The preview screen: filters, posting through Upload_Service, and drafts. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    /**
     * Main menu opened in openApp; tests tap its tabs to reach the profile page and its drafts
     * button.
     */
    MainMenuActivity main;

    /**
     * Order matters here: the server is reset and the session stored before the main menu is
     * opened, so the menu loads the seeded data as user 1.
     */
    @Before
    public void openApp() {
        TestServer.reset();
        Steps.logIn("1", "seed-token-maya");
        main = Steps.openMainMenu();
    }

    /**
     * Closes activities left open so that the next test starts without them.
     */
    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /**
     * The device configuration is set on the ActivityManager shadow before setup(), because
     * setup() runs the activity's create, start and resume steps. The video to show is passed in
     * the "path" extra.
     */
    static Preview_Video_A openPreview(String path) {
        // The device's answer that GPUImage checks: OpenGL ES 2.0 is there.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Preview_Video_A.class).putExtra("path", path);
        return Robolectric.buildActivity(Preview_Video_A.class, intent).setup().get();
    }

    /** Profile page: its video list is what a finished upload refreshes. */
    RecyclerView openProfileVideos() throws Exception {
        // The list lives inside ProfileTabsFragment's view and fills from the server, so callers
        // wait for at least one item and can then read a real starting count.
        Steps.tapTab(main, R.id.navigation_profile);
        RecyclerView list = Steps.find(main, ProfileTabsFragment.class).getView().findViewById(R.id.recylerview);
        Steps.waitUntil("own videos", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Taps post; runs the service the screen started (after any filter is written); returns the service intent. */
    static Intent post(Preview_Video_A preview, String description) throws Exception {
        ((EditText) preview.findViewById(R.id.description_edit)).setText(description);
        // Clicking post must start both Upload_Service and MainMenuActivity. Each is taken off the
        // shadow's started queue, so a later peek sees no stale entry.
        preview.findViewById(R.id.post_btn).performClick();
        Steps.waitUntil("upload starts", () -> shadowOf(preview).peekNextStartedService() != null);
        Intent service = shadowOf(preview).getNextStartedService();
        assertEquals(Upload_Service.class.getName(), service.getComponent().getClassName());
        assertEquals(MainMenuActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // The service is created and sent startCommand with start id 1, which makes the upload
        // happen inside the test process.
        Robolectric.buildService(Upload_Service.class, service).create().startCommand(0, 1);
        return service;
    }

    /**
     * Calls the server directly and synchronously with execute(), sending the stored API key and
     * user 1's bearer token, and returns the "data" array of page 1. Tests treat element 0 as the
     * newest upload.
     */
    static JsonArray mayasVideos() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        headers.put("Authorization", "Bearer seed-token-maya");
        Map<String, String> query = new HashMap<>();
        query.put("user_id", "1");
        return ApiProvider.getApi().getUserVideos(headers, query, 1).execute().body().getAsJsonArray("data");
    }

    /**
     * Returns null when no toast has been shown yet, so waitUntil conditions can call equals on a
     * literal without a null check.
     */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void chosenFilterIsShownThroughGpuImage() throws Exception {
        // Media.video writes a 2-second clip to output2VideoPath, which the preview then opens.
        Preview_Video_A preview = openPreview(Media.video(new File(StorageUtils.output2VideoPath), 2).getPath());
        RecyclerView filters = preview.findViewById(R.id.filter_list);
        // There is one adapter row per FilterType constant, so a row's index equals its enum
        // ordinal; the tests tap filters by ordinal because of this.
        assertEquals(FilterType.values().length, filters.getAdapter().getItemCount());
        TextView label = Steps.row(filters, FilterType.SEPIA.ordinal()).findViewById(R.id.filter_txt);
        assertEquals("Sepia", label.getText().toString());

        // Tapping the sepia row stores its index in the static selectedPosition and swaps the
        // GPUImageView's filter for a sepia tone filter.
        Steps.row(filters, FilterType.SEPIA.ordinal()).performClick();
        assertEquals(FilterType.SEPIA.ordinal(), Preview_Video_A.selectedPosition);
        assertTrue(((GPUImageView) preview.findViewById(R.id.preview_image)).getFilter() instanceof GPUImageSepiaToneFilter);
    }

    @Test
    public void postUploadsAndTheVideoShowsOnTheProfile() throws Exception {
        RecyclerView profile = openProfileVideos();
        // The count is taken before posting, so the profile refresh check can expect exactly one
        // more item.
        int before = profile.getAdapter().getItemCount();
        File video = Media.video(new File(StorageUtils.output2VideoPath), 3);
        // The size is read now because the upload deletes the local file, which is checked at the
        // end. The file served back must have the same length.
        long size = video.length();

        post(openPreview(video.getPath()), "First try #dance");

        // The success toast is how the test sees that the upload has finished.
        Steps.waitUntil("upload broadcast", () -> "Video uploaded successfully.".equals(toast()));
        JsonObject newest = mayasVideos().get(0).getAsJsonObject();
        assertEquals("First try #dance", newest.get("description").getAsString());
        try (InputStream in = new URL(newest.get("video").getAsString()).openStream()) {
            assertEquals(size, in.readAllBytes().length);
        }
        // The profile list must grow by exactly one: for example, 4 videos before the upload means
        // 5 after it.
        Steps.waitUntil("profile refresh", () -> profile.getAdapter().getItemCount() == before + 1);
        assertTrue("temp files go after the upload", !video.exists());
    }

    @Test
    public void postWithAFilterUploadsTheVideoWithThatFilter() throws Exception {
        File video = Media.video(new File(StorageUtils.output2VideoPath), 2);
        // Media.frame reads one frame's colour bytes from the clip before any filter is applied,
        // to compare with the uploaded file.
        byte[] plain = Media.frame(video.getPath());
        Preview_Video_A preview = openPreview(video.getPath());
        Steps.row(preview.findViewById(R.id.filter_list), FilterType.INVERT.ordinal()).performClick();

        post(preview, "Inverted");

        Steps.waitUntil("upload broadcast", () -> "Video uploaded successfully.".equals(toast()));
        byte[] uploaded = Media.frame(mayasVideos().get(0).getAsJsonObject().get("video").getAsString());
        for (int i = 0; i < plain.length; i++) {
            // Invert maps each channel value v to 255 - v, so the plain and uploaded values should
            // add up to 255. The tolerance of 16 absorbs re-encoding loss: 200 and 57 give exactly
            // 255, and 50 and 200 give 250, which still passes. The & 255 reads a signed byte such
            // as -56 as 200.
            assertEquals("colour " + i + " of the uploaded frame is negated", 255, (plain[i] & 255) + (uploaded[i] & 255), 16);
        }
    }

    @Test
    public void postingWithNoVideoFileFails() throws Exception {
        openProfileVideos();
        // The count is read from the server, not the list, so the failure check compares against
        // what is actually stored.
        int before = mayasVideos().size();

        // Adding the ".missing" suffix names a file that does not exist, so the service has
        // nothing to upload.
        post(openPreview(StorageUtils.output2VideoPath + ".missing"), "nothing here");

        Steps.waitUntil("failure toast", () -> "Could not Save Video Try Again".equals(toast()));
        // The server's list must be unchanged after the failed upload.
        assertEquals(before, mayasVideos().size());
    }

    @Test
    public void draftIsListedAndReopened() throws Exception {
        // the drafts folder is fixed for the whole run, so other tests' drafts are cleared first
        File[] earlier = new File(StorageUtils.draftDir).listFiles();
        // listFiles returns null when the folder does not exist, so an empty array stands in for
        // it in that case.
        for (File old : earlier == null ? new File[0] : earlier) {
            old.delete();
        }
        // The 7-second length is what the gallery label and the reopened duration are checked
        // against below.
        File video = Media.video(new File(StorageUtils.output2VideoPath), 7);
        Preview_Video_A preview = openPreview(video.getPath());
        // Saving a draft shows a toast, returns to the main menu, and leaves exactly one file in
        // the drafts folder.
        preview.findViewById(R.id.draft_btn).performClick();
        assertEquals("Video saved to drafts", toast());
        assertEquals(MainMenuActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        File[] drafts = new File(StorageUtils.draftDir).listFiles();
        assertEquals(1, drafts.length);
        Media.register(drafts[0]);

        // Profile page -> Drafts.
        Steps.tapTab(main, R.id.navigation_profile);
        // The profile page's drafts button starts GalleryVideos_A. The test builds that activity
        // itself from the started intent.
        main.findViewById(R.id.draft_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryVideos_A.class.getName(), open.getComponent().getClassName());
        GalleryVideos_A gallery = Robolectric.buildActivity(GalleryVideos_A.class, open).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recylerview);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The label shows the duration as minutes and seconds, so 7 seconds reads "00:07".
        assertEquals("00:07", ((TextView) Steps.row(grid, 0).findViewById(R.id.view_txt)).getText().toString());

        Steps.row(grid, 0).performClick();
        // Tapping a draft re-encodes it before GallerySelectedVideo_A is started, which is why
        // this wait uses the long timeout.
        waitLong("reopened", () -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent reopened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GallerySelectedVideo_A.class.getName(), reopened.getComponent().getClassName());
        // The reopened file must still last 7 seconds, give or take 0.3.
        assertEquals(7.0, Media.seconds(new File(reopened.getStringExtra("video_path"))), 0.3);
    }

    /** Like Steps.waitUntil, for the gallery's libx265 re-encode, which takes long on a busy machine. */
    static void waitLong(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is three minutes from now. Each pass idles the main looper through
        // Steps.idle, so posted callbacks run, then sleeps 10 ms so background work can move on.
        // On timeout it throws an AssertionError that names what it was waiting for.
        long end = System.currentTimeMillis() + 180000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Steps.idle();
            Thread.sleep(10);
        }
    }

    /** The drafts folder holds one video of the given length; the gallery that lists it. */
    static GalleryVideos_A galleryWithOneDraft(int seconds) throws Exception {
        // The draft is written straight into the folder as draft.mp4, skipping the preview. The
        // gallery is built without an intent and lists whatever the folder holds.
        File[] earlier = new File(StorageUtils.draftDir).listFiles();
        for (File old : earlier == null ? new File[0] : earlier) {
            old.delete();
        }
        Media.video(new File(StorageUtils.draftDir, "draft.mp4"), seconds);
        return Robolectric.buildActivity(GalleryVideos_A.class).setup().get();
    }

    @Test
    public void aDraftOpensReencodedAt720x1280() throws Exception {
        GalleryVideos_A gallery = galleryWithOneDraft(6);
        Steps.row(gallery.findViewById(R.id.recylerview), 0).performClick();
        waitLong("reopened", () -> shadowOf(gallery).peekNextStartedActivity() != null);

        File opened = new File(shadowOf(gallery).getNextStartedActivity().getStringExtra("video_path"));
        // The re-encoded draft must be HEVC at 720 by 1280, with an AAC audio stream.
        assertEquals("hevc,720,1280", Media.stream(opened, "v", "codec_name,width,height"));
        assertEquals("aac", Media.stream(opened, "a", "codec_name"));
    }

    @Test
    public void longPressOnADraftShowsItsOptionsAndOpensNothing() throws Exception {
        GalleryVideos_A gallery = galleryWithOneDraft(6);
        View row = Steps.row(gallery.findViewById(R.id.recylerview), 0);
        // Only a down event is sent, with no move and no up. Advancing the looper past the
        // long-press timeout plus 100 ms fires the long press, which shows the options dialog.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        assertEquals(View.VISIBLE, options.findViewById(R.id.delete_video).getVisibility());

        // Lifting the finger ends the long press; it is no tap on the video.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Steps.idle();
        // assertSame proves no newer dialog appeared after the up event, and the started-activity
        // check proves no video was opened.
        assertSame("no conversion dialog", options, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(gallery).peekNextStartedActivity());
    }
}
