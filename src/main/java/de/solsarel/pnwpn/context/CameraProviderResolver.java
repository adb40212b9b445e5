/*
 * Answers whether the device has any camera, by asking the PackageManager for its camera features.
 */
package de.solsarel.pnwpn.context;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the device has a camera.
 */
public class CameraProviderResolver {

    public static boolean isCameraAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // FEATURE_CAMERA covers only a back-facing camera; FEATURE_CAMERA_ANY also counts front or
        // external ones, so a phone with only a front camera still yields true.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
