/*
 * Keeps one list of rows that the adapter shares. Every load, filter or search result replaces its
 * contents through show, which also stops the refresh spinner. Full loads and status filters go
 * through request and Remote's listeners. Search instead calls the Api as an Rx observable on the
 * io scheduler and delivers to the main thread. Tapping a row opens FragmentHandlerActivity on
 * "job_details" with the job's id and this list's type.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.RemoteResponse;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.recycler_view.RowAdapter;
import com.zenraria.servicing.utils.DialogHelper;
import com.zenraria.servicing.utils.Pref;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Online list of the jobs of the "type" argument ("job" or "rejob"). Typing searches on the
 * server, the filter asks the server for one status, and a tapped row opens the job's details.
 */
public class ViewJobsFragment extends Fragment {
    Context context;
    View rootView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    EditText searchBox;
    RowAdapter adapter;
    /**
     * The adapter holds this same list, so show clears and refills it in place instead of
     * assigning a new one.
     */
    List<Row> rows;
    String type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_jobs, container, false);
        context = getActivity();
        type = getArguments().getString("type");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        searchBox = rootView.findViewById(R.id.searchBox);

        rows = new ArrayList<>();
        adapter = new RowAdapter(context, rows);
        // position indexes into rows. The id and type sent here are the arguments
        // ViewJobFragment.load reads.
        adapter.setOnRowClickListener((position, view) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", rows.get(position).getJob().id);
            bundle.putString("type", type);
            Intent intent = new Intent(context, FragmentHandlerActivity.class);
            // The job's cardId becomes the title of the screen that opens.
            intent.putExtra("title", rows.get(position).getJob().cardId);
            intent.putExtra("fragment", "job_details");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // A pull to refresh reloads the whole list for type and drops any search or filter.
        swipeRefreshLayout.setOnRefreshListener(this::load);
        rootView.findViewById(R.id.filter).setOnClickListener(v -> filter());

        // skip(1) drops the empty text emitted on subscribe; load() below fills the first list.
        RxTextView.textChanges(searchBox).skip(1).debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    // Clearing the search box, after the 500 ms pause, brings back the full list.
                    if (text.length() == 0) {
                        load();
                    } else {
                        // The search sends only the text, not type. A network error is shown as a
                        // toast and leaves the current rows as they are.
                        Remote.with(context).getApi().search(text.toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::show, throwable -> Toast.makeText(context, "" + throwable.getMessage(), Toast.LENGTH_LONG).show());
                    }
                });

        load();
        return rootView;
    }

    void load() {
        request(Remote.with(context).getApi().getJobList(type));
    }

    /**
     * The saved status list plus "All Jobs", which reloads the whole list.
     */
    void filter() {
        List<Status> statuses = Pref.with(context).getStatusList();
        // There is one extra slot for "All Jobs". For example, 3 statuses give 4 items, and index
        // 3 is "All Jobs".
        CharSequence[] items = new CharSequence[statuses.size() + 1];
        for (int i = 0; i < statuses.size(); i++) items[i] = statuses.get(i).value;
        items[items.length - 1] = "All Jobs";
        DialogHelper.nativeBuilder(context).setCancelable(true).setTitle("Filter Status").setItems(items, (dialog, which) -> {
            // The last index reloads the full list. Any other index is the position of a saved
            // status, whose id is sent to the server.
            if (which == items.length - 1) load();
            else request(Remote.with(context).getApi().filterJobList(statuses.get(which).id));
        }).show();
    }

    void request(Call<RemoteResponse> call) {
        // The spinner is turned on for every request. show turns it off on success, and of the
        // four failure callbacks only the no-argument onFailure turns it off.
        swipeRefreshLayout.setRefreshing(true);
        Remote.with(context)
                .setFailureListener(new Remote.OnFailureListener() {
                    @Override
                    public void onFailure() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }

                    @Override
                    public void onNullResponse() {
                    }
                })
                .setSuccessListener(this::show)
                .request(call);
    }

    /**
     * Also receives search results. It always clears the rows first, so a response with status
     * false leaves an empty list with its message shown as a toast.
     */
    void show(RemoteResponse response) {
        swipeRefreshLayout.setRefreshing(false);
        rows.clear();
        if (response.status) {
            rows.addAll(response.rows);
        } else {
            Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
        }
        // notifyDataChanged is RowAdapter's own method and is called after each refill of rows.
        adapter.notifyDataChanged();
    }
}
