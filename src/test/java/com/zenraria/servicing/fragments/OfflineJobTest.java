/*
 * Follows one downloaded job through every kind of offline change. The test downloads the offline
 * list, takes the intent that a row tap starts and runs it in a FragmentHandlerActivity through
 * start(). Editors that are opened for a result are started from their request intent and answered
 * with finish(). After each change it checks the Pref queue and the saved job row, and reopened()
 * checks that the screen now holds a new fragment on the same tab and has posted a new sticky
 * reload. lastReload carries the previous reload between reopened() calls, and every started
 * controller is kept in started so tearDown can close it.
 */
package com.zenraria.servicing.fragments;

import static com.zenraria.servicing.fragments.OfflineJobsTest.idle;
import static com.zenraria.servicing.fragments.OfflineJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenraria.servicing.FragmentHandlerActivity;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ViewJobOfflineFragment, opened from a downloaded row, shows the job from its "details"
 * and saves each change in the job rows and its sync queue, then reopens the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<ActivityController<?>> started = new ArrayList<>();
    StubServer server;
    /**
     * Null until the first reopened() call. Each later call demands a sticky Bundle that differs
     * from this one, then stores it here.
     */
    Bundle lastReload;

    @Before
    public void setUp() throws IOException {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        OfflineJobsTest.close(started);
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, and idle(0) then runs the tasks
     * queued along the way. Adding the controller to started lets tearDown close it.
     */
    FragmentHandlerActivity start(Intent intent) {
        ActivityController<FragmentHandlerActivity> controller = Robolectric.buildActivity(FragmentHandlerActivity.class, intent).setup();
        started.add(controller);
        idle(0);
        return controller.get();
    }

    /** Answers the screen's request with the result the started activity finished with. */
    static void finish(Activity screen, IntentForResult request, FragmentHandlerActivity started) {
        // The request code comes from the screen's own request, so its onActivityResult takes the
        // result as the answer to that request. The result code and intent are whatever the
        // started activity set when its save ran.
        shadowOf(screen).callOnActivityResult(request.requestCode, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle(0);
    }

    static View findingRow(ViewJobOfflineFragment job, int position) {
        // Only works while the findings tab is selected: otherwise R.id.tabContent holds a
        // different fragment or none, and the cast or lookup fails.
        return row(((VJFindingsFragment) job.getChildFragmentManager().findFragmentById(R.id.tabContent)).recyclerView, position);
    }

    Form savedJob2() {
        // Row 1 is the second downloaded job, job "2", which this test opens.
        return Pref.with(context).getJobRows().get(1).getJob().details;
    }

    /** The change reopened the job on this tab and posted a new reload for the job list. */
    ViewJobOfflineFragment reopened(FragmentHandlerActivity screen, ViewJobOfflineFragment before, int tab) {
        ViewJobOfflineFragment now = (ViewJobOfflineFragment) screen.fragment;
        // A change must replace the fragment instance rather than update it in place, and the
        // replacement must show the tab the change was made on.
        assertNotSame(before, now);
        assertEquals(tab, now.tabLayout.getSelectedTabPosition());
        // getStickyEvent returns the last sticky Bundle posted. Comparing it with lastReload
        // proves that this change posted a reload of its own for job "2".
        Bundle reload = EventBus.getDefault().getStickyEvent(Bundle.class);
        assertNotSame(lastReload, reload);
        lastReload = reload;
        assertEquals("ViewJobsOfflineFragment", reload.getString("fragment"));
        assertEquals("reload", reload.getString("op"));
        assertEquals("2", reload.getString("jobId"));
        return now;
    }

    @Test
    public void eachChangeIsSavedQueuedAndReopensItsTab() throws IOException {
        ActivityController<MainActivity> main = OfflineJobsTest.startOffline();
        started.add(main);
        ViewJobsOfflineFragment list = OfflineJobsTest.list(main);
        OfflineJobsTest.tap(list, R.id.download);
        OfflineJobsTest.waitForToast("Download Completed");
        // Row 1 is job 2, whose customer "Bright Pumps" the opened screen must show.
        row(list.recyclerView, 1).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // Stopping the main screen keeps the list in the background while the job screen runs, and
        // lets main.restart() bring it back later to take the sticky reload.
        main.pause().stop();

        FragmentHandlerActivity screen = start(open);
        ViewJobOfflineFragment job = (ViewJobOfflineFragment) screen.fragment;
        assertEquals("Bright Pumps", ((TextView) job.getView().findViewById(R.id.customerName)).getText().toString());

        job.tabLayout.getTabAt(1).select();
        idle(0);
        findingRow(job, 0).findViewById(R.id.statusWrapper).performClick();
        // The pick is queued for finding "2" with status id "3", stamped with a date-time whose
        // shape the regex checks, and the saved row shows the new status name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // In Progress
        idle(0);
        Finding status = Pref.with(context).getFindingStatus().get(0);
        assertEquals("2", status.id);
        assertEquals("3", status.statusId);
        assertTrue(status.dateTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("In Progress", savedJob2().findings.get(0).statusName);
        job = reopened(screen, job, 1);

        findingRow(job, 0).findViewById(R.id.edit).performClick();
        // The edit button starts the editor for a result. The request's intent runs in its own
        // activity, and finish() hands that activity's result back to the job screen.
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        FragmentHandlerActivity editor = start(request.intent);
        ((TextView) editor.fragment.getView().findViewById(R.id.title)).setText("Seal replaced");
        editor.findViewById(R.id.capture).performClick();
        idle(0);
        // Capturing and taking a picture gives this first edit one photo; the second edit takes
        // none.
        TestSupport.takePicture(editor);
        editor.findViewById(R.id.save).performClick();
        finish(screen, request, editor);
        assertEquals("Seal replaced", Pref.with(context).getFindingEditList().get(0).title);
        assertEquals("Seal replaced", savedJob2().findings.get(0).title);
        job = reopened(screen, job, 1);

        // A second edit replaces the queued one; it still carries the first edit's photo.
        findingRow(job, 0).findViewById(R.id.edit).performClick();
        request = shadowOf(screen).getNextStartedActivityForResult();
        editor = start(request.intent);
        ((TextView) editor.fragment.getView().findViewById(R.id.title)).setText("Seal and gasket replaced");
        editor.findViewById(R.id.save).performClick();
        finish(screen, request, editor);
        List<Finding> edits = Pref.with(context).getFindingEditList();
        // After two edits of the same finding the queue holds one entry, not two.
        assertEquals(1, edits.size());
        assertEquals("Seal and gasket replaced", edits.get(0).title);
        assertEquals(1, edits.get(0).images.size());
        job = reopened(screen, job, 1);

        // Row 1 is finding "3". Nothing is deleted until the confirm dialog's positive button is
        // pressed.
        findingRow(job, 1).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("3", Pref.with(context).getFindingDeleteList().get(0).id);
        assertEquals(1, savedJob2().findings.size());
        job = reopened(screen, job, 1);

        // Tab 2 holds the job status controls. Picking "Closed" there opens a status screen for a
        // result instead of saving at once.
        job.tabLayout.getTabAt(2).select();
        idle(0);
        job.getView().findViewById(R.id.changeStatus).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6); // Closed
        request = shadowOf(screen).getNextStartedActivityForResult();
        FragmentHandlerActivity changer = start(request.intent);
        changer.findViewById(R.id.addSign).performClick();
        // addSign starts a signing activity for a result. receiveResult hands the status screen a
        // name, a note and the path of a temp file as the signature.
        Intent sign = shadowOf(changer).getNextStartedActivityForResult().intent;
        File signature = File.createTempFile("signature", ".jpg");
        shadowOf(changer).receiveResult(sign, Activity.RESULT_OK, new Intent().putExtra("customerName", "Sam")
                .putExtra("customerNote", "Happy").putExtra("customerSign", signature.getPath()));
        idle(0);
        ((TextView) changer.findViewById(R.id.note)).setText("Done");
        changer.findViewById(R.id.save).performClick();
        finish(screen, request, changer);
        // The queued status keeps the signature as a local file path; OfflineJobsTest's sync test
        // checks that the server ends up with an http URL.
        Status closed = Pref.with(context).getJobStatusList().get(0);
        assertEquals("2", closed.jobId);
        assertEquals("7", closed.jobStatusId);
        assertEquals("Done", closed.notes);
        assertEquals("Sam", closed.customerName);
        assertEquals(signature.getPath(), closed.signatureAttachment);
        reopened(screen, job, 2);

        main.restart(); // the job list takes the sticky reload
        idle(0);
        assertNull(EventBus.getDefault().getStickyEvent(Bundle.class));
        // The list's row for job 2 now has the finding deletion and the Closed status, so filter
        // item 6 finds that job alone.
        assertEquals(1, list.rows.get(1).getJob().details.findings.size());
        assertEquals(Arrays.asList("JC0002"), OfflineJobsTest.filter(list, 6)); // Closed

        OfflineJobsTest.tap(list, R.id.sync);
        OfflineJobsTest.waitForToast("Sync Completed");
        // After the sync, the server's copy of job 2 has the title of the second edit and the one
        // photo that came from the first edit.
        Finding synced = Remote.with(context).getApi().jobDetails("2", "job").execute().body().data.findings.get(0);
        assertEquals("Seal and gasket replaced", synced.title);
        assertEquals(1, synced.images.size());
    }
}
