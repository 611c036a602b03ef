package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader (the org.opencv:opencv AAR carries Android libraries only):
 * loads the native library of the served org.openpnp:opencv jar for this machine.
 */
public class OpenCVLoader {

    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }

    /** CUDA is not used. */
    public static boolean initDebug(boolean initCuda) {
        return initDebug();
    }
}
