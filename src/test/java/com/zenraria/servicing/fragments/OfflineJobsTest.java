/*
 * Drives the offline job list in a MainActivity against a StubServer, and checks what it saved
 * through Pref and through the server API. Its static helpers are shared with OfflineJobTest:
 * startOffline() opens the list from the drawer, tap(), search() and filter() act on it, shown()
 * returns the card ids of the fragment's rows, and close() shuts every started activity and clears
 * EventBus sticky events after each test. The tests cover the paged download and its failures,
 * saved rows that show only on the day of their download, the in-order sync of the four offline
 * queues, and a sync stopped by a refused item.
 */
package com.zenraria.servicing.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.zenraria.servicing.MainActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.TestSupport;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.stubserver.StubServer;
import com.zenraria.servicing.utils.Pref;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ViewJobsOfflineFragment, opened from the drawer, downloads the jobs page by page, shows,
 * searches and filters the saved rows and syncs the queued offline changes.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every activity started in a test, kept so that tearDown can close it.
     */
    final List<ActivityController<?>> started = new ArrayList<>();
    StubServer server;

    @Before
    public void setUp() throws IOException {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        close(started);
        server.stop();
    }

    /** Also runs what is still queued, such as ButterKnife's re-enabling of clicks after a tap. */
    static void close(List<ActivityController<?>> started) {
        idle(0);
        // Controllers are closed in the order they were started.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        // EventBus.getDefault() is a single process-wide instance, so a sticky reload left by one
        // test would otherwise reach the next test's list.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Starts the main screen and picks the drawer's offline jobs entry. */
    static ActivityController<MainActivity> startOffline() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item's handler the way a tap would, without
        // opening the drawer. idle(0) then lets the fragment transaction finish.
        nav.getMenu().performIdentifierAction(R.id.nav_view_jobs_offline, 0);
        idle(0);
        return main;
    }

    static ViewJobsOfflineFragment list(ActivityController<MainActivity> main) {
        return (ViewJobsOfflineFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.content);
    }

    ViewJobsOfflineFragment open() {
        // Registers the controller so tearDown closes it; the list is the fragment in
        // R.id.content.
        ActivityController<MainActivity> main = startOffline();
        started.add(main);
        return list(main);
    }

    static void idle(long millis) {
        // idleFor moves the looper clock forward by millis and runs the tasks due up to then; with
        // 0 it runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(ViewJobsOfflineFragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle(0);
    }

    static List<String> shown(ViewJobsOfflineFragment f) {
        // Reads the fragment's rows list rather than the RecyclerView, so it shows search and
        // filter results without any layout.
        return f.rows.stream().map(row -> row.getJob().cardId).collect(Collectors.toList());
    }

    static View row(RecyclerView recyclerView, int position) {
        // measure(0, 0) passes UNSPECIFIED specs, and the layout is 2000 pixels high. Only rows
        // inside that height get a view holder; asking for a row outside it throws.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> search(ViewJobsOfflineFragment f, String text) {
        f.searchBox.setText(text);
        // Idling 600 ms lets the delayed work set off by the text change run before the rows are
        // read.
        idle(600);
        return shown(f);
    }

    static List<String> filter(ViewJobsOfflineFragment f, int item) {
        tap(f, R.id.filter);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(0);
        return shown(f);
    }

    /**
     * Null when no dialog has been shown since the last reset; otherwise the message of the latest
     * dialog as a string.
     */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Makes a blocking call through the app's own Remote API to the server, to check what a sync
     * changed there.
     */
    Form job(String id) throws IOException {
        return Remote.with(context).getApi().jobDetails(id, "job").execute().body().data;
    }

    void addJob(int i) throws IOException {
        // Only the customer fields are given. The download test expects these jobs to show up as
        // JC0004 to JC0020.
        String form = "{\"customer\":{\"name\":\"Extra " + i + "\",\"contactPerson\":\"Extra\",\"phoneNumber\":\"0600\"}}";
        Remote.with(context).getApi().addJob(RequestBody.create(MediaType.parse("text/plain"), form), new ArrayList<>()).execute();
    }

    static Finding finding(String id) {
        // Only the id is set, which is all that the delete queue is given in these tests.
        Finding finding = new Finding();
        finding.id = id;
        return finding;
    }

    @Test
    public void downloadsEveryPageThenSearchesFiltersAndOpensAJob() throws IOException {
        // The server starts with three jobs, so adding 17 makes 20.
        for (int i = 4; i <= 20; i++) addJob(i); // two full pages, so a third, empty one ends the download
        ViewJobsOfflineFragment f = open();
        // Opening without any rows from today brings up the download prompt.
        assertEquals("You haven't downloaded any data today click download", dialogMessage());

        f.limit = 0; // the server refuses the page, and the progress dialog closes
        tap(f, R.id.download);
        TestSupport.waitFor(() -> !f.pd.isShowing());
        f.limit = 10;

        // The network drops once page 0's rows are saved: they are kept, but not as today's data.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        SharedPreferences preferences = context.getSharedPreferences("servicing", Context.MODE_PRIVATE);
        // The listener runs on every write to the "servicing" preferences. It drops the network
        // only once job rows have been stored, so page 0 succeeds and page 1 fails.
        SharedPreferences.OnSharedPreferenceChangeListener drop = (p, key) -> {
            if (!Pref.with(context).getJobRows().isEmpty()) shadowOf(manager).setActiveNetworkInfo(null);
        };
        preferences.registerOnSharedPreferenceChangeListener(drop);
        // performClick is used without idling, so the progress dialog is checked before any
        // download work runs.
        f.getView().findViewById(R.id.download).performClick();
        assertTrue(f.pd.isShowing()); // shown again for each download
        TestSupport.waitFor(() -> !f.pd.isShowing());
        preferences.unregisterOnSharedPreferenceChangeListener(drop);
        // The 10 rows of page 0, at limit 10, are kept, but the day is not marked as downloaded.
        assertEquals(10, Pref.with(context).getJobRows().size());
        assertFalse(Pref.with(context).isJobRowsSavedToday());

        shadowOf(manager).setActiveNetworkInfo(network);
        tap(f, R.id.download); // starts again from page 0
        waitForToast("Download Completed");
        // Rows are kept in card-id order, JC0001 through JC0020.
        List<String> all = shown(f);
        assertEquals(20, all.size());
        assertEquals("JC0001", all.get(0));
        assertEquals("JC0020", all.get(19));
        assertTrue(Pref.with(context).isJobRowsSavedToday());

        // Matching ignores case, as "SAM" shows. "jc001" matches JC0010 to JC0019, ten rows, but
        // not JC0001 or JC0020. Empty text brings back every row.
        assertEquals(Arrays.asList("JC0002"), search(f, "bright"));
        assertEquals(Arrays.asList("JC0002"), search(f, "SAM"));
        assertEquals(Arrays.asList("JC0003"), search(f, "0755"));
        assertEquals(10, search(f, "jc001").size());
        assertEquals(0, search(f, "pumps").size());
        assertEquals(all, search(f, ""));

        assertEquals(Arrays.asList("JC0003"), filter(f, 7)); // Re-Job
        assertEquals(all, filter(f, 8)); // All Jobs

        // Row 0 opens the offline details screen with the saved job serialized as JSON under
        // "details", which parses back into a Form.
        row(f.recyclerView, 0).performClick();
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals("job_details_offline", intent.getStringExtra("fragment"));
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals("1", bundle.getString("id"));
        assertEquals("job_offline", bundle.getString("type"));
        assertEquals("Acme Motors", new Gson().fromJson(bundle.getString("details"), Form.class).customer.name);
    }

    @Test
    public void savedRowsShowOnlyOnTheDayOfTheirDownload() {
        ViewJobsOfflineFragment f = open();
        // The reset drops the prompt shown on open, so the later null check sees only dialogs that
        // appear after it.
        ShadowAlertDialog.reset();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        tap(f, R.id.download);
        // With no network the tap only shows a toast; no progress dialog appears.
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(manager).setActiveNetworkInfo(network);
        tap(f, R.id.download);
        waitForToast("Download Completed");

        ShadowAlertDialog.reset();
        f = open(); // a later start the same day
        idle(600);
        // The rows saved earlier today are loaded again and the button reads "RE DOWNLOAD", with
        // no prompt.
        assertEquals(3, f.rows.size());
        assertEquals("RE DOWNLOAD", ((TextView) f.getView().findViewById(R.id.download)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Moving "job_row_date" back a day makes the same saved rows count as old, so none are
        // shown and the prompt returns. commit() finishes the write before open() runs.
        context.getSharedPreferences("servicing", Context.MODE_PRIVATE).edit()
                .putString("job_row_date", LocalDate.now().minusDays(1).toString()).commit();
        f = open();
        idle(600);
        assertEquals(0, f.rows.size());
        assertEquals("You haven't downloaded any data today click download", dialogMessage());

        // A queued delete blocks a new download. The tap asks for a sync first, and confirming
        // runs only the sync.
        Pref.with(context).saveFindingDelete(Arrays.asList(finding("3")));
        tap(f, R.id.download);
        assertEquals("Sync Current Offline data to server before downloading any new data.", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Sync Completed");
        assertEquals(0, Pref.with(context).getFindingDeleteList().size());
        assertEquals(3, Pref.with(context).getJobRows().size()); // the download waits for another tap
    }

    @Test
    public void syncSendsTheQueuesInOrderAndEmptiesThem() throws IOException {
        ViewJobsOfflineFragment f = open();
        tap(f, R.id.sync);
        // With all queues empty the tap only shows a toast.
        assertEquals("No data to sync", ShadowToast.getTextOfLatestToast());

        // Every queue acts on finding 2, so the edit and the status change are refused if the
        // delete goes first.
        Pref pref = Pref.with(context);
        pref.saveFindingStatus(Arrays.asList(new Finding("2", "3", "2026-01-02 10:00:00")));
        Finding edit = finding("2");
        edit.title = edit.description = edit.recommendation = "Seal replaced";
        pref.saveFindingEdit(Arrays.asList(edit));
        pref.saveFindingDelete(Arrays.asList(finding("2")));
        // One 3-byte file serves as both the signature and the status photo.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Status closed = new Status();
        closed.jobId = "2";
        closed.jobStatusId = "7";
        closed.notes = "Done";
        closed.customerName = "Sam";
        closed.customerNote = "Happy";
        closed.signatureAttachment = photo.getPath();
        closed.images = Arrays.asList(photo.getPath());
        pref.saveJobStatus(Arrays.asList(closed));

        tap(f, R.id.sync);
        waitForToast("Sync Completed");
        // A full sync leaves all four queues empty.
        assertEquals(0, pref.getFindingStatus().size() + pref.getFindingEditList().size()
                + pref.getFindingDeleteList().size() + pref.getJobStatusList().size());
        Form job = job("2");
        // Finding 2 is gone after its status and edit were sent, leaving finding 3. The Closed
        // status is now current and heads the history, with the signature stored as an uploaded
        // URL.
        assertEquals(1, job.findings.size());
        assertEquals("3", job.findings.get(0).id);
        assertEquals("7", job.jobCurrentStatus);
        Status latest = job.statusHistories.get(0);
        assertEquals("Sam", latest.customerName);
        assertEquals(1, latest.images.size());
        assertTrue(latest.signatureAttachment.startsWith("http"));
    }

    @Test
    public void aRefusedItemStopsTheSyncAndStaysQueued() throws IOException {
        ViewJobsOfflineFragment f = open();
        Pref pref = Pref.with(context);
        // The status for finding 1 is valid, the edit targets finding 99, which the server does
        // not have, and a delete of finding 2 comes after it.
        pref.saveFindingStatus(Arrays.asList(new Finding("1", "3", "2026-01-02 10:00:00")));
        Finding unknown = finding("99");
        unknown.title = unknown.description = unknown.recommendation = "x";
        pref.saveFindingEdit(Arrays.asList(unknown));
        pref.saveFindingDelete(Arrays.asList(finding("2")));

        tap(f, R.id.sync);
        TestSupport.waitFor(() -> "Sync Failed. Finding not found. Try again later".equals(dialogMessage()));
        // The status sent before the refusal is applied and leaves its queue. The refused edit and
        // the delete behind it stay queued, and job 2 keeps both findings, so the sync stops at
        // the first refusal and closes the progress dialog.
        assertEquals(0, pref.getFindingStatus().size());
        assertEquals("3", job("1").findings.get(0).statusId);
        assertEquals("99", pref.getFindingEditList().get(0).id);
        assertEquals(1, pref.getFindingDeleteList().size());
        assertEquals(2, job("2").findings.size());
        assertFalse(f.pd.isShowing());
    }
}
