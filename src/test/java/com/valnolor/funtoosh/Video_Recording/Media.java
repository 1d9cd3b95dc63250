package com.valnolor.funtoosh.Video_Recording;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Real media files made by Debian's ffmpeg, and what the device's media decoder would say about
 * them: Robolectric has no decoder, so files are probed with ffprobe and the answers registered
 * with its MediaMetadataRetriever and MediaPlayer.
 */
final class Media {

    private Media() {
    }

    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        if (p.waitFor() != 0) throw new AssertionError(String.join(" ", command) + "\n" + out);
        return out;
    }

    /** A test-pattern video with a 440 Hz tone. */
    static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x568:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "" + seconds, "-c:v", "libx264",
                "-pix_fmt", "yuv420p", "-c:a", "aac", file.getPath());
        return register(file);
    }

    /** The frame at 1 s of a video file or URL, shrunk to 4x4 pixels of RGB (48 bytes). */
    static byte[] frame(String video) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-ss", "1", "-i", video, "-frames:v", "1",
                "-vf", "scale=4:4:flags=area", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0 || rgb.length != 48) throw new AssertionError("no frame in " + video);
        return rgb;
    }

    static double seconds(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()));
    }

    /** e.g. stream(f, "a", "sample_rate"); "" when there is no such stream. */
    static String stream(File file, String type, String entry) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", type, "-show_entries", "stream=" + entry,
                "-of", "csv=p=0", file.getPath());
    }

    static File register(File file) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String ms = "" + Math.round(seconds(file) * 1000);
        String hasVideo = stream(file, "v", "codec_type").isEmpty() ? null : "yes";
        for (DataSource source : new DataSource[]{DataSource.toDataSource(file.getPath()),
                DataSource.toDataSource(context, Uri.fromFile(file)), DataSource.toDataSource(context, Uri.parse(file.getPath()))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, hasVideo);
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(Integer.parseInt(ms), 0));
        }
        return file;
    }
}
