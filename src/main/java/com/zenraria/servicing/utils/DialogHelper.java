package com.zenraria.servicing.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

    /**
     * A plain framework AlertDialog builder; callers add the title, items and buttons.
     */
    public static AlertDialog.Builder nativeBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
