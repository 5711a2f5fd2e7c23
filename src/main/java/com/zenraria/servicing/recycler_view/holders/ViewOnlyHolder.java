/*
 * Serves rows that have no data to show. bind does nothing, so the row displays only what its
 * layout inflates.
 */
package com.zenraria.servicing.recycler_view.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenraria.servicing.R;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.recycler_view.AbstractHolder;
import com.zenraria.servicing.recycler_view.RowAdapter;

import java.util.List;

public class ViewOnlyHolder extends AbstractHolder {

    public ViewOnlyHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, List<Row> rows, RowAdapter adapter) {

    }

    /**
     * Inflates row_space as a spacer row without attaching it to parent, because the RecyclerView
     * adds the row itself.
     */
    public static ViewOnlyHolder createSpace(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_space, parent, false);
        return new ViewOnlyHolder(view);
    }

}
