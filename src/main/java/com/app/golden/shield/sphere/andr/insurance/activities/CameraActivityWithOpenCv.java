/*
 * Shows a live OpenCV camera preview and returns one still frame to the calling activity. The
 * camera listener callbacks allocate frame buffers when the preview starts, copy every incoming
 * frame into mRGBA, and release the buffers when it stops. After five frames have arrived, the
 * frame size is recorded and capture is allowed; the photo button then converts mRGBA to a bitmap,
 * scales it to 256 by 256 and sets it as the result under the extra "img". onResume loads OpenCV
 * and enables the view, while onPause and onDestroy disable it.
 */
package com.app.golden.shield.sphere.andr.insurance.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.views.PortraitCameraView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class CameraActivityWithOpenCv extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {
    private static final String TAG = "OpenCvTest";

    static {
        // Loads the native library when the class is first initialized, so the native methods can
        // link; a missing library makes class initialization fail.
        System.loadLibrary("SampleOpenCVLib");
    }

    PortraitCameraView javaCameraView;
    Mat mRGBA;
    Mat mGray;
    Mat mHSV;
    Mat cannyMat;
    Mat resizeRGBA;
    /**
     * Written in onCameraFrame and read by the click handler; volatile makes the writes visible
     * across the two threads.
     */
    volatile int mRGBAWidth = 0;
    volatile int mRGBAHeight = 0;
    volatile boolean isAllowedCapture = false;
    /**
     * Enables the preview only once OpenCV reports success; other statuses go to the base class
     * handling.
     */
    BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case BaseLoaderCallback.SUCCESS:
                    javaCameraView.enableView();
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };
    /**
     * Counts skipped frames; it stops at 5 and is not reset when the preview restarts within this
     * activity instance.
     */
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_with_open_cv);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
        javaCameraView = (PortraitCameraView) findViewById(R.id.java_camera_view);
        javaCameraView.setVisibility(SurfaceView.VISIBLE);
        javaCameraView.setCvCameraViewListener(this);
        Button takePhoto = (Button) findViewById(R.id.button_take_photo);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAllowedCapture) {
                    Toast.makeText(getApplicationContext(), R.string.numbers_pallets, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Wait for a bit
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // The bitmap uses the size recorded from mRGBA so matToBitmap receives
                    // matching dimensions.
                    Bitmap bmp = Bitmap.createBitmap(mRGBAWidth, mRGBAHeight, Bitmap.Config.ARGB_8888);
                    // Locks on the activity, the same monitor onCameraFrame holds while copying,
                    // so a half-written frame is not read.
                    synchronized (CameraActivityWithOpenCv.this) {
                        Utils.matToBitmap(mRGBA, bmp);
                    }
                    Bitmap resized = Bitmap.createScaledBitmap(bmp, 256, 256, false);
                    setResult(RESULT_OK, new Intent().putExtra("img", resized));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With OpenCV available locally, the callback is invoked directly with SUCCESS; otherwise
        // loading goes through the async manager, which calls back later.
        if (OpenCVLoader.initDebug()) {
            Log.d(TAG, "OpenCV Loaded Successfully");
            mLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        } else {
            Log.d(TAG, "OpenCV Loaded not Successfully");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_1_0, this, mLoaderCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (javaCameraView != null)
            javaCameraView.disableView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (javaCameraView != null)
            javaCameraView.disableView();
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        // Buffers match the preview size passed in, rows being height and columns width.
        mRGBA = new Mat(height, width, CvType.CV_8UC4);
        mGray = new Mat(height, width, CvType.CV_8UC1);
        mHSV = new Mat(height, width, CvType.CV_8UC3);
        cannyMat = new Mat(height, width, CvType.CV_8UC3);
        resizeRGBA = new Mat(height, width, CvType.CV_8UC3);
    }

    @Override
    public void onCameraViewStopped() {
        mRGBA.release();
        mGray.release();
        mHSV.release();
        cannyMat.release();
        resizeRGBA.release();
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Copied into the buffer from onCameraViewStarted, which onCameraViewStopped releases; the
        // click handler reads it on the UI thread.
        synchronized (this) {
            inputFrame.rgba().copyTo(mRGBA);
        }
        // The first frames are skipped before capturing is allowed
        if (counter < 5) {
            counter++;
            // For the first five calls counter goes 0 to 4 and the gray buffer is displayed; the
            // sixth and later frames show mRGBA.
            return mGray;
        } else {
            mRGBAWidth = mRGBA.width();
            mRGBAHeight = mRGBA.height();
            isAllowedCapture = true;
            return mRGBA;
        }
    }
}
