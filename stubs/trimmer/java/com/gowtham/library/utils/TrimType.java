/*
 * STAND-IN (stubs/trimmer): see TrimVideo.java. Only the trim type the app uses.
 */
package com.gowtham.library.utils;

public enum TrimType {
    FIXED_DURATION
}
