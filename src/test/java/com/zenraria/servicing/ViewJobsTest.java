/*
 * Drives the online job lists in a real MainActivity under Robolectric, against a StubServer that
 * is started and logged into before each test. open() picks a menu entry and caches the content
 * fragment's view and its RecyclerView in fields that search(), filter() and cards() then read, so
 * each test must call open() first. Each typed search or filter pick is followed by idling the
 * main looper, and TestSupport.waitFor is handed a check on the card ids shown. A tapped row is
 * judged by the intent it starts.
 */
package com.zenraria.servicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenraria.servicing.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The online job and re-job lists of ViewJobsFragment, their search, status filter and
 * opening a job's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {
    StubServer server;
    MainActivity main;
    View screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        // Each test's setUp starts its own server, so this one must be stopped before the next
        // test begins.
        server.stop();
    }

    @Test
    public void listsSearchesFiltersAndOpensJobs() {
        // Menu entry 2 opens the list whose rows open with type "job"; its cards read "#JC0001"
        // and "#JC0002", each card id with a leading "#".
        open(2);
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0001", "#JC0002")));

        search("acme");
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0001")));

        // "acme" is still in the box here, yet the Re-Job pick is expected to list JC0003 alone,
        // so the filter result takes the place of the search result.
        filter(7); // Re-Job
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0003")));

        click(rows(list).get(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHandlerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("job_details", intent.getStringExtra("fragment"));
        // The title is the card id without its "#". The bundle's type is "job", the type of this
        // list, even though the row came from the Re-Job filter.
        assertEquals("JC0003", intent.getStringExtra("title"));
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals("3", bundle.getString("id"));
        assertEquals("job", bundle.getString("type"));
    }

    /** "All Jobs" and an emptied search box reload the list of the fragment's own type. */
    @Test
    public void rejobListReloadsItsOwnType() {
        // Menu entry 3 opens the re-job list, whose rows open with type "rejob", as the last
        // assertion checks.
        open(3);
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0003")));

        filter(0); // New
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0001", "#JC0002")));
        // Item 8 of the status dialog is labelled "All Jobs". On this list it brings back JC0003
        // alone rather than every job.
        AlertDialog dialog = filter(8);
        assertEquals("All Jobs", shadowOf(dialog).getItems()[8].toString());
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0003")));

        search("bright");
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0002")));
        // An emptied box also returns to the re-job list instead of all jobs.
        search("");
        TestSupport.waitFor(() -> cards().equals(List.of("#JC0003")));

        click(rows(list).get(0));
        assertEquals("rejob", shadowOf(main).getNextStartedActivity().getBundleExtra("bundle").getString("type"));
    }

    /** A refused search empties the list with the server's message; a failed load stops the spinner. */
    @Test
    public void refusedSearchAndFailedLoad() {
        open(2);
        TestSupport.waitFor(() -> cards().size() == 2);

        // A blank search is still sent and refused. The server's message shows as a toast and the
        // list is emptied rather than left as it was.
        search(" ");
        TestSupport.waitFor(() -> "Search text required".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), cards());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next load fails. The spinner is on as soon as the pick is
        // made and off once the failure is handled, and the list stays empty.
        shadowOf(network).setActiveNetworkInfo(null);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefresh);
        filter(8);
        assertTrue(refresh.isRefreshing());
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        assertEquals(List.of(), cards());
    }

    /**
     * Builds a new MainActivity on each call and overwrites the cached fields, so the helpers act
     * on the latest screen. Idling runs the fragment transaction that the menu pick posted, so
     * that findFragmentById finds the fragment.
     */
    void open(int menu) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectMenu(menu);
        shadowOf(Looper.getMainLooper()).idle();
        screen = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        list = screen.findViewById(R.id.recyclerView);
    }

    /**
     * Advancing the looper by 500 ms lets tasks that the text change posted with a delay up to
     * that time run before the caller checks the list.
     */
    void search(String text) {
        ((EditText) screen.findViewById(R.id.searchBox)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Clicks the filter button and picks an item in the latest AlertDialog. It returns that dialog
     * so the caller can read its item labels.
     */
    AlertDialog filter(int item) {
        click(screen.findViewById(R.id.filter));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return dialog;
    }

    /**
     * Reads the cardId text of every row of the cached list, in adapter order.
     */
    List<String> cards() {
        List<String> cards = new ArrayList<>();
        for (View row : rows(list)) cards.add(((TextView) row.findViewById(R.id.cardId)).getText().toString());
        return cards;
    }

    /** The item views of a list, laid out tall enough to hold every row. */
    static List<View> rows(RecyclerView recyclerView) {
        // An exact 1000 by 20000 pixel size makes the RecyclerView lay out every row;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so rows
        // beyond that height would end this loop with an exception.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            rows.add(recyclerView.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * Idling after the click runs the work the click posted before the caller checks its effects.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
