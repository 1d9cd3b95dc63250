/*
 * STAND-IN (stubs/camerakit): see CameraView.java. Never sent by the stand-in (no photos).
 */
package com.wonderkiln.camerakit;

public class CameraKitImage {
}
