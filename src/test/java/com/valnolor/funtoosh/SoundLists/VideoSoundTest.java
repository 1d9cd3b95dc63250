/*
 * Builds a VideoItem from video 1 as the reset test server serves it, then opens VideoSound_A with
 * that item as its extra. It checks that the sound's name is shown and that tapping the thumbnail
 * starts WatchVideos_F with a one-item list at position 0. The server call reuses
 * SoundPickerTest.get.
 */
package com.valnolor.funtoosh.SoundLists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.notification.Steps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job J25: a video's sound and the video made with it (VideoSound_A, opened from a feed row). */
@RunWith(RobolectricTestRunner.class)
public class VideoSoundTest {

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    @Test
    public void showsTheSoundAndOpensItsVideo() throws Exception {
        // reset restores the seed, so video 1 and its sound are present; it also starts the server
        // on first use.
        TestServer.reset();
        // Video 1 as the feed reads it from the server: it carries the sound "Funky Steps".
        JSONObject json = new JSONObject(SoundPickerTest.get("video?id=1")).getJSONArray("data").getJSONObject(0);
        VideoItem item = new VideoItem();
        // The server id fills both id and videoId.
        item.id = item.videoId = json.getString("id");
        item.videoUrl = json.getString("video");
        item.thumbnail = json.getString("thumbnail");
        item.soundId = json.getJSONObject("sound").getString("id");
        item.soundName = json.getJSONObject("sound").getString("name");
        item.soundThumbnail = json.getJSONObject("sound").getString("thumbnail");

        // The item travels as the "data" extra, the same way a feed row hands it over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSound_A.class).putExtra("data", item);
        VideoSound_A activity = Robolectric.buildActivity(VideoSound_A.class, intent).setup().get();
        assertEquals("Funky Steps", ((TextView) activity.findViewById(R.id.sound_name)).getText().toString());

        activity.findViewById(R.id.thumb_image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideos_F.class.getName(), started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) started.getSerializableExtra("arraylist");
        // The player receives only this video, and starts on it at position 0.
        assertEquals(1, videos.size());
        assertEquals(item.videoUrl, videos.get(0).videoUrl);
        assertEquals(0, started.getIntExtra("position", -1));
    }
}
