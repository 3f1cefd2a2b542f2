// Natives of OpencvNativeClass. Each long is the address of a cv::Mat (org.opencv.core.Mat.nativeObj);
// frames come from the camera as RGBA.
#include <com_app_golden_shield_sphere_andr_insurance_OpencvNativeClass.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

using namespace cv;

// One grey channel of src, whatever its channel count.
static Mat toGray(const Mat &src) {
    Mat gray;
    if (src.channels() == 4)
        cvtColor(src, gray, COLOR_RGBA2GRAY);
    else if (src.channels() == 3)
        cvtColor(src, gray, COLOR_RGB2GRAY);
    else
        gray = src;
    return gray;
}

JNIEXPORT jdouble JNICALL Java_com_app_golden_shield_sphere_andr_insurance_OpencvNativeClass_getLuminance
        (JNIEnv *, jclass, jlong src) {
    return mean(toGray(*(Mat *) src))[0];
}

JNIEXPORT jfloat JNICALL Java_com_app_golden_shield_sphere_andr_insurance_OpencvNativeClass_getCannyEdges
        (JNIEnv *, jclass, jlong src, jlong dst) {
    Mat &edges = *(Mat *) dst;
    Canny(toGray(*(Mat *) src), edges, 50, 150);
    return (float) countNonZero(edges) / (float) edges.total();
}

JNIEXPORT jint JNICALL Java_com_app_golden_shield_sphere_andr_insurance_OpencvNativeClass_convertToGray
        (JNIEnv *, jclass, jlong src, jlong dst) {
    Mat &gray = *(Mat *) dst;
    gray = toGray(*(Mat *) src);
    return gray.channels();
}

JNIEXPORT jint JNICALL Java_com_app_golden_shield_sphere_andr_insurance_OpencvNativeClass_convertToHSV
        (JNIEnv *, jclass, jlong src, jlong dst) {
    Mat &input = *(Mat *) src;
    Mat &hsv = *(Mat *) dst;
    Mat rgb;
    if (input.channels() == 4)
        cvtColor(input, rgb, COLOR_RGBA2RGB);
    else
        rgb = input;
    cvtColor(rgb, hsv, COLOR_RGB2HSV);
    return hsv.channels();
}
