/*
 * Shows the host job's status history and lets the user pick a new status from the saved list. The
 * pick opens the change-status screen with the status and the form as JSON. The host is the
 * ViewJobFragment held by FragmentHandlerActivity and may be the offline subclass, which decides
 * both the "offline" flag sent out and how a successful result is handled.
 */
package com.zenraria.servicing.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.recycler_view.RvAdapter;
import com.zenraria.servicing.utils.DialogHelper;
import com.zenraria.servicing.utils.Pref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Status tab of ViewJobFragment and ViewJobOfflineFragment: the job's status history and the
 * change of its status through ChangeStatusFragment. Online the tab reloads from the server after
 * a change; offline the returned form is queued for sync and saved.
 */
public class VJStatusFragment extends Fragment {
    /**
     * Matched against requestCode in onActivityResult. Only a result for this code and RESULT_OK
     * is handled here.
     */
    int REQ_CHANGE_STATUS = 9090;
    View rootView;
    Context context;
    ViewJobFragment host;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vj_status, container, false);
        context = getActivity();
        // The activity's fragment must be a ViewJobFragment or a subclass of it, or this cast
        // throws ClassCastException.
        host = (ViewJobFragment) ((FragmentHandlerActivity) context).fragment;

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets its own copy of the history list, so later changes to host.form do not
        // change the rows already shown.
        recyclerView.setAdapter(new RvAdapter(context, new ArrayList<>(host.form.statusHistories), RvAdapter.ROW_TYPE_STATUS_ACCORDION));

        rootView.findViewById(R.id.changeStatus).setOnClickListener(v -> {
            List<Status> statuses = Pref.with(context).getStatusList();
            CharSequence[] items = new CharSequence[statuses.size()];
            // items is built in the same order as statuses, so the dialog's "which" index picks
            // the matching Status.
            for (int i = 0; i < items.length; i++) items[i] = statuses.get(i).value;
            DialogHelper.nativeBuilder(context).setCancelable(true).setTitle("Change Status")
                    .setItems(items, (dialog, which) -> changeStatus(statuses.get(which)))
                    .show();
        });
        return rootView;
    }

    void changeStatus(Status status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", new Gson().toJson(status));
        bundle.putString("form", new Gson().toJson(host.form));
        // Only the offline host sends this flag. The online path sends the status and the form
        // alone.
        if (host instanceof ViewJobOfflineFragment) bundle.putString("offline", "true");
        Intent intent = new Intent(context, FragmentHandlerActivity.class);
        intent.putExtra("title", "Change Status");
        intent.putExtra("fragment", "change_status");
        intent.putExtra("bundle", bundle);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with the same request code.
        startActivityForResult(intent, REQ_CHANGE_STATUS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQ_CHANGE_STATUS && resultCode == Activity.RESULT_OK) {
            if (host instanceof ViewJobOfflineFragment) {
                // The returned form ends with the new status entry, which is queued for sync and
                // moved to the front, where the history keeps the newest entry (as the server
                // does).
                Form form = new Gson().fromJson(data.getStringExtra("form"), Form.class);
                List<Status> queue = Pref.with(context).getJobStatusList();
                // Moves the last entry to index 0. For example, the history [A, B, C, N] becomes
                // [N, A, B, C]; the queue then receives N, and host.form takes the reordered form.
                form.statusHistories.add(0, form.statusHistories.remove(form.statusHistories.size() - 1));
                queue.add(form.statusHistories.get(0));
                Pref.with(context).saveJobStatus(queue);
                host.form = form;
                ((ViewJobOfflineFragment) host).saveOffline(2);
            } else {
                ((FragmentHandlerActivity) context).setFragment(2);
            }
        }
        // Runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
