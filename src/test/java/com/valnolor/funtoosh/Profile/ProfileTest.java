/*
 * Exercises the profile tab of the main menu as Maya (user 1). It covers her counts, her public
 * and private video grids, and the long-press options to move, delete and edit a video. It also
 * covers the liked videos tab, the full-size picture and the drafts button. Each test resets the
 * stub server, logs in and stores a picture URL in prefs. openProfile then opens the tab and waits
 * for the 3 fans, setting the activity and page fields the helpers use. Server state is read back
 * through get() wherever the screen alone cannot prove a change.
 */
package com.valnolor.funtoosh.Profile;

import static com.valnolor.funtoosh.Profile.ProfileSteps.get;
import static com.valnolor.funtoosh.Profile.ProfileSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valnolor.funtoosh.FullImageFragment;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.liked.LikedVideosFragment;
import com.valnolor.funtoosh.Profile.videos.ProfileTabsFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.Video_Recording.GalleryVideos.GalleryVideos_A;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The own profile page (page 4) as Maya: counts, her videos, privacy, delete, edit, likes, picture, drafts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by openProfile, or directly by the recreation test, and read by every helper.
     */
    MainMenuActivity activity;
    View page;

    @Before
    public void setUp() {
        TestServer.reset();
        ProfileSteps.logIn("1", "seed-token-maya");
        // A known picture URL, so the full-size image test can check the exact URL passed on.
        Steps.prefs().edit().putString("u_pic", "http://127.0.0.1/media/avatar.png").commit();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    private void openProfile() throws Exception {
        activity = Steps.openMainMenu();
        Steps.tapTab(activity, R.id.navigation_profile);
        page = Steps.find(activity, ProfileFragment.class).getView();
        // Waits on the fan count as the sign that the profile data arrived from the server.
        Steps.waitUntil("the counts", () -> text(page, R.id.fan_count_txt).equals("3"));
    }

    private RecyclerView myGrid(int rows) throws Exception {
        // The videos grid lives in ProfileTabsFragment; the wait is on its item count, so passing
        // 0 waits for an emptied grid.
        RecyclerView grid = Steps.find(activity, ProfileTabsFragment.class).getView().findViewById(R.id.recylerview);
        Steps.waitUntil(rows + " of my videos", () -> grid.getAdapter().getItemCount() == rows);
        return grid;
    }

    private Dialog longPress(RecyclerView grid, int position) {
        // A long press on a video opens its options dialog, which is returned so its buttons can
        // be tapped.
        Steps.row(grid, position).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myProfileShowsMyCountsAndMyPublicThenPrivateVideos() throws Exception {
        openProfile();
        assertEquals("2", text(page, R.id.follow_count_txt));
        assertEquals("Maya Rao", text(page, R.id.username));
        assertEquals("Dancer and dreamer", text(page, R.id.bioText));
        // "3 Videos" counts public and private together: 2 in the public grid plus 1 private.
        assertEquals("3 Videos", text(page, R.id.video_count_txt));

        RecyclerView grid = myGrid(2);
        assertEquals("5", ((VideoAdapter) grid.getAdapter()).getItem(0).videoId);

        // Switching to the private grid is expected to replace the items with the single private
        // video 9.
        Steps.find(activity, ProfileTabsFragment.class).getView().findViewById(R.id.btn_private).performClick();
        Steps.waitUntil("my private video", () -> grid.getAdapter().getItemCount() == 1
                && ((VideoAdapter) grid.getAdapter()).getItem(0).videoId.equals("9"));
    }

    @Test
    public void aVideoMovedToPrivateLeavesThePublicGridAndADeletedOneIsGone() throws Exception {
        openProfile();
        RecyclerView grid = myGrid(2);

        // Moving the first public video to private leaves one public video, and the server's
        // private list grows from 1 to 2.
        longPress(grid, 0).findViewById(R.id.tv_move_to_private).performClick();
        myGrid(1);
        JSONArray mine = (JSONArray) get("video/getVideosByUser?user_id=1&privacy_status=private", "seed-token-maya");
        assertEquals(2, mine.length());

        Dialog options = longPress(grid, 0);
        // The options of a public video hide Move to public.
        assertEquals(View.GONE, options.findViewById(R.id.tv_move_to_public).getVisibility());
        options.findViewById(R.id.delete_video).performClick();
        myGrid(0);
        assertEquals(View.VISIBLE, Steps.find(activity, ProfileTabsFragment.class).getView()
                .findViewById(R.id.no_data_layout).getVisibility());
        // The video left in the public grid was id 1; once it is deleted, the server has no data
        // for it.
        assertEquals(null, get("video?id=1", "seed-token-maya"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheVideoAndSaysWhy() throws Exception {
        openProfile();
        RecyclerView grid = myGrid(2);
        // The video is already gone, deleted from another device.
        Steps.post("video/delete/5", "seed-token-maya");

        // Deleting video 5 a second time gets the server's refusal; the toast shows its message
        // and the grid keeps both items.
        longPress(grid, 0).findViewById(R.id.delete_video).performClick();
        Steps.waitUntil("the server's answer", () -> "Video not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void myLikedVideosTabSurvivesTheScreenBeingRecreated() throws Exception {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        activity = controller.get();
        Steps.tapTab(activity, R.id.navigation_profile);
        page = Steps.find(activity, ProfileFragment.class).getView();
        Steps.waitUntil("the counts", () -> text(page, R.id.fan_count_txt).equals("3"));

        // A rotation: the system recreates the screen with its pages.
        controller.recreate();
        activity = controller.get();
        // The liked videos page is rebuilt after recreation; its fragment and view may not exist
        // yet, so both are waited for before the list is read.
        Steps.waitUntil("my liked videos page", () -> Steps.find(activity, LikedVideosFragment.class) != null
                && Steps.find(activity, LikedVideosFragment.class).getView() != null);
        RecyclerView liked = Steps.find(activity, LikedVideosFragment.class).getView().findViewById(R.id.recylerview);
        Steps.waitUntil("my three likes", () -> liked.getAdapter().getItemCount() == 3);
        // The public grid also has to reload with its 2 videos after recreation.
        myGrid(2);
    }

    @Test
    public void editingAVideoSavesItsNewDescription() throws Exception {
        openProfile();
        longPress(myGrid(2), 0).findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("5", edit.getStringExtra("video_id"));

        // Built from the intent that the edit option started, so the screen receives video_id 5.
        Edit_Video_Info_A screen = Robolectric.buildActivity(Edit_Video_Info_A.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.description_edit)).setText("Late night practice #dance");
        screen.findViewById(R.id.post_btn).performClick();
        Steps.waitUntil("the screen to close", screen::isFinishing);

        // The server returns the video as a one-element array.
        JSONObject video = ((JSONArray) get("video?id=5", "seed-token-maya")).getJSONObject(0);
        assertEquals("Late night practice #dance", video.getString("description"));
    }

    /** Opens my profile's second tab and waits for my three liked videos. */
    private RecyclerView openMyLikedVideos() throws Exception {
        openProfile();
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
        // Idles so the pager can build the liked videos page before it is looked up.
        Steps.idle();
        RecyclerView liked = Steps.find(activity, LikedVideosFragment.class).getView().findViewById(R.id.recylerview);
        Steps.waitUntil("my three likes", () -> liked.getAdapter().getItemCount() == 3);
        return liked;
    }

    @Test
    public void theSecondTabListsTheVideosILiked() throws Exception {
        openMyLikedVideos();
    }

    /** A finger scroll down the list as a short window shows it (the page's header takes the rest). */
    private static void scrollToTheEnd(RecyclerView list) {
        // Gives the list a 480 by 100 viewport, so it has a size to scroll in and its content runs
        // past the bottom.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100);
        // Scrolling up and then down by 1000 px ends in a downward scroll to the end, as a finger
        // would make.
        list.scrollBy(0, -1000);
        list.scrollBy(0, 1000);
        Steps.idle();
    }

    @Test
    public void aLikedVideosPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        RecyclerView liked = openMyLikedVideos();
        // Maya's session ends on another device, so the server refuses the next page.
        Steps.post("user/logout", "seed-token-maya");

        scrollToTheEnd(liked);
        // The first scroll asks for the next page, and the refusal shows as a toast.
        Steps.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // Clearing the toast means the next wait can only pass on a new one, which proves the
        // failed page was asked for again.
        ShadowToast.reset();
        scrollToTheEnd(liked);
        Steps.waitUntil("the page asked for again", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void myPictureOpensFullSize() throws Exception {
        openProfile();
        page.findViewById(R.id.user_image).performClick();
        Steps.idle();

        FullImageFragment full = Steps.find(activity, FullImageFragment.class);
        // The fragment is expected to receive the exact picture URL stored in prefs at setup.
        assertEquals("http://127.0.0.1/media/avatar.png", full.getArguments().getString("image_url"));
        assertTrue(full.getView().findViewById(R.id.single_image).isShown());
    }

    @Test
    public void aDraftShowsInTheDraftsButtonWhichOpensTheGallery() throws Exception {
        // An empty mp4 file is placed in the drafts folder before the profile opens, and it is
        // expected to count as one draft.
        File drafts = new File(StorageUtils.draftDir);
        drafts.mkdirs();
        new File(drafts, "draft1.mp4").createNewFile();
        openProfile();

        assertEquals("1", text(page, R.id.draft_count_txt));
        page.findViewById(R.id.draft_btn).performClick();
        // Tapping the drafts button is expected to start the gallery videos screen.
        assertEquals(GalleryVideos_A.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
