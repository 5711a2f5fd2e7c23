/*
 * Drives SplashActivity under Robolectric and checks which activity it starts next: LoginActivity
 * when Pref holds no user, MainActivity when a user has been saved. Both tests call launch() for
 * the next intent, then build that activity from it and check its first screen.
 */
package com.zenraria.servicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenraria.servicing.models.User;
import com.zenraria.servicing.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The launcher opens the login screen, or the main screen when a user is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs main-looper work posted up to 500 ms ahead, so a start that SplashActivity delays is
     * recorded. If nothing started in that time, getNextStartedActivity returns null and the
     * callers fail on next.getComponent().
     */
    Intent launch() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutUserOpensLogin() {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.etUserName);
        assertNotNull(login.etPassword);
        assertNotNull(login.findViewById(R.id.login));
    }

    @Test
    public void withUserOpensDashboard() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.username = "tech";
        // Saving a user before the launch is what turns the splash toward the main screen.
        Pref.with(context).saveUser(user);

        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idled so work posted during setup fills the username view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tech", ((TextView) main.findViewById(R.id.username)).getText().toString());
    }
}
