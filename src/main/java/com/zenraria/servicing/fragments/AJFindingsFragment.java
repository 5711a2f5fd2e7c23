/*
 * Shows the findings page of the form as one RecyclerView whose rows are findings, spacer rows, an
 * add row and next/previous buttons, all kept in the rows list. A single row-click listener adds
 * or deletes findings, starts the camera for a finding's photo, and navigates. The captured photo
 * comes back in onActivityResult, which attaches it to the finding whose position was remembered.
 * On next, getData collects every finding row in list order into the activity's formData, and
 * isFindingsInvalid decides whether the pager may advance.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenraria.servicing.MainActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.RowAdapter;
import com.zenraria.servicing.utils.BitmapUtil;
import com.zenraria.servicing.utils.DialogHelper;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class AJFindingsFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Context context;
    Fragment fragment;
    View rootView;
    List<Row> rows;
    RowAdapter adapter;

    /**
     * Position in rows of the finding that asked for a photo; it is set before the camera starts,
     * read in onActivityResult, and is -1 until then.
     */
    int capturedFindingPosition = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aj_findings, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        fragment = this;

        // The starting layout is [finding, add, NEXT, PREVIOUS]; the first finding keeps Finding's
        // default isRemovable, while added ones are set to "true".
        rows = new ArrayList<>();

        Row row = new Row(RowAdapter.ROW_TYPE_FINDING);
        row.setFinding(new Finding());
        rows.add(row);
        rows.add(new Row(RowAdapter.ROW_TYPE_FINDING_ADD));
        row = new Row(RowAdapter.ROW_TYPE_NEXT_BUTTON);
        row.setTitle("NEXT");
        rows.add(row);
        row = new Row(RowAdapter.ROW_TYPE_NEXT_BUTTON);
        row.setTitle("PREVIOUS");
        row.setColor(R.color.colorAccentLite);
        rows.add(row);

        adapter = new RowAdapter(context, rows);
        adapter.setOnRowClickListener((position, view) -> {
            if (rows.get(position).getType() == RowAdapter.ROW_TYPE_FINDING_ADD) {
                Row findingRow = new Row(RowAdapter.ROW_TYPE_FINDING);
                Finding finding = new Finding();
                finding.isRemovable = "true";
                findingRow.setFinding(finding);
                // Both inserts go at the add row's index, so the new finding lands before the add
                // row and the spacer before the finding: from [F, add, NEXT, PREV] a click at 1
                // gives [F, space, F2, add, NEXT, PREV], and size minus 3 = 3 scrolls to the add
                // row.
                rows.add(position, findingRow);
                rows.add(position, new Row(RowAdapter.ROW_TYPE_SPACE));
                adapter.notifyDataSetChanged();
                recyclerView.post(() -> recyclerView.smoothScrollToPosition(rows.size() - 3));
            } else if (rows.get(position).getType() == RowAdapter.ROW_TYPE_FINDING) {
                if (view.getId() == R.id.capture) {
                    capturedFindingPosition = position;
                    ImagePicker.cameraOnly().start(fragment);
                } else if (view.getId() == R.id.delete) {
                    DialogHelper.nativeBuilder(context).setMessage("Confirm delete?").setPositiveButton("DELETE", (dialog, which) -> {
                        Log.e("-", "DELETE POSITION" + position);
                        dialog.dismiss();
                        // Removes the finding and then the spacer just above it, relying on each
                        // added finding sitting right after its spacer.
                        rows.remove(position);
                        rows.remove(position - 1);
                        adapter.notifyDataSetChanged();
                    }).setNegativeButton("CANCEL", null).show();
                }
            } else if (rows.get(position).getType() == RowAdapter.ROW_TYPE_NEXT_BUTTON) {
                // Both buttons share one row type, so the title set above ("NEXT" or "PREVIOUS")
                // tells them apart.
                if (((AppCompatButton) view).getText().equals("NEXT")) {
                    ((MainActivity) context).formData.findings = getData();
                    if (isFindingsInvalid(((MainActivity) context).formData.findings)) {
                        Toast.makeText(context, "Enter Required Fields", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((ViewPager) getActivity().findViewById(R.id.viewPager)).setCurrentItem(3);
                } else {
                    ((ViewPager) getActivity().findViewById(R.id.viewPager)).setCurrentItem(1);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The images list is created before the result is checked, so capturedFindingPosition must
        // point at a finding row.
        if (rows.get(capturedFindingPosition).getFinding().images == null)
            rows.get(capturedFindingPosition).getFinding().images = new ArrayList<ImageModel>();

        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            Log.e("IMAGE", image.getPath());
            // The captured file is resampled, and the returned path is what gets stored in the
            // finding.
            String path = BitmapUtil.resample(image.getPath());
            rows.get(capturedFindingPosition).getFinding().images.add(new ImageModel("0", path));
            Log.e("SIZE - ","IMAGES - "+rows.get(capturedFindingPosition).getFinding().images.size());
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public List<Finding> getData() {
        List<Finding> findings = new ArrayList<>();
        for (int i=0; i < rows.size(); i++) {
            if (rows.get(i).getType() == RowAdapter.ROW_TYPE_FINDING) {
                findings.add(rows.get(i).getFinding());
                // Setting doValidation on each finding and then notifying the adapter redraws
                // every finding row with validation turned on.
                rows.get(i).getFinding().doValidation = true;
            }
        }
        adapter.notifyDataSetChanged();
        return findings;
    }

    public boolean isFindingsInvalid(List<Finding> findings) {
        // Stops at the first finding whose hasError is true; an empty list counts as valid.
        for (Finding f : findings)
            if (f.hasError()) return true;
        return false;
    }

}
