/*
 * Feeds a RecyclerView from a list of Row objects, choosing a holder class from each row's type
 * code and passing binding to that holder. The list is held by reference, so the caller edits it
 * and then calls notifyDataChanged. Binding the last row can ask for another page through
 * OnLoadMoreListener; isLoading stays true until notifyDataChanged clears it, so only one request
 * is pending at a time. Holders report taps through triggerRowClick to the registered
 * OnRowClickListener.
 */
package com.zenraria.servicing.recycler_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.holders.FindingAccordionHolder;
import com.zenraria.servicing.recycler_view.holders.FindingAddHolder;
import com.zenraria.servicing.recycler_view.holders.FindingHolder;
import com.zenraria.servicing.recycler_view.holders.JobHolder;
import com.zenraria.servicing.recycler_view.holders.NextButtonHolder;
import com.zenraria.servicing.recycler_view.holders.ViewOnlyHolder;

import java.util.List;

public class RowAdapter extends RecyclerView.Adapter<AbstractHolder> {
    public static final int ROW_TYPE_FINDING = 1;
    public static final int ROW_TYPE_FINDING_ADD = 2;
    public static final int ROW_TYPE_NEXT_BUTTON = 3;
    public static final int ROW_TYPE_SPACE = 4;
    public static final int ROW_TYPE_JOB = 5;
    public static final int ROW_TYPE_FINDING_ACCORDION = 6;

    /**
     * Set when a load-more request is sent and cleared in notifyDataChanged; while true, no
     * further request is made.
     */
    public boolean isLoading = false;
    public boolean isMoreDataAvailable = false;
    Context context;
    List<Row> rows;

    OnLoadMoreListener loadMoreListener;
    OnRowClickListener onRowClickListener;

    public RowAdapter(Context context, List<Row> rows) {
        this.context = context;
        this.rows = rows;
    }

    @NonNull
    @Override
    public AbstractHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type codes come from getItemViewType; ROW_TYPE_SPACE and any unmapped code fall through
        // to the space holder.
        switch (viewType) {
            case ROW_TYPE_FINDING:
                return FindingHolder.create(parent);
            case ROW_TYPE_FINDING_ADD:
                return FindingAddHolder.create(parent);
            case ROW_TYPE_NEXT_BUTTON:
                return NextButtonHolder.create(parent);
            case ROW_TYPE_FINDING_ACCORDION:
                return FindingAccordionHolder.create(parent);
            case ROW_TYPE_JOB:
                return JobHolder.create(parent);
            default:
                return ViewOnlyHolder.createSpace(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractHolder holder, final int position) {
        // Fires only on the last row: with 10 rows, binding position 9 gives 9 >= 9 and starts a
        // load, but only if more data is flagged, no load is pending and a listener is set.
        // Setting isLoading first stops rebinds of that row from sending a second request.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        holder.bind(position, rows, this);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getType();
    }

    public void setMoreDataAvailable(boolean yes) {
        isMoreDataAvailable = yes;
    }

    /**
     * Call after changing the list, including when a new page arrives, so that the next bind of
     * the last row may request again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void setOnRowClickListener(OnRowClickListener onRowClickListener) {
        this.onRowClickListener = onRowClickListener;
    }

    /**
     * Holders call this; a tap is dropped when no listener is registered.
     */
    public void triggerRowClick(int position, View v) {
        if (onRowClickListener != null) {
            onRowClickListener.onClick(position, v);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRowClickListener {
        void onClick(int position, View view);
    }
}
