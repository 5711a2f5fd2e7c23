/*
 * Shows one finding as a collapsible card: a header with the title, a status chip and an arrow,
 * and a body with text, a photo grid and a status history list. The two nested lists each get
 * their own RvAdapter with a fixed row type. Each adapter is built once per holder over a list the
 * holder owns. bind refills those lists in place and notifies, so a recycled holder shows the new
 * finding's data without new adapters. Taps on the header, status, edit and delete go to the outer
 * RowAdapter with the bound position.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.AbstractHolder;
import com.zenraria.servicing.recycler_view.RowAdapter;
import com.zenraria.servicing.recycler_view.RvAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindingAccordionHolder extends AbstractHolder {
    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.recommendation)
    TextView recommendation;

    @BindView(R.id.content)
    LinearLayout content;

    @BindView(R.id.statusWrapper)
    CardView statusWrapper;

    @BindView(R.id.statusText)
    TextView statusText;

    Context context;

    @BindView(R.id.recyclerViewHistory)
    RecyclerView recyclerViewHistory;
    RvAdapter historyAdapter;
    List<Object> historyRows;

    @BindView(R.id.recyclerViewPhotos)
    RecyclerView recyclerViewPhotos;
    RvAdapter photoAdapter;
    List<Object> photoRows;

    /**
     * adapter and position are set only in bind, which must run before onClick can forward a tap.
     */
    Finding finding;
    RowAdapter adapter;
    int position;

    public FindingAccordionHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();

        recyclerViewPhotos.setHasFixedSize(true);
        // Three photos per row; each item gets 30 px of space on its right and top.
        recyclerViewPhotos.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerViewPhotos.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 30;
                outRect.top = 30;
            }
        });
        photoRows = new ArrayList<>();
        // The fixed type makes every photo item use ImageHolder, so finding.images entries need
        // not be Row objects.
        photoAdapter = new RvAdapter(context, photoRows, RvAdapter.ROW_TYPE_IMAGE);
        recyclerViewPhotos.setAdapter(photoAdapter);

        recyclerViewHistory.setHasFixedSize(true);
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 2 px gap under each history entry.
                outRect.bottom = 2;
            }
        });
        historyRows = new ArrayList<>();
        historyAdapter = new RvAdapter(context, historyRows, RvAdapter.ROW_TYPE_FINDING_STATUS_HISTORY);
        recyclerViewHistory.setAdapter(historyAdapter);
    }

    @Override
    public void bind(int position, List<Row> rows, RowAdapter adapter) {
        this.position = position;
        finding = rows.get(position).getFinding();
        this.adapter = adapter;

        title.setText(finding.title);
        description.setText(finding.description);
        recommendation.setText(finding.recommendation);
        // Color.parseColor throws IllegalArgumentException if statusColor is not a color string
        // such as #RRGGBB.
        statusWrapper.setCardBackgroundColor(Color.parseColor(finding.statusColor));
        statusText.setText(finding.statusName);

        // Clearing before addAll keeps the same list attached to photoAdapter while dropping the
        // previous finding's photos from a recycled holder.
        photoRows.clear();
        photoRows.addAll(finding.images);
        photoAdapter.notifyDataChanged();

        historyRows.clear();
        historyRows.addAll(finding.statusHistories);
        historyAdapter.notifyDataChanged();

        // The expanded state is read from the Finding, not kept in the holder, so a recycled
        // holder shows each finding's own state.
        icon.setImageResource(finding.isExpanded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right);
        content.setVisibility(finding.isExpanded ? View.VISIBLE : View.GONE);
    }

    public static FindingAccordionHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_finding_accordion, parent, false);
        return new FindingAccordionHolder(view);
    }


    /**
     * One handler serves four views; the listener tells them apart by the view's id.
     */
    @OnClick({R.id.titleWrapper, R.id.statusWrapper, R.id.edit, R.id.delete})
    void onClick(View v) {
        adapter.triggerRowClick(position, v);
    }
}
