/*
 * Two stateless helpers: today's date as text, and whether the device has a network that is
 * connected now.
 */
package com.zenraria.servicing.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Methods {

    /**
     * Today's date and time in the given SimpleDateFormat pattern, e.g. "dd-MM-yyyy".
     */
    public static String getDateToday(String pattern) {
        // A new formatter on each call, so no SimpleDateFormat (which is not thread-safe) is
        // shared; the default locale decides month names.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline instead of throwing.
        return info != null && info.isConnected();
    }
}
