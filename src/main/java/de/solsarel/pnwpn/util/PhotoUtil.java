package de.solsarel.pnwpn.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Photo files of the claim form. They live in the app's own pictures folder, which the
 * FileProvider paths (res/xml/file_paths.xml) share with the camera app.
 */
public class PhotoUtil {

    /** A new empty image file in the pictures folder. */
    public static File createImageFile(Context context) throws IOException {
        return File.createTempFile("claim_", ".jpg", getPicturesDir(context));
    }

    /** The file of that name in the pictures folder; it need not exist yet. */
    public static File getPhotoFileUri(Context context, String name) {
        return new File(getPicturesDir(context), name);
    }

    private static File getPicturesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }
}
