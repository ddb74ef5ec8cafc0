package com.alvatia.public_classes;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The liveness camera's photo helper: the capture task turns the photo by rotation, saves it and
 * its face crop as JPEG files, and keeps the crop inside the photo.
 */
public final class Timeouts {
    private static final Timeouts instance = new Timeouts();

    /** Degrees the captured photo is turned by before it is saved; set by the camera's analysis thread, read by the capture task's. */
    public static volatile int rotation = 0;

    public static Timeouts getInstance() {
        return instance;
    }

    /** Turns the bitmap by the given degrees; 0 gives the same bitmap back. */
    public static Bitmap processBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap to path as a JPEG and gives the file's Uri. */
    public static Uri saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /** Cuts the rect down to the width x height image; a rect wholly outside it is left as it is. */
    public static void validateRect(Rect rect, int width, int height) {
        rect.intersect(0, 0, width, height);
    }
}
