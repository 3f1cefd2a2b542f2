/*
 * Camera preview view built on OpenCV's JavaCameraView. It adds no behaviour of its own, only two
 * constructors: one for code that passes a camera index and one for inflation from a layout.
 */
package com.app.golden.shield.sphere.andr.insurance.views;

import android.content.Context;
import android.util.AttributeSet;

import org.opencv.android.JavaCameraView;

/**
 * The camera preview of CameraActivityWithOpenCv, on OpenCV's Java camera view.
 */
public class PortraitCameraView extends JavaCameraView {

    public PortraitCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    public PortraitCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
