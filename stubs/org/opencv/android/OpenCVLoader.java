/*
 * Stand-in for OpenCV's Android loader, which no Maven Central artifact serves. It holds only the
 * member the SDK calls: initLocal() loads OpenCV's native library for the JVM through JavaCPP
 * (org.bytedeco:opencv), where the Android build would load libopencv_java from the APK.
 */
package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public class OpenCVLoader {

    public static boolean initLocal() {
        try {
            Loader.load(opencv_java.class);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
