/*
 * Gives the cache folder for frames taken from a video, and writes a bitmap into a folder as a
 * JPEG, returning the file's path or null.
 */
package com.belvaren.videopart.editpart;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the frames taken from a video are kept, and how they are written.
 */
public class PictureUtils {

    private static final String EDIT_THUMBNAIL_DIR = "editThumbnail";

    /**
     * A folder in the app's cache, made when missing.
     */
    public static String getSaveEditThumbnailDir(Context context) {
        // Inside the app's cache, so the system may delete these files when storage runs low.
        File dir = new File(context.getCacheDir(), EDIT_THUMBNAIL_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG into the folder and returns the file's path, or null.
     */
    public static String saveImageToSDForEdit(Bitmap bmp, String dirPath, String fileName) {
        if (bmp == null) {
            return null;
        }
        File file = new File(dirPath, fileName);
        // A file with the same name is overwritten, and try-with-resources closes the stream even
        // when writing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
