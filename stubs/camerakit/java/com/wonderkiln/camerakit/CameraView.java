/*
 * STAND-IN (stubs/camerakit): the CameraKit camera view (com.wonderkiln.camerakit), with only the
 * members Video_Recoder_A calls. It is a device stand-in: there is no camera on the JVM, so
 * captureVideo/stopVideo record a real short video where the app asks, made by Debian's `ffmpeg`
 * (a test pattern with a tone) of the length that passed between the two calls on
 * SystemClock.elapsedRealtime() (the clock Robolectric advances).
 */
package com.wonderkiln.camerakit;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraView extends FrameLayout {

    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    private boolean started;
    private int flash;
    private int facing;
    private File videoFile;
    private long videoStart;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void toggleFacing() {
        facing = facing == 0 ? 1 : 0;
    }

    public void captureVideo(File file) {
        videoFile = file;
        videoStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the recording begun by captureVideo: writes the file, then tells the listeners.
     */
    public void stopVideo() {
        if (videoFile == null) {
            return;
        }
        File file = videoFile;
        videoFile = null;
        long millis = SystemClock.elapsedRealtime() - videoStart;
        String seconds = String.format(Locale.ROOT, "%.3f", millis / 1000.0);
        try {
            Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error",
                    "-f", "lavfi", "-i", "testsrc=size=360x640:rate=30",
                    "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100",
                    "-t", seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
                    file.getAbsolutePath()).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("ffmpeg could not write " + file);
            }
        } catch (IOException | InterruptedException e) {
            for (CameraKitEventListener listener : listeners) {
                listener.onError(new CameraKitError(e));
            }
            return;
        }
        for (CameraKitEventListener listener : listeners) {
            listener.onVideo(new CameraKitVideo(file));
        }
    }
}
