/*
 * Exercises the sound picker against the seeded test server. It covers the discover sections, the
 * view-all list with search, one preview at a time, favourites in both tabs, and picking a sound
 * that is downloaded and returned as the activity result. setUp resets the server to its seed and
 * recreates what earlier screens would leave behind: the preferences StorageUtils reads, a screen
 * width, and a logged-in user holding the seeded token. open builds the activity and waits until
 * the discover list holds both sections. The helpers then reach rows by section and position, read
 * texts and the favourite icon's resource, switch tabs, and query the server directly through get
 * and bytes to check its state.
 */
package com.valnolor.funtoosh.SoundLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Jobs J24 (the sound picker the recorder opens for a result) and its rules. */
@RunWith(RobolectricTestRunner.class)
public class SoundPickerTest {

    @Before
    public void setUp() {
        // reset restores the seeded data, so favourites changed by one test never show in the
        // next. It also starts the server on first use.
        TestServer.reset();
        // What Splash_A / MainMenuActivity leave behind before the recorder opens the picker.
        StorageUtils.prefs = Steps.prefs();
        StorageUtils.screenWidth = 480;
        // User "1" is logged in with the same seeded token that get sends, so the app and the test
        // see the same favourites.
        Steps.logIn("1", "seed-token-maya");
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /** Opens the picker as Video_Recoder_A does (startActivityForResult) and waits for the sections. */
    static SoundList_Main_A open() throws Exception {
        // Makes sure the server runs and the environment is set before the activity builds
        // anything that calls it.
        TestServer.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundList_Main_A.class);
        SoundList_Main_A activity = Robolectric.buildActivity(SoundList_Main_A.class, intent).setup().get();
        RecyclerView sections = sections(activity);
        // Sections arrive asynchronously. The seed has two of them, so two items means both have
        // loaded.
        Steps.waitUntil("sections", () -> sections.getAdapter().getItemCount() >= 2);
        return activity;
    }

    public static RecyclerView sections(SoundList_Main_A activity) {
        // The list is looked up again on every call, so callers always get the view the discover
        // fragment currently shows.
        return Steps.find(activity, DiscoverSoundsFragment.class).getView().findViewById(R.id.listview);
    }

    /** The row of one sound inside a section's horizontal list. */
    public static View sound(SoundList_Main_A activity, int section, int position) {
        // Two levels: each outer row is one section, and its horizontal list holds one row per
        // sound.
        RecyclerView inner = Steps.row(sections(activity), section).findViewById(R.id.horizontal_recylerview);
        return Steps.row(inner, position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        // getCreatedFromResId gives the resource the drawable was made from, so the heart can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.fav_btn)).getDrawable()).getCreatedFromResId();
    }

    static void tapTab(SoundList_Main_A activity, int index) {
        // Idling after the click lets the tab's fragment change and layout run before the caller
        // looks at the views.
        activity.tabLayout.getTabAt(index).view.performClick();
        Steps.idle();
    }

    static RecyclerView favourites(SoundList_Main_A activity) {
        return Steps.find(activity, com.valnolor.funtoosh.SoundLists.fragment.SoundListFragment.class)
                .getView().findViewById(R.id.listview);
    }

    static String get(String path) throws Exception {
        // Absolute urls, such as a sound file's, are used as given; relative paths are appended to
        // the server's base url.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : TestServer.url() + path).openConnection();
        c.setRequestProperty("X-AUTH-TOKEN", "YOUR_STAGING_API_KEY");
        // Sends the seeded user's token, so user endpoints such as favouriteSounds answer for the
        // logged-in user.
        c.setRequestProperty("Authorization", "Bearer seed-token-maya");
        return new String(bytes(c.getInputStream()), "UTF-8");
    }

    static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, so the loop stops on any non-positive count. Only the
        // n bytes actually read are copied on each pass.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void discoverListsTheSectionsWithTheirSounds() throws Exception {
        SoundList_Main_A activity = open();
        RecyclerView list = sections(activity);

        // Two sections fit one page (total_pages "1"), so no loading row follows them.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(1));
        assertEquals("Trending", text(Steps.row(list, 0), R.id.title));
        assertEquals("Chill", text(Steps.row(list, 1), R.id.title));
        RecyclerView trending = Steps.row(list, 0).findViewById(R.id.horizontal_recylerview);
        // The seeded Trending section holds three sounds.
        assertEquals(3, trending.getAdapter().getItemCount());
        View first = sound(activity, 0, 0);
        assertEquals("Summer Beat", text(first, R.id.sound_name));
        assertEquals("Upbeat loop", text(first, R.id.description_txt));
        // Maya's seeded favourite is Rainy Lo-fi, the first sound of Chill.
        assertEquals(R.drawable.ic_my_un_favourite, icon(first));
        assertEquals(R.drawable.ic_my_favourite, icon(sound(activity, 1, 0)));
    }

