/*
 * Binds one status history entry for a finding: the status name shown in the entry's colour, and
 * its date.
 */
package com.zenraria.servicing.recycler_view.rv_holders;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.recycler_view.RvAbstractHolder;
import com.zenraria.servicing.recycler_view.RvAdapter;

import java.util.List;

/**
 * One entry of a finding's status history: the status, in its colour, and its date.
 */
public class FindingStatusHistoryHolder extends RvAbstractHolder {
    TextView status;
    TextView date;

    public FindingStatusHistoryHolder(@NonNull View itemView) {
        super(itemView);
        status = itemView.findViewById(R.id.status);
        date = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(int position, List<Object> rows, RvAdapter adapter) {
        // This holder expects the row at position to be a Status; any other type fails this cast.
        Status history = (Status) rows.get(position);
        status.setText(history.status);
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and a few colour names. Any
        // other string throws IllegalArgumentException, so each history entry needs a colour in
        // one of those forms.
        status.setTextColor(Color.parseColor(history.color));
        date.setText(history.date);
    }

    public static FindingStatusHistoryHolder create(ViewGroup parent) {
        // The row is inflated against the parent without being attached, so it gets the
        // RecyclerView's layout params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_finding_status_history, parent, false);
        return new FindingStatusHistoryHolder(view);
    }
}
