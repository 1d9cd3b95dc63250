/*
 * STAND-IN (stubs/ffmpeg): see FFmpeg.java. Return codes and the statistics callback of the
 * FFmpeg library, as the app's FfmpegCommandTask uses them.
 */
package com.arthenica.mobileffmpeg;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static volatile StatisticsCallback statisticsCallback;
    static volatile String lastCommandOutput;

    private Config() {
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }
}
