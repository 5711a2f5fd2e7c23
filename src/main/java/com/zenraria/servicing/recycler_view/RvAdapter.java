/*
 * Gives a RecyclerView the same load-more and click handling as RowAdapter, but over a
 * List<Object> and a second set of holder types for status history, status accordions and images.
 * An adapter built with a rowType gives every item that type, so its list needs no Row objects.
 * Built without one, it casts each item to Row and asks it for its type. Listeners use
 * RowAdapter's interfaces.
 */
package com.zenraria.servicing.recycler_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.rv_holders.FindingStatusHistoryHolder;
import com.zenraria.servicing.recycler_view.rv_holders.ImageHolder;
import com.zenraria.servicing.recycler_view.rv_holders.ImageLocalHolder;
import com.zenraria.servicing.recycler_view.rv_holders.StatusAccordionHolder;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RvAbstractHolder> {
    public static final int ROW_TYPE_FINDING_STATUS_HISTORY = 1;
    public static final int ROW_TYPE_STATUS_ACCORDION = 2;
    public static final int ROW_TYPE_IMAGE = 3;
    public static final int ROW_TYPE_IMAGE_LOCAL = 4;

    public boolean isLoading = false;
    public boolean isMoreDataAvailable = false;
    Context context;
    List<Object> rows;
    /**
     * -1 means no fixed type, and getItemViewType then casts each item to Row.
     */
    int rowType = -1;

    RowAdapter.OnLoadMoreListener loadMoreListener;
    RowAdapter.OnRowClickListener onRowClickListener;

    public RvAdapter(Context context, List<Object> rows) {
        this.context = context;
        this.rows = rows;
    }

    public RvAdapter(Context context, List<Object> rows, int rowType) {
        this.context = context;
        this.rows = rows;
        this.rowType = rowType;
    }

    @NonNull
    @Override
    public RvAbstractHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unmapped codes fall back to the status history holder.
        switch (viewType) {
            case ROW_TYPE_FINDING_STATUS_HISTORY:
                return FindingStatusHistoryHolder.create(parent);
            case ROW_TYPE_STATUS_ACCORDION:
                return StatusAccordionHolder.create(parent);
            case ROW_TYPE_IMAGE:
                return ImageHolder.create(parent);
            case ROW_TYPE_IMAGE_LOCAL:
                return ImageLocalHolder.create(parent);
            default:
                return FindingStatusHistoryHolder.create(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RvAbstractHolder holder, final int position) {
        // Same last-row trigger as RowAdapter: with 4 items, binding position 3 asks for more
        // once, and isLoading blocks repeats until notifyDataChanged.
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
        // With rowType set to ROW_TYPE_IMAGE, every position reports 3 without touching the item;
        // with -1, an item that is not a Row throws ClassCastException.
        return rowType != -1 ? rowType : ((Row) rows.get(position)).getType();
    }

    public void setMoreDataAvailable(boolean yes) {
        isMoreDataAvailable = yes;
    }

    /**
     * Resets isLoading so the last row can trigger a new load.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(RowAdapter.OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void setOnRowClickListener(RowAdapter.OnRowClickListener onRowClickListener) {
        this.onRowClickListener = onRowClickListener;
    }

    /**
     * Holders call this; without a listener the tap is ignored.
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
