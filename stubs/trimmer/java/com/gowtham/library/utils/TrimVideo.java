/*
 * STAND-IN (stubs/trimmer): the video trimmer library (com.gowtham.library.utils), with only the
 * members Video_Recoder_A calls. start() opens the stand-in trimming screen (ActVideoTrimmer) for
 * a result, like the library does; that screen cuts the video with Debian's `ffmpeg` instead of
 * letting the user drag handles, and returns the trimmed file's path.
 */
package com.gowtham.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.gowtham.library.ui.ActVideoTrimmer;

public class TrimVideo {

    public static final int VIDEO_TRIMMER_REQ_CODE = 324;
    public static final String TRIM_VIDEO_URI = "trim_video_uri";
    public static final String TRIM_VIDEO_DESTINATION = "trim_video_destination";
    public static final String TRIM_VIDEO_FIXED_DURATION = "trim_video_fixed_duration";
    public static final String TRIMMED_VIDEO_PATH = "trimmed_video_path";

    public static ActivityBuilder activity(String uri) {
        return new ActivityBuilder(uri);
    }

    public static String getTrimmedVideoPath(Intent intent) {
        return intent.getStringExtra(TRIMMED_VIDEO_PATH);
    }

    public static final class ActivityBuilder {
        private final String videoUri;
        private String destination;
        private TrimType trimType;
        private long fixedDuration;

        ActivityBuilder(String videoUri) {
            this.videoUri = videoUri;
        }

        public ActivityBuilder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public ActivityBuilder setTrimType(TrimType trimType) {
            this.trimType = trimType;
            return this;
        }

        /**
         * Length of the cut in seconds (with TrimType.FIXED_DURATION).
         */
        public ActivityBuilder setFixedDuration(long fixedDuration) {
            this.fixedDuration = fixedDuration;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, ActVideoTrimmer.class);
            intent.putExtra(TRIM_VIDEO_URI, videoUri);
            intent.putExtra(TRIM_VIDEO_DESTINATION, destination);
            intent.putExtra(TRIM_VIDEO_FIXED_DURATION, fixedDuration);
            activity.startActivityForResult(intent, VIDEO_TRIMMER_REQ_CODE);
        }
    }
}
