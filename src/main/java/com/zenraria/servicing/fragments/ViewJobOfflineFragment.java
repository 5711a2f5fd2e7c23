package com.zenraria.servicing.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.utils.Pref;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A downloaded job's tabs, built from the "details" argument (the job's form as JSON) with no
 * network. Changes made in the tabs are saved through saveOffline.
 */
public class ViewJobOfflineFragment extends ViewJobFragment {

    @Override
    void load() {
        form = new Gson().fromJson(getArguments().getString("details"), Form.class);
        showTabs();
    }

    @Override
    Fragment tab(int position) {
        if (position == 0) return new VJODetailsFragment();
        if (position == 1) return new VJOFindingsFragment();
        return new VJStatusFragment();
    }

    /**
     * Writes the changed form into the saved job rows, tells ViewJobsOfflineFragment to reload
     * them and reopens this screen on the given tab with the changed form.
     */
    void saveOffline(int activeTab) {
        List<Row> jobRows = Pref.with(context).getJobRows();
        for (Row row : jobRows) {
            if (row.getJob().id.equals(form.jobId)) row.getJob().details = form;
        }
        Pref.with(context).saveJobRows(jobRows);

        Bundle reload = new Bundle();
        reload.putString("fragment", "ViewJobsOfflineFragment");
        reload.putString("op", "reload");
        reload.putString("jobId", form.jobId);
        EventBus.getDefault().postSticky(reload);

        Bundle data = new Bundle();
        data.putString("form", new Gson().toJson(form));
        ((FragmentHandlerActivity) context).setFragment(activeTab, data);
    }
}
