/*
 * Loads one job through Remote and, on success, builds three tabs whose content fragments read the
 * loaded form. load and tab are the two points that ViewJobOfflineFragment replaces: one to read
 * the form from an argument instead of the server, and one to supply offline tab fragments.
 * showTabs must run only after form is set, because the first selected tab builds its fragment at
 * once.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.network.Remote;
import com.google.android.material.tabs.TabLayout;

/**
 * A job's details in three tabs: details, findings and status. The job is loaded from the server
 * by the "id" and "type" arguments into form, which the tab fragments read through the host
 * activity; "activeTab" picks the tab shown first.
 */
public class ViewJobFragment extends Fragment {
    View rootView;
    Context context;
    TabLayout tabLayout;
    /**
     * Null until load succeeds. The tab fragments read it through the activity, so none of them
     * can be shown before then.
     */
    public Form form;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_job, container, false);
        context = getActivity();
        tabLayout = rootView.findViewById(R.id.tabLayout);
        // The request runs asynchronously. The view is returned without tabs, and they appear when
        // the success listener runs.
        load();
        return rootView;
    }

    void load() {
        Remote.with(context)
                .setRetryListener(this::load)
                .setSuccessListener(response -> {
                    // A response with status false shows its message and adds no tabs, so the
                    // screen stays empty.
                    if (response.status) {
                        form = response.data;
                        showTabs();
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                    }
                })
                .request(Remote.with(context).getApi().jobDetails(getArguments().getString("id"), getArguments().getString("type")));
    }

    /**
     * Called once form is set. Each tab shows a fresh fragment in tabContent.
     */
    void showTabs() {
        // The listener is added before the tabs, so adding the tab marked as selected triggers
        // onTabSelected and puts the first fragment in place.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a new fragment through tab(), so switching tabs discards
                // the previous tab's fragment. Reselecting a tab does nothing.
                getChildFragmentManager().beginTransaction().replace(R.id.tabContent, tab(tab.getPosition())).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // getInt returns 0 when "activeTab" is absent, so the Details tab is shown by default.
        int activeTab = getArguments().getInt("activeTab");
        tabLayout.addTab(tabLayout.newTab().setText("DETAILS"), activeTab == 0);
        tabLayout.addTab(tabLayout.newTab().setText("FINDINGS"), activeTab == 1);
        tabLayout.addTab(tabLayout.newTab().setText("STATUS"), activeTab == 2);
    }

    /**
     * Positions other than 0 and 1 all return the status tab.
     */
    Fragment tab(int position) {
        if (position == 0) return new VJDetailsFragment();
        if (position == 1) return new VJFindingsFragment();
        return new VJStatusFragment();
    }
}
