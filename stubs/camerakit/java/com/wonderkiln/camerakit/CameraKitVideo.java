/*
 * STAND-IN (stubs/camerakit): see CameraView.java. A finished recording.
 */
package com.wonderkiln.camerakit;

import java.io.File;

public class CameraKitVideo {

    private final File videoFile;

    public CameraKitVideo(File videoFile) {
        this.videoFile = videoFile;
    }
}
