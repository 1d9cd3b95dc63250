/*
 * STAND-IN (stubs/camerakit): see CameraView.java. A listener with empty methods to override.
 */
package com.wonderkiln.camerakit;

public abstract class CameraKitEventListenerAdapter implements CameraKitEventListener {
    @Override
    public void onEvent(CameraKitEvent event) {
    }

    @Override
    public void onError(CameraKitError error) {
    }

    @Override
    public void onImage(CameraKitImage image) {
    }

    @Override
    public void onVideo(CameraKitVideo video) {
    }
}
