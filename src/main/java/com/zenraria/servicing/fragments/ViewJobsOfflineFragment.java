/*
 * Shows job rows cached on the device so they can be browsed offline, and moves data between the
 * device and the server on demand. onCreateView fills the list from Pref storage when rows were
 * saved today, then wires a debounced search and a row click that opens job details in
 * FragmentHandlerActivity. The download button clears stored rows and calls download(), which
 * pages through the server and appends each page to storage. The sync button drains four queues of
 * offline changes in a fixed chain: finding status, finding edits, finding deletes, then job
 * status. rows is the one list the adapter shows, pd is the one progress dialog every network step
 * reuses, and a sticky EventBus Bundle can ask the fragment to reload rows from storage.
 */
package com.zenraria.servicing.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.models.Job;
import com.zenraria.servicing.models.RemoteResponse;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.recycler_view.RowAdapter;
import com.zenraria.servicing.utils.DialogHelper;
import com.zenraria.servicing.utils.Methods;
import com.zenraria.servicing.utils.Pref;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ViewJobsOfflineFragment extends Fragment {
    /**
     * Activity hosting the fragment, set in onCreateView; every Pref, Remote and dialog call here
     * uses it.
     */
    Context context;
    View rootView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    RowAdapter adapter;
    /**
     * List backing the adapter. Search, filter, download and reload clear and refill it in place
     * and then call notifyDataChanged, so the adapter always keeps the same list object.
     */
    List<Row> rows;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.download)
    TextView download;

    @BindView(R.id.searchBox)
    EditText searchBox;

    /**
     * Created by the first download or sync step that finds it null and reused afterwards; each
     * step only changes its message and shows it if it is hidden.
     */
    ProgressDialog pd;
    /**
     * limit is the page size sent to the server. offset is sent beside it and grows by one per
     * full page, so it counts pages rather than rows.
     */
    int offset = 0, limit = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_jobs_offline, container, false);
        ButterKnife.bind(this, rootView);

        context = getActivity();
        // Disabled so a pull gesture cannot start a refresh; the download success path still turns
        // the refreshing indicator off.
        swipeRefreshLayout.setEnabled(false);

        rows = new ArrayList<>();
        adapter = new RowAdapter(context, rows);
        // Only taps on the row's root view open details; clicks on other child view ids are
        // ignored. The job's id, its details as JSON and this fragment's "type" argument travel to
        // the details screen in a nested bundle.
        adapter.setOnRowClickListener((position, view) -> {
            if (view.getId() == R.id.rootView) {
                Intent intent = new Intent(context, FragmentHandlerActivity.class);
                intent.putExtra("title", rows.get(position).getJob().cardId);
                intent.putExtra("fragment", "job_details_offline");

                Bundle bundle = new Bundle();
                Log.e("JOB_ID", "BEFORE " + rows.get(position).getJob().id);
                bundle.putString("id", rows.get(position).getJob().id);
                bundle.putString("details", new Gson().toJson(rows.get(position).getJob().details));
                // Requires the fragment to have been created with arguments; the "type" value is
                // passed on unchanged.
                bundle.putString("type", getArguments().getString("type"));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Stored rows are shown only when they were saved today; otherwise the list starts empty
        // and a dialog asks for a download.
        if (Pref.with(context).isJobRowsSavedToday()) {
            download.setText("RE DOWNLOAD");
            rows.addAll(Pref.with(context).getJobRows());
            adapter.notifyDataChanged();
        } else {
            DialogHelper.nativeBuilder(context).setCancelable(false).setMessage("You haven't downloaded any data today click download")
                    .setNegativeButton("OK", null).show();
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The 500 ms debounce filters only after typing pauses, and it emits on the main thread so
        // the adapter is touched on the UI thread. The current text that textChanges emits on
        // subscribe is skipped, so rows not saved today stay hidden.
        RxTextView.textChanges(searchBox).skip(1).debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Matching is a case-insensitive prefix test on card id, company name,
                        // customer name and contact person, and a plain prefix test on the phone
                        // number. For example "ab" keeps a job with card id "AB-12" but not one
                        // with card id "X-AB".
                        String search = charSequence.toString().toLowerCase();

                        // Each query filters the full stored list, not the rows now shown, so
                        // widening a query works as well as narrowing it, and an empty box
                        // restores every stored row.
                        List<Row> jobRows = Pref.with(context).getJobRows();
                        if (charSequence.length() == 0) {
                            rows.clear();
                            rows.addAll(jobRows);
                        } else {
                            rows.clear();
                            for (int i = 0; i < jobRows.size(); i++) {
                                Job job = jobRows.get(i).getJob();
                                if (job.cardId.toLowerCase().startsWith(search) || job.companyName.toLowerCase().startsWith(search)
                                        || job.details.customer.name.toLowerCase().startsWith(search)
                                        || job.details.customer.contactPerson.toLowerCase().startsWith(search)
                                        || job.details.customer.phoneNumber.startsWith(search)) {
                                    rows.add(jobRows.get(i));
                                }
                            }
                        }
                        adapter.notifyDataChanged();
                    }
                });
        return rootView;
    }

    /**
     * Fetches one page and, while pages come back full, calls itself for the next page. The
     * progress dialog is created when pd is still null and shown when it is not showing.
     */
    void download() {
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Downloading Jobs from server... Please wait");
        if (!pd.isShowing()) pd.show();
        // offset and limit are sent as strings. The retry listener calls download() again without
        // changing offset, so a retry asks for the same page.
        Call<RemoteResponse> call = Remote.with(context).getApi().downloadJobs(offset + "", limit + "");
        Remote.with(context).setRetryListener(() -> download())
                .setFailureListener(new Remote.OnFailureListener() {
                    // Only this no-argument failure callback dismisses the dialog; the other three
                    // callbacks here do nothing.
                    @Override
                    public void onFailure() {
                        pd.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onNullResponse() {

                    }
                })
                .setSuccessListener(response -> {
                    // Posted through the view's message queue so the refreshing indicator is
                    // changed on the UI thread.
                    recyclerView.post(() -> swipeRefreshLayout.setRefreshing(false));
                    // A reply with status false only dismisses the dialog: nothing is stored for
                    // that page and no date is recorded.
                    if (response.status) {
                        if (response.rows.size() > 0) {
                            // Each non-empty page is appended to what is already stored and saved
                            // back. Because the download button empties storage first, storage
                            // ends up holding the server's rows in page order.
                            List<Row> jobRows = Pref.with(context).getJobRows();
                            jobRows.addAll(response.rows);
                            Pref.with(context).saveJobRows(jobRows);
                        }
                        // A full page means more may follow. With 25 rows and limit 10, replies of
                        // 10, 10 and 5 rows come for offsets 0, 1 and 2, and the short page ends
                        // the loop. With exactly 20 rows, a third request returns 0 rows and ends
                        // it.
                        if (response.rows.size() == limit) {
                            offset += 1;
                            download();
                        } else {
                            // Today's date is recorded only here, after the last page, and the
                            // visible list is then reloaded from storage.
                            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                            Pref.with(context).saveJobRowDate();
                            rows.clear();
                            rows.addAll(Pref.with(context).getJobRows());
                            adapter.notifyDataChanged();
                            pd.dismiss();
                        }
                    } else pd.dismiss();
                }).request(call);
    }

    @OnClick({R.id.filter, R.id.download, R.id.sync})
    void onClick(View v) {

        if (v.getId() == R.id.filter) {
            List<Status> statuses = Pref.with(context).getStatusList();
            // The picker holds every stored status value followed by an "All Jobs" entry. With
            // three statuses the array has four items, and index 3 means all jobs.
            CharSequence[] statusStrings = new CharSequence[statuses.size() + 1];
            for (int i = 0; i < statuses.size(); i++)
                statusStrings[i] = statuses.get(i).value;

            statusStrings[statusStrings.length - 1] = "All Jobs";
            DialogHelper.nativeBuilder(context).setCancelable(true).setTitle("Filter Status").setItems(statusStrings, (dialogInterface, i) -> {
                // Rows are read from storage on each choice, so a filter never stacks on an
                // earlier filter or search.
                List<Row> jobRows = Pref.with(context).getJobRows();
                if (i == statusStrings.length - 1) {
                    rows.clear();
                    rows.addAll(jobRows);
                } else {
                    // Walking backwards lets remove(j) drop a row without shifting rows not yet
                    // checked. A row is kept only when the status of its first history entry
                    // equals the chosen label; rows with no history are dropped.
                    for (int j = jobRows.size() - 1; j >= 0; j--) {
                        Job job = jobRows.get(j).getJob();
                        if (job.details.statusHistories == null || job.details.statusHistories.size() == 0 ||
                                !job.details.statusHistories.get(0).status.equals(statusStrings[i])) {
                            jobRows.remove(j);
                        }
                    }
                    rows.clear();
                    rows.addAll(jobRows);
                }

                adapter.notifyDataChanged();

            }).show();
        } else if (v.getId() == R.id.download) {
            if (!Methods.hasInternetConnection(context)) {
                Toast.makeText(context, "Internet not available", Toast.LENGTH_LONG).show();
                return;
            }

            // The four queues are loaded into fields here because the sync methods read and
            // consume them from there.
            findingStatus = Pref.with(context).getFindingStatus();
            findingEdits = Pref.with(context).getFindingEditList();
            findingDeletes = Pref.with(context).getFindingDeleteList();
            jobsStatus = Pref.with(context).getJobStatusList();

            // Any pending offline change blocks a new download. Choosing SYNC runs the sync chain,
            // and the download button must then be tapped again.
            if (findingStatus.size() > 0 || findingEdits.size() > 0 || findingDeletes.size() > 0 || jobsStatus.size() > 0) {
                DialogHelper.nativeBuilder(context).setCancelable(false).setMessage("Sync Current Offline data to server before downloading any new data.")
                        .setPositiveButton("SYNC", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                syncFindingStatus();
                            }
                        }).show();
            }else {

                // Stored rows are cleared before paging starts, because download() appends each
                // page to whatever is already stored.
                Pref.with(context).removeJobRows();
                // Each tap starts again from page 0, also after an interrupted download.
                offset = 0;
                download();
            }

        } else if (v.getId() == R.id.sync) {
            findingStatus = Pref.with(context).getFindingStatus();
            findingEdits = Pref.with(context).getFindingEditList();
            findingDeletes = Pref.with(context).getFindingDeleteList();
            jobsStatus = Pref.with(context).getJobStatusList();

            // The empty check runs before the connection check, so with nothing queued "No data to
            // sync" appears even when offline.
            if (findingStatus.size() == 0 && findingEdits.size() == 0 && findingDeletes.size() == 0 && jobsStatus.size() == 0) {
                Toast.makeText(context, "No data to sync", Toast.LENGTH_LONG).show();
                return;
            }
            if (!Methods.hasInternetConnection(context)) {
                Toast.makeText(context, "Internet not available", Toast.LENGTH_LONG).show();
                return;
            }
            syncFindingStatus();
        }
    }

    /**
     * Offline change queues filled by onClick. Each sync method sends item 0, removes it on
     * success and saves the shortened queue, so a later sync resumes at the first unsent item.
     */
    List<Finding> findingStatus, findingEdits, findingDeletes;
    List<Status> jobsStatus;

    /**
     * First link of the sync chain: with an empty queue it passes straight to syncFindingEdits.
     * Each success recurses, so requests go one at a time in queue order, and a later stage starts
     * only once the earlier queue is empty.
     */
    void syncFindingStatus() {
        if (findingStatus.size() == 0) {
            syncFindingEdits();
            return;
        }

        Finding finding = findingStatus.get(0);
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Syncing Finding Status... Please wait");
        if (!pd.isShowing()) pd.show();

        Remote.with(context).setFailureListener(new Remote.OnFailureListener() {
            @Override
            public void onFailure() {
                // This failure, like a reply with status false, ends the whole chain with the
                // failed item still first in its queue and in storage.
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. Try again later").setNegativeButton("OK", null).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code) {
                Toast.makeText(context, "" + code, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNullResponse() {
                Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
            }
        }).setSuccessListener(response -> {
            // Saving after each removal keeps the stored queue equal to what is still left to
            // send.
            if (response.status) {
                findingStatus.remove(0);
                Pref.with(context).saveFindingStatus(findingStatus);
                syncFindingStatus();
            } else {
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. " + response.message + ". Try again later").setNegativeButton("OK", null).show();
            }

        }).request(Remote.with(context).getApi().changeFindingStatus(finding.id, finding.statusId, finding.dateTime));

    }

    /**
     * Second link: sends each edited finding as multipart text fields plus its local images, and
     * moves on to syncFindingDeletes once the queue is empty.
     */
    void syncFindingEdits() {
        if (findingEdits.size() == 0) {
            syncFindingDeletes();
            return;
        }

        Finding finding = findingEdits.get(0);
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Syncing Finding Edits... Please wait");
        if (!pd.isShowing()) pd.show();

        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody findingId = RequestBody.create(MediaType.parse("multipart/form-data"), finding.id);
        RequestBody title = RequestBody.create(MediaType.parse("multipart/form-data"), finding.title);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), finding.description);
        RequestBody recommendation = RequestBody.create(MediaType.parse("multipart/form-data"), finding.recommendation);

        for (ImageModel model : finding.images) {
            if (model.image.startsWith("http://") || model.image.startsWith("https://"))
                continue;

            File file = new File(model.image);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("finding[]", file.getName(), requestBody);
            parts.add(part);
        }

        // With no local images, the parts argument is passed as null instead of an empty list.
        if (parts.size() == 0)
            parts = null;

        Remote.with(context).setFailureListener(new Remote.OnFailureListener() {
            @Override
            public void onFailure() {
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. Try again later").setNegativeButton("OK", null).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code) {
                Toast.makeText(context, "" + code, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNullResponse() {
                Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
            }
        }).setSuccessListener(response -> {
            if (response.status) {
                findingEdits.remove(0);
                Pref.with(context).saveFindingEdit(findingEdits);
                syncFindingEdits();
            } else {
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. " + response.message + ". Try again later").setNegativeButton("OK", null).show();
            }
        }).request(Remote.with(context).getApi().editFinding(findingId, title, description, recommendation, parts));

    }

    /**
     * Third link: sends a delete for each queued finding id, then moves on to syncJobStatus.
     */
    void syncFindingDeletes() {
        if (findingDeletes.size() == 0) {
            syncJobStatus();
            return;
        }

        Finding finding = findingDeletes.get(0);
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Syncing Finding Deletes... Please wait");
        if (!pd.isShowing()) pd.show();


        Remote.with(context).setFailureListener(new Remote.OnFailureListener() {
            @Override
            public void onFailure() {
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. Try again later").setNegativeButton("OK", null).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code) {
                Toast.makeText(context, "" + code, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNullResponse() {
                Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
            }
        }).setSuccessListener(response -> {
            if (response.status) {
                findingDeletes.remove(0);
                Pref.with(context).saveFindingDelete(findingDeletes);
                syncFindingDeletes();
            } else {
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. " + response.message + ". Try again later").setNegativeButton("OK", null).show();
            }

        }).request(Remote.with(context).getApi().deleteFinding(finding.id));

    }

    /**
     * Last link: when its queue is empty the chain ends here, closing the dialog and reporting
     * completion. Earlier stages reach this method only after their own queues are empty, so "Sync
     * Completed" follows all four queues being sent.
     */
    void syncJobStatus() {
        if (jobsStatus.size() == 0) {
            if (pd.isShowing()) pd.dismiss();
            Toast.makeText(context, "Sync Completed", Toast.LENGTH_LONG).show();
            return;
        }

        Status status = jobsStatus.get(0);
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
        }
        pd.setMessage("Syncing Job Status... Please wait");
        if (!pd.isShowing()) pd.show();

        Log.e("DDD", new Gson().toJson(status));

        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody jobId = RequestBody.create(MediaType.parse("multipart/form-data"), status.jobId);
        RequestBody jobStatusId = RequestBody.create(MediaType.parse("multipart/form-data"), status.jobStatusId);
        RequestBody notes = RequestBody.create(MediaType.parse("multipart/form-data"), status.notes);
        // Customer name and note are optional: a null value becomes a null body rather than a part
        // with empty text.
        RequestBody customerName = status.customerName == null ? null : RequestBody.create(MediaType.parse("multipart/form-data"), status.customerName);
        RequestBody customerNote = status.customerNote == null ? null : RequestBody.create(MediaType.parse("multipart/form-data"), status.customerNote);

        if (status.signatureAttachment != null) {
            File file = new File(status.signatureAttachment);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("signature", file.getName(), requestBody);
            parts.add(part);
        }

        for (int i = 0; i < status.images.size(); i++) {
            String image = status.images.get(i);
            if (image.startsWith("http://") || image.startsWith("https://"))
                continue;

            File file = new File(image);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("image[]", file.getName(), requestBody);
            parts.add(part);
        }
        if (parts.size() == 0)
            parts = null;

        Remote.with(context).setFailureListener(new Remote.OnFailureListener() {
            @Override
            public void onFailure() {
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. Try again later").setNegativeButton("OK", null).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code) {
                Toast.makeText(context, "" + code, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNullResponse() {
                Toast.makeText(context, "Null Response", Toast.LENGTH_LONG).show();
            }
        }).setSuccessListener(response -> {
            if (response.status) {
                jobsStatus.remove(0);
                Pref.with(context).saveJobStatus(jobsStatus);
                syncJobStatus();
            } else {
                pd.dismiss();
                DialogHelper.nativeBuilder(context).setCancelable(false)
                        .setMessage("Sync Failed. " + response.message + ". Try again later").setNegativeButton("OK", null).show();
            }
        }).request(Remote.with(context).getApi().changeJobStatus(jobId, jobStatusId, notes, customerName, customerNote, parts));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky Bundle posted earlier, so a reload request sent
        // while the fragment was stopped is handled when it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered in onStop so no event reaches the fragment while it is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBundleEvent(Bundle bundle) {
        Log.e("in", "VJFindingsFragment");
        // A bundle that reaches the next check must carry "fragment", and one addressed to this
        // fragment must also carry "op", because equals is called on both returned strings.
        if (bundle == null) return;
        if (!bundle.getString("fragment").equals("ViewJobsOfflineFragment")) return;
        if (bundle.getString("op").equals("reload")) {
            rows.clear();
            rows.addAll(Pref.with(context).getJobRows());
            adapter.notifyDataChanged();
            // pd exists only after a download or sync in this fragment.
            if (pd != null) pd.dismiss();
        }

        // The sticky Bundle is removed only after a bundle addressed to this fragment, so it is
        // not delivered again on the next onStart; bundles for other fragments stay sticky.
        EventBus.getDefault().removeStickyEvent(Bundle.class);
    }

}
