/*
 * STAND-IN (stubs/trimmer): see TrimVideo.java. The library's verbose log helper.
 */
package com.gowtham.library.utils;

import android.util.Log;

public class LogMessage {

    public static void v(String message) {
        Log.v("VIDEO_TRIMMER ::", message);
    }
}
