/*
 * Row with a single add button; tapping it reports the row's position to RowAdapter's click
 * listener.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.AbstractHolder;
import com.zenraria.servicing.recycler_view.RowAdapter;

import java.util.List;

public class FindingAddHolder extends AbstractHolder {
    RowAdapter adapter;
    int position;

    public FindingAddHolder(View itemView) {
        super(itemView);
        // There are no bound fields; this only wires the add button's click to onClick.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(int position, List<Row> rows, RowAdapter adapter) {
        // Only the adapter and position are kept; the rows list is not read.
        this.adapter = adapter;
        this.position = position;
    }

    public static FindingAddHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_finding_add, parent, false);
        return new FindingAddHolder(view);
    }

    @OnClick(R.id.add)
    void onClick(View v) {
        // Needs a prior bind, which supplies the adapter.
        adapter.triggerRowClick(position, v);
    }
}
