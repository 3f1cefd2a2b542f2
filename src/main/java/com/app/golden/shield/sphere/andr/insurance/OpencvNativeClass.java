/*
 * Native methods taking OpenCV Mat native addresses, a source and sometimes a destination, whose
 * image work runs in native code.
 */
package com.app.golden.shield.sphere.andr.insurance;

public class OpencvNativeClass {
    public static native double getLuminance(long srcMatAddr);

    public static native float getCannyEdges(long srcMatAddr, long dstMatAddr);

    public static native int convertToGray(long srcMatAddr, long dstMatAddr);

    public static native int convertToHSV(long srcMatAddr, long dstMatAddr);
}
