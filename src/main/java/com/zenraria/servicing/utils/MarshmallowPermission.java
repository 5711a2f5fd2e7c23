/*
 * Wraps one Activity to check for, and ask for, WRITE_EXTERNAL_STORAGE at runtime. The user's
 * answer arrives later in that activity's permission-result callback.
 */
package com.zenraria.servicing.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime check and request of the storage permission, needed from API 23 (Marshmallow).
 */
public class MarshmallowPermission {
    /**
     * This code comes back with the result, so the activity can tell this request apart from its
     * others.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    Activity activity;

    public MarshmallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean isExternalStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once; check again in the result callback, not straight after this call.
     */
    public void requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
}
