/*
 * Checks MainActivity after TestSupport.login() has stored a session from the StubServer. The
 * dashboard shows the user and version. Each dashboard button checks its drawer item and retitles
 * the toolbar. Back opens the drawer, Back closes it, and a third Back finishes the activity. The
 * logout item clears the user and opens LoginActivity. settle() must follow any Back that moves
 * the drawer, because its slide only advances through computeScroll calls.
 */
package com.zenraria.servicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zenraria.servicing.stubserver.StubServer;
import com.zenraria.servicing.utils.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The dashboard, its buttons switching the drawer entry, Back and Logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the drawer's slide to its end; Robolectric draws no frames, so nothing else scrolls it.
     */
    static void settle(DrawerLayout drawer) {
        // 100 steps of 20 ms is two simulated seconds. Each step runs due looper work and then one
        // scroll step of the drawer's animation, which the assertions then expect to have ended.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void dashboardDrawerBackAndLogout() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = main.findViewById(R.id.nav_view);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Lets work posted during setup fill the dashboard before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        View content = main.findViewById(R.id.content);
        assertEquals("tech", ((TextView) content.findViewById(R.id.username)).getText().toString());
        assertEquals("Version 2.0", ((TextView) content.findViewById(R.id.version)).getText().toString());

        // Each pair holds a dashboard button id and the drawer item it must check. titles[i] is
        // the toolbar title expected after buttons[i].
        int[][] buttons = {{R.id.addJob, R.id.nav_add_job}, {R.id.viewJobs, R.id.nav_view_jobs}, {R.id.reJob, R.id.nav_re_job}};
        String[] titles = {"Add Job", "View Jobs", "Re-Job"};
        for (int i = 0; i < buttons.length; i++) {
            int[] button = buttons[i];
            // Each pass first returns to the dashboard, then finds the content view again before
            // clicking, so the button clicked is the one currently shown.
            nav.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Dashboard", toolbar.getTitle().toString());
            main.findViewById(R.id.content).findViewById(button[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Compares the id of the item now checked in the drawer with the expected one, proving
            // the button and drawer stay in step.
            assertEquals(button[1], nav.getCheckedItem().getItemId());
            assertEquals(titles[i], toolbar.getTitle().toString());
        }

        // The first Back opens the drawer, Back closes it, the next Back leaves.
        main.onBackPressed();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer is not a leave, so the activity is still alive.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // With the drawer closed, Back finishes the activity.
        assertTrue(main.isFinishing());

        // A second instance is built because the first one is finishing.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        ((NavigationView) again.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout clears the stored user, starts LoginActivity and finishes; all three are checked.
        assertNull(Pref.with(again).getUser());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
