/*
 * Shows one editable finding in a list row: text fields for title, description and recommendation,
 * a delete control, and a three-column grid of the finding's images. bind loads the finding at the
 * given position from the shared row list and fills the views. After that, each keystroke and each
 * back press in a field copies that field's text into the finding and stores the finding back into
 * the same row. Clicks on delete or capture go to the RowAdapter with the bound position. When the
 * finding asks for it, bind also runs a required check on all three fields.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.R;
import com.zenraria.servicing.custom_views.EditTextPlus;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.AbstractHolder;
import com.zenraria.servicing.recycler_view.RowAdapter;
import com.zenraria.servicing.recycler_view.RvAdapter;
import com.zenraria.servicing.utils.Validate;

import java.util.ArrayList;
import java.util.List;

public class FindingHolder extends AbstractHolder {

    @BindView(R.id.title)
    EditTextPlus title;

    @BindView(R.id.description)
    EditTextPlus description;

    @BindView(R.id.recommendation)
    EditTextPlus recommendation;

    @BindView(R.id.delete)
    TextView delete;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The finding being edited. Together with rows and position, it must be set by bind before any
     * listener below fires, because every listener reads all three.
     */
    Finding finding;
    List<Row> rows;
    int position;
    RowAdapter adapter;
    Context context;

    /**
     * bind clears and refills this same list instance, the one passed to rvAdapter at
     * construction, and then notifies the adapter.
     */
    List<Object> photoRows;
    RvAdapter rvAdapter;

    public FindingHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);

        // A back press saves the field's current text into the finding and stores the finding back
        // in its row, the same update the text watchers perform.
        title.setOnBackPressedListener(() -> {
            finding.title = title.getText().toString();
            rows.get(position).setFinding(finding);
        });

        description.setOnBackPressedListener(() -> {
            finding.description = description.getText().toString();
            rows.get(position).setFinding(finding);
        });

        recommendation.setOnBackPressedListener(() -> {
            finding.recommendation = recommendation.getText().toString();
            rows.get(position).setFinding(finding);
        });

        // Each watcher repeats that save on every change, so the row keeps up while typing. The
        // setText calls in bind also fire these watchers and write the loaded values back
        // unchanged.
        title.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finding.title = title.getText().toString();
                rows.get(position).setFinding(finding);
            }
        });

        description.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finding.description = description.getText().toString();
                rows.get(position).setFinding(finding);
            }
        });

        recommendation.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                finding.recommendation = recommendation.getText().toString();
                rows.get(position).setFinding(finding);
            }
        });

        // On IME next, this looks for a view below. The event counts as handled only when such a
        // view exists and the forward focus request returns false. Returning false otherwise
        // leaves the action to the default handling.
        recommendation.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                View next = v.focusSearch(View.FOCUS_DOWN);
                if(next != null && !v.requestFocus(View.FOCUS_FORWARD))
                    handled = true;
            }
            return handled;

        });

        recyclerView.setHasFixedSize(true);
        // Images are laid out three per row. The decoration adds a 30-pixel gap to the right of
        // and above every cell.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 30;
                outRect.top = 30;
            }
        });

        photoRows = new ArrayList<>();
        rvAdapter = new RvAdapter(context, photoRows, RvAdapter.ROW_TYPE_IMAGE);
        recyclerView.setAdapter(rvAdapter);

    }

    @OnClick({R.id.delete, R.id.capture})
    void onClick(View v) {
        // Delete and capture share this handler. The adapter receives the clicked view and the
        // position from the last bind.
        adapter.triggerRowClick(position, v);
    }

    @Override
    public void bind(int position, List<Row> rows, RowAdapter adapter) {

        this.adapter = adapter;
        this.position = position;
        this.rows = rows;
        // All of these are reassigned on every bind because the holder can be rebound to another
        // row. finding must be set before the setText calls below, since the watchers fire during
        // setText and write into it.
        this.finding = rows.get(position).getFinding();

        title.setText(finding.title);
        description.setText(finding.description);
        recommendation.setText(finding.recommendation);

        photoRows.clear();
        photoRows.addAll(finding.images);
        rvAdapter.notifyDataChanged();

        // GONE rather than INVISIBLE, so a finding that can't be removed leaves no empty space for
        // the control.
        if(finding.isRemovable()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        // The required check runs only when doValidation is set. hasError is then copied from the
        // shared Validate instance after all three checks.
        if(finding.doValidation) {
            Validate validate = Validate.getInstance();
            validate.required(title);
            validate.required(description);
            validate.required(recommendation);
            finding.hasError = validate.hasError;
        }

    }

    /**
     * Inflates row_finding without attaching it to parent, because the RecyclerView adds the row
     * itself.
     */
    public static FindingHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_finding, parent, false);
        return new FindingHolder(view);
    }

}