    @Test
    public void viewAllListsTheSectionAndSearchesIt() throws Exception {
        SoundList_Main_A activity = open();
        // View all on the Trending row opens this package's SoundListFragment. That is a different
        // class from the fragment.SoundListFragment used by the favourites tab.
        Steps.row(sections(activity), 0).findViewById(R.id.viewAll).performClick();
        Steps.idle();

        SoundListFragment viewAll = Steps.find(activity, SoundListFragment.class);
        View root = viewAll.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertEquals("Trending", text(root, R.id.sectionName));
        // The section's sounds load asynchronously after the fragment opens.
        Steps.waitUntil("section sounds", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Party Drop", text(Steps.row(list, 1), R.id.sound_name));

        EditText search = root.findViewById(R.id.search_edit);
        search.setText("party");
        // Both the search button and the keyboard's search action run the search; the test checks
        // each in turn.
        root.findViewById(R.id.search_btn).performClick();
        Steps.waitUntil("one match", () -> list.getAdapter().getItemCount() == 1
                && "Party Drop".equals(text(Steps.row(list, 0), R.id.sound_name)));

        // A search that matches nothing empties the list and shows the no-data view.
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Steps.waitUntil("no match", () -> root.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        // Back closes the section and shows the tabs again.
        root.findViewById(R.id.Goback).performClick();
        Steps.idle();
        // After back, no SoundListFragment remains attached.
        assertEquals(null, Steps.find(activity, SoundListFragment.class));
    }

    @Test
    public void previewPlaysOneSoundAtATime() throws Exception {
        SoundList_Main_A activity = open();
        View summer = sound(activity, 0, 0);
        summer.performClick();
        Steps.idle();
        // While a preview is playing, its row hides the play button.
        assertEquals(View.GONE, summer.findViewById(R.id.play_btn).getVisibility());

        View party = sound(activity, 0, 1);
        party.performClick();
        Steps.idle();
        // The first preview was released and its row put back to the play button.
        assertEquals(View.VISIBLE, summer.findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.GONE, summer.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(View.GONE, summer.findViewById(R.id.pause_btn).getVisibility());
        // The newly tapped sound is the one now playing.
        assertEquals(View.GONE, party.findViewById(R.id.play_btn).getVisibility());
    }

    @Test
    public void aFavouriteShowsInTheFavouritesTab() throws Exception {
        SoundList_Main_A activity = open();
        // Each poll looks the row up again, so a row that has been rebound is still read
        // correctly.
        sound(activity, 0, 0).findViewById(R.id.fav_btn).performClick();
        Steps.waitUntil("favourite icon", () -> icon(sound(activity, 0, 0)) == R.drawable.ic_my_favourite);

        tapTab(activity, 1);
        RecyclerView list = favourites(activity);
        // Two favourites: the seeded Rainy Lo-fi plus the sound just added.
        Steps.waitUntil("favourites", () -> list.getAdapter().getItemCount() == 2);
        // Newest favourite first.
        assertEquals("Summer Beat", text(Steps.row(list, 0), R.id.sound_name));
        assertEquals("Rainy Lo-fi", text(Steps.row(list, 1), R.id.sound_name));

        // The heart in the favourites tab takes the sound out of the list and off the server.
        Steps.row(list, 1).findViewById(R.id.fav_btn).performClick();
        Steps.waitUntil("removed", () -> list.getAdapter().getItemCount() == 1);
        // The server's list drops to one as well. Its data field is a JSON string holding an
        // array, hence getString followed by a new JSONArray.
        assertEquals(1, new JSONArray(new org.json.JSONObject(get("user/favouriteSounds")).getString("data")).length());
    }

    @Test
    public void favouriteTwiceReturnsToNotFavourite() throws Exception {
        SoundList_Main_A activity = open();
        // Party Drop is favourited and then unfavourited, and after each tap the test waits for
        // the icon to change.
        sound(activity, 0, 1).findViewById(R.id.fav_btn).performClick();
        Steps.waitUntil("favourite", () -> icon(sound(activity, 0, 1)) == R.drawable.ic_my_favourite);
        sound(activity, 0, 1).findViewById(R.id.fav_btn).performClick();
        Steps.waitUntil("not favourite", () -> icon(sound(activity, 0, 1)) == R.drawable.ic_my_un_favourite);

        // Toggling another sound leaves the seeded favourite in place on the server.
        assertTrue(get("user/favouriteSounds").contains("Rainy Lo-fi"));
        assertTrue(!get("user/favouriteSounds").contains("Party Drop"));
        tapTab(activity, 1);
        RecyclerView list = favourites(activity);
        Steps.waitUntil("favourites", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Rainy Lo-fi", text(Steps.row(list, 0), R.id.sound_name));
    }

    @Test
    public void pickingASoundDownloadsItAndReturnsItToTheRecorder() throws Exception {
        SoundList_Main_A activity = open();
        View party = sound(activity, 0, 1);
        // The row is clicked and the looper idled, as in the preview test, before its done button
        // is pressed.
        party.performClick();
        Steps.idle();
        party.findViewById(R.id.done).performClick();

        // The picker finishes only after the download is done and the result has been set.
        Steps.waitUntil("result", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("yes", result.getStringExtra("isSelected"));
        assertEquals("Party Drop", result.getStringExtra("sound_name"));
        assertEquals("2", result.getStringExtra("sound_id"));

        // The file is the server's sound, byte for byte.
        String url = new org.json.JSONObject(get("sound/getSoundsBySection?section_id=1&name=party"))
                .getJSONArray("data").getJSONObject(0).getString("sound");
        byte[] served = bytes(new URL(url).openStream());
        // The downloaded sound is expected as SelectedAudio.aac in the app's media directory.
        File file = new File(StorageUtils.appMediaDir, "SelectedAudio.aac");
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }
}
