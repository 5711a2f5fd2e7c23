/*
 * Shows a single button row whose label and tint come from the row at the bound position. Clicks
 * on the button go to the RowAdapter with that position. The context is kept from construction and
 * used to resolve the row's color resource.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.AbstractHolder;
import com.zenraria.servicing.recycler_view.RowAdapter;

import java.util.List;

public class NextButtonHolder extends AbstractHolder {

    @BindView(R.id.next)
    AppCompatButton next;

    RowAdapter adapter;
    /**
     * Stays -1 until bind runs.
     */
    int position = -1;
    Context context;

    public NextButtonHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    @OnClick(R.id.next)
    void onClick(View view) {
        adapter.triggerRowClick(position, view);
    }

    @Override
    public void bind(int position, List<Row> rows, RowAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        // Uses "Next" as the label when the row has no title.
        next.setText(rows.get(position).getTitle() != null ? rows.get(position).getTitle() : "Next");
        // The row's color is a color resource id resolved through the holder's context. It is
        // wrapped as a single-color ColorStateList, so the button has the same tint in every
        // state.
        ViewCompat.setBackgroundTintList(next, ColorStateList.valueOf(context.getResources().getColor(rows.get(position).getColor())));
    }

    public static NextButtonHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_next_button, parent, false);
        return new NextButtonHolder(view);
    }

}
