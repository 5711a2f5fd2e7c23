/*
 * Shows one job's card id, company name, created and delivered values in a row, and sends taps on
 * the whole row to the RowAdapter. bind reads the Job from the row at the given position. It also
 * stores the adapter and position for the click handler.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Job;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.AbstractHolder;
import com.zenraria.servicing.recycler_view.RowAdapter;

import java.util.List;

public class JobHolder extends AbstractHolder {

    @BindView(R.id.cardId)
    TextView cardId;

    @BindView(R.id.companyName)
    TextView companyName;

    @BindView(R.id.created)
    TextView created;

    @BindView(R.id.delivered)
    TextView delivered;

    RowAdapter adapter;

    /**
     * Stays -1 until bind runs. A tap before that would pass -1 to a null adapter reference.
     */
    int position = -1;

    public JobHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.rootView)
    void onClick(View view) {
        adapter.triggerRowClick(position, view);
    }

    @Override
    public void bind(int position, List<Row> rows, RowAdapter adapter) {

        this.adapter = adapter;
        this.position = position;
        Job job = rows.get(position).getJob();
        // Prefixes the id with a hash sign, so a cardId of 42 is shown as "#42".
        cardId.setText("#" + job.cardId);
        companyName.setText(job.companyName);
        created.setText(job.created);
        delivered.setText(job.delivered);

    }

    /**
     * Inflates row_job without attaching it to parent, because the RecyclerView adds the row
     * itself.
     */
    public static JobHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job, parent, false);
        return new JobHolder(view);
    }

}
