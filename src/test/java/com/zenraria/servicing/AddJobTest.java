/*
 * Robolectric tests for the add-job flow, run against a local StubServer. setUp starts the server,
 * logs in, builds MainActivity and taps Add Job, so each test starts on page 0 of a ViewPager. The
 * pages are child fragments of the form fragment shown in R.id.content. Helpers set text and
 * performClick, then idle the main looper so posted work runs before each assert. Results are read
 * back through the app's Api, saved forms through Pref, and failures are produced by stopping the
 * server.
 */
package com.zenraria.servicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenraria.servicing.fragments.AJCustomerFragment;
import com.zenraria.servicing.fragments.AJFindingsFragment;
import com.zenraria.servicing.fragments.AJSiteInfoFragment;
import com.zenraria.servicing.fragments.AJTechnicalFragment;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.network.Api;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.stubserver.StubServer;
import com.zenraria.servicing.utils.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * A new job through the four add-job pages, from the dashboard's Add Job button.
 */
@RunWith(RobolectricTestRunner.class)
public class AddJobTest {
    /**
     * The server is reassigned in failedPostKeepsPageAndAllowsResubmit, so tearDown stops
     * whichever server is running at the end.
     */
    StubServer server;
    MainActivity main;

    @Before
    public void setUp() throws IOException {
        // The server and the saved session exist before the activity is built, so anything the
        // activity loads during setup finds both.
        server = TestSupport.startServer();
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's paused main looper runs posted work only when idled, so idling here lets
        // setup finish and the tap open the form.
        idle();
        main.findViewById(R.id.addJob).performClick();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addsJobWithPhotosToServer() throws IOException {
        // Kept so the end of the test can check that a new form fragment replaced it.
        Fragment form = main.getSupportFragmentManager().findFragmentById(R.id.content);
        toFindings();
        fillFinding(0, "Worn belt");
        // Row positions are adapter positions in the findings list and move as findings are added:
        // with one finding the next control is at row 2, with two at row 4.
        click(row(1), R.id.add);
        fillFinding(2, "Loose fan");
        click(row(4), R.id.next);
        // Page 3 is the site-info page.
        assertEquals(3, currentPage());
        Fragment site = page(AJSiteInfoFragment.class);
        type(site, R.id.purposeOfWork, "Fan vibrates");
        click(site.getView(), R.id.capture);
        // TestSupport supplies the camera result that the capture button waits for.
        TestSupport.takePicture(main);
        click(site.getView(), R.id.next);
        // The success toast marks the end of the upload; asserting before it would read the server
        // too early.
        TestSupport.waitFor(() -> "Job JC0004 added".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the job back through the app's own Api, so the asserts check what the server
        // stored, not what the form still holds.
        Api api = Remote.with(main).getApi();
        List<Row> jobs = api.getJobList("job").execute().body().rows;
        assertEquals("JC0004", jobs.get(jobs.size() - 1).getJob().cardId);
        Form job = api.jobDetails("4", "job").execute().body().data;
        assertEquals("Delta Fans", job.customer.name);
        assertEquals("ops@delta.example", job.customer.email);
        // The volt dialog's second item shows as "220V" on the page (see the technical-page test)
        // but is sent as "2".
        assertEquals("2", job.technical.volt);
        // The phase and hz picks and the three radio buttons clicked in fillTechnical end up as
        // these five values.
        assertEquals("3PH 50/60Hz Contract Onsite Mechanical", job.technical.phase + " " + job.technical.hz
                + " " + job.technical.warrantyStatus + " " + job.technical.jobLocation + " " + job.technical.typeOfWork);
        assertEquals("Worn belt", job.findings.get(0).title);
        assertEquals("Loose fan", job.findings.get(1).title);
        assertEquals(1, job.findings.get(0).images.size());
        assertEquals(1, job.findings.get(1).images.size());
        // assertServed downloads the URL, proving that the photo was uploaded, not just named.
        assertServed(job.findings.get(1).images.get(0).image);
        assertEquals("Fan vibrates", job.siteInfo.purposeOfWork);
        assertEquals(1, job.siteInfo.images.size());
        assertServed(job.siteInfo.images.get(0));

        // The form starts again, and now suggests the brand and model just used.
        assertNotSame(form, main.getSupportFragmentManager().findFragmentById(R.id.content));
        // After a post the form resets to its first page in a new fragment.
        assertEquals(0, currentPage());
        Fragment technical = page(AJTechnicalFragment.class);
        // The brand and model just typed are now the first suggestions.
        assertEquals("Siemens", ((AutoCompleteTextView) field(technical, R.id.brandName)).getAdapter().getItem(0));
        assertEquals("1LE1", ((AutoCompleteTextView) field(technical, R.id.modelNo)).getAdapter().getItem(0));
    }

    @Test
    public void withoutNetworkSavesFormAndShowsBadge() throws IOException {
        // The real network info is kept so it can be restored before the final call to the server.
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what Methods.hasInternetConnection reads as offline, so the
        // submit takes the save-for-later path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        toFindings();
        fillFinding(0, "Worn belt");
        click(row(2), R.id.next);
        Fragment site = page(AJSiteInfoFragment.class);
        click(site.getView(), R.id.capture);
        TestSupport.takePicture(main);
        click(site.getView(), R.id.next);

        assertEquals("No Internet, Saved for later", ShadowToast.getTextOfLatestToast());
        List<Form> forms = Pref.with(main).getForms();
        assertEquals(1, forms.size());
        assertEquals("Delta Fans", forms.get(0).customer.name);
        // The saved form keeps the photos as local file paths, and those files must still exist.
        assertTrue(new File(forms.get(0).findings.get(0).images.get(0).image).isFile());
        assertTrue(new File(forms.get(0).siteInfo.images.get(0)).isFile());
        assertEquals(0, currentPage());
        View sync = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_sync).getActionView();
        // The toolbar sync badge shows one pending form.
        assertEquals(View.VISIBLE, sync.findViewById(R.id.countWrapper).getVisibility());
        assertEquals("1", ((TextView) sync.findViewById(R.id.count)).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The server still lists two jobs, so the offline job was not posted.
        assertEquals(2, Remote.with(main).getApi().getJobList("job").execute().body().rows.size());
    }

    @Test
    public void customerPageMarksEmptyAndBadFields() {
        Fragment customer = page(AJCustomerFragment.class);
        AutoCompleteTextView name = (AutoCompleteTextView) field(customer, R.id.customerName);
        // The name field already offers three customer suggestions before anything is typed.
        assertEquals(3, name.getAdapter().getCount());
        assertEquals("Acme Motors", name.getAdapter().getItem(0));

        // Submitting the empty page must mark every field and stay on page 0.
        click(customer.getView(), R.id.next);
        assertEquals("Enter Required Fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, currentPage());
        for (int id : new int[]{R.id.customerName, R.id.contactPerson, R.id.phoneNumber, R.id.email, R.id.reference, R.id.address})
            assertEquals("Required", field(customer, id).getError().toString());

        // Every field is filled, but "ops@delta" has no dot after the @, so Patterns.EMAIL_ADDRESS
        // rejects it while the other fields pass.
        fillCustomer("ops@delta");
        click(customer.getView(), R.id.next);
        assertEquals(0, currentPage());
        assertEquals("Email not valid", field(customer, R.id.email).getError().toString());
        assertNull(field(customer, R.id.address).getError());

        type(customer, R.id.email, "ops@delta.example");
        click(customer.getView(), R.id.next);
        assertEquals(1, currentPage());
        assertNull(field(customer, R.id.email).getError());
    }

    @Test
    public void technicalPageMarksMissingFieldsAndChoices() {
        fillCustomer("ops@delta.example");
        click(page(AJCustomerFragment.class).getView(), R.id.next);
        Fragment technical = page(AJTechnicalFragment.class);
        click(technical.getView(), R.id.next);
        assertEquals("Enter Required Fields", ShadowToast.getTextOfLatestToast());
        assertEquals(1, currentPage());
        for (int id : new int[]{R.id.brandName, R.id.modelNo, R.id.serialNo, R.id.hpKw, R.id.volt, R.id.phase, R.id.hz, R.id.fla, R.id.lra})
            assertEquals("Required", field(technical, id).getError().toString());
        // Radio groups have no error text; their labels turn red instead.
        for (int id : new int[]{R.id.labelWarrantyStatus, R.id.labelJobLocation, R.id.labelTypeOfWork})
            assertEquals(Color.RED, field(technical, id).getCurrentTextColor());

        fillTechnical();
        ((RadioGroup) technical.getView().findViewById(R.id.rgTypeOfWork)).clearCheck();
        click(technical.getView(), R.id.next);
        assertEquals(1, currentPage());
        assertEquals("220V", field(technical, R.id.volt).getText().toString());
        assertNull(field(technical, R.id.volt).getError());
        assertFalse(field(technical, R.id.labelWarrantyStatus).getCurrentTextColor() == Color.RED);
        assertEquals(Color.RED, field(technical, R.id.labelTypeOfWork).getCurrentTextColor());

        // Previous goes back to the customer page.
        click(technical.getView(), R.id.previous);
        assertEquals(0, currentPage());
    }

    @Test
    public void findingsPageNeedsTextAndPhotoForEachFinding() throws IOException {
        toFindings();
        click(row(2), R.id.next);
        assertEquals("Enter Required Fields", ShadowToast.getTextOfLatestToast());
        assertEquals(2, currentPage());
        assertEquals("Required", ((TextView) row(0).findViewById(R.id.title)).getError().toString());
        // A single finding shows no delete button, so the list cannot become empty.
        assertEquals(View.GONE, row(0).findViewById(R.id.delete).getVisibility());

        setText(row(0), R.id.title, "Worn belt");
        setText(row(0), R.id.description, "Belt glazed");
        setText(row(0), R.id.recommendation, "Replace belt");
        // Text alone is not enough; a finding also needs a photo, so the page stays at 2.
        click(row(2), R.id.next);
        assertEquals(2, currentPage());

        click(row(0), R.id.capture);
        TestSupport.takePicture(main);
        idle();
        // A second, still-empty finding blocks next again.
        click(row(1), R.id.add);
        click(row(4), R.id.next);
        assertEquals(2, currentPage());

        click(row(2), R.id.delete);
        // The positive button of the confirm dialog removes the empty finding, and next then
        // passes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, findings().getAdapter().getItemCount());
        click(row(2), R.id.next);
        assertEquals(3, currentPage());
    }

    @Test
    public void failedPostKeepsPageAndAllowsResubmit() throws IOException {
        toFindings();
        fillFinding(0, "Worn belt");
        click(row(2), R.id.next);
        Fragment site = page(AJSiteInfoFragment.class);
        // With the server stopped, the post fails.
        server.stop();
        // Resetting makes sure the toast waited for comes from this submit.
        ShadowToast.reset();
        click(site.getView(), R.id.next);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // After a failure the progress dialog is gone and the page stays, so the user can submit
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, currentPage());

        // The field is reassigned so tearDown stops this new server.
        server = TestSupport.startServer();
        click(site.getView(), R.id.next);
        TestSupport.waitFor(() -> "Job JC0004 added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, currentPage());
    }

    // ---- steps through the pages ----

    void toFindings() {
        fillCustomer("ops@delta.example");
        click(page(AJCustomerFragment.class).getView(), R.id.next);
        fillTechnical();
        click(page(AJTechnicalFragment.class).getView(), R.id.next);
        assertEquals(2, currentPage());
    }

    void fillCustomer(String email) {
        Fragment customer = page(AJCustomerFragment.class);
        type(customer, R.id.customerName, "Delta Fans");
        type(customer, R.id.contactPerson, "Ravi Kumar");
        type(customer, R.id.phoneNumber, "0770001112");
        type(customer, R.id.email, email);
        type(customer, R.id.reference, "PO-77");
        type(customer, R.id.address, "3 Fan Street");
    }

    void fillTechnical() {
        Fragment technical = page(AJTechnicalFragment.class);
        type(technical, R.id.brandName, "Siemens");
        type(technical, R.id.modelNo, "1LE1");
        type(technical, R.id.serialNo, "SN-1");
        type(technical, R.id.hpKw, "5");
        type(technical, R.id.fla, "9.5");
        type(technical, R.id.lra, "60");
        pick(technical, R.id.volt, 1);
        pick(technical, R.id.phase, 1);
        pick(technical, R.id.hz, 2);
        for (int id : new int[]{R.id.rbContract, R.id.rbOnSite, R.id.rbMechanical}) click(technical.getView(), id);
    }

    void fillFinding(int position, String title) throws IOException {
        setText(row(position), R.id.title, title);
        setText(row(position), R.id.description, "Seen on site");
        setText(row(position), R.id.recommendation, "Replace part");
        click(row(position), R.id.capture);
        TestSupport.takePicture(main);
        idle();
    }

    /**
     * Tapping the field opens a list dialog; item is the zero-based choice in it.
     */
    void pick(Fragment page, int id, int item) {
        click(page.getView(), id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    // ---- views ----

    void idle() {
        // Runs every task posted to the main looper so far, including those the tasks post
        // themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Fragment> T page(Class<T> type) {
        Fragment form = main.getSupportFragmentManager().findFragmentById(R.id.content);
        // ViewPager keeps only pages near the current one attached, so asking for a distant page
        // can fail with this error.
        for (Fragment f : form.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    int currentPage() {
        return ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem();
    }

    TextView field(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    void type(Fragment page, int id, String text) {
        field(page, id).setText(text);
    }

    void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /**
     * Idling after each click lets the listener's posted work finish before the next step.
     */
    void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    RecyclerView findings() {
        return page(AJFindingsFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /** The findings list row at a position, laid out tall enough to hold every row. */
    View row(int position) {
        RecyclerView list = findings();
        // Without a measure and layout this large, rows off screen have no view holder, and
        // findViewHolderForAdapterPosition returns null. Laying out again on every call also picks
        // up rows added since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void assertServed(String url) throws IOException {
        // A non-empty body means the server has the file behind the URL.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(url, in.readAllBytes().length > 0);
        }
    }
}
