package com.app.golden.shield.sphere.andr.insurance;

/**
 * Native methods; the matching library must be loaded before any call, or the call throws
 * UnsatisfiedLinkError.
 */
public class OpencvNativeClass {
    public static native double getLuminance(long paramLong);

    public static native float getCannyEdges(long paramLong1, long paramLong2);

    public static native int convertToGray(long paramLong1, long paramLong2);

    public static native int convertToHSV(long paramLong1, long paramLong2);
}
