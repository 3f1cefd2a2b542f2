/*
 * A Robolectric shadow that replaces Utils.nMatToBitmap2. It reads the Mat's row count, column
 * count and raw bytes through Mat's private static natives, called by reflection. It packs every
 * four bytes, taken as R, G, B and A, into one ARGB int. It writes the result into the Bitmap
 * starting at its top-left corner.
 */
package com.app.golden.shield.sphere.andr.insurance;

import android.graphics.Bitmap;

import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

/**
 * Stands in for the one native of OpenCV's Android bitmap code that this machine lacks: copies an
 * 8-bit RGBA Mat's pixels into the Bitmap, read through Mat's own natives.
 */
@Implements(org.opencv.android.Utils.class)
public class ShadowMatToBitmap {

    /**
     * Finds a static method on Mat by name, building its parameter types from the arguments, and
     * invokes it.
     */
    private static Object call(String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++)
            types[i] = args[i] instanceof Long ? long.class : args[i] instanceof Integer ? int.class : byte[].class;
        Method method = Mat.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    @Implementation
    protected static void nMatToBitmap2(long mat, Bitmap bitmap, boolean premultiplyAlpha) throws Exception {
        int rows = (Integer) call("n_rows", mat);
        int cols = (Integer) call("n_cols", mat);
        // Four bytes per pixel, so the Mat must be 8-bit with four channels; e.g. 2 rows by 3
        // columns needs 24 bytes.
        byte[] rgba = new byte[rows * cols * 4];
        // Reads the whole Mat in one call, starting at row 0, column 0.
        call("nGetB", mat, 0, 0, rgba.length, rgba);
        int[] pixels = new int[rows * cols];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = (rgba[4 * i + 3] & 0xff) << 24 | (rgba[4 * i] & 0xff) << 16 | (rgba[4 * i + 1] & 0xff) << 8 | (rgba[4 * i + 2] & 0xff);
        // The stride equals cols, so the rows are read one after another from the packed array.
        bitmap.setPixels(pixels, 0, cols, 0, 0, cols, rows);
    }
}
