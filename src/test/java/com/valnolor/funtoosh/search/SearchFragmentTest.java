/*
 * Drives the search screen reached from the Discover tab's search box and checks several
 * behaviours. These are paged user results, a retry after a refused page, the hidden search button
 * for an empty box, video search by hashtag, and the home tab switch when users find themselves.
 * Each test resets the stub server and logs in as seeded user 1 before any activity is built. The
 * fields activity and search are filled by openSearch, which every test reaches before using the
 * helpers. Server replies are awaited by running the main looper through Steps.
 */
package com.valnolor.funtoosh.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.discover.DiscoverFragment;
import com.valnolor.funtoosh.notification.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job J10: searching users and videos. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Both fields are null until openSearch runs; results and the assertions depend on them.
     */
    private MainMenuActivity activity;
    private View search;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // The prefs are written before any activity is built, so the home screen opens as a
        // logged-in user.
        Steps.logIn("1", "seed-token-maya");
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /** Home, Discover tab, tap the search box. */
    private void openSearch() {
        activity = Steps.openMainMenu();
        Steps.tapTab(activity, R.id.navigation_explorer);
        Steps.find(activity, DiscoverFragment.class).getView().findViewById(R.id.search_layout).performClick();
        // Running the looper lets the fragment change caused by the tap take place; otherwise find
        // returns null and getView throws.
        Steps.idle();
        search = Steps.find(activity, SearchFragment.class).getView();
    }

    /**
     * Pager pages may not be created yet, so the wait checks for a fragment with a view before
     * reading its list's count. The list is then looked up again, since the lambda keeps nothing.
     */
    private RecyclerView results(Class<? extends androidx.fragment.app.Fragment> tab, int atLeast) throws Exception {
        Steps.waitUntil(tab.getSimpleName() + " results", () -> {
            androidx.fragment.app.Fragment f = Steps.find(activity, tab);
            return f != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.recylerview)).getAdapter().getItemCount() >= atLeast;
        });
        return Steps.find(activity, tab).getView().findViewById(R.id.recylerview);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Twelve users named Zia, searched for by name: page 1 of 2 is listed. */
    private RecyclerView searchTwelveUsers() throws Exception {
        // With ten users to a page, twelve matches give page 1 of 2 with ten rows, while page 2
        // holds users 11 and 12.
        for (int i = 1; i <= 12; i++) Steps.signUp("zz-" + i, "Zia", "Number" + i);
        openSearch();
        ((TextView) search.findViewById(R.id.search_edit)).setText("zia");
        search.findViewById(R.id.search_btn).performClick();
        Steps.idle();
        // Eleven is the ten users of page 1 plus the progress row.
        return results(UserSearchFragment.class, 11);
    }

    @Test
    public void usersAreFoundByKeywordPageByPage() throws Exception {
        RecyclerView users = searchTwelveUsers();
        // Ten users and the progress row of page 1 of 2.
        assertEquals(11, users.getAdapter().getItemCount());
        assertEquals(0, users.getAdapter().getItemViewType(10));
        // Users come back in sign-up order, and new accounts have no uploads, hence "0 Videos".
        assertEquals("Zia Number1", text(Steps.row(users, 0), R.id.username_txt));
        assertEquals("0 Videos", text(Steps.row(users, 0), R.id.video_count_txt));

        Steps.scrollDown(users);
        // 10 + 2 = 12: the progress row is replaced, and position 11 holds a user row of type 1.
        Steps.waitUntil("page 2", () -> users.getAdapter().getItemCount() == 12
                && users.getAdapter().getItemViewType(11) == 1);

        // Position 11 is the last user signed up, Zia Number12.
        Steps.row(users, 11).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Profile_F.class.getName(), started.getComponent().getClassName());
        assertEquals("Zia Number12", started.getStringExtra("user_name"));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        RecyclerView users = searchTwelveUsers();
        UserSearchFragment fragment = Steps.find(activity, UserSearchFragment.class);

        // Page 2 goes out with the production API key, which the stub refuses (status 401).
        ApiProvider.environment = "production";
        Steps.scrollDown(users);
        // The loading flag falls back to false once the refused reply has been handled. Waiting on
        // it keeps the key switch below from reaching the page 2 request.
        Steps.waitUntil("the refused page 2", () -> !fragment.loading);
        ApiProvider.environment = "staging";
        // The refused page leaves the ten users and the progress row in place, so the next scroll
        // asks for page 2 again.
        assertEquals(11, users.getAdapter().getItemCount());

        Steps.scrollDown(users);
        Steps.waitUntil("page 2", () -> users.getAdapter().getItemCount() == 12
                && users.getAdapter().getItemViewType(11) == 1);
        assertEquals("Zia Number12", text(Steps.row(users, 11), R.id.username_txt));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        openSearch();
        TextView box = search.findViewById(R.id.search_edit);

        // The button is hidden while the box is empty and returns once it has text. When cleared,
        // the tabs stay hidden and no user results fragment is ever created.
        assertEquals(View.GONE, search.findViewById(R.id.search_btn).getVisibility());
        box.setText("a");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_btn).getVisibility());
        box.setText("");
        assertEquals(View.GONE, search.findViewById(R.id.search_btn).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tabs).getVisibility());
        assertNull(Steps.find(activity, UserSearchFragment.class));
    }

    @Test
    public void videosAreFoundAndOpenThePlayerOrTheUploader() throws Exception {
        openSearch();
        TextView box = search.findViewById(R.id.search_edit);
        box.setText("#dance");
        // The keyboard's search action starts the search just as the button does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Steps.idle();
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(1);

        // The count is asserted to be exactly three with no progress row, so the results fit on
        // one page.
        RecyclerView videos = results(VideoSearchFragment.class, 3);
        // Public videos only (Maya's private #dance video stays out), newest first.
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals("Trying a trick #funny #dance", text(Steps.row(videos, 0), R.id.message));
        assertEquals("Lena Fischer", text(Steps.row(videos, 0), R.id.username));

        // Tapping the poster opens the player for that video, while tapping the rest of the row
        // opens the uploader's profile.
        Steps.row(videos, 0).findViewById(R.id.videoPoster).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), player.getComponent().getClassName());
        assertEquals("8", player.getStringExtra("video_id"));
        assertEquals("search", player.getStringExtra("from"));

        Steps.row(videos, 0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(Profile_F.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("user_id"));
    }

    @Test
    public void findingYourselfOpensYourProfilePage() throws Exception {
        openSearch();
        // A second search on the same screen, with the tabs styled as after the first.
        for (String keyword : new String[] {"zq", "maya"}) {
            ((TextView) search.findViewById(R.id.search_edit)).setText(keyword);
            search.findViewById(R.id.search_btn).performClick();
            Steps.idle();
        }
        // Selecting the Videos tab turns its custom label white, which confirms the tab styling
        // survives a second search.
        TabLayout.Tab videosTab = ((TabLayout) search.findViewById(R.id.tabs)).getTabAt(1);
        videosTab.select();
        assertEquals(activity.getColor(R.color.white), ((TextView) videosTab.getCustomView().findViewById(R.id.textview)).getCurrentTextColor());

        RecyclerView users = results(UserSearchFragment.class, 1);
        // Tapping your own result starts no activity. The home screen's pager moves to page 4
        // instead, and the search screen is removed.
        Steps.row(users, 0).performClick();
        Steps.idle();

        // This is the home screen's pager inside its container, not the search screen's own pager.
        ViewPager pages = activity.findViewById(R.id.container).findViewById(R.id.viewpager);
        assertEquals(4, pages.getCurrentItem());
        assertFalse(Steps.find(activity, SearchFragment.class) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
