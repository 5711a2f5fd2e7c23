/*
 * Tests the sync action in MainActivity's toolbar, which uploads the forms stored in Pref to the
 * StubServer. startMain stores forms before the activity is built. badge() and banner() read the
 * counter and the progress banner, and give "" when those are hidden. Tests wait on Pref's form
 * list and main.isSyncing, then read the uploaded jobs back through the app's Remote API. A
 * refused form stops the run, and it and the forms after it stay stored.
 */
package com.zenraria.servicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenraria.servicing.models.Customer;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.models.RemoteResponse;
import com.zenraria.servicing.models.SiteInfo;
import com.zenraria.servicing.models.Technical;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.stubserver.StubServer;
import com.zenraria.servicing.utils.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar's sync action uploads the forms saved offline, one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncFormsTest {
    StubServer server;
    /**
     * Robolectric's application context, used for every Pref and Remote call here.
     */
    Context context = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A form as the add-job pages save it offline: one finding photo and one site photo. */
    static Form form(long id, String company) throws IOException {
        // Writes a real 20x20 PNG to a temp file so the upload has an actual file to read. The
        // same path serves as the finding photo and the site photo. A null company leaves customer
        // null; the refusal test relies on that.
        File picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Form form = new Form();
        form.id = id;
        if (company != null) {
            form.customer = new Customer();
            form.customer.name = company;
        }
        form.technical = new Technical();
        Finding finding = new Finding();
        finding.title = "Burnt winding";
        finding.images.add(new ImageModel("0", picture.getPath()));
        // List.of alone gives an immutable list, so the finding is copied into an ArrayList.
        form.findings = new ArrayList<>(List.of(finding));
        form.siteInfo = new SiteInfo();
        form.siteInfo.images.add(picture.getPath());
        return form;
    }

    void startMain(Form... forms) {
        // Forms are stored before the activity is set up, so they are already saved when it builds
        // its toolbar and badge.
        for (Form form : forms) Pref.with(context).saveForm(form);
        main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sync action view as the toolbar shows it now (the menu is rebuilt after each upload). */
    View syncAction() {
        // Fetched again on every call, so callers must not keep the returned view between uploads.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.action_sync).getActionView();
    }

    void tapSync() {
        syncAction().findViewById(R.id.syncRoot).performClick();
    }

    String badge() {
        View wrapper = syncAction().findViewById(R.id.countWrapper);
        // "" means the counter wrapper is hidden. Otherwise the visible count text is returned,
        // e.g. "2" for two stored forms.
        return wrapper.getVisibility() == View.VISIBLE ? ((TextView) wrapper.findViewById(R.id.count)).getText().toString() : "";
    }

    String banner() {
        View banner = main.findViewById(R.id.syncingProgress);
        // Same rule as badge(): "" for a hidden banner, otherwise the activity's progress text.
        return banner.getVisibility() == View.VISIBLE ? main.syncProgressText.getText().toString() : "";
    }

    List<Long> savedIds() {
        List<Long> ids = new ArrayList<>();
        for (Form form : Pref.with(context).getForms()) ids.add(form.id);
        return ids;
    }

    static RemoteResponse job(String id) throws IOException {
        // A synchronous Retrofit call. body() is null for a non-success HTTP reply, and then the
        // callers' .data or .status lookup throws.
        return Remote.with(RuntimeEnvironment.getApplication()).getApi().jobDetails(id, "job").execute().body();
    }

    @Test
    public void uploadsEverySavedFormWithItsPhotos() throws Exception {
        startMain(form(1, "First Co"), form(2, "Second Co"));
        // Two forms stored, so the badge reads "2" before any sync.
        assertEquals("2", badge());

        tapSync();
        // Waits until every form is removed from Pref and the sync flag is cleared. Only then are
        // the banner and toast final.
        TestSupport.waitFor(() -> Pref.with(context).getForms().isEmpty() && !main.isSyncing);

        assertEquals("Sync Complete...", banner());
        assertEquals("Sync Completed...", ShadowToast.getTextOfLatestToast());
        assertEquals("", badge());
        // Two more simulated seconds pass, after which the banner is expected hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", banner());

        // The test expects the two uploads to become jobs "4" and "5" in upload order. The names
        // check that they map to the first and second form stored.
        Form first = job("4").data, second = job("5").data;
        assertEquals("First Co", first.customer.name);
        assertEquals("Second Co", second.customer.name);
        // One photo each for the finding and the site info, matching what form() attached.
        assertEquals(1, second.findings.get(0).images.size());
        assertEquals(1, second.siteInfo.images.size());
    }

    @Test
    public void nothingIsSentWithoutFormsOrNetwork() {
        startMain();
        // With no forms stored, tapping only shows a toast.
        tapSync();
        assertEquals("No form to sync", ShadowToast.getTextOfLatestToast());

        Pref.with(context).saveForm(new Form());
        // Clearing the active network makes the sync stop before any request, with the stored form
        // kept and no banner shown.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapSync();
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Pref.with(context).getForms().size());
        assertFalse(main.isSyncing);
        assertEquals("", banner());
    }

    @Test
    public void refusedFormStopsTheRunAndStaysSaved() throws Exception {
        // The stand-in refuses a form without customer details.
        startMain(form(1, "First Co"), form(2, null), form(3, "Third Co"));

        tapSync();
        // The wait ends once syncing has stopped with two forms left: the first was uploaded, and
        // the refused second one stopped the run.
        TestSupport.waitFor(() -> !main.isSyncing && savedIds().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Sync Failed", banner());
        assertEquals(List.of(2L, 3L), savedIds());
        // The badge follows the forms still stored, here ids 2 and 3.
        assertEquals("2", badge());

        // A new run starts again from the first saved form, so it stops at the same one.
        tapSync();
        TestSupport.waitFor(() -> !main.isSyncing);
        assertEquals(List.of(2L, 3L), savedIds());
        // The detail request for "5" reports status false, so neither run got a second form
        // accepted.
        assertFalse(job("5").status);
    }
}
