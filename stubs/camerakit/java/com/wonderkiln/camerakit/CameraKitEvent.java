/*
 * STAND-IN (stubs/camerakit): see CameraView.java. Never sent by the stand-in.
 */
package com.wonderkiln.camerakit;

public class CameraKitEvent {
}
