/*
 * STAND-IN (stubs/ffmpeg): replaces the FFmpeg library that the app's FfmpegCommandTask and
 * MergeAudioTask drive (API shape: com.arthenica.mobileffmpeg, only the members they call).
 * No FFmpeg build runs on the JVM, so each command is handed to Debian's `ffmpeg` binary
 * (apt package ffmpeg) through ProcessBuilder: merges, watermarks and re-encodes really happen.
 */
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private FFmpeg() {
    }

    /**
     * Runs `ffmpeg <arguments>` and waits for it. Returns its exit code: 0 ({@link
     * Config#RETURN_CODE_SUCCESS}) on success. Progress lines ("time=...") go to the statistics
     * callback; the whole output is kept for {@link Config#getLastCommandOutput()}.
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        for (String argument : arguments) {
            command.add(argument);
        }
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                output.append((char) c);
                if (c == '\r' || c == '\n') {
                    report(line);
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            report(line);
            int rc = process.waitFor();
            Config.lastCommandOutput = output.toString();
            return rc;
        } catch (IOException e) {
            Config.lastCommandOutput = output + e.toString();
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Config.lastCommandOutput = output.toString();
            return Config.RETURN_CODE_CANCEL;
        }
    }

    private static void report(CharSequence line) {
        StatisticsCallback callback = Config.statisticsCallback;
        if (callback == null) {
            return;
        }
        Matcher m = TIME.matcher(line);
        if (m.find()) {
            double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                    + Double.parseDouble(m.group(3));
            callback.apply(new Statistics((int) (seconds * 1000)));
        }
    }
}
