/*
 * Exercises the recorder screen under Robolectric: recording clips by clicking record twice while
 * advancing the main looper clock, merging the clips into the video the preview opens, picking a
 * sound that changes the recording limit, and importing a long gallery video through the trimmer.
 * Each test resets the server and logs user 1 in. openRecorder grants the camera, audio and
 * storage permissions before the create tab is tapped, so the recorder starts without a prompt.
 * The test passes each started activity's result back itself with receiveResult. Merged, trimmed
 * and prepared files are checked through Media's duration and stream queries.
 */
package com.valnolor.funtoosh.Video_Recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.gowtham.library.ui.ActVideoTrimmer;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SoundLists.SoundList_Main_A;
import com.valnolor.funtoosh.SoundLists.SoundPickerTest;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.Video_Recording.GallerySelectedVideo.GallerySelectedVideo_A;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/** Recording segments, adding a sound, merging, and importing from the gallery with the trimmer. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * Only the server and the session are prepared here; the main menu is opened later by
     * openRecorder, after the permissions are granted.
     */
    @Before
    public void logIn() {
        TestServer.reset();
        Steps.logIn("1", "seed-token-maya");
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /** Home screen, then the create button (camera and storage already allowed). */
    static Video_Recoder_A openRecorder() {
        // Permissions are granted on the application shadow before any activity is built, so the
        // recorder finds them already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainMenuActivity main = Steps.openMainMenu();
        Steps.tapTab(main, R.id.navigation_create_video);
        // The create tab starts Video_Recoder_A, and the recorder is built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Video_Recoder_A.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Video_Recoder_A.class, intent).setup().get();
    }

    /** Holds the record button down for the given time: tap, let the bar run, tap again. */
    static void recordSegment(Video_Recoder_A recorder, int seconds) throws Exception {
        recorder.findViewById(R.id.record_image).performClick();
        // idleFor moves the looper clock forward, so the recorder's timer callbacks for that span
        // run; passing 4 gives a clip of about 4 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        recorder.findViewById(R.id.record_image).performClick();
        // The newest clip is the last entry of clipPaths.
        Media.register(new File(recorder.clipPaths.get(recorder.clipPaths.size() - 1)));
    }

    /** Taps done and waits for the merged video to open in the preview; returns its path. */
    static File done(Video_Recoder_A recorder) throws Exception {
        recorder.findViewById(R.id.done).performClick();
        ShadowActivity shadow = shadowOf(recorder);
        // The merge finishes before the preview is started, so the test waits for the started
        // activity instead of checking at once.
        Steps.waitUntil("preview", () -> shadow.peekNextStartedActivity() != null);
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(Preview_Video_A.class.getName(), preview.getComponent().getClassName());
        return new File(preview.getStringExtra("path"));
    }

    @Test
    public void twoSegmentsAreMergedIntoOneVideo() throws Exception {
        Video_Recoder_A recorder = openRecorder();

        recordSegment(recorder, 4);
        // With the default 18 s limit, done turns on past a third of it, which is 6 s: after 4 s
        // it is still off, and after 8 s it is on.
        assertFalse("done needs more than a third of 18 s", recorder.findViewById(R.id.done).isEnabled());
        recordSegment(recorder, 4);
        assertTrue(recorder.findViewById(R.id.done).isEnabled());
        assertEquals(2, recorder.clipPaths.size());

        File merged = done(recorder);
        // Without a picked sound, the merged file lands at output2VideoPath.
        assertEquals(new File(StorageUtils.output2VideoPath), merged);
        assertEquals(8.0, Media.seconds(merged), 0.3);
        // 44100 Hz is the camera's audio; the sound test below expects a different rate once a
        // sound replaces it.
        assertEquals("44100", Media.stream(merged, "a", "sample_rate"));
        assertFalse("clips are removed", new File(recorder.clipPaths.get(0)).exists());
    }

    @Test
    public void pickedSoundLimitsTheBarAndIsMergedIn() throws Exception {
        Video_Recoder_A recorder = openRecorder();
        // Add sound opens SoundList_Main_A, which is built here with the recorder's intent and
        // loads its sounds from the test server.
        recorder.findViewById(R.id.add_sound_txt).performClick();
        Intent picker = shadowOf(recorder).getNextStartedActivity();
        assertEquals(SoundList_Main_A.class.getName(), picker.getComponent().getClassName());
        // The picker downloads the server's "Party Drop" and answers the recorder.
        SoundList_Main_A list = Robolectric.buildActivity(SoundList_Main_A.class, picker).setup().get();
        Steps.waitUntil("sounds", () -> SoundPickerTest.sections(list).getAdapter().getItemCount() >= 2);
        // Tapping done on a sound row makes the list download that sound and then finish.
        SoundPickerTest.sound(list, 0, 1).findViewById(R.id.done).performClick();
        Steps.waitUntil("downloaded", list::isFinishing);
        // The downloaded sound is saved as SelectedAudio.aac in the app media folder.
        File sound = Media.register(new File(StorageUtils.appMediaDir + "SelectedAudio.aac"));
        shadowOf(recorder).receiveResult(picker, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Party Drop", ((TextView) recorder.findViewById(R.id.add_sound_txt)).getText().toString());
        // The limit becomes the sound's length in milliseconds, rounded: a 9.6 s sound would give
        // 9600.
        assertEquals(Math.round(Media.seconds(sound) * 1000), StorageUtils.recordingLimit);

        recordSegment(recorder, 3);
        recordSegment(recorder, 3);
        assertTrue("done after a third of the sound", recorder.findViewById(R.id.done).isEnabled());

        File merged = done(recorder);
        // With a picked sound, the merged file is written to output3VideoPath instead of
        // output2VideoPath.
        assertEquals(new File(StorageUtils.output3VideoPath), merged);
        assertEquals(6.0, Media.seconds(merged), 0.3);
        assertEquals("the picked sound replaces the camera's", "22050", Media.stream(merged, "a", "sample_rate"));
        // The picked sound's id is kept in StorageUtils.
        assertEquals("2", StorageUtils.selectedSoundId);
    }

    @Test
    public void longGalleryVideoIsTrimmedThenPrepared() throws Exception {
        Video_Recoder_A recorder = openRecorder();
        recorder.findViewById(R.id.upload_layout).performClick();
        Intent chooser = shadowOf(recorder).getNextStartedActivity();
        // The chooser's answer is a file Uri for a 25-second clip written to the cache folder.
        File picked = Media.video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.mp4"), 25);
        shadowOf(recorder).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // 25 s is over the 18 s limit: the trimmer opens, cuts and answers.
        Intent trim = shadowOf(recorder).getNextStartedActivity();
        // The trimmer is only created. Its result code and intent are then read from its shadow
        // and passed to the recorder, which goes on to start GallerySelectedVideo_A.
        ActVideoTrimmer trimmer = Robolectric.buildActivity(ActVideoTrimmer.class, trim).create().get();
        shadowOf(recorder).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        Intent selected = shadowOf(recorder).getNextStartedActivity();
        assertEquals(GallerySelectedVideo_A.class.getName(), selected.getComponent().getClassName());
        File trimmed = Media.register(new File(selected.getStringExtra("video_path")));
        // The trimmed clip must be about 18 s long, within 0.6.
        assertEquals(18.0, Media.seconds(trimmed), 0.6);

        GallerySelectedVideo_A screen = Robolectric.buildActivity(GallerySelectedVideo_A.class, selected).setup().get();
        // Next prepares the clip and opens the preview. The prepared file at output2VideoPath must
        // keep the trimmed length, within 0.1.
        screen.findViewById(R.id.next_btn).performClick();
        Steps.waitUntil("preview", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(Preview_Video_A.class.getName(), preview.getComponent().getClassName());
        File prepared = new File(preview.getStringExtra("path"));
        assertEquals(new File(StorageUtils.output2VideoPath), prepared);
        assertEquals(Media.seconds(trimmed), Media.seconds(prepared), 0.1);
    }

    /** Taps add sound; the list answers as after a download: SelectedAudio.aac (a tone of the given length) is the sound. */
    static long pickSound(Video_Recoder_A recorder, int seconds, String name, String id) throws Exception {
        recorder.findViewById(R.id.add_sound_txt).performClick();
        Intent picker = shadowOf(recorder).getNextStartedActivity();
        assertEquals(SoundList_Main_A.class.getName(), picker.getComponent().getClassName());
        File sound = new File(StorageUtils.appMediaDir + "SelectedAudio.aac");
        // -nostdin keeps ffmpeg from reading the test's input, -y overwrites a tone left by an
        // earlier pick, and the lavfi sine source makes a 523 Hz tone.
        Media.run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=523",
                "-t", "" + seconds, "-c:a", "aac", sound.getPath());
        Media.register(sound);
        shadowOf(recorder).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("isSelected", "yes")
                .putExtra("sound_name", name).putExtra("sound_id", id));
        // Rounding the measured length: for example, 10.02 s becomes 10020.
        return Math.round(Media.seconds(sound) * 1000);
    }

    @Test
    public void aLongerSoundAfterAShorterOneGivesBackTheModesLimit() throws Exception {
        Video_Recoder_A recorder = openRecorder();
        // A 10 s sound is shorter than the 18 s mode limit, so the limit becomes its length. A
        // later 25 s sound is longer, so the limit goes back to 18000 rather than 25000.
        assertEquals(pickSound(recorder, 10, "Short", "1"), StorageUtils.recordingLimit);
        pickSound(recorder, 25, "Long", "2");
        assertEquals("Long", ((TextView) recorder.findViewById(R.id.add_sound_txt)).getText().toString());
        assertEquals(18000, StorageUtils.recordingLimit);
    }

    @Test
    public void backFromTheSoundListWithoutASoundThenRecordWithTheEarlierSound() throws Exception {
        Video_Recoder_A recorder = openRecorder();
        pickSound(recorder, 10, "Party Drop", "2");
        // As on a device, starting a released player throws.
        shadowOf(recorder.audioPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        recorder.findViewById(R.id.add_sound_txt).performClick();
        Intent picker = shadowOf(recorder).getNextStartedActivity();
        // A cancelled result with null data must keep the earlier sound, so recording afterwards
        // still plays it.
        shadowOf(recorder).receiveResult(picker, Activity.RESULT_CANCELED, null);

        recorder.findViewById(R.id.record_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the earlier sound plays along", recorder.audioPlayer.isPlaying());
        // Stops the recording so no timer is left running at tearDown.
        recorder.findViewById(R.id.record_image).performClick();
    }

    @Test
    public void recordingAgainWithinASecondKeepsOneTimer() throws Exception {
        Video_Recoder_A recorder = openRecorder();
        recorder.findViewById(R.id.record_image).performClick();
        // Recording stops after 1.5 s and restarts at once, within the same second, then runs for
        // 3 s more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        recorder.findViewById(R.id.record_image).performClick();
        recorder.findViewById(R.id.record_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // One tick came in the first 1.5 s and three more in the following 3 s, giving 4. A second
        // timer left running would have added extra ticks.
        recorder.findViewById(R.id.record_image).performClick();
        // 1.5 s, then 3 s more: one tick a second.
        assertEquals("04 Sec", ((TextView) recorder.findViewById(R.id.txtTimer)).getText().toString());
    }
}
