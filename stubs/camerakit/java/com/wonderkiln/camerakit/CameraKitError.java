/*
 * STAND-IN (stubs/camerakit): see CameraView.java. A recording that could not be written.
 */
package com.wonderkiln.camerakit;

public class CameraKitError {

    private final Exception exception;

    public CameraKitError(Exception exception) {
        this.exception = exception;
    }
}
