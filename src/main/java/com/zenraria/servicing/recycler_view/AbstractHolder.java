/*
 * Base for RowAdapter's view holders; bind receives the whole row list, the position and the
 * adapter, so a subclass can read its own row and forward clicks.
 */
package com.zenraria.servicing.recycler_view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.servicing.models.Row;

import java.util.List;

public abstract class AbstractHolder extends RecyclerView.ViewHolder {
    public AbstractHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(final int position, final List<Row> rows, final RowAdapter adapter);
}
