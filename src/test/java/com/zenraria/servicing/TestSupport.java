package com.zenraria.servicing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenraria.servicing.models.RemoteResponse;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.stubserver.StubServer;
import com.zenraria.servicing.utils.Pref;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Shared test steps: the back-end stand-in on the port of the app's base_url setting, waiting for
 * the app's callbacks on the main looper, a logged-in session and camera pictures.
 */
public class TestSupport {

    public static StubServer startServer() {
        Context context = RuntimeEnvironment.getApplication();
        return StubServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
    }

    /**
     * Runs the main looper until the condition holds; Retrofit and Rx deliver results there.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Logs in as the stand-in's user and saves the session the way LoginActivity does.
     */
    public static void login() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        RemoteResponse response = Remote.with(context).getApi().login("tech", "tech123").execute().body();
        Pref.with(context).saveUser(response.user);
        Pref.with(context).saveVolts(response.volts);
        Pref.with(context).saveCompanies(response.companies);
        Pref.with(context).saveStatusList(response.statusMaster);
    }

    /**
     * Answers the camera request an activity started last with a small PNG picture.
     */
    public static void takePicture(Activity activity) throws IOException {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("camera", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
