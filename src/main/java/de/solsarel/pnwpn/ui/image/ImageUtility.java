package de.solsarel.pnwpn.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Names, scales and stores the photos of the claim form and the parking place.
 */
public class ImageUtility {

    // Longest side of the copy that is mailed.
    private static final int MAIL_IMAGE_SIZE = 1024;

    /**
     * A new unique file name for a camera photo.
     */
    public static String generateImageName() {
        return "IMG_" + UUID.randomUUID() + ".jpg";
    }

    /**
     * A new unique file name for a thumbnail; a plain name, so it also works with openFileOutput.
     */
    public static String generateThumbnailName() {
        return "THUMB_" + UUID.randomUUID() + ".jpg";
    }

    /**
     * Scales the image file to width x height and writes it as JPEG into the stream, which is
     * closed afterwards. Nothing is written when the file can't be decoded.
     */
    public static void resizeAndSaveImage(String path, int width, int height, OutputStream out) {
        try {
            Bitmap image = decode(path, width, height);
            if (image != null) {
                Bitmap.createScaledBitmap(image, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a copy for mailing (longest side at most 1024 pixels, same proportions) into the
     * app's pictures folder and returns its path, or null when that fails.
     */
    public static String resizeAndSaveImage(Context context, String path) {
        Bitmap image = decode(path, MAIL_IMAGE_SIZE, MAIL_IMAGE_SIZE);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (image == null || dir == null) {
            return null;
        }
        float scale = Math.min(1f, (float) MAIL_IMAGE_SIZE / Math.max(image.getWidth(), image.getHeight()));
        Bitmap copy = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
        File file = new File(dir, generateImageName());
        try (OutputStream out = new FileOutputStream(file)) {
            return copy.compress(Bitmap.CompressFormat.JPEG, 80, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the file, skipping pixels (powers of two) as long as it stays at least
     * width x height, so big camera photos don't fill the memory. Null if it is no image.
     */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= Math.max(width, 1)
                && options.outHeight / (options.inSampleSize * 2) >= Math.max(height, 1)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    // Reads through a stream of its own: BitmapFactory.decodeFile closes its file in a way that
    // Robolectric on Java 17 can't follow.
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
