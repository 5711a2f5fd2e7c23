/*
 * Tests a job's details in FragmentHandlerActivity hosting ViewJobFragment, against the StubServer
 * after TestSupport.login(). openJob starts the activity as the job list would and waits for a tab
 * child fragment. tab, list, row, types and text then read that tab's RecyclerView. Screens
 * started for a result (edit finding, change status, signature) are built from the recorded
 * intents with start(), and their results are handed back with deliver(). Outcomes are checked in
 * the UI and on the server through serverJob. tearDown destroys every started activity and clears
 * sticky EventBus events, so no test sees another's leftovers.
 */
package com.zenraria.servicing;

import static com.zenraria.servicing.ViewJobsTest.click;
import static com.zenraria.servicing.ViewJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenraria.servicing.fragments.ViewJobFragment;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.network.NoNetworkException;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A job's details online (ViewJobFragment) with its findings and status tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewJobTest {
    Context context = RuntimeEnvironment.getApplication();
    StubServer server;
    /**
     * Every controller built by start(), kept so tearDown can take each activity through pause,
     * stop and destroy.
     */
    List<ActivityController<FragmentHandlerActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        for (ActivityController<FragmentHandlerActivity> c : started) c.pause().stop().destroy();
        // The default EventBus is process-wide, so sticky events left here would reach the next
        // test's subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Test
    public void opensJobFromListInThreeTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the main screen to the job list read below.
        main.selectMenu(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The StubServer returns two jobs. Waiting for that count keeps the click from landing on
        // an empty list.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(rows(list).get(0).findViewById(R.id.rootView));
        // The row click only records an intent. start() builds that activity and tracks it for
        // tearDown.
        FragmentHandlerActivity job = start(shadowOf(main).getNextStartedActivity());
        // tab(job) stays null until the job has loaded and a tab fragment is added.
        TestSupport.waitFor(() -> tab(job) != null);

        assertEquals("JC0001", ((ViewJobFragment) job.fragment).form.jobCardId);
        assertEquals("Acme Motors", text(tab(job).getView(), R.id.customerName));
        // Tab 1 lists findings and tab 2 lists statuses, as the rows read next show.
        selectTab(job, 1);
        assertEquals("Burnt winding", text(row(job, 0), R.id.title));
        selectTab(job, 2);
        assertEquals("New", text(row(job, 0), R.id.status));
    }

    /** First finding expanded; the status dialog offers the first four statuses; delete removes the row. */
    @Test
    public void findingsExpandChangeStatusAndDelete() throws Exception {
        // Job "2" opened on the findings tab; it has two findings, per the deletion check below.
        FragmentHandlerActivity job = openJob("2", 1);
        // Only the first finding starts expanded. Clicking a title opens the others.
        assertEquals(View.VISIBLE, row(job, 0).findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, row(job, 1).findViewById(R.id.content).getVisibility());
        click(row(job, 1).findViewById(R.id.titleWrapper));
        assertEquals(View.VISIBLE, row(job, 1).findViewById(R.id.content).getVisibility());

        click(row(job, 0).findViewById(R.id.statusWrapper));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The finding's status dialog offers four choices, unlike the eight of the job status
        // dialog in changeStatus.
        assertEquals(4, shadowOf(dialog).getItems().length);
        // Item 3, the fourth choice, shows as "Repaired" and is stored as statusId "4". Positions
        // count from 0 while these ids count from 1.
        shadowOf(dialog).clickOnItem(3);
        TestSupport.waitFor(() -> text(row(job, 0), R.id.statusText).equals("Repaired"));
        assertEquals("4", serverJob("2").findings.get(0).statusId);

        click(row(job, 1).findViewById(R.id.delete));
        // The finding goes only after the confirm dialog's positive button, both from the list and
        // from the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> rows(list(job)).size() == 1);
        assertEquals(1, serverJob("2").findings.size());
        assertEquals("Worn mechanical seal", serverJob("2").findings.get(0).title);
    }

    /**
     * Editing a finding with a new photo reopens the findings tab; the photo opens full screen,
     * and deleting it there removes it from the list through the EventBus bundle, also on a
     * re-job, whose list holds new-finding rows without ids.
     */
    @Test
    public void editedPhotoOpensFullScreenAndItsDeleteRemovesIt() throws Exception {
        FragmentHandlerActivity job = openJob("3", 1);
        // Edit starts its screen for a result, so the request is kept for deliver() later.
        click(row(job, 0).findViewById(R.id.edit));
        IntentForResult editRequest = shadowOf(job).getNextStartedActivityForResult();
        FragmentHandlerActivity edit = start(editRequest.intent);
        ((TextView) edit.findViewById(R.id.title)).setText("");
        // An emptied title blocks the save with a toast, and the edit screen stays open.
        click(edit.findViewById(R.id.save));
        assertEquals("Add All required fields", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.title)).setText("Loose lug");
        click(edit.findViewById(R.id.capture));
        // Answers the capture button's camera request with a 40x30 PNG.
        TestSupport.takePicture(edit);
        click(edit.findViewById(R.id.save));
        TestSupport.waitFor(edit::isFinishing);

        // Hands the edit result to the job screen. The wait below covers its reload back to the
        // findings tab with the new title.
        deliver(job, editRequest, edit);
        TestSupport.waitFor(() -> tab(job) != null && text(row(job, 0), R.id.title).equals("Loose lug"));
        RecyclerView photos = row(job, 0).findViewById(R.id.recyclerViewPhotos);
        click(rows(photos).get(0).findViewById(R.id.photo));
        // The photo opens through a plain start whose "fragment" extra names the full-screen view.
        Intent full = shadowOf(job).getNextStartedActivity();
        assertEquals("full_photo", full.getStringExtra("fragment"));

        FragmentHandlerActivity photo = start(full);
        click(photo.findViewById(R.id.delete));
        // Confirming the delete in the full-screen view removes the photo on the server. The job
        // screen's photo list is then emptied through EventBus, not an activity result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(photo::isFinishing);
        assertEquals(0, serverJob("3").findings.get(0).images.size());
        assertEquals(0, rows(row(job, 0).findViewById(R.id.recyclerViewPhotos)).size());
    }

    /** A re-job gets rows to add findings; SAVE needs every new finding complete with a photo. */
    @Test
    public void rejobSavesCompleteNewFindingsWithTheirPhotos() throws Exception {
        FragmentHandlerActivity job = openJob("3", 1);
        // The list holds one saved finding (type 6) and then the rows for adding one: an empty
        // new-finding row (1), the add row (2) and the next row (3).
        assertEquals(List.of(6, 1, 2, 3), types(job));
        // Next with the new finding still empty shows the validation toast.
        click(row(job, 3).findViewById(R.id.next));
        assertEquals("Enter All the required fields & Choose Photo", ShadowToast.getTextOfLatestToast());

        fillNewFinding(job, 1, "Cracked fan");
        click(row(job, 2).findViewById(R.id.add));
        // Add inserts a type 4 row and a second new-finding row before the add row, so next moves
        // from position 3 to 5.
        assertEquals(List.of(6, 1, 4, 1, 2, 3), types(job));
        // Cleared so the following assertion proves a new toast with the same text, not the
        // earlier one.
        ShadowToast.reset();
        click(row(job, 5).findViewById(R.id.next));
        assertEquals("Enter All the required fields & Choose Photo", ShadowToast.getTextOfLatestToast());

        fillNewFinding(job, 3, "Worn belt");
        click(row(job, 5).findViewById(R.id.next));
        // After the save both new findings are saved rows (type 6), and one empty new-finding row
        // with its add and next rows returns.
        TestSupport.waitFor(() -> tab(job) != null && types(job).equals(List.of(6, 6, 6, 1, 2, 3)));
        List<Finding> findings = serverJob("3").findings;
        // Indexes 1 and 2 follow the one finding that existed before.
        assertEquals("Cracked fan", findings.get(1).title);
        assertEquals("Worn belt", findings.get(2).title);
        assertEquals(1, findings.get(1).images.size());
        assertEquals(1, findings.get(2).images.size());
    }

    /** A SAVE after one without network sends the status, though it has no attachment. */
    @Test
    public void statusWithoutAttachmentsSavesAfterAFailedSave() throws Exception {
        // Job "1" opened on tab 2, the statuses tab.
        FragmentHandlerActivity job = openJob("1", 2);
        // Dialog position 1 leads to jobCurrentStatus "2" on the server, one above the position.
        IntentForResult request = changeStatus(job, 1); // Assigned
        FragmentHandlerActivity change = start(request.intent);
        // Makes one SAVE fail without network first, so the click below is the second attempt.
        saveWithoutNetwork(change);
        click(change.findViewById(R.id.save));
        TestSupport.waitFor(change::isFinishing);
        assertEquals("2", serverJob("1").jobCurrentStatus);
    }

    /** Statuses "4" and "5" need photos; the saved status and its photo (sent once, after a failed save) show on the reopened tab. */
    @Test
    public void repairedStatusNeedsPhotos() throws Exception {
        FragmentHandlerActivity job = openJob("1", 2);
        IntentForResult request = changeStatus(job, 3); // Repaired
        FragmentHandlerActivity change = start(request.intent);
        // For this status the signature button is hidden; only photos are asked for.
        assertEquals(View.GONE, change.findViewById(R.id.addSign).getVisibility());
        click(change.findViewById(R.id.save));
        // SAVE without a photo shows a toast and keeps the screen.
        assertEquals("Add Photos...", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        click(change.findViewById(R.id.capture));
        TestSupport.takePicture(change);
        // The photo is taken before the failed save, so the later successful save must still send
        // it, and only once, as the photo count below checks.
        saveWithoutNetwork(change);
        click(change.findViewById(R.id.save));
        TestSupport.waitFor(change::isFinishing);
        deliver(job, request, change);
        // The statuses list then has two rows, with the new status first.
        TestSupport.waitFor(() -> tab(job) != null && rows(list(job)).size() == 2);
        assertEquals("Repaired", text(row(job, 0), R.id.status));
        assertEquals(1, rows(row(job, 0).findViewById(R.id.recyclerViewPhotos)).size());
    }

    /** Status "7" needs a customer signature: name, a drawn signature and storage permission. */
    @Test
    public void closedStatusNeedsCustomerSignature() throws Exception {
        FragmentHandlerActivity job = openJob("1", 2);
        IntentForResult request = changeStatus(job, 6); // Closed
        FragmentHandlerActivity change = start(request.intent);
        // For closing, the camera button is hidden and a signature is asked for instead.
        assertEquals(View.GONE, change.findViewById(R.id.capture).getVisibility());
        click(change.findViewById(R.id.save));
        assertEquals("Add Sign...", ShadowToast.getTextOfLatestToast());

        click(change.findViewById(R.id.addSign));
        IntentForResult signRequest = shadowOf(change).getNextStartedActivityForResult();
        FragmentHandlerActivity sign = start(signRequest.intent);
        click(sign.findViewById(R.id.save));
        // A blank customer name gets a field error and a toast, and the signature screen stays.
        assertEquals("Required", ((TextView) sign.findViewById(R.id.customerName)).getError().toString());
        assertEquals("Add Signature and Customer Name", ShadowToast.getTextOfLatestToast());

        ((TextView) sign.findViewById(R.id.customerName)).setText("Nadia Perera");
        ((TextView) sign.findViewById(R.id.customerNote)).setText("All fine");
        View pad = sign.findViewById(R.id.signaturePad);
        // Draws one stroke on the pad: down at (20,20), five moves 30 px right and 15 px down
        // each, 20 ms apart, then up at (200,100) after 200 ms. Every event shares downTime t.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 20 + 30 * i, 20 + 15 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, 100, 0));
        click(sign.findViewById(R.id.save));
        // The first SAVE with name and signature only requests storage permission.
        assertFalse(sign.isFinishing()); // storage permission asked for first
        // Granting the permission to the application lets the next SAVE finish the signature
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(sign.findViewById(R.id.save));
        assertTrue(sign.isFinishing());

        // The signature result goes to the change-status screen, which started it, not to the job.
        deliver(change, signRequest, sign);
        saveWithoutNetwork(change);
        click(change.findViewById(R.id.save));
        TestSupport.waitFor(change::isFinishing);
        deliver(job, request, change);
        TestSupport.waitFor(() -> tab(job) != null && rows(list(job)).size() == 2);
        assertEquals("Closed", text(row(job, 0), R.id.status));
        // The customer line joins the entered name and note with " : ".
        assertEquals("Nadia Perera : All fine", text(row(job, 0), R.id.customer));
        assertEquals(View.VISIBLE, row(job, 0).findViewById(R.id.signature).getVisibility());
    }

    /** SAVE without network shows the no-network toast and keeps the screen; the network then comes back. */
    void saveWithoutNetwork(Activity change) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the failed save.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        click(change.findViewById(R.id.save));
        // Waits for the toast carrying NoNetworkException's message, which is what the save shows
        // without network.
        TestSupport.waitFor(() -> new NoNetworkException().getMessage().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // Restoring the network lets the caller's next SAVE reach the server.
        shadowOf(manager).setActiveNetworkInfo(network);
    }

    /**
     * Fills one new-finding row's three text fields and answers its camera request. position must
     * point at a type 1 row.
     */
    void fillNewFinding(FragmentHandlerActivity job, int position, String title) throws Exception {
        ((TextView) row(job, position).findViewById(R.id.title)).setText(title);
        ((TextView) row(job, position).findViewById(R.id.description)).setText(title + " seen");
        ((TextView) row(job, position).findViewById(R.id.recommendation)).setText("Replace it");
        click(row(job, position).findViewById(R.id.capture));
        TestSupport.takePicture(job);
    }

    IntentForResult changeStatus(FragmentHandlerActivity job, int item) {
        click(tab(job).getView().findViewById(R.id.changeStatus));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The job status dialog lists eight statuses, the same count as the status list stored at
        // login.
        assertEquals(8, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(item);
        // Choosing a status starts its screen for a result. The returned request is what deliver()
        // answers later.
        return shadowOf(job).getNextStartedActivityForResult();
    }

    /** Opens a job's details as ViewJobsFragment does and shows the given tab. */
    FragmentHandlerActivity openJob(String id, int tab) {
        // The same extras the job list sends: the job id and type "job" in a bundle, plus the
        // "job_details" fragment name.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", "job");
        Intent intent = new Intent(context, FragmentHandlerActivity.class)
                .putExtra("title", "Job").putExtra("fragment", "job_details").putExtra("bundle", bundle);
        FragmentHandlerActivity job = start(intent);
        TestSupport.waitFor(() -> tab(job) != null);
        // Tab 0 is already shown once the job loads, so only other tabs need a click.
        if (tab > 0) selectTab(job, tab);
        return job;
    }

    /** By request code: receiveResult matches intents by filterEquals, and these differ only in extras. */
    static void deliver(Activity host, IntentForResult request, Activity finished) {
        // Passes the finished screen's result code and intent straight to the host's
        // onActivityResult. The idle lets the host's reaction run.
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    FragmentHandlerActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume to visible. The controller
        // is recorded for tearDown.
        ActivityController<FragmentHandlerActivity> controller = Robolectric.buildActivity(FragmentHandlerActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    void selectTab(FragmentHandlerActivity job, int index) {
        // Clicks the tab's own view, as a user would, instead of selecting it in code.
        click(((TabLayout) job.findViewById(R.id.tabLayout)).getTabAt(index).view);
    }

    /** The fragment of the tab shown, or null before the job is loaded. */
    static Fragment tab(FragmentHandlerActivity job) {
        // Reads the child fragment in tabContent, which is null until ViewJobFragment has added
        // one.
        return ((ViewJobFragment) job.fragment).getChildFragmentManager().findFragmentById(R.id.tabContent);
    }

    static RecyclerView list(FragmentHandlerActivity job) {
        return tab(job).getView().findViewById(R.id.recyclerView);
    }

    static View row(FragmentHandlerActivity job, int position) {
        // rows comes from ViewJobsTest, and position indexes the row views it returns.
        return rows(list(job)).get(position);
    }

    static List<Integer> types(FragmentHandlerActivity job) {
        List<Integer> types = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list(job).getAdapter();
        // Reads the view type at each adapter position, so the list reflects row kinds even for
        // rows not on screen.
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    Form serverJob(String id) throws Exception {
        // Fetches the job again from the server, so assertions see what was stored rather than
        // what the screen shows.
        return Remote.with(context).getApi().jobDetails(id, "job").execute().body().data;
    }
}
