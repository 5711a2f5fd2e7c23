package com.zenraria.servicing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Longest side, in pixels, of a resampled photo.
     */
    static final int MAX_SIZE = 1024;

    /**
     * Writes a scaled-down JPEG copy of the photo at path beside it, named "resampled_<name>.jpg",
     * and returns the copy's path. The original path is returned when the file can't be decoded
     * or written.
     */
    public static String resample(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Halves the size until the longest side fits MAX_SIZE.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;

        File source = new File(path);
        File copy = new File(source.getParentFile(), "resampled_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.e("BitmapUtil", "" + e.getMessage());
            return path;
        }
        return copy.getAbsolutePath();
    }
}
