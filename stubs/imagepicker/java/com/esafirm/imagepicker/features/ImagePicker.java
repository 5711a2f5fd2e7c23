/*
 * Stand-in for the image picker library's camera-only mode, which no reachable registry serves.
 * The camera is a device: this asks for a picture with the standard capture intent and reads the
 * picture's file path back from the result's data Uri. Only the members the app calls are here.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

public class ImagePicker {
    public static final int RC_CAPTURE = 553;

    public static ImagePicker cameraOnly() {
        return new ImagePicker();
    }

    public void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_CAPTURE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_CAPTURE && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        return data == null || data.getData() == null ? null : new Image(data.getData().getPath());
    }
}
