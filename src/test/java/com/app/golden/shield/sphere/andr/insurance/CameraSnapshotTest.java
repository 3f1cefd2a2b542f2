/*
 * Tests the OpenCV camera screen without a camera. Frames are built as matrices and fed to the
 * activity's frame callback, then the snapshot button is pressed. The tests also call the native
 * image functions on known images and check the thumbnail adapter's binding and long press. Bitmap
 * conversion goes through the ShadowMatToBitmap shadow named in the config.
 */
package com.app.golden.shield.sphere.andr.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.app.golden.shield.sphere.andr.insurance.activities.CameraActivityWithOpenCv;
import com.app.golden.shield.sphere.andr.insurance.adapters.PhotosAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The camera snapshot, the native image checks and the thumbnails. The test plays
 * the camera's part. Runs in its own JVM (see pom.xml): OpenCV's natives bind to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.opencv.android", shadows = ShadowMatToBitmap.class)
public class CameraSnapshotTest {

    @BeforeClass
    public static void loadOpenCv() {
        // org.opencv.android is instrumented, so its own loadLibrary calls do nothing.
        System.loadLibrary("opencv_java4");
    }

    /** Left half one colour, right half another, as 8-bit RGBA. */
    private static Mat halves(int rows, int cols, Scalar left, Scalar right) {
        // Fills the whole matrix with the left colour, then overwrites the columns from cols/2 on;
        // for 640 columns that is columns 320 to 639. With an odd width such as 101, the Rect
        // covers columns 50 to 99 and the last column keeps the left colour.
        Mat mat = new Mat(rows, cols, CvType.CV_8UC4, left);
        mat.submat(new Rect(cols / 2, 0, cols / 2, rows)).setTo(right);
        return mat;
    }

    private static CameraBridgeViewBase.CvCameraViewFrame frame(final Mat rgba) {
        // A minimal frame that returns the same four-channel matrix for both rgba and gray, so
        // whichever one the activity reads, it gets the test's pixels.
        return new CameraBridgeViewBase.CvCameraViewFrame() {
            public Mat rgba() {
                return rgba;
            }

            public Mat gray() {
                return rgba;
            }
        };
    }

    @Test
    public void snapshotOfTheLastFrameAfterWarmUp() {
        CameraActivityWithOpenCv camera = Robolectric.buildActivity(CameraActivityWithOpenCv.class).setup().get();
        // No dialog yet, so the screen must start without prompting.
        assertNull(ShadowDialog.getLatestDialog());
        // Starts the view at 640 by 480, the size of every frame fed below.
        camera.onCameraViewStarted(640, 480);
        Mat red = halves(480, 640, new Scalar(255, 0, 0, 255), new Scalar(255, 0, 0, 255));
        // Five identical all-red frames; a snapshot of a single colour must be refused with the
        // toast and must leave the screen open.
        for (int i = 0; i < 5; i++)
            camera.onCameraFrame(frame(red));
        camera.findViewById(R.id.button_take_photo).performClick();
        assertEquals(camera.getString(R.string.numbers_pallets), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());

        // One frame with red on the left and blue on the right replaces the last one; now the
        // snapshot succeeds and the screen finishes with RESULT_OK.
        camera.onCameraFrame(frame(halves(480, 640, new Scalar(255, 0, 0, 255), new Scalar(0, 0, 255, 255))));
        camera.findViewById(R.id.button_take_photo).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Bitmap img = shadowOf(camera).getResultIntent().getParcelableExtra("img");
        // The result is 256 by 256, even though the frame is 640 by 480.
        assertEquals(256, img.getWidth());
        assertEquals(256, img.getHeight());
        // A pixel near the left edge and one near the right edge stay red and blue, so left and
        // right are kept where they were in the frame.
        assertEquals(Color.RED, img.getPixel(10, 128));
        assertEquals(Color.BLUE, img.getPixel(245, 128));
    }

    @Test
    public void nativeChecksOnHalfWhiteAndBlackImages() {
        // the screen's static block loads SampleOpenCVLib
        Robolectric.buildActivity(CameraActivityWithOpenCv.class).setup();
        Mat halfWhite = halves(100, 100, new Scalar(0, 0, 0, 255), new Scalar(255, 255, 255, 255));
        Mat dst = new Mat();
        // Half the pixels are 0 and half are 255, so the mean brightness is (0 + 255) / 2 = 127.5.
        assertEquals(127.5, OpencvNativeClass.getLuminance(halfWhite.nativeObj), 0.01);
        // The border between the two halves must yield at least one edge.
        assertTrue(OpencvNativeClass.getCannyEdges(halfWhite.nativeObj, dst.nativeObj) > 0);
        assertEquals(1, OpencvNativeClass.convertToGray(halfWhite.nativeObj, dst.nativeObj));
        // Row 50, column 75 lies in the white right half, so its gray value is 255.
        assertEquals(255, dst.get(50, 75)[0], 0);
        assertEquals(3, OpencvNativeClass.convertToHSV(halfWhite.nativeObj, dst.nativeObj));

        Mat black = halves(100, 100, new Scalar(0, 0, 0, 255), new Scalar(0, 0, 0, 255));
        // An all-black image has zero brightness, and with no border between halves it yields no
        // edges.
        assertEquals(0, OpencvNativeClass.getLuminance(black.nativeObj), 0);
        assertEquals(0, OpencvNativeClass.getCannyEdges(black.nativeObj, dst.nativeObj), 0);
    }

    @Test
    public void thumbnailsShowAndReportLongPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap first = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        PhotosAdapter adapter = new PhotosAdapter(activity, new ArrayList<>(Arrays.asList(first, second)));
        // Starts at -1, so a callback that never fires fails the check instead of passing as
        // position 0.
        int[] pressed = {-1};
        adapter.setButtonClicked(position -> pressed[0] = position);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idles the looper so the RecyclerView lays out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        ImageView thumb = list.getChildAt(1).findViewById(R.id.imageView_cars_form_thumb);
        // The second row shows the second bitmap itself, the same instance passed to the adapter.
        assertEquals(second, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
        list.getChildAt(1).performLongClick();
        assertEquals(1, pressed[0]);
    }
}
