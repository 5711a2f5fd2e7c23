package com.zenraria.servicing.fragments;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.utils.Methods;
import com.zenraria.servicing.utils.Pref;
import com.google.gson.Gson;

import java.util.List;

/**
 * Findings tab of ViewJobOfflineFragment. It lists and edits findings like VJFindingsFragment,
 * but a status change, an edit or a delete changes the saved job and joins its queue in Pref for
 * the later sync instead of calling the server.
 */
public class VJOFindingsFragment extends VJFindingsFragment {

    ViewJobOfflineFragment host() {
        return (ViewJobOfflineFragment) ((FragmentHandlerActivity) context).fragment;
    }

    @Override
    void changeFindingStatus(String id, Status status) {
        String date = Methods.getDateToday("yyyy-MM-dd HH:mm:ss");
        List<Finding> queue = Pref.with(context).getFindingStatus();
        queue.add(new Finding(id, status.id, date));
        Pref.with(context).saveFindingStatus(queue);

        Finding finding = rows.get(currentPosition).getFinding();
        finding.statusId = status.id;
        finding.statusName = status.value;
        finding.statusColor = status.color;
        Status history = new Status(status.value, date);
        history.color = status.color;
        // Newest first, as the server keeps a finding's history.
        finding.statusHistories.add(0, history);
        host().saveOffline(1);
    }

    @Override
    void delete() {
        Finding finding = rows.get(currentPosition).getFinding();
        List<Finding> queue = Pref.with(context).getFindingDeleteList();
        queue.add(finding);
        Pref.with(context).saveFindingDelete(queue);
        form.findings.remove(finding);
        host().saveOffline(1);
    }

    /**
     * Marks the edit request "offline", so EditFindingFragment returns the edited finding instead
     * of sending it.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode == REQ_EDIT_FINDING) intent.getBundleExtra("bundle").putString("offline", "true");
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQ_EDIT_FINDING && resultCode == Activity.RESULT_OK) {
            Finding edited = new Gson().fromJson(data.getStringExtra("finding"), Finding.class);
            List<Finding> queue = Pref.with(context).getFindingEditList();
            // The edit carries the finding's earlier photos too, so it replaces any queued edit
            // of the same finding.
            for (int i = queue.size() - 1; i >= 0; i--) {
                if (queue.get(i).id.equals(edited.id)) queue.remove(i);
            }
            queue.add(edited);
            Pref.with(context).saveFindingEdit(queue);
            for (int i = 0; i < form.findings.size(); i++) {
                if (form.findings.get(i).id.equals(edited.id)) form.findings.set(i, edited);
            }
            host().saveOffline(1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
