/*
 * STAND-IN (stubs/ffmpeg): see FFmpeg.java. Called on the thread that runs the command.
 */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
