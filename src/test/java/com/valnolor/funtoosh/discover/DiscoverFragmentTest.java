/*
 * Robolectric tests for the Discover tab of the main menu against the test server. Only the server
 * is reset before each test; preferences are not cleared here. openDiscover taps the explorer tab,
 * finds the DiscoverFragment's section list and waits for it to fill. The tests check section
 * titles and their horizontal thumbnail lists, the intent a thumbnail starts, reloading after a
 * video's privacy changes, the search box, and paging. For paging, server pages are fetched,
 * edited by hand and fed straight into the fragment's parseResponse.
 */
package com.valnolor.funtoosh.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.search.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job J9: the Discover page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    private RecyclerView openDiscover(MainMenuActivity activity) throws Exception {
        Steps.tapTab(activity, R.id.navigation_explorer);
        RecyclerView list = Steps.find(activity, DiscoverFragment.class).getView().findViewById(R.id.recylerview);
        // Waits only for some rows; each caller asserts the exact counts it expects.
        Steps.waitUntil("discover sections", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void sectionsLoadAndATapOpensThatRowInThePlayer() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        RecyclerView list = openDiscover(activity);

        // The seed has four sections on one page (total_pages "1"), so no progress row follows.
        assertEquals(4, list.getAdapter().getItemCount());
        // With four sections and one page, position 3 is a section row and reports view type 1. A
        // progress row reports type 0, as aPageWithMorePagesToComeEndsInOneProgressRow checks.
        assertEquals(1, list.getAdapter().getItemViewType(3));
        assertEquals("Dance", ((TextView) Steps.row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Food", ((TextView) Steps.row(list, 3).findViewById(R.id.title)).getText().toString());

        // Dance holds the public #dance videos, newest first; tap its second thumbnail.
        RecyclerView row = Steps.row(list, 0).findViewById(R.id.horizontal_recylerview);
        // The Dance row holds the three public #dance videos; the private one is left out.
        assertEquals(3, row.getAdapter().getItemCount());
        Steps.row(row, 1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), started.getComponent().getClassName());
        // The player gets the tapped index and the whole row of three videos under "arraylist", so
        // it can swipe through the row.
        assertEquals(1, started.getIntExtra("position", -1));
        @SuppressWarnings("unchecked")
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) started.getSerializableExtra("arraylist");
        assertEquals(3, videos.size());
        assertEquals("Night practice #dance", videos.get(1).description);
        assertEquals("Maya", videos.get(1).firstName);
        assertTrue(videos.get(1).videoUrl.endsWith(".mp4"));
    }

    @Test
    public void aVideoMadePublicJoinsItsSectionWhenThePageIsShownAgain() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        RecyclerView list = openDiscover(activity);
        // Three Dance videos before the change.
        assertEquals(3, ((RecyclerView) Steps.row(list, 0).findViewById(R.id.horizontal_recylerview)).getAdapter().getItemCount());
        // The owner's token makes private video 9 public on the server.
        Steps.post("video/changeVideoStatus/9", "seed-token-maya", "privacy_status", "public");

        Steps.tapTab(activity, R.id.navigation_home);
        // Leaving the tab and coming back makes the page reload; the wait expects four sections
        // still, with the Dance row now holding four videos.
        Steps.tapTab(activity, R.id.navigation_explorer);
        Steps.waitUntil("the fourth Dance video", () -> list.getAdapter().getItemCount() == 4
                && ((RecyclerView) Steps.row(list, 0).findViewById(R.id.horizontal_recylerview)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void theSearchBoxOpensTheSearchScreen() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        openDiscover(activity);

        Steps.find(activity, DiscoverFragment.class).getView().findViewById(R.id.search_layout).performClick();
        Steps.idle();

        // The search box adds the search fragment in place rather than starting a new activity.
        assertTrue(Steps.find(activity, SearchFragment.class).isAdded());
    }

    @Test
    public void aPageWithMorePagesToComeEndsInOneProgressRow() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        RecyclerView list = openDiscover(activity);
        DiscoverFragment discover = Steps.find(activity, DiscoverFragment.class);

        // The seed's page 1 as a server with a second page would send it, after a pull to refresh.
        JSONObject page1 = Steps.get("section/discover?page=1", null);
        // total_pages is set as the string "2", the form the server sends. That makes the fragment
        // expect another page.
        page1.getJSONObject("meta").getJSONObject("pagination").put("total_pages", "2");
        discover.sections.clear();
        // Clearing both the section list and the adapter does what a pull to refresh does before
        // the first page is parsed again.
        discover.adapter.clearItems();
        // The "loadFirstPage" tag selects the first-page path of parseResponse.
        discover.parseResponse(page1.toString(), "loadFirstPage");

        // Five rows: the four sections plus one progress row at position 4.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Funny", ((TextView) Steps.row(list, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("Food", ((TextView) Steps.row(list, 3).findViewById(R.id.title)).getText().toString());
        assertEquals(0, list.getAdapter().getItemViewType(4));

        // Page 2 comes from the stub with no sections: the progress row goes, the sections stay.
        Steps.scrollDown(list);
        // Once the empty page 2 is handled, the progress row is removed (5 rows become 4) and
        // loadingMore is false again.
        Steps.waitUntil("page 2", () -> list.getAdapter().getItemCount() == 4 && !discover.loadingMore);
        assertEquals("Food", ((TextView) Steps.row(list, 3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFirstPageWithNoSectionsShowsTheNoDataLayout() throws Exception {
        MainMenuActivity activity = Steps.openMainMenu();
        RecyclerView list = openDiscover(activity);
        DiscoverFragment discover = Steps.find(activity, DiscoverFragment.class);

        // A pull to refresh that finds no sections: the stub's (empty) page 2 serves as the reply.
        discover.sections.clear();
        discover.adapter.clearItems();
        // An empty reply handled as a first page must switch to the no-data layout.
        discover.parseResponse(Steps.get("section/discover?page=2", null).toString(), "loadFirstPage");

        assertEquals(View.VISIBLE, discover.getView().findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
