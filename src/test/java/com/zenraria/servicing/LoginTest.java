/*
 * Tests LoginActivity against a StubServer started for each test. A correct login stores the user
 * and the lists from the response in Pref and opens MainActivity. Blank fields are caught on the
 * screen with field errors and no request. A wrong password shows the server's message as a toast
 * and keeps the screen. submit() fills both fields and clicks login, and idling inside it lets a
 * second submit in the same test register.
 */
package com.zenraria.servicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenraria.servicing.stubserver.StubServer;
import com.zenraria.servicing.utils.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in against the stand-in server, and the login's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server on the port from
     * base_url.
     */
    StubServer server;
    LoginActivity login;
    EditText userName, password;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        login = Robolectric.setupActivity(LoginActivity.class);
        userName = login.findViewById(R.id.userName);
        password = login.findViewById(R.id.password);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills both fields and clicks login. The result of a valid submit can come later, so callers
     * wait for it with TestSupport.waitFor.
     */
    void submit(String user, String pass) {
        userName.setText(user);
        password.setText(pass);
        login.findViewById(R.id.login).performClick();
        // Lets ButterKnife's debouncer re-enable clicks (it is static, shared by every test).
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightCredentialsSaveSessionAndOpenMain() {
        submit("tech", "tech123");
        // The login reply comes back asynchronously, so the test polls the main looper until the
        // activity finishes. The session checks below rely on it being stored by then.
        TestSupport.waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Pref pref = Pref.with(login);
        assertEquals("tech", pref.getUser().username);
        // The expected 3, 3 and 8 are the sizes of the lists in the StubServer's login response.
        // Companies come back as an array, hence length.
        assertEquals(3, pref.getVolts().size());
        assertEquals(3, pref.getCompanies().length);
        assertEquals(8, pref.getStatusList().size());
        assertTrue(pref.isLoggedIn());
    }

    @Test
    public void missingFieldsShowErrorsAndSendNothing() {
        submit("", "");
        assertEquals("Username Required", userName.getError().toString());
        assertEquals("Password Required", password.getError().toString());

        // A filled field loses its error; the other one still stops the request.
        submit("tech", " ");
        // The user field's error is cleared once it has text. A single space in the password still
        // counts as missing, as the next assertion shows.
        assertNull(userName.getError());
        assertEquals("Password Required", password.getError().toString());

        // No progress dialog means login() never ran, so nothing went to the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(Pref.with(login).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // An earlier failed check must not block the next attempt.
        submit("tech", "");
        // Same user with a non-empty wrong password, so this request does reach the server.
        submit("tech", "wrong");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A progress dialog was shown for the request, and it must be dismissed again once the
        // failure arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Pref.with(login).isLoggedIn());
    }
}
